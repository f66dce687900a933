/*
 * Shows a goods detail web page inside a CustWebView and lets the page open another goods item
 * through a JavaScript bridge. getview reads goodvalue from the host GoodDetailActivity, initview
 * wires a back-to-top button to the web view's scroll callbacks, and initdata enables JavaScript,
 * registers the bridge as "jsObj" and loads the page with the token and that goods id as query
 * parameters. initdata uses mWebView, so it relies on initview having run first.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ImageView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.WebView_been;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.activity.GoodDetailActivity;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.verticalslide.CustWebView;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.SPUtils;

public class DetailFragment extends BaseFragment {

    private CustWebView mWebView;
    private String url;
    private ImageView ib_top_detail2;
    private View view;
    private String goodid;
    private GoodDetailActivity activity;
    @Override
    public View getview() {
        activity = (GoodDetailActivity) getActivity();
        // The host must be a GoodDetailActivity; its goodvalue becomes the id query parameter in
        // initdata.
        goodid = activity.goodvalue;
        view = View.inflate(getActivity(), R.layout.fragment_detail1, null);
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        ib_top_detail2 = (ImageView) view.findViewById(R.id.ib_top_detail2);
        ib_top_detail2.setOnClickListener(this);
        mWebView = (CustWebView) view.findViewById(R.id.webview_detail);
        mWebView.setOnScrollChangeListener(new CustWebView.OnScrollChangeListener() {
            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
                ib_top_detail2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {
                ib_top_detail2.setVisibility(View.GONE);
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

                // Worked case: a vertical offset t of 150 hides the button and 250 shows it; the
                // page-end and page-top callbacks above force it on or off regardless of this
                // threshold.
                if (t>200){
                    ib_top_detail2.setVisibility(View.VISIBLE);
                }else {
                    ib_top_detail2.setVisibility(View.GONE);
                }
            }
        });

    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initdata() {
        super.initdata();

        url = "https://m.shop.example/AppOrder/goodsdetails.html";

        mWebView.setWebChromeClient(new WebChromeClient() {
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        //设置自适应屏幕，两者合用
        webSettings.setLoadWithOverviewMode(true); //将图片调整到合适的大小
        // Page scripts reach HtmlcallJava through the name jsObj; only methods marked
        // @JavascriptInterface are exposed to them.
        mWebView.addJavascriptInterface(getHtmlObject(), "jsObj");
        // The token is taken from SPUtils under "tokens" with an empty default; the log line below
        // leaves it out.
        mWebView.loadUrl(url + "?token=" + SPUtils.get(MyApplicaton.context, "tokens", "").toString()+"&id=" + goodid);
        Log.d("==========", "initdata: " + url + "?id=" + goodid);
    }

    /**
     * js获取的接口
     */
    private Object getHtmlObject() {
        Object insertObj = new Object() {
            @JavascriptInterface
            public String HtmlcallJava(String object) {

                Log.d("tag", "====HtmlcallJava: " + object.toString());
                WebView_been webView_been = JSONUtils.parseJSON(object, WebView_been.class);
                // Only an action of "jump" with type "goods" opens a new GoodDetailActivity for
                // the given id and finishes this one; any other message is simply echoed back to
                // the page.
                if (webView_been.getAction().equals("jump") &&webView_been.getType().equals("goods") ){

                    Intent intent = new Intent(MyApplicaton.context, GoodDetailActivity.class);
                    intent.putExtra("goods_id", webView_been.getId());
                    startActivity(intent);
                    getActivity().finish();
                }

                return object;

            }
        };
        return insertObj;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ib_top_detail2:
              // Scrolls the web view back to the top and hides the button at once instead of
              // waiting for the scroll callbacks.
              mWebView.scrollTo(0,0);
                ib_top_detail2.setVisibility(View.GONE);
                break;
        }
    }
}
