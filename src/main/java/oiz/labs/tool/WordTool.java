/*
 * Holds static game data: letter pools weighted by per-language counts, and a dictionary from
 * Signature keys to words with points per key. loadWords must run first; it refills and shuffles
 * the pools and, when the language changes or the dictionary is empty, reads one asset file per
 * word length. Letters are then drawn without replacement, findAllSubsets lists the dictionary
 * keys a hand can form, and the other methods look words up by key.
 */
package oiz.labs.tool;

import android.content.res.AssetManager;
import android.util.Log;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class WordTool {
	
	public static Map <String,LinkedList<String>> ANAGRAMME = new HashMap<String, LinkedList<String>>();
	public static Map <String,Integer> ANAGRAMME_POINTS = new HashMap<String, Integer>();
	
	/**
	 * Language of the loaded dictionary; "fr" also picks the French definition URL.
	 */
	private static String LOCALE = "";
	
	
	/************************ FR **************************/	
	private static char [] T_VOYELLES_FR = {'a', 'o', 'u', 'e', 'i', 'y'};
	/**
	 * Copies per vowel, matched by index: 45 French vowels, 15 of them 'e'; the tables below give
	 * 55 French consonants, 42 English vowels and 56 English consonants.
	 */
	private static int [] T_VOYELLES_NB_FR = {9, 6, 6, 15, 8, 1};
	
	private static char [] T_CONSONNES_FR = {'b', 'c', 'd', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'p', 'q', 'r', 's', 't', 'v', 'w', 'x', 'z'};
	private static int [] T_CONSONNES_NB_FR = {2, 2, 3, 2, 2, 2, 1, 1, 5, 3, 6, 2, 1, 6, 6, 6, 2, 1, 1, 1};
	
	/**************************** UK ***************************/
	private static char [] T_VOYELLES_UK = {'a', 'o', 'u', 'e', 'i'};
	private static int [] T_VOYELLES_NB_UK = {9, 8, 4, 12, 9};
	
	private static char [] T_CONSONNES_UK = {'b', 'c', 'd', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n', 'p', 'q', 'r', 's', 't', 'v', 'w', 'x','y', 'z'};
	private static int [] T_CONSONNES_NB_UK = {2, 2, 4, 2, 3, 2, 1, 1, 4, 2, 6, 2, 1, 6, 4, 6, 2, 2, 1, 2, 1};
	
	/*********** DATA SET ********/
	private static LinkedList<String> T_VOYELLES;
	private static LinkedList<String> T_CONSONNES;
	
	private static Random VOYELLE_RANDOM_GENERATOR;
	private static Random CONSONNE_RANDOM_GENERATOR;
	
	public static String getUrlSensagent(String mot){
		String rval = "http://m.sensagent.com/";
		if("fr".equals(LOCALE)){
			rval+= "fr/definition-synonyme/definir.xhtml?w="+mot+"&sl=fr&dl=fr&tl1=fr&pl=fr-";
		}else{
			rval+= "en/definition-synonym/define.xhtml?w="+mot+"&sl=en&dl=en&tl1=en&pl=en-";
		}
		
		return rval;
	}
	
	
	/**
	 * The drawn letter is removed, so after loadWords at most 45 French or 42 other vowels can be
	 * drawn before nextInt gets a zero bound and throws.
	 */
	public static char nextVoyelle(){
		int n = VOYELLE_RANDOM_GENERATOR.nextInt(T_VOYELLES.size());
		char c = T_VOYELLES.get(n).toCharArray()[0];
		T_VOYELLES.remove(n);
		return c;
	}
	
	public static char nextConsonne(){
		int n = CONSONNE_RANDOM_GENERATOR.nextInt(T_CONSONNES.size());
		char c = T_CONSONNES.get(n).toCharArray()[0];
		T_CONSONNES.remove(n);
		return c;
	}
	
	public static void loadWords(AssetManager assets, int length, String extension){
		
		VOYELLE_RANDOM_GENERATOR = new Random();
		CONSONNE_RANDOM_GENERATOR = new Random();
		
		int i, j, n;
		
		/**** INIT CONSONNES ***/
		if("fr".equals(extension)){
			T_CONSONNES = new LinkedList<String>();
			for(i=0; i<T_CONSONNES_FR.length; i++){
				String s = String.valueOf(T_CONSONNES_FR[i]);
				n = T_CONSONNES_NB_FR[i];
				for(j=0; j<n; j++){
					T_CONSONNES.add(s);
				}
			}
			/**** INIT VOYELLES ***/
			T_VOYELLES = new LinkedList<String>();
			for(i=0; i<T_VOYELLES_FR.length; i++){
				String s = String.valueOf(T_VOYELLES_FR[i]);
				n = T_VOYELLES_NB_FR[i];
				
				for(j=0; j<n; j++){
					T_VOYELLES.add(s);
				}
			}
		}else{ // UK
			T_CONSONNES = new LinkedList<String>();
			for(i=0; i<T_CONSONNES_UK.length; i++){
				String s = String.valueOf(T_CONSONNES_UK[i]);
				n = T_CONSONNES_NB_UK[i];
				for(j=0; j<n; j++){
					T_CONSONNES.add(s);
				}
			}
			/**** INIT VOYELLES ***/
			T_VOYELLES = new LinkedList<String>();
			for(i=0; i<T_VOYELLES_UK.length; i++){
				String s = String.valueOf(T_VOYELLES_UK[i]);
				n = T_VOYELLES_NB_UK[i];
				for(j=0; j<n; j++){
					T_VOYELLES.add(s);
				}
			}
		}
		
		Collections.shuffle(T_CONSONNES);
		Collections.shuffle(T_VOYELLES);
		
		/**** INIT WORDS ***/
		if(!LOCALE.equals(extension)){ 
			LOCALE = extension;
			ANAGRAMME.clear();
		}
		
		if(ANAGRAMME.isEmpty()){
			// One file per word length, read longest first: a length of 7 opens "fr/7" down to
			// "fr/2" for French.
			for(i=length; i>1; i--){
				try{
					WordReader in  = new WordReader(new InputStreamReader(assets.open(extension+"/"+i),"iso-8859-1"));
					String r = in.read();
					String [] w;
					while(r != null){
						w = r.split(",");
						// Record layout: points, key, then the words for that key; a repeated key
						// adds its words to the list and replaces its points.
						int ptNb = Integer.parseInt(w[0]);
						ANAGRAMME_POINTS.put(w[1], ptNb);
						if(!ANAGRAMME.containsKey(w[1])){
							ANAGRAMME.put(w[1], new LinkedList<String>());
						}
						for(j=2; j<w.length; j++){
							ANAGRAMME.get(w[1]).add(w[j]);
						}
						r = in.read();
					}
					in.close();
				}
				catch(IOException e){
					// A file that fails to open or read is logged and skipped; other lengths still
					// load.
					Log.d("WordTool.loadWords", e.getMessage());
				}
			}
		}
		
	}
	
	public static int getBit(int _value, int _position) {
	    int bit = _value & (int)Math.pow(2,_position);
	    return((bit>0) ? 1 : 0);
	}

	/**
	 * Tries every one of the 2^n choices of items, keys each by Signature and keeps keys found in
	 * ANAGRAMME; with items a, b, c it keys eight choices, from the empty one to "abc".
	 */
	public static List<String> findAllSubsets(List<String> _itemSet) {
		
		List<String> resultList = new LinkedList<String>();
	    // decrese RAM consumption
	    SparseArray<HashSet<String>> allSubsets = new SparseArray<HashSet<String>>();
		
	    // get count for cycle (2^n)
	    int subsetCount = (int) Math.pow(2, _itemSet.size());
	    
	    StringBuffer subset;
	    // here all subsets will be stored, grouped by length
	    for(int i=0; i<=_itemSet.size(); i++){
	    	// init sparce array
	    	allSubsets.put(i, new HashSet<String>());
	    }

	    // go through all binary combinations
	    // from 000...0 to 111...1
	    for( int i=0; i<subsetCount; i++ )
	    {
	        // Grouping by subset.length() expects one-character items, since groups exist only for
	        // lengths 0 to n; sets drop keys repeated by duplicate letters.
	        subset = new StringBuffer();

	        // enumerate each bit
	        for( int bitIndex = 0; bitIndex<_itemSet.size(); bitIndex++ )
	            // bit is set - put corresponding element
	            // from original set to current subset
	            if( getBit( i, bitIndex ) == 1 )
	            	subset.append(_itemSet.get( bitIndex ));
	        	
	        // add current subset to list of all subsets
	        allSubsets.get(subset.length()).add(Signature.compute(subset.toString()));
	    }
	    
	    for(int i=_itemSet.size(); i>0; i--){
	    	for(String s: allSubsets.get(i)){
	    		if(ANAGRAMME.containsKey(s)){
	    			resultList.add(s);
	    		}
	    	}
	    }
	    
	    return resultList;
	}
	
	/**
	 * Every word's key needs points. The TreeMap sorts groups by ascending points and each word
	 * goes to the front, so a (2), b (5), c (5) comes out c, b, a.
	 */
	public static List<String> orderByPoints(List<String> list){
		List<String> resultList = new LinkedList<String>();
		TreeMap<Integer, LinkedList<String>> map = new TreeMap<Integer, LinkedList<String>>();
		for (String s: list){
			int ptNb = ANAGRAMME_POINTS.get(Signature.compute(s));
			if(!map.containsKey(ptNb)){
				map.put(ptNb, new LinkedList<String>());
			}
			map.get(ptNb).add(s);
		}
		for(int i:map.keySet()){
			for(String s: map.get(i)){
				resultList.add(0, s);
			}
			
		}
		
		return resultList;
		
	}
	
	public static int getPoints(String s){
		return ANAGRAMME_POINTS.get(Signature.compute(s));
	}
	
	
	/**
	 * Needs the exact word listed for the key, not just matching letters.
	 */
	public static boolean isCorrect(String s){
		String key = Signature.compute(s);
		if(ANAGRAMME.containsKey(key)){
			return ANAGRAMME.get(key).contains(s);
		}
		return false;
	}
	
	/**
	 * nextInt(10) is even for 0, 2, 4, 6 and 8, so consonants and vowels each come half the time.
	 */
	public static char nextLetter(){
		if(new Random().nextInt(10)%2==0){
			return nextConsonne();
		}
		return nextVoyelle();
	}
	

}
