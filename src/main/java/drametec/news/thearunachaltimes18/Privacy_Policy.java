/*
 * Shows the privacy policy web page in a WebView with zoom controls, under a toolbar that has an
 * up arrow.
 */
package drametec.news.thearunachaltimes18;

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
        // Display zoom controls only take effect once built-in zoom is enabled, which the next
        // line does.
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setBuiltInZoomControls(true);
        String url ="https://privacy-policy.example/home";
        webView.loadUrl(url);
        // getSupportActionBar is non-null here because setSupportActionBar was called above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
