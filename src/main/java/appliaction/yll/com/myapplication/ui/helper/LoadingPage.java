/*
 * Abstract FrameLayout that stacks an error view, a loading view and a subclass-supplied success
 * view, and shows one at a time according to currentState. Every constructor inflates and adds the
 * three views, shows the loading view, then starts a background thread that waits 1.5 s, calls
 * loadData and maps its boolean to SUCCESS or ERROR. The view switch is then posted to the UI
 * thread through CommonUtils.runOnUIThread. The error view's reload button resets the state to
 * LOADING and repeats the same load. Subclasses supply createSuccessView and loadData, and both
 * are called from the super constructor, before the subclass's own field initializers have run.
 */
package appliaction.yll.com.myapplication.ui.helper;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.utils.CommonUtils;

/*
    根据不同的状态切换对应页面ui的逻辑
    1 加载状态
    2 加载结果
        2.1 error
        2.2 success
 */
public abstract class LoadingPage extends FrameLayout {
    //设置默认加载状态为loading
    private PageState currentState = PageState.LOADING;
    //各个状态对应的ui视图
    private View loadingview;
    private View successview;
    private View errorview;

    //采用代码
    public LoadingPage(Context context) {
        super(context);
        initpageloading(context);
    }

    //采用'布局写的清空下走'
    public LoadingPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initpageloading(context);
    }

    public LoadingPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initpageloading(context);
    }

    /*
        初始化所有ui,根据状态显示对应的ui

     */
    private void initpageloading(Context context) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Called only from constructors, so the views are still null here and each is inflated
        // exactly once.
        if (errorview == null) {
            errorview = View.inflate(context, R.layout.page_error, null);
            Button reload = (Button) errorview.findViewById(R.id.btn_reload);
            Log.e("dddd", "initpageloading: "+reload );
            reload.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 加载数据
                    currentState = PageState.LOADING;
                    showpage();
                    loadDataAndRefrshPage();
                }
            });
        }
        // All three fill the parent and overlap in add order: error, loading, success. showpage
        // hides all but one.
        addView(errorview, params);

        if (loadingview == null) {
            loadingview = View.inflate(context, R.layout.page_loading, null);
        }
        addView(loadingview, params);

        if (successview == null) {
            successview = createSuccessView();
        }
        // A null success view is rejected here, so showpage can always dereference successview.
        if (successview == null) {
            throw new IllegalStateException("The method createSuccessView can't return null");
        }
        addView(successview, params);

        showpage();

        // Loading starts as soon as the view is constructed; no separate call is needed.
        loadDataAndRefrshPage();


    }

    /*
        顾名思义，加载数据涮切换状态
     */
    private void loadDataAndRefrshPage() {
        // loadData runs on this new thread, so subclasses may block in it but must not touch views
        // there.
        new Thread() {
            @Override
            public void run() {
                //加载数据
                SystemClock.sleep(1500);
                boolean result = loadData();
                //网络加载完毕,刷新页面
                currentState = result ? PageState.SUCCESS : PageState.ERROR;
                //更新ui(主线程中更新)
                CommonUtils.runOnUIThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                showpage();
                            }
                        }
                );

            }
        }.start();
    }

    /*
        根据加载数据后的状态切换ui
     */
    private void showpage() {
        // INVISIBLE keeps each view's layout space, and afterwards exactly one of the three is
        // visible.
        errorview.setVisibility(View.INVISIBLE);
        successview.setVisibility(View.INVISIBLE);
        loadingview.setVisibility(View.INVISIBLE);
        switch (currentState) {
            case LOADING:
                loadingview.setVisibility(View.VISIBLE);
                break;
            case ERROR:
                errorview.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                successview.setVisibility(View.VISIBLE);
                break;
        }
    }

    /*
        根据不同状态切换UI
     */
    enum PageState {
        SUCCESS,
        ERROR,
        LOADING;

        private PageState() {
        }
    }

    /*模拟加载数据,因为各个子页面数据数不一样，所以采用抽象类抽离*/
    protected abstract boolean loadData();

    /*
       加载成功的ui
    */
    public abstract View createSuccessView();


}
