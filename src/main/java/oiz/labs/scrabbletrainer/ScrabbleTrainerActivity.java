/*
 * Runs a Scrabble training screen. A background thread first loads the word lists. The player then
 * fills a seven-tile rack, either by timed random draws or by typing it, moves tiles into an
 * answer row and checks the word. The fields isGenerated, isTirageComplet and isRunning hold the
 * round state shared by all listeners: the three start buttons act only when no round is open,
 * init() resets everything and rebuilds the grids, and a check clears the flags. Once a rack is
 * complete, findSolutions gathers matching words on another thread, and the check waits for it
 * before listing them and scoring the answer.
 */
package oiz.labs.scrabbletrainer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.LinkedList;

import oiz.labs.app.ConnectedActivity;
import oiz.labs.app.SaisieDialog;
import oiz.labs.tool.WordTool;
import oiz.labs.widget.ListAdapter;
import oiz.labs.widget.SaisieAdapter;
import oiz.labs.widget.TextAdapter;

public class ScrabbleTrainerActivity extends ConnectedActivity
{					
    /**
     * Rack size: it sets the grid column count, the number of draws per round and the cap on
     * letters typed in either dialog.
     */
    private static final int NB_PLAQUES = 7 ;
    /**
     * Screen width in pixels, measured in onCreate before init() first runs, and passed to the
     * adapters to size their cells.
     */
    private int width ;
    /**
     * Set once the rack holds its letters; rack taps move tiles only while it is set, and the
     * timed draw stops when it becomes true.
     */
    private boolean isTirageComplet = false ;
    /**
     * Set while a round waits for its check; the main delete and check buttons do nothing
     * otherwise.
     */
    private boolean isRunning = false ;
    /**
     * Set from the start of a round until its check; while set, the start buttons ignore clicks
     * and the tabs leave the solution list alone.
     */
    private boolean isGenerated = false ;
    /**
     * Next free rack slot for the timed draw and the keyboard dialog; the search dialog reuses it
     * as the cursor into the answer row.
     */
    private int position_tirage = 0 ;
    /**
     * Next free answer slot when tiles are moved from the rack.
     */
    private int position_resultat = 0 ;
    private TextAdapter resultatAdapter, tirageAdapter ;
    /**
     * Maps each filled answer slot to the rack slot its tile came from, so the delete button can
     * return it; taking rack tile 4 as the third answer letter stores 2→4.
     */
    private SparseIntArray tirage_resultat_mapping ;
    /**
     * Words found for the current rack, and the same words as returned by WordTool.orderByPoints;
     * init() clears both.
     */
    private LinkedList<String> solutions = new LinkedList<String>(), solutions_points = new LinkedList<String>();
    /**
     * Solver thread of the latest round; the check button refuses to score while it is alive.
     */
    private Thread result_thread = null ;
  
    /**
     * Starts a worker that takes each rack subset from WordTool.findAllSubsets, appends the words
     * WordTool.ANAGRAMME lists under it, then fills the points-ordered list, with the progress
     * animation running meanwhile. The rack must be complete first, and the lists are only read
     * once the thread is no longer alive.
     */
    private void findSolutions(){
    	
    	this.result_thread = new Thread(new Runnable(){

			public void run() {
				final ImageView progress_img = (ImageView)findViewById(R.id.progress_img) ;
		        runOnUiThread(new Runnable() {        	
		        	public void run() {
		        		// Animation changes go through runOnUiThread because views may only be
		        		// touched on the UI thread.
		        		progress_img.setBackgroundResource(R.drawable.progress_animation);
		    		    AnimationDrawable frameAnimation = (AnimationDrawable) progress_img.getBackground();
		    		    frameAnimation.start();
		        	}
		        	
		        });
				for(String s : WordTool.findAllSubsets(tirageAdapter.getPlaques()))
					solutions.addAll(WordTool.ANAGRAMME.get(s));
				
				solutions_points.addAll(WordTool.orderByPoints(solutions));
				
				runOnUiThread(new Runnable() {        	
		        	public void run() {
		        		// The drawable is read before the background is replaced, so it is the
		        		// running animation that gets stopped.
		        		AnimationDrawable frameAnimation = (AnimationDrawable) progress_img.getBackground();
		    			frameAnimation.stop();
		    			progress_img.setBackgroundResource(R.drawable.empty);
		        		
		        	}
		        	
		        });				
			}   	
    	});
    	this.result_thread.start();
    }
    
    /**
     * Resets the round: flags and cursors to zero, empty solution lists, and new adapters for both
     * grids so earlier tiles vanish. It also re-registers the listeners on the main views and
     * clears the list, rating and score, so it must run after setContentView and after width is
     * known.
     */
    private void init(){
    	this.isTirageComplet = false ;
    	this.isRunning = false ;
    	this.isGenerated = false ;
    	this.position_tirage = 0 ;
    	this.position_resultat = 0 ;
    	this.tirage_resultat_mapping = new SparseIntArray();
    	this.solutions.clear();
    	this.solutions_points.clear();
    	this.resultatAdapter = new TextAdapter(this, width, NB_PLAQUES, 1, true, true) ;
        GridView gridview_resultat = (GridView) findViewById(R.id.gridView2);
        gridview_resultat.setAdapter(this.resultatAdapter);
        gridview_resultat.setNumColumns(NB_PLAQUES);

        this.tirageAdapter = new TextAdapter(this, width, NB_PLAQUES, 1, true, false) ;
        GridView gridview_tirage = (GridView) findViewById(R.id.gridView1);
        gridview_tirage.setAdapter(this.tirageAdapter);
        gridview_tirage.setNumColumns(NB_PLAQUES);
        
        gridview_tirage.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
			
					// A tap moves a tile only when the rack is complete, the answer row has room
					// and the tapped cell still holds a tile. With two letters placed, tapping
					// rack slot 4 stores 2→4, copies the letter to answer slot 2, empties rack
					// slot 4 and moves the cursor to 3.
					if(isTirageComplet && position_resultat < NB_PLAQUES && tirageAdapter.isPlaque(position)) {
						tirage_resultat_mapping.put(position_resultat, position) ;
						resultatAdapter.setPlaque(position_resultat, tirageAdapter.getPlaque(position)) ;
						resultatAdapter.notifyDataSetChanged();
						tirageAdapter.retirePlaque(position);
						tirageAdapter.notifyDataSetChanged();
						position_resultat++ ;
					}			
			} 
		});
        
                
        Button btn_annuler = (Button)findViewById(R.id.delete_button);
        btn_annuler.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Undoes the last move: steps the cursor back, looks up the rack slot recorded for
				// it and puts the letter back there before clearing the answer cell; with nothing
				// placed it does nothing.
				if(isRunning) {
					if(position_resultat > 0) {
						position_resultat-- ;
						int position = tirage_resultat_mapping.get(position_resultat) ;
						tirage_resultat_mapping.delete(position_resultat);
						tirageAdapter.setPlaque(position, resultatAdapter.getPlaque(position_resultat));
						tirageAdapter.notifyDataSetChanged();
						resultatAdapter.retirePlaque(position_resultat);
						resultatAdapter.notifyDataSetChanged();
					}
				}
				}
		});
        
        final ListView list_solution = (ListView)findViewById(R.id.resulat_list);
        list_solution.setAdapter(null);
        final TextView btn_longueur = (TextView)findViewById(R.id.btn_longueur) ;
        final TextView btn_points = (TextView)findViewById(R.id.btn_points) ;
        btn_longueur.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				btn_longueur.setBackgroundResource(R.drawable.tab_white_selected);
				btn_points.setBackgroundResource(R.drawable.tab_white);
				// While a round is open the list keeps its current content, which init() has
				// emptied, so a rack's solutions only appear after its check.
				if(!isGenerated){
					ListAdapter solution_adapter = new ListAdapter(ScrabbleTrainerActivity.this,solutions, NB_PLAQUES);
					solution_adapter.notifyDataSetChanged();
					list_solution.setAdapter(solution_adapter);
				}
				
			}
		});
        // Same as the other tab, but it lists the points-ordered copy.
        btn_points.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				btn_points.setBackgroundResource(R.drawable.tab_white_selected);
				btn_longueur.setBackgroundResource(R.drawable.tab_white);
				if(!isGenerated){
					ListAdapter solution_adapter = new ListAdapter(ScrabbleTrainerActivity.this,solutions_points, NB_PLAQUES);
					solution_adapter.notifyDataSetChanged();
					list_solution.setAdapter(solution_adapter);
				}
				
			}
		});
        final TextView score = (TextView)findViewById(R.id.score_tv) ;
        final ImageView rate = (ImageView)findViewById(R.id.rate) ;
        rate.setBackgroundResource(R.drawable.empty);
        score.setText(null);
        Button btn_check = (Button)findViewById(R.id.check_button);
        btn_check.setOnClickListener(new OnClickListener() {
        
		public void onClick(View arg0) {
			// Scoring happens only in an open round and only after the solver thread has finished,
			// so the lists are complete when shown.
			if(isRunning){
				if(ScrabbleTrainerActivity.this.result_thread.isAlive())
					Toast.makeText(ScrabbleTrainerActivity.this, R.string.loading_in_progress, Toast.LENGTH_SHORT).show();
				else{
					// Clearing all three flags ends the round, so the tabs can switch lists and
					// the start buttons work again.
					isRunning = false ;
					isTirageComplet = false ;
					isGenerated = false ;
					ImageView progress_img = (ImageView)findViewById(R.id.progress_img) ;
					// The status icon shows whether the rack had any solution at all, whatever
					// word the player made.
					if(solutions.isEmpty()){
						progress_img.setBackgroundResource(R.drawable.navigation_cancel);
					}
					else{
						progress_img.setBackgroundResource(R.drawable.navigation_accept);
					}
					
					
					
					btn_longueur.setBackgroundResource(R.drawable.tab_white_selected);
					btn_points.setBackgroundResource(R.drawable.tab_white);

					ListAdapter solution_adapter = new ListAdapter(ScrabbleTrainerActivity.this,solutions, NB_PLAQUES);
					solution_adapter.notifyDataSetChanged();
					list_solution.setAdapter(solution_adapter);	
					// The whole answer row is scored as one word: WordTool.isCorrect decides, and
					// a rejected word counts 0 points.
					String s = resultatAdapter.getPlaquesString() ;
	        		if(WordTool.isCorrect(s)){
	        			rate.setBackgroundResource(R.drawable.rating_good);
	        			score.setText(WordTool.getPoints(s)+" pts");
	        		}
	        		else{
	        			rate.setBackgroundResource(R.drawable.rating_bad);
	        			score.setText("0 pts");
	        		}					
				}

			}

		}
	});
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	// Fullscreen with no title bar; requestWindowFeature has to come before setContentView, or
    	// Android throws.
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    			WindowManager.LayoutParams.FLAG_FULLSCREEN) ;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_scrabble_trainer);
        
        // Width is read here because init() and the input dialogs size their grids from it.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels ;
        final ImageView progress_img = (ImageView)findViewById(R.id.progress_img) ;
        
        // The word lists load off the UI thread; each start button checks isAlive() and only shows
        // a toast until this finishes.
        final Thread loadWordsThread = new Thread(new Runnable(){

			public void run() {
				
				runOnUiThread(new Runnable() {        	
		        	public void run() {
		        		progress_img.setBackgroundResource(R.drawable.progress_animation);
		    		    AnimationDrawable frameAnimation = (AnimationDrawable) progress_img.getBackground();
		    		    frameAnimation.start();
		        	}
		        	
		        });
				WordTool.loadWords(getResources().getAssets(), NB_PLAQUES, getString(R.string.locale)) ;

				runOnUiThread(new Runnable() {        	
		        	public void run() {
		        		AnimationDrawable frameAnimation = (AnimationDrawable) progress_img.getBackground();
		        		progress_img.setBackgroundResource(R.drawable.empty);
		    			frameAnimation.stop();
		        		
		        	}
		        	
				});
			}   	
    	});
        loadWordsThread.start();      
        
        final ImageView btn_genere = (ImageView)findViewById(R.id.refresh) ;
        btn_genere.setOnClickListener(new OnClickListener() {	
			public void onClick(View v) {
				if(loadWordsThread.isAlive()){
					Toast.makeText(ScrabbleTrainerActivity.this, R.string.loading_in_progress, Toast.LENGTH_SHORT).show();
				}
				else if(!isGenerated && (!isTirageComplet || !isRunning)) {
					init() ;		
					// Marking the round generated at once blocks further clicks while letters are
					// still being drawn.
					isGenerated = true ;
					// refills the letter bags; the word lists are already loaded
					WordTool.loadWords(getResources().getAssets(), NB_PLAQUES, getString(R.string.locale)) ;
					// draw one letter every 700 ms until the rack is full
					btn_genere.post(new Runnable() {	
						// Each tick places one letter at position_tirage and reschedules itself
						// 700 ms later. The seventh letter instead sets isTirageComplet, opens the
						// round and starts the solver, so a full rack takes one immediate draw
						// plus six delays, 4.2 s.
						public void run() {
							if(!isTirageComplet) {
								tirageAdapter.setPlaque(position_tirage, WordTool.nextLetter());
								position_tirage++ ;						
								tirageAdapter.notifyDataSetChanged();
								isTirageComplet = (position_tirage == NB_PLAQUES) ;
								if(isTirageComplet){
									isRunning = true ;
									findSolutions();
								}
								else
									btn_genere.postDelayed(this, 700);								
							}			
						} 
					});
				}

            }//end onClick
        });
        
        final ImageView btn_keyboard = (ImageView)findViewById(R.id.keyboard) ;
        btn_keyboard.setOnClickListener(new OnClickListener() {
        	
			public void onClick(View v) {
				if(loadWordsThread.isAlive()){
					Toast.makeText(ScrabbleTrainerActivity.this, R.string.loading_in_progress, Toast.LENGTH_SHORT).show();
				}
				else if(!isGenerated && (!isTirageComplet || !isRunning)) {
					init() ;		
					isGenerated = true ;
					// The rack counts as complete from the start, so once the dialog closes its
					// tiles can be moved into the answer row straight away.
					isTirageComplet = true ;
				    final Dialog saisie_dialog = new SaisieDialog(ScrabbleTrainerActivity.this, R.style.Transparent, R.layout.saisie_layout_top);
				    // swallow the back key so the dialog stays open
				    saisie_dialog.setOnKeyListener(new OnKeyListener() {

						public boolean onKey(DialogInterface dialog, int keyCode,
								KeyEvent event) {
					    	// Consuming only the release of Back is enough, since a dialog acts on
					    	// Back when the key comes up.
					    	if (keyCode == KeyEvent.KEYCODE_BACK
					    			&& event.getAction() == KeyEvent.ACTION_UP
					    			&& !event.isCanceled()) {
					    		return true;
					    	}
					    	return false ;
						}
					});
				    
				    GridView saisie_gv = (GridView) saisie_dialog.findViewById(R.id.saisie_gv);
				    final SaisieAdapter saisie_adapter = new SaisieAdapter(ScrabbleTrainerActivity.this, width) ;
				    saisie_gv.setNumColumns(SaisieAdapter.COL_NUM);
				    saisie_gv.setAdapter(saisie_adapter);
				    saisie_gv.setOnItemClickListener(new OnItemClickListener() {
		    	
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							String s = saisie_adapter.getItem(position).toString() ;
							// Empty keypad cells are ignored, and typing stops at seven letters.
							if(!"".equals(s) && position_tirage < NB_PLAQUES){
								tirageAdapter.setPlaque(position_tirage, s.charAt(0));
								position_tirage++ ;
								tirageAdapter.notifyDataSetChanged();
							}						
						}
					});
				    // This delete button belongs to the dialog; it removes the last typed letter
				    // from the rack, not an answer tile.
				    Button btn_annuler = (Button)saisie_dialog.findViewById(R.id.delete_button);
				    btn_annuler.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if(position_tirage > 0){
								position_tirage-- ;
								tirageAdapter.retirePlaque(position_tirage);
								tirageAdapter.notifyDataSetChanged();
							}
						}
					});
				    
				    Button btn_play = (Button)saisie_dialog.findViewById(R.id.check_button);
				    btn_play.setOnClickListener(new OnClickListener() {				
						public void onClick(View v) {
							String input = tirageAdapter.getPlaquesString() ;
							// A typed rack needs at least two letters before the solver runs; with
							// fewer, an error shows and the dialog stays open.
							if(input.length() < 2){
								Toast.makeText(ScrabbleTrainerActivity.this, R.string.saisie_err, Toast.LENGTH_SHORT).show();
							}
							else{
								saisie_dialog.dismiss();
								tirageAdapter.setToClear(false);
								isRunning = true ;
								findSolutions();
							}
						}	});				    
				    saisie_dialog.show();
				   
				    tirageAdapter.setToClear(true);

				}
            }
        });
        
        final ImageView btn_search = (ImageView)findViewById(R.id.search) ;
        btn_search.setOnClickListener(new OnClickListener() {
        	
			public void onClick(View v) {
				if(loadWordsThread.isAlive()){
					Toast.makeText(ScrabbleTrainerActivity.this, R.string.loading_in_progress, Toast.LENGTH_SHORT).show();
				}
				else if(!isGenerated && (!isTirageComplet || !isRunning)) {
					// Search mode: the player types a word straight into the answer row and only
					// has it scored; no solver runs and the rack stays empty.
					init() ;		
					isGenerated = true ;
					isTirageComplet = true ;
					isRunning = true ;
				    final Dialog saisie_dialog = new SaisieDialog(ScrabbleTrainerActivity.this, R.style.Transparent, R.layout.saisie_layout_bottom);
				    // swallow the back key so the dialog stays open
				    saisie_dialog.setOnKeyListener(new OnKeyListener() {

						public boolean onKey(DialogInterface dialog, int keyCode,
								KeyEvent event) {
					    	if (keyCode == KeyEvent.KEYCODE_BACK
					    			&& event.getAction() == KeyEvent.ACTION_UP
					    			&& !event.isCanceled()) {
					    		return true;
					    	}
					    	return false ;
						}
					});
				    
				    GridView saisie_gv = (GridView) saisie_dialog.findViewById(R.id.saisie_gv);
				    final SaisieAdapter saisie_adapter = new SaisieAdapter(ScrabbleTrainerActivity.this, width) ;
				    saisie_gv.setNumColumns(SaisieAdapter.COL_NUM);
				    saisie_gv.setAdapter(saisie_adapter);
				    saisie_gv.setOnItemClickListener(new OnItemClickListener() {
			    	
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							String s = saisie_adapter.getItem(position).toString() ;
							if(!"".equals(s) && position_tirage < NB_PLAQUES){
								resultatAdapter.setPlaque(position_tirage, s.charAt(0));
								position_tirage++ ;
								resultatAdapter.notifyDataSetChanged();
							}						
						}
					});
				    Button btn_annuler = (Button)saisie_dialog.findViewById(R.id.delete_button);
				    btn_annuler.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if(position_tirage > 0){
								position_tirage-- ;
								resultatAdapter.retirePlaque(position_tirage);
								resultatAdapter.notifyDataSetChanged();
							}
						}
					});
				    
				    Button btn_check = (Button)saisie_dialog.findViewById(R.id.check_button);
				    btn_check.setOnClickListener(new OnClickListener() {				
						public void onClick(View v) {
							// Checking in this dialog ends the round by itself, clearing the flags
							// like the main check button and scoring the typed word the same way.
							saisie_dialog.dismiss();
							isGenerated = false ;
							isTirageComplet = false ;
							isRunning = false ;	
							String s = resultatAdapter.getPlaquesString() ;
			        		TextView score = (TextView)findViewById(R.id.score_tv) ;
			        		ImageView rate = (ImageView)findViewById(R.id.rate) ;
			        		if(WordTool.isCorrect(s)){
			        			rate.setBackgroundResource(R.drawable.rating_good);
			        			score.setText(WordTool.getPoints(s)+" pts");
			        		}
			        		else{
			        			rate.setBackgroundResource(R.drawable.rating_bad);
			        			score.setText("0 pts");
			        		}
						}	});				    
				    saisie_dialog.show();
				}
            }
        });  
        // Builds the empty grids and wires the main buttons, so the screen works before any round
        // starts.
        init() ;
    }    
}
