/*
 * Shows a pull-to-refresh web page and lets its JavaScript call into Java through a bridge object.
 * On an "addcart" action it builds a small flying image, plays it toward the cart button and
 * refreshes the cart badge count from the server. getview inflates the layout and initview binds
 * the views and tracks the cart button's position. initdata then configures the WebView and its
 * clients and loads MyApplicaton.url. Bridge calls land in addcart, which either starts
 * LoginActivity or stores goodid, pic, cartoon and the start point in fields. These are later read
 * by the UI runnable, by refreshcar and by the MyDialog callbacks.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
import appliaction.yll.com.myapplication.ui.activity.LoginActivity;
import appliaction.yll.com.myapplication.ui.activity.MainActivity;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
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

public class Super_webFragment extends BaseFragment implements MyDialog.OnClickSpecListener, MyDialog.OnAddSuccessListener {
    /**
     * Root view from getview; initview and the add-cart runnable look their children up in it, so
     * getview must run before them.
     */
    private View view;
    private ImageButton rb_car;
    private PullToRefreshWebView webView;
    private WebView mWebView;
    private String cartoon;
    private String goodid;
    private String pic;
    /**
     * Start point of the flying image in pixels, set in addcart from the page's coordinates after
     * scaling; kept from the previous call when the page sends none.
     */
    private float startX, startY;
    /**
     * Set true in onCarSuccess and back to false when the animation ends; refreshActivity hides
     * the image only while this is false.
     */
    private boolean flag = false;
    private TextView tv_web;
    private ImageView iv_title;
    private CustomProgressDialog dialog;
    private LinearLayout collec_linear;
    /**
     * Side length in pixels of the flying image, scaled from the page's size in addcart.
     */
    private float size;

    @Override
    public View getview() {
        // Progress dialog that the chrome client shows while the page is below half loaded.
        dialog = dialog.createDialog(getActivity());
        dialog.setTipsMessage("正在加载中...");
        view = View.inflate(getActivity(), R.layout.fragment_super_web, null);
        collec_linear = (LinearLayout) view.findViewById(R.id.collec_linear);
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        iv_title = (ImageView) view.findViewById(R.id.iv_title_01);
        webView = (PullToRefreshWebView) view.findViewById(R.id.web_sup);
        mWebView = webView.getRefreshableView();
        tv_web = (TextView) view.findViewById(R.id.tv_web);
        view.findViewById(R.id.iv_web).setOnClickListener(this);
        //自定义加载动画
        PullLable_Utils.setPullToRefreshLable(webView);
        // A pull starts a reload and closes the refresh header at once, without waiting for the
        // page to finish.
        webView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                mWebView.reload();
                webView.onRefreshComplete();
            }

        });
        tv_goodnum_detail = (TextView) view.findViewById(R.id.tv_goodnum_detail);
        rb_car = (ImageButton) view.findViewById(R.id.rb_car);
        rb_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("gooddetail", 2);
                startActivity(intent);
            }
        });
        // Runs after every layout pass, so endX and endY follow the cart button's window position,
        // offset 30 right and 30 up; a button at (600, 1200) gives an end point of (630, 1170).
        rb_car.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                rb_car.getLocationInWindow(location);
                endX = location[0] + 30;
                endY = location[1] - 30;
            }
        });
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void initdata() {
        super.initdata();



        WebChromeClient client = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress at or above 50 dismisses the dialog and anything lower shows it, so 30
                // shows and 70 dismisses; both are posted to the UI thread.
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
        };
        if (!(mWebView instanceof WebView)) {
            mWebView.setWebChromeClient(client);
        } else {
            WebViewInstrumentation.setWebChromeClient((WebView) mWebView, client);
        }
        final WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Page scripts reach the bridge as jsObj.HtmlcallJava(json); only methods annotated with
        // @JavascriptInterface are callable on newer platform versions.
        mWebView.addJavascriptInterface(getHtmlObject(), "jsObj");
        WebView webView = mWebView;
        WebViewClient webViewClient = new WebViewClient() {
            // Built lazily in the first callback because it needs an adapter around the calling
            // view.
            private OneapmWebViewClientApi oneapmApi;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                if (oneapmApi == null) {
                    oneapmApi = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
                }
                // If the instrumentation layer handles the URL, loading stops here; otherwise the
                // default WebViewClient decision applies.
                if(oneapmApi.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(view), s)){
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, s);
            }
            @Override
            public void onPageFinished(WebView view, String s) {
                if (oneapmApi == null) {
                    oneapmApi = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
                }
                oneapmApi.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), s);
                super.onPageFinished(view, s);
                // Only titles shorter than 15 characters replace the header, so a long title
                // leaves the text set in onPageStarted in place.
                if (view.getTitle().length() < 15) {
                    tv_web.setText(view.getTitle());
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The checks keep both substring ranges from running backwards; for
                // "...?title=Shoes&img=abc?to=1" the title is "Shoes" and img is "abc".
                if (url.contains("?title=") && url.indexOf("&") >= url.indexOf("le=") + 3 && url.indexOf("?to") >= url.indexOf("img=") + 4) {
                    String title = url.substring(url.indexOf("le=") + 3, url.indexOf("&"));
                    String img = url.substring(url.indexOf("img=") + 4, url.indexOf("?to"));
                    try {
                        // Percent escapes in the title are decoded, and a plus sign becomes a
                        // space.
                        String surl = URLDecoder.decode(title, "UTF-8");
                        tv_web.setText(surl);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (img != null) {
                        iv_title.setVisibility(View.VISIBLE);
                        // img is used as a file name under a fixed image path with ".png"
                        // appended.
                        x.image().bind(iv_title, "https://i0.shop.example/dms/" + img + ".png");
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Stopping and clearing history means canGoBack is false afterwards, so the back
                // button finishes the activity. Meanwhile the collec_linear panel replaces the web
                // view.
                view.stopLoading();
                view.clearHistory();
                collec_linear.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
            }
        };
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(webViewClient);
        } else {
            WebViewInstrumentation.setWebViewClient((WebView) webView, webViewClient);
        }
        mWebView.loadUrl(MyApplicaton.url);
    }

    private Object getHtmlObject() {
        Object insertObj = new Object() {
            @JavascriptInterface
            public String HtmlcallJava(final String s) {
                Log.d("========", "HtmlcallJava: " + s + rb_car.getY() + rb_car.getX());
                WebView_been been = JSONUtils.parseJSON(s, WebView_been.class);
                Jump_web.jump(been, getActivity());
                if (been.getAction().equals("addcart")) {
                    addcart(s);
                }
                return s;
            }

        };
        return insertObj;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_web:
                //返回键
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    getActivity().finish();
                }
                break;
        }
    }

    private ImageView imageView;
    private MyDialog dialog1;
    private float endX;
    private float endY;
    private TextView tv_goodnum_detail;

    /**
     * Without a member_id in preferences the user is sent to LoginActivity, with
     * FLAG_ACTIVITY_NEW_TASK because it is started from the application context. Otherwise the
     * parsed fields are saved for the UI runnable below and for refreshcar. Returns s unchanged.
     */
    public String addcart(String s) {
        WebView_been been = JSONUtils.parseJSON(s, WebView_been.class);
        cartoon = been.getCartoon();
        if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") == null) {
            Intent in  = new Intent(MyApplicaton.context, LoginActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(in);
        } else {
            goodid = been.getGoodid();
            pic = been.getPic();
            if (been.getSize() != null) {
                // The page's size is scaled by screen width over page width: windowWidth 1080,
                // powerwidth 375 and size 50 give 1080 / 375 * 50 = 144 pixels.
                size = MyApplicaton.windowWidth / Float.parseFloat(been.getPowerwidth()) * Float.parseFloat(been.getSize());
            }
            if (been.getStartx() != null && been.getStarty() != null) {
                //计算 比例后透传的 X
                WithAndHeight.Singleton my = WithAndHeight.scaleSize(Float.parseFloat(been.getStartx()), Float.parseFloat(been.getStarty()), Float.parseFloat(been.getPowerheight()), Float.parseFloat(been.getPowerwidth()));
                if (my != null) {
                    startY = my.h;
                    startX = my.w;
                } else {
                    startY = Float.parseFloat(been.getStarty());
                    startX = Float.parseFloat(been.getStartx());
                }
            }

            //添加购物车动画
            CommonUtils.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout rootView = (RelativeLayout) view.findViewById(R.id.laosto);
                    imageView = new ImageView(getActivity());
                    Log.d("=======", "run: " + size);
                    // The float size is truncated toward zero for the layout params.
                    int sizes = (int) size;
                    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sizes, sizes);
                    imageView.setX(startX);
                    imageView.setY(startY);
                    if (params != null) {
                        imageView.setLayoutParams(params);
                    }
                    if (pic != null) {
                        if (!pic.equals("")) {
                            // pic is turned into a bitmap by ImageUtils and re-encoded as PNG
                            // bytes for Glide. Glide then centre-crops it and draws it as a
                            // circle; a null or empty pic gets the default icon instead.
                            Bitmap bitmap = ImageUtils.stringtoBitmap(pic);
                            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            final byte[] imageBytes = baos.toByteArray();  //bytes转换;
                            Glide.with(getActivity())
                                    .load(imageBytes)
                                    .asBitmap()
                                    .centerCrop()
                                    .into(new BitmapImageViewTarget(imageView) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                    RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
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
                    // The image is added hidden; refreshcar makes it visible only when cartoon is
                    // "2".
                    rootView.addView(imageView);
                    imageView.setVisibility(View.GONE);
                    // A goodid of "0" animates and refreshes straight away. Any other id opens
                    // MyDialog with this fragment as both listeners, and its onCarSuccess triggers
                    // refreshcar after the add succeeds. A null goodid does nothing further.
                    if (goodid != null) {
                        if (goodid.equals("0")) {
                            refreshcar();
                        } else {
                            dialog1 = new MyDialog(getActivity(), goodid, Super_webFragment.this, R.style.MyDialogStyles, 2, Super_webFragment.this);
                            dialog1.show();
                        }
                    }
                }
            });
        }
        return s;
    }

    /**
     * 购物车动画
     */
    public void refreshcar() {
        // Only cartoon "2" plays the animation; any other value just refreshes the badge count.
        if (cartoon.equals("2")) {
            imageView.setVisibility(View.VISIBLE);
            setAnima(imageView, startX, startY, endX, endY);
        }
        // initCar is posted to the UI thread because refreshcar is also reached from dialog
        // callbacks.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initCar();
            }
        });
    }

    private void setAnima(final ImageView imageView, float startX, float startY, float endX, float endY) {
        Log.d("oncar", "setAnima: " +flag);
        // 2160 degrees is six full turns, run together with both translations over 1500 ms.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "rotation", 0, 2160);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView, "translationX", startX, endX);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(imageView, "translationY", startY, endY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator1).with(animator2).with(animator3);
        animatorSet.setDuration(1500);
        animatorSet.start();
        // The listener is attached after start; only the end callback does work, hiding the image
        // and clearing flag for the next add.
        animatorSet.addListener(new Animator.AnimatorListener() {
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

    private void initCar() {
        // Fetches the cart with the stored token, sending an empty string when none is saved. The
        // badge is hidden for null data or a count below 1, shows 1 to 9 as the number, and shows
        // "9+" above that, so 12 shows "9+".
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/ShopCart/rest", getActivity());
        String token = SPUtils.get(MyApplicaton.context, "tokens", "").toString();
        params.addBodyParameter("token", token);
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ShoppingCar2 shopping = JSONUtils.parseJSON(result, ShoppingCar2.class);
                tv_goodnum_detail.setVisibility(View.VISIBLE);
                if (shopping.getData() == null) {
                    tv_goodnum_detail.setVisibility(View.GONE);
                } else {
                    int goodsnum = shopping.getData().getGoodsnum();
                    if (goodsnum >= 1) {
                        tv_goodnum_detail.setVisibility(View.VISIBLE);
                        if (goodsnum > 9) {
                            tv_goodnum_detail.setText("9+");
                        } else {
                            String am = String.valueOf(goodsnum);
                            tv_goodnum_detail.setText(am);
                        }
                    } else {
                        tv_goodnum_detail.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onCarSuccess(boolean isSuccess) {
        //添加数据成功之后 再执行 购物车动画 和更改 购物车数字
        //重新设置购物车的数目
        flag=true;
        Log.d("oncar", "onCarSuccess: "+flag);
        refreshcar();
    }
    @Override
    public void refreshActivity(boolean isSpec, ArrayList<SpecificationsBean.SpecDataBean.SpecBean.TypeDetailBean> chooseTypeList) {
        //点击弹窗的时候 回调
        Log.d("oncar", "refreshActivity: "+flag);
        if (!flag){
            if (imageView!=null){
                imageView.setVisibility(View.GONE);
            }
            flag=false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-checks login: logged-out users see no badge, and logged-in users get a
        // fresh count from initCar. tv_goodnum_detail must already be bound by initview.
        if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") == null) {
            tv_goodnum_detail.setVisibility(View.GONE);
        } else {
            tv_goodnum_detail.setVisibility(View.VISIBLE);
            initCar();
        }
    }
}
