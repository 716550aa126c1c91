/*
 * Shows one race's HTML page from the string resource named "gpinfo" plus the "key" extra in a
 * JavaScript-enabled WebView; for example, key "4" selects gpinfo4.
 */
package it.zam.tv.formulacalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class NextActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next);

        String counter;
        Intent intent = getIntent();
        counter = intent.getStringExtra("key");

        WebView gpinfo = (WebView) findViewById(R.id.gpinfo);
        String StringName = "gpinfo"+counter;
        int resID = getResources().getIdentifier(StringName, "string", getPackageName());
        gpinfo.getSettings().setJavaScriptEnabled(true);
        // With a null base URL, the page loads against a blank base, so relative links in the
        // markup have nothing to resolve against.
        gpinfo.loadDataWithBaseURL(null, getString(resID), "text/html", "UTF-8", null);
    }

}
