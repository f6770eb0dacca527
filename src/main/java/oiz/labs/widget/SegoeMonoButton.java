/*
 * Button rendered in the mono bold font asset at FONTS_PATH. The first constructor call that finds
 * the static FACE null loads it from assets, and every instance of this class then applies that
 * one shared face.
 */
package oiz.labs.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class SegoeMonoButton extends Button {
	 
    private static final String FONTS_PATH="fonts/segeo-ui-mono-bold.ttf";
    private static Typeface FACE = null;
    
    public SegoeMonoButton(Context context) {
        super(context);
        if(FACE == null){
        	FACE = Typeface.createFromAsset(getContext().getAssets(), FONTS_PATH);
        }
        super.setTypeface(FACE);
    }
 
    public SegoeMonoButton(Context context, AttributeSet attrs){
        super(context, attrs);
        if(FACE == null){
        	FACE = Typeface.createFromAsset(getContext().getAssets(), FONTS_PATH);
        }
        super.setTypeface(FACE);
    }

}
