/*
 * Opens a link URL in an in-app WebView with JavaScript turned on. The page is built in an
 * overridden onCreate, after BaseActivity's onCreate has run its empty hooks. The header's back
 * arrow first walks back through the WebView history and closes the page only when there is no
 * history left.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;
import appliaction.yll.com.myapplication.ui.view.HeaderView;

/**
 * The web page of a banner whose link_type is "3". The extra "web" is the link URL; the page's
 * title becomes the header's title.
 */
public class ViewPager_WebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager__web);
        final HeaderView headerView = (HeaderView) findViewById(R.id.hv_viewpager_web);
        webView = (WebView) findViewById(R.id.web_viewpager);
        headerView.setOnBackImageClickListener(new HeaderView.OnBackImageClickListener() {
            @Override
            public void onback() {
                // After following two links, two taps go back to the first page and a third tap
                // finishes the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Links open in this WebView, not in the browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page load, including back navigation, so the title follows the
                // page being shown.
                headerView.setText(view.getTitle());
            }
        });
        webView.loadUrl(getIntent().getStringExtra("web"));
    }
}
