/*
 * Dialog that shows the layout resource passed in, using the given theme.
 */
package oiz.labs.app;

import android.app.Dialog;
import android.content.Context;

public class SaisieDialog extends Dialog{
	
	public SaisieDialog(Context context, int theme,int idlayout) {
		super(context, theme);
		setContentView(idlayout);
		
	}
	
}
