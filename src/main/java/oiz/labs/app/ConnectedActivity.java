/*
 * Activity base class that reports whether a wifi or mobile network is connected and can show a
 * connection alert. hasInternet walks every network ConnectivityManager reports, logging each type
 * and state, and returns true as soon as either flag is set after the loop.
 */
package oiz.labs.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import oiz.labs.scrabbletrainer.R;

public class ConnectedActivity extends Activity {
	
	public boolean hasInternet(){
		boolean result=false;
		boolean result_wifi=false;
		boolean result_mobile=false;
		ConnectivityManager cm = (ConnectivityManager)
	                 getSystemService(Context.CONNECTIVITY_SERVICE);
	 
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		
		 for (NetworkInfo ni : netInfo) {
			     Log.d("NetworkInfo", ni.getTypeName());
				 Log.d("State", ni.getState().toString());
	        // Type names are compared ignoring case, so a network of any other type never counts
	        // toward the result.
	        if (ni.getTypeName().equalsIgnoreCase("wifi"))
	            if (ni.isConnected())
	                result_wifi = true;
	        if (ni.getTypeName().equalsIgnoreCase("mobile"))
	            if (ni.isConnected())
	                result_mobile = true;
	    }
		
		if(result_wifi|result_mobile)
			result=true;
		
		
		return result;
	}
	
	public void showConnectionAlert(){
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getString(R.string.connection_alert_title));
		alertDialog.setMessage(getString(R.string.connection_alert));
	   
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	      // The listener does nothing; clicking OK only closes the dialog.
	      public void onClick(DialogInterface dialog, int which) {
	    	  
	    
	      }
	   });
	   alertDialog.show();
	} 
	
}
