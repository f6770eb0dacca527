/*
 * TextView rendered in the mono bold font asset at FONTS_PATH. The Typeface is read from assets
 * once, into the static FACE, by the first constructor call that finds it null, and all instances
 * of this class then apply it.
 */
package oiz.labs.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SegoeMonoTextView extends TextView{
	 
    private static final String FONTS_PATH="fonts/segeo-ui-mono-bold.ttf";
    private static Typeface FACE = null;
    
    public SegoeMonoTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        if(FACE == null){
        	FACE = Typeface.createFromAsset(getContext().getAssets(), FONTS_PATH);
        }
        super.setTypeface(FACE);
    }
 
    public SegoeMonoTextView(Context context) {
        super(context);
        if(FACE == null){
        	FACE = Typeface.createFromAsset(getContext().getAssets(), FONTS_PATH);
        }
        super.setTypeface(FACE);
    }

}
