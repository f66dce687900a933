/*
 * Opens a page named by a JPush notification. It reads the JSON string in the launching intent's
 * EXTRA_EXTRA and parses it into a JPushBean. Only when its action key is "orderlist" does it
 * configure the WebView and load the bean's value with the stored token attached; otherwise the
 * WebView stays empty.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.JPushBean;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.SPUtils;

import cn.jpush.android.api.JPushInterface;

public class JpushActivity extends AppCompatActivity {
    private static final String TAG = "JpushActivity";
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpush);
        webView= (WebView)findViewById(R.id.web_JPush);

        Intent intent=getIntent();
        String message=intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        // A missing extra gives a null bean, which skips loading below.
        JPushBean jPushBean= message==null?null:JSONUtils.parseJSON(message,JPushBean.class);

        // Calling equals on the literal also keeps a null action key from throwing.
        if(jPushBean!=null&&"orderlist".equals(jPushBean.getActionkey())){
            WebSettings settings = webView.getSettings();
            settings.setSavePassword(false);
            settings.setSaveFormData(true);
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(false);
            settings.setDefaultTextEncodingName("utf-8");
            settings.setBlockNetworkImage(false);
            webView.setWebChromeClient(new WebChromeClient());
            // With a plain WebViewClient, links open inside this WebView instead of another app.
            webView.setWebViewClient(new WebViewClient());
            // For a value V and stored token T this loads "V?token=T"; with no stored token the
            // default "" gives "V?token=".
            webView.loadUrl(jPushBean.getValue()+"?token="+ SPUtils.get(MyApplicaton.context, "tokens","").toString());


        }
    }



}
