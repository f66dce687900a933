/*
 * Shows a web page in a WebView, under a header with two buttons. The left button opens the login
 * screen when no member_id is stored and the message screen otherwise. The other button closes the
 * activity. The address to load is taken from the intent extra named "shop_id".
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

public class LaoActivity extends BaseActivity {
   private WebView webView;
    private String shop_id;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lao);
        initViews();
    }

    private void initViews() {
        shop_id=getIntent().getStringExtra("shop_id");
        findViewById(R.id.shop_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only null counts as logged out; any stored value, even an empty one, leads to
                // MyMessageActivity.
                if(SharepreferenceUtil.getString(MyApplicaton.context, "member_id")==null){
                    startActivity(new Intent(MyApplicaton.context,LoginActivity.class));
                }else{
                    startActivity(new Intent(MyApplicaton.context,
                            MyMessageActivity.class));

                }
            }
        });
        //结束
        findViewById(R.id.shop_js).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this activity and returns to whatever launched it.
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.web_shop);
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setSaveFormData(true);
        // JavaScript is enabled and zoom is off; images are not blocked, and text with no declared
        // charset is read as UTF-8.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setBlockNetworkImage(false);
        WebChromeClient wvcc = new WebChromeClient();
        webView.setWebChromeClient(wvcc);
        WebViewClient wvc = new WebViewClient();

        //绑定
        webView.setWebViewClient(wvc);
        // The "shop_id" extra is used directly as the page address, so it has to be a full URL
        // that loadUrl can open.
        String url=getIntent().getStringExtra("shop_id");
        webView.loadUrl(url);
    }


}
