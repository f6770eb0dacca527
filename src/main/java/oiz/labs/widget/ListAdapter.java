/*
 * Shows each solution word as a row of up to seven letter cells with its points. Each getView call
 * inflates a new row, using the definition layout for the one row whose index is in expanded_pos;
 * that row's WebView loads WordTool's definition URL. The button toggles expanded_pos, opening a
 * row only when the activity reports a connection, and notifyDataSetChanged redraws the list so
 * the layouts swap.
 */
package oiz.labs.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Locale;

import oiz.labs.app.ConnectedActivity;
import oiz.labs.scrabbletrainer.R;
import oiz.labs.tool.WordTool;
import oiz.labs.webkit.MyWebViewClient;

/*
 * This is the adapter of a list View containing solution words (SIZE MAX: 7)
 */
public class ListAdapter extends BaseAdapter {

    /**
     * Kept as passed, not copied.
     */
    private LinkedList<String> data;
    
    /**
     * Static and reset by every constructor, so all adapters share the last one.
     */
    private static LayoutInflater inflater=null;
    
    private ConnectedActivity activity;//inital Activity
    
    /**
     * Number of cells to show, at most seven since getView has seven text views; cells past the
     * word's end get the empty-cell background.
     */
    private final int length;
    
    /**
     * Index of the expanded row, or -1 when none; storing one index means opening a row closes the
     * previous one.
     */
    private int expanded_pos = -1;

    public ListAdapter(ConnectedActivity a, LinkedList<String> d, int l) {
        activity = a;
        data = d;
        length = l;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi;
        
        if(expanded_pos==position){
        	vi = inflater.inflate(R.layout.list_solution_def, null);
        }else{
        	vi = inflater.inflate(R.layout.list_solution, null);
        }
        
        String mot = data.get(position); //Word
        //View text fields
        TextView t1 = (TextView)vi.findViewById(R.id.text1);
        TextView t2 = (TextView) vi.findViewById(R.id.text2);
        TextView t3 = (TextView) vi.findViewById(R.id.text3); 
        TextView t4 = (TextView) vi.findViewById(R.id.text4);
        TextView t5 = (TextView) vi.findViewById(R.id.text5);
        TextView t6 = (TextView) vi.findViewById(R.id.text6); 
        TextView t7 = (TextView) vi.findViewById(R.id.text7);
        
        LinkedList<TextView> l = new LinkedList<TextView>(); //Take it easy to set the view for each character of the word
        l.add(t1);
        l.add(t2);
        l.add(t3);
        l.add(t4);
        l.add(t5);
        l.add(t6);
        l.add(t7);
        
        TextView text_pt = (TextView) vi.findViewById(R.id.text_pt);
        // The word's key must have points in WordTool, as getPoints looks them up.
        text_pt.setText(WordTool.getPoints(data.get(position))+" pts");
        
        final ImageView btn_def = (ImageView)vi.findViewById(R.id.btn_def);
        if(expanded_pos!=position){
        	btn_def.setBackgroundResource(R.drawable.navigation_expand);
        }else{
        	// expanded row: show the definition
        	WebView wv = (WebView) vi.findViewById(R.id.def_wv);
        	btn_def.setBackgroundResource(R.drawable.navigation_collapse);
        	wv.setWebViewClient(new MyWebViewClient());
			
			String url = WordTool.getUrlSensagent(mot);
			
			wv.loadUrl(url);
        }
        btn_def.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the open row closes it.
				if(expanded_pos==position){
					expanded_pos =-1;
					notifyDataSetChanged();
				}else{
					// Without a connection the alert shows and nothing expands.
					if(activity.hasInternet()==true){
						expanded_pos = position;
						btn_def.setBackgroundResource(R.drawable.navigation_collapse);
						notifyDataSetChanged();
					}else{
						activity.showConnectionAlert();
					}
		        }
			}
		});
        
        //Iterate the letters of the word
        char [] s = mot.toCharArray();
        int i;
        for(i=0; i<s.length; i++){
        	TextView t = l.get(i);
        	// Letters are shown upper case in the default locale.
        	t.setText(String.valueOf(s[i]).toUpperCase(Locale.getDefault()));
        	//Graphical settings
        	t.setTextColor(activity.getResources().getColor(R.color.grey_light));
        	t.setGravity(Gravity.CENTER);
        	t.setBackgroundResource(R.drawable.border_white);
        }
        // Example: "chat" with a length of 7 fills cells 0 to 3 with letters and blanks cells 4 to
        // 6.
        for(i=s.length; i<length; i++){
        	TextView t = l.get(i);
        	t.setText("");
        	t.setBackgroundResource(R.drawable.border_white_p);
        }
        
        return vi;
    }
    
    

}
