/*
 * Shows a fixed web page in a WebView, with a back button that closes the screen. All setup
 * happens in onCreate: it inflates the layout, wires the back button, applies the WebView settings
 * and then loads the page.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;

public class Code_detailsActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_details);
        findViewById(R.id.xieyi_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Code_detailsActivity.this.finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_xieyi);
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setSaveFormData(true);
        // JavaScript is enabled so that scripts on the loaded page can run, zoom is turned off,
        // and text is read as UTF-8 when the page gives no encoding.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setBlockNetworkImage(false);

        webView.loadUrl("https://m.shop.example/Index/zcxy1.html");

    }
}
