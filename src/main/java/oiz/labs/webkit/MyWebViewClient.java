package oiz.labs.webkit;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/*
 * This Class enables the load of Html page in our own view
 */
public class MyWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView open every link itself instead of handing it to another
        // app.
        return false;
    }

    
    
}
