/*
 * Turns words into anagram keys by mapping each character through a 256-entry table, filled once
 * in the static block, that lowers A to Z and folds a fixed list of codes from 192 to 252 onto a,
 * e, i, o, u or c, then sorting the result.
 */
package oiz.labs.tool;

import java.util.Arrays;
import java.util.List;

class Signature {
	
	private static char [] trfChar = new char[256];
	
	static{
		
		for(char c='a'; c<='z'; c++){
			trfChar[c] = c;
		}
		for(char c='A'; c<='Z'; c++){
			trfChar[c] = Character.toLowerCase(c);
		}
		
		trfChar[196] = 'a';
		trfChar[194] = 'a';
		trfChar[192] = 'a'; 
		trfChar[228] = 'a';
		trfChar[226] = 'a';
		trfChar[224] = 'a';
		
		trfChar[203] = 'e';
		trfChar[202] = 'e';
		trfChar[200] = 'e';
		trfChar[201] = 'e';
		trfChar[235] = 'e';
		trfChar[234] = 'e';
		trfChar[232] = 'e';
		trfChar[233] = 'e';
		
		trfChar[206] = 'i';
		trfChar[207] = 'i';
		trfChar[238] = 'i';
		trfChar[239] = 'i';
		
		trfChar[212] = 'o';
		trfChar[214] = 'o';
		trfChar[244] = 'o';
		trfChar[246] = 'o';
			
		trfChar[220] = 'u';
		trfChar[219] = 'u';
		trfChar[217] = 'u';
		trfChar[252] = 'u';
		trfChar[251] = 'u';
		trfChar[249] = 'u';
		
		trfChar[199] = 'c';
		trfChar[231] = 'c';
		
	}
	
	/**
	 * Example: "Rose" folds to r, o, s, e and sorts to "eors", the same key as "sore".
	 */
	static String compute(String w){
		
		char [] tmp = w.toCharArray(),t;
		int i;
		t = new char[tmp.length];
		i = 0;
		for(char c: tmp){
			t[i] = trfChar[c];
			i++;
		}
		Arrays.sort(t);
		return new String(t);
	}
	
	/**
	 * Does not sort: "Rose" equals "rose" position by position but not "sore".
	 */
	static boolean isEquals(String s1, String s2){
		System.out.println(s1);
		System.out.println(s2); 
		char [] t1 = s1.toCharArray();
		char [] t2 = s2.toCharArray();
		if(t1.length==t2.length){
			for(int i=0; i<t1.length; i++){
				char c1 = t1[i];
				char c2 = t2[i];
				if(trfChar[c1]!=trfChar[c2]){
					return false;
				}
			}
			return true;
		}
		
		return false;
		
		
	}
	
	 /**
	  * Keys the first character of each string, so none may be empty.
	  */
	 static String compute(List<String> wlist){
		
		char [] tmp = new char[wlist.size()];
		int i = 0;
		for(String s: wlist){
			tmp[i] = s.charAt(0);
			i++;
		}
		
		char [] t;
		t = new char[tmp.length];
		i = 0;
		for(char c: tmp){
			t[i] = trfChar[c];
			i++;
		}
		Arrays.sort(t);
		return new String(t);
	}

}
