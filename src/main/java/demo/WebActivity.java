package demo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the game page in a web view, JavaScript on.
 */
public class WebActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		// WebView starts with JavaScript off, and the game page needs it to run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(MainActivity.GAME_URL);
		setContentView(webView);
	}
}
