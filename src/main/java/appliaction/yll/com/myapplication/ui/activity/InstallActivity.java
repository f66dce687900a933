/*
 * Shows a web page in a WebView with a progress bar, a back button and a title line. The address
 * arrives in the "url" extra. It is loaded with the token stored under "tokens" appended as a
 * token query parameter. An int "name" extra of 1 shows the clear text instead of the more button.
 * The chrome client drives the progress bar and the view client copies short page titles into the
 * header. Both clients are installed through the monitoring agent's instrumentation.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;
import appliaction.yll.com.myapplication.ui.helper.DialogWidget;
import appliaction.yll.com.myapplication.ui.helper.Measage_popuWidow;
import appliaction.yll.com.myapplication.utils.SPUtils;

import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;

public class InstallActivity extends BaseActivity {

    private TextView tv_clear;

    private ImageButton acc_more;

    private WebView webView;

    private ProgressBar bar;// 网页加载进度
    private String url; // 网页地址
    private String shop_id; // 商户id
    private String orderid;
    private DialogWidget dialogWidget;

    private static final String TAG = "CollectActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);
        bar=(ProgressBar)findViewById(R.id.myProgressBar);
        acc_more = (ImageButton) findViewById(R.id.acc_more);
        acc_more.setOnClickListener(this);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        tv_clear.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_shoping);
        findViewById(R.id.iv_web).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back first steps through the WebView's own history and closes the activity only
                // when no earlier page is left.
                boolean b = webView.canGoBack();//true则有网页返回，反之则没有
                if (b) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        final TextView tv_web = (TextView) findViewById(R.id.tv_web);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        // A value of 1 marks arrival from the collection list. Any other value, or a missing extra
        // (read as 0), keeps the default buttons.
        int id = intent.getIntExtra("name", 0);
        Log.d(TAG, "==========onCreate: " + id);
        if (id == 1){
                //收藏过来
                tv_clear.setVisibility(View.VISIBLE);
                acc_more.setVisibility(View.GONE);
        }
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setSaveFormData(true);
        //支持Js
        settings.setJavaScriptEnabled(true);
        //设置在webview放大缩小
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setBlockNetworkImage(false);
        // 提高网页渲染的优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // At 100 the bar is hidden. Any lower value shows it again if it was hidden and
                // sets its progress, so a new load after a finished one brings the bar back.
                if(newProgress==100){
                    bar.setVisibility(View.INVISIBLE);
                }else{
                    if(View.INVISIBLE==bar.getVisibility()){
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }

                super.onProgressChanged(view, newProgress);
            }

        };
        // A non-null webView is always a WebView, so the instrumented setter is the one that runs.
        if (!(webView instanceof WebView)) {
            webView.setWebChromeClient(chromeClient);
        } else {
            WebViewInstrumentation.setWebChromeClient(webView, chromeClient);
        }

        WebViewClient viewClient = new WebViewClient(){
            private OneapmWebViewClientApi oneapmApi;
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url){
                // The agent API object is built by whichever of the two callbacks runs first and
                // is reused afterwards. If it returns true, the URL load is consumed; otherwise
                // the default handling decides.
                if (null == oneapmApi) {
                    oneapmApi = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(webView));
                }
                return oneapmApi.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(webView), url) ? true : super.shouldOverrideUrlLoading(webView, url);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                if (null == oneapmApi) {
                    oneapmApi = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
                }
                oneapmApi.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
                super.onPageFinished(view, url);
                Log.d(TAG, "========onCreate: " + webView.getTitle());
                // The title goes into the header only when it is non-null and shorter than 20
                // characters. A longer title leaves the previous text in place.
                if (webView.getTitle() != null && webView.getTitle().length()<20){
                    tv_web.setText(webView.getTitle());
                }

            }
        };
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(viewClient);
        } else {
            WebViewInstrumentation.setWebViewClient(webView, viewClient);
        }

        Log.d(TAG, "=============onCreate: " + url);
        // The token is read when the page loads. For example, url "/page" with token "t" loads
        // "/page?token=t".
        webView.loadUrl(url+"?token="+SPUtils.get(MyApplicaton.context, "tokens", "").toString());
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first. Only the more button has its own case here: it drops the
        // message popup below itself. The clear text click reaches only the base handler.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.acc_more:
                new Measage_popuWidow(this).showAsDropDown(acc_more);
                break;

        }
    }


}
