/*
 * Shows the web page named by the "url" intent extra in a pull-to-refresh WebView and lets the
 * page's script call back into the activity through an object registered as "jsObj". When the page
 * asks to add an item to the cart, the bridge builds a small floating image at a start point
 * scaled from page units to screen pixels. It then either refreshes the cart at once or opens a
 * spec dialog; that dialog's success callback sets flag and calls refreshcar, which may fly the
 * image toward the cart icon and then fetches the cart count. The start point and size come from
 * the bridge payload and the end point from the cart icon's layout, so these shared fields must be
 * filled before the animation runs. Both the on-screen and hardware back actions step through the
 * WebView history before closing the activity.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.ShoppingCar2;
import appliaction.yll.com.myapplication.bean.SpecificationsBean;
import appliaction.yll.com.myapplication.bean.WebView_been;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;
import appliaction.yll.com.myapplication.ui.java.CustomProgressDialog;
import appliaction.yll.com.myapplication.ui.java.Jump_web;
import appliaction.yll.com.myapplication.ui.java.WithAndHeight;
import appliaction.yll.com.myapplication.ui.view.MyDialog;
import appliaction.yll.com.myapplication.utils.CommonUtils;
import appliaction.yll.com.myapplication.utils.ImageUtils;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.PullLable_Utils;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Is handed to each MyDialog it builds as that dialog's listeners, so the dialog reaches
 * refreshActivity and onCarSuccess here.
 */
public class LaoStoryActivity extends BaseActivity implements MyDialog.OnClickSpecListener, MyDialog.OnAddSuccessListener {
    private WebView webView;

    private ImageView iv_title;
    private RelativeLayout ly_flush;
    private PullToRefreshWebView webViews;
    /**
     * Start of the fly animation in screen pixels, set by addcart; a payload without startx or
     * starty leaves the previous values in place.
     */
    private float startX;
    private float startY;
    /**
     * Target of the fly animation, recomputed from the cart icon's window location on every layout
     * pass.
     */
    private float endX;
    private float endY;

    private ImageView carview;
    /**
     * Cart animation switch taken from each addcart payload; refreshcar animates only when it is
     * "2".
     */
    private String cartoon;
    private LinearLayout collec_linear;
    private TextView tv_goodnum_detail;
    /**
     * The floating image from the latest addcart call; each call replaces it with a new view.
     */
    private ImageView imageView;
    /**
     * Set true by onCarSuccess and back to false when the animation ends; refreshActivity hides
     * the image only while it is false.
     */
    private boolean flag = false;
    /**
     * Loading dialog that the chrome client shows and dismisses as page progress changes.
     */
    private CustomProgressDialog dialog;

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lao_story);
        dialog = CustomProgressDialog.createDialog(this);
        dialog.setTipsMessage("正在加载中...");
        Intent intent = this.getIntent();
        carview = (ImageView) findViewById(R.id.rb_car);
        iv_title = (ImageView) findViewById(R.id.iv_title_01);
        collec_linear = (LinearLayout) findViewById(R.id.collec_linear);
        tv_goodnum_detail = (TextView) findViewById(R.id.tv_goodnum_detail);
        // Runs after each layout, so the target follows the icon if it moves; an icon at window
        // (900, 100) gives an end point of (930, 70).
        carview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                carview.getLocationInWindow(location);
                endX = location[0] + 30;
                endY = location[1] - 30;
            }


        });
        // The cart icon opens MainActivity with the extra gooddetail set to 2.
        carview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LaoStoryActivity.this,MainActivity.class);
                intent.putExtra("gooddetail",2);
                startActivity(intent);
            }
        });

        String url = intent.getStringExtra("url");

        final TextView textView = (TextView) findViewById(R.id.lao_story);

        //下拉刷新
        webViews = (PullToRefreshWebView) findViewById(R.id.webview_laostory);
        PullLable_Utils.setPullToRefreshLable(webViews);
        // The refresh is marked complete right after reload is requested, so the pull indicator
        // closes before the page has finished loading again.
        webViews.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                webView.reload();

                webViews.onRefreshComplete();
            }
        });
        // The listener above reads the webView field only when it fires, so assigning the field
        // here, after registering, still works.
        webView = webViews.getRefreshableView();
        //从标签名字中找到返回按钮，设置点击事件
        findViewById(R.id.lao_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断webView能不能返回点前一个网页
                boolean canBack = webView.canGoBack();
                if (canBack == true) {
                    //返回前一页
                    webView.goBack();
                } else {
                    //退出当前的界面
                    finish();
                }
            }
        });
        //取出webView的设置对象
        WebSettings webSettings = webView.getSettings();
        //设置不保存密码，建议设置false
        webSettings.setSavePassword(false);
        //设置保存表单数据，建议设置true
        webSettings.setSaveFormData(true);
        //设置支持javaScript脚本
        webSettings.setJavaScriptEnabled(true);
        //设置不支持缩放界面
        webSettings.setSupportZoom(false);
        //设置文本的默认编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        //设置网络图片为可以显示
        webSettings.setBlockNetworkImage(false);
        //设置网页排版的大小
        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport this scales the page to fit the screen width.
        webSettings.setLoadWithOverviewMode(true);
        //设置webview加载哪个网页
        webView.loadUrl(url);
        // Only methods marked @JavascriptInterface are callable from the page on current Android
        // versions, so the page reaches addcart only through HtmlcallJava.
        webView.addJavascriptInterface(getHtmlObject(), "jsObj");

        WebViewInstrumentation.setWebChromeClient(webView, new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress under 50 keeps the dialog showing and 50 or more dismisses it; 30 shows
                // it and 80 dismisses it. Both paths are posted to the UI thread.
                if (newProgress >= 50) {
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                } else {
                    CommonUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.show();
                        }
                    });
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        //设置Web视图
        WebViewInstrumentation.setWebViewClient(webView, new WebViewClient() {
            // Created lazily on the first callback that brings a WebView, and reused by later
            // callbacks.
            private OneapmWebViewClientApi oneapmApi;

            //重写，加载新内容的时候不跳到默认浏览器默认浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (oneapmApi == null) {
                    oneapmApi = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
                }
                // Returning true stops the WebView from loading the url itself; otherwise the
                // default client behaviour decides.
                if (oneapmApi.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(view), url)) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (oneapmApi == null) {
                    oneapmApi = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
                }
                oneapmApi.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
                super.onPageFinished(view, url);
                // Only titles shorter than 20 characters replace the header text, so a longer
                // title leaves the text set earlier, for example by onPageStarted.
                if (webView.getTitle() != null) {
                    if (webView.getTitle().length() < 20) {
                        textView.setText(webView.getTitle());
                    }
                }
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Reads a title and an image name from urls shaped like
                // "...?title=<encoded>&...img=<name>?to"; the index checks keep both substrings
                // from having negative length. For "a?title=Hi%20&img=p1?to", title is "Hi%20"
                // (decoded to "Hi ") and img is "p1".
                if (url.contains("?title=") && url.indexOf("&") >= url.indexOf("le=") + 3
                        && url.indexOf("?to") >= url.indexOf("img=") + 4) {
                    String title = url.substring(url.indexOf("le=") + 3, url.indexOf("&"));
                    String img = url.substring(url.indexOf("img=") + 4, url.indexOf("?to"));
                    try {
                        String s = URLDecoder.decode(title, "UTF-8");
                        textView.setText(s);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (img != null) {
                        iv_title.setVisibility(View.VISIBLE);
                        // Shows the header icon using the png named by the img part of the url.
                        x.image().bind(iv_title, "https://i0.store.example/dms/" + img + ".png");
                    }
                }
                super.onPageStarted(view, url, favicon);
            }

            // Clearing history makes canGoBack false, so the next back press closes the activity;
            // the collec_linear view replaces the hidden WebView.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.stopLoading();
                view.clearHistory();
                collec_linear.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed before super.onDestroy.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The anonymous object's size, goodid and pic fields carry the values of the latest addcart
     * call into the UI runnable it posts.
     */
    private Object getHtmlObject() {
        Object insertObj = new Object() {
            private float size;
            private String goodid;
            private String pic;

            @JavascriptInterface
            public String HtmlcallJava(String object) {
                Log.d("=====", "HtmlcallJava: " + object);
                WebView_been webView_been = JSONUtils.parseJSON(object, WebView_been.class);

                if (webView_been.getAction().equals("addcart")) {
                    addcart(object);
                }
                Jump_web.jump(webView_been, LaoStoryActivity.this);

                return object;
            }

            // With no stored member_id it opens login instead; NEW_TASK is set because the intent
            // is built from the application context. Otherwise it fills the shared fields and
            // builds the floating image on the UI thread.
            public String addcart(String object) {
                WebView_been webView_been = JSONUtils.parseJSON(object, WebView_been.class);
                cartoon = webView_been.getCartoon();
                if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") == null) {
                    Intent intent = new Intent(MyApplicaton.context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {

                    goodid = webView_been.getGoodid();
                    pic = webView_been.getPic();
                    // Scales the page size to pixels by windowWidth / powerwidth * size; for a
                    // width of 1080, powerwidth 375 and size 50, this gives 144. A payload without
                    // size keeps the previous value, which is 0 at first.
                    if (webView_been.getSize() != null) {
                        size = (float) (MyApplicaton.windowWidth / (Float.parseFloat(webView_been.getPowerwidth())))
                                * (Float.parseFloat(webView_been.getSize()));
                    }
                    if (webView_been.getStartx() != null && webView_been.getStarty() != null) {
                        // Page coordinates are mapped to screen coordinates using the page's
                        // powerheight and powerwidth, so both must parse as floats whenever startx
                        // and starty are present.
                        WithAndHeight.Singleton scaled = WithAndHeight.scaleSize((Float.parseFloat(webView_been.getStartx())), (Float.parseFloat(webView_been.getStarty())), (Float.parseFloat(webView_been.getPowerheight())), (Float.parseFloat(webView_been.getPowerwidth())));
                        startX = scaled.w;
                        startY = scaled.h;
                    }
                    // View changes must run on the UI thread, and this method runs on the bridge
                    // thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            final RelativeLayout group = (RelativeLayout) findViewById(R.id.laosto);
                            imageView = new ImageView(LaoStoryActivity.this);
                            // The image is a square whose side is the size truncated to whole
                            // pixels, so 144.7 gives 144.
                            int a = (int) size;
                            Log.d("11111", "run: " + a);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(a, a);

                            imageView.setX(startX);
                            imageView.setY(startY);
                            if (params != null) {
                                imageView.setLayoutParams(params);
                            }

                            //imaview加载图片
                            if (pic != null) {
                                // pic holds a base64 image. It is decoded, re-encoded as PNG bytes
                                // so Glide can load it from a byte array, then centre-cropped and
                                // drawn as a circle; a null or empty pic falls back to
                                // icon_monkey.
                                if (!pic.equals("")) {//部位照片 base64
                                    Bitmap bitmap1 = ImageUtils.stringtoBitmap(pic);
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    bitmap1.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                    byte[] datas = baos.toByteArray();
                                    //把byte【】作为图片加载
                                    Glide.with(LaoStoryActivity.this).load(datas).asBitmap()

                                            .centerCrop().into(new BitmapImageViewTarget(imageView) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                                            circularBitmapDrawable.setCircular(true);
                                            imageView.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });


                                } else {
                                    imageView.setBackgroundResource(R.drawable.icon_monkey);
                                }
                            } else {
                                imageView.setBackgroundResource(R.drawable.icon_monkey);
                            }
                            // The image is added hidden; only refreshcar makes it visible, and
                            // only when cartoon is "2".
                            group.addView(imageView);
                            imageView.setVisibility(View.INVISIBLE);

                            // A goodid of "0" refreshes the cart straight away, any other id opens
                            // a MyDialog of type 2 with this activity as its listeners, and a null
                            // goodid does neither.
                            if (goodid != null) {
                                if (goodid.equals("0")) {
                                    refreshcar();
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MyDialog dialog = new MyDialog(LaoStoryActivity.this, goodid, LaoStoryActivity.this, R.style.MyDialogStyles, 2, LaoStoryActivity.this);
                                            dialog.show();
                                        }
                                    });
                                }
                            }

                        }
                    });

                }
                // Returns the payload unchanged, as HtmlcallJava does.
                return object;
            }
        };
        return insertObj;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String string = SharepreferenceUtil.getString(MyApplicaton.context, "member_id");
        if (string == null) {
            tv_goodnum_detail.setVisibility(View.GONE);
        } else {
            tv_goodnum_detail.setVisibility(View.VISIBLE);
            initCar();
        }
    }

    /**
     * Spins the image through eight full turns (2880 degrees) while moving it from start to end,
     * all three together over 1500 ms. When the animation ends the image is hidden and flag is
     * cleared.
     */
    private void setAnima(final ImageView imageView, float startX, float startY, float endX, float endY) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView,
                "rotation", 0f, 360f * 8);

        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(imageView,
                "translationX", startX, endX);

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(imageView,
                "translationY", startY, endY);


        final AnimatorSet set = new AnimatorSet();
        set.play(objectAnimator).with(objectAnimator1).with(objectAnimator2);
        set.setDuration(1500);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imageView.setVisibility(View.GONE);
                flag = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void refreshActivity(boolean flag, ArrayList<SpecificationsBean.SpecDataBean.SpecBean.TypeDetailBean> normol_good) {
        Log.d("oncar", "refreshActivity: " + this.flag);
        if (this.flag == false) {
            Log.d("oncar", "refreshActivity1: ");
            if (imageView != null) {
                Log.d("oncar", "refreshActivity2: ");
            }
            imageView.setVisibility(View.GONE);

            this.flag = false;
        }

    }

    /**
     * Only a cartoon value of "2" shows and animates the image; the cart count request is posted
     * to the UI thread in every case.
     */
    public void refreshcar() {
        if (cartoon.equals("2")) {
            imageView.setVisibility(View.VISIBLE);
            setAnima(imageView, startX, startY, endX, endY);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initCar();
            }
        });
    }

    @Override
    public void onCarSuccess(boolean flag) {
        this.flag = true;
        Log.d("oncar", "onCarSuccess: " + this.flag);
        refreshcar();
    }

    private void initCar() {
        // GET request with the stored "tokens" value as the token, or an empty string when none is
        // stored.
        RequestParams params = Netutil.x_params("https://api.store.example/V2/ShopCart/rest", LaoStoryActivity.this);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ShoppingCar2 shoppingCar2 = JSONUtils.parseJSON(result, ShoppingCar2.class);
                // A null data hides the badge. A count from 1 to 9 is shown as the number, above 9
                // as "9+", so 12 shows "9+"; 0 or less hides it.
                tv_goodnum_detail.setVisibility(View.VISIBLE);
                if (shoppingCar2.getData() == null) {
                    tv_goodnum_detail.setVisibility(View.GONE);
                } else {
                    int goodsnum = shoppingCar2.getData().getGoodsnum();
                    if (goodsnum >= 1) {
                        tv_goodnum_detail.setVisibility(View.VISIBLE);
                        if (goodsnum > 9) {
                            tv_goodnum_detail.setText("9+");
                        } else {
                            tv_goodnum_detail.setText(String.valueOf(goodsnum));
                        }

                    } else {
                        Log.d("num", "onSuccess1111111111111: " + goodsnum);
                        tv_goodnum_detail.setVisibility(View.GONE);
                    }
                }



            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //判断安卓的返回按钮
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean canBack = webView.canGoBack();
            if (canBack == true) {
                //返回前一页
                webView.goBack();
            } else {
                //退出界面
                finish();
            }
            flag = true;
        }
        return flag;
    }
}
