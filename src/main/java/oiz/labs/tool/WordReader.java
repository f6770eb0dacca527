package oiz.labs.tool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Reads a word list line by line.
 */
class WordReader {
	
	private BufferedReader reader;
	
	WordReader(Reader in){
		reader = new BufferedReader(in);
	}
	
	/**
	 * Returns the next line, or null at the end of the list.
	 */
	String read() throws IOException{
		return reader.readLine();
	}
	
	/**
	 * Closing the BufferedReader also closes the Reader passed to the constructor.
	 */
	void close() throws IOException{
		reader.close();
	}

}
