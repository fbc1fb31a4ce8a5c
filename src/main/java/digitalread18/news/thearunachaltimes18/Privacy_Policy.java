/*
 * Shows the privacy policy page in a WebView under the app toolbar, with zooming enabled and an up
 * arrow in the action bar.
 */
package digitalread18.news.thearunachaltimes18;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

public class Privacy_Policy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy__policy);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        WebView webView=(WebView)findViewById(R.id.webView);
        // On-screen zoom controls only take effect together with built-in zoom, which the next
        // line turns on.
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadUrl("https://privacy-policy.example/home");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
