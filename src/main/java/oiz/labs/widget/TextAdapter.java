/*
 * Backs a grid of square letter tiles with one flat char array of rows times tiles per row, where
 * '\0' marks an empty slot. Callers fill, clear and read slots by position. getView sizes and
 * styles each cell from that array. getPlaques and getPlaquesString read the contents back as a
 * list or as a compact string.
 */
package oiz.labs.widget;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import oiz.labs.scrabbletrainer.R;

public class TextAdapter extends BaseAdapter {
    private Activity mActivity;
    private char[] mPlaques = null;
    private int screenWidth;
    private int nombrePlaque;
    private boolean isUpperCase;
    private boolean toClear;

    public void setToClear(boolean toClear) {
        this.toClear = toClear;
    }

    public TextAdapter(Activity activity, int _screenWidth, int nombre_plaque, int taille_tableau, boolean majuscule, boolean clear) {
        super();
        toClear = clear;
        isUpperCase = majuscule;
        mActivity = activity;
        // Takes off 4 px for each gap, with one gap more than there are tiles: a width of 480 with
        // 7 tiles gives 480 - 32 = 448.
        screenWidth = _screenWidth - ((nombre_plaque + 1) * 4);
        nombrePlaque = nombre_plaque;
        int taille = taille_tableau * nombre_plaque;
        mPlaques = new char[taille];

        for (int i = 0; i < taille; i++)
            mPlaques[i] = '\0';
    }

    @Override
    public int getCount() {
        // Counts every slot, empty ones included, so the grid always shows its full size.
        return mPlaques.length;
    }

    @Override
    public Integer getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // create or recycle a TextView for each item referenced by the Adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            textView = new DunkinTextView(mActivity);
            // Size is set only on newly created views, so recycled views keep their first size.
            // With 448 px and 7 tiles, cells are 64 - 10 = 54 px square and the text is 448 / 14 =
            // 32 px.
            textView.setLayoutParams(new AbsListView.LayoutParams(screenWidth / nombrePlaque - 10, screenWidth / nombrePlaque - 10));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenWidth / (nombrePlaque * 2)));
            textView.setGravity(Gravity.CENTER);
        } else {
            textView = (TextView) convertView;
        }
        if (mPlaques[position] == '\0') {
            textView.setBackgroundResource(R.drawable.border_white_p);
            textView.setTextColor(mActivity.getResources().getColor(R.color.white));
            // Without toClear, a recycled view keeps the letter it showed before, even though its
            // slot is now empty.
            if(toClear)
                textView.setText("");
        } else if (mPlaques[position] == '?') {
            textView.setBackgroundResource(R.drawable.border_white);
            textView.setTextColor(mActivity.getResources().getColor(R.color.grey_light));
            textView.setText(">");
        } else {
            textView.setBackgroundResource(R.drawable.border_white);
            textView.setTextColor(mActivity.getResources().getColor(R.color.grey_light));
            String s = String.valueOf(mPlaques[position]);
            if (isUpperCase)
                textView.setText(s.toUpperCase(Locale.getDefault()));
            else
                textView.setText(s);
        }
        return textView;
    }

    public List<String> getPlaques() {
        List<String> l = new LinkedList<String>();
        // Empty slots are kept as "\0" strings, so list index matches grid position.
        for (char c : mPlaques)
            l.add(String.valueOf(c));
        return l;
    }

    public String getPlaquesString() {
        StringBuffer buf = new StringBuffer();
        // Skips empty slots, so the result holds only the placed letters in grid order.
        for (char c : mPlaques)
            if (c != '\0')
                buf.append(c);
        return buf.toString();
    }

    public void setPlaque(int position, char c) {
        // There is no bounds check, so a position outside the array throws
        // ArrayIndexOutOfBoundsException.
        mPlaques[position] = c;
    }

    public void retirePlaque(int position) {
        mPlaques[position] = '\0';
    }

    public char getPlaque(int position) {
        return mPlaques[position];
    }

    public boolean isPlaque(int position) {
        return !(mPlaques[position] == '\0');
    }
}
