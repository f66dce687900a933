/*
 * Supplies the shared lifecycle for the app's fragments: onCreateView asks the subclass for its
 * root view through getview(), lets it bind widgets in initview(), then starts loading with
 * initdata(), in that order. Subclasses that want loading, empty and error states call hold or
 * hold2 with the root view and the id of their data view. The error view's refresh button and
 * onRefresh from SwipeRefreshLayout both lead back into the no-argument initdata(). The default
 * hooks do nothing, so a subclass only overrides what it needs.
 */
package appliaction.yll.com.myapplication.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.ui.helper.ActivityStackManager;
import appliaction.yll.com.myapplication.ui.helper.LoadingPage;
import appliaction.yll.com.myapplication.utils.NetworkUtils;
import appliaction.yll.com.myapplication.varyview.VaryViewHelper;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set only by hold or hold2 and null until one of them runs, so a subclass must call one of
     * them before using it.
     */
    public VaryViewHelper mVaryViewHelper;
    private Button button;

    private View view;


    protected LoadingPage loadingPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getview() runs before initview() and initdata(), so widgets a subclass finds there are
        // ready when its first load starts.
        view = getview();

        initview();
        initdata();//加载数据
        return view;
    }

    //正常加载方式
    public abstract View getview();

    public void initdata() {

    }

    public void initdata(String s) {

    }

    //holdongview
    public void hold(View view, int dataviewid) {
        // Each call replaces any earlier helper; the three state views are inflated without a
        // parent.
        mVaryViewHelper = new VaryViewHelper.Builder()
                .setDataView(view.findViewById(dataviewid))
                .setLoadingView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_loadingview, null))
                .setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_emptyview, null))
                .setErrorView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_errorview, null))
                .build();
        // The error layout must contain a Button with id vv_error_refresh; its click re-runs
        // initdata() with whatever parameters the subclass currently holds.
        button = (Button) mVaryViewHelper.mErrorView.findViewById(R.id.vv_error_refresh);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initdata();
            }
        });
    }

    //holdongview
    public void hold2(View view, int dataviewid) {
        // Same as hold except that the empty state inflates layout_requesterrorview instead of
        // layout_emptyview.
        mVaryViewHelper = new VaryViewHelper.Builder()
                .setDataView(view.findViewById(dataviewid))
                .setLoadingView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_loadingview, null))
                .setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_requesterrorview, null))
                .setErrorView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_errorview, null))
                .build();
        button = (Button) mVaryViewHelper.mErrorView.findViewById(R.id.vv_error_refresh);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initdata();
            }
        });
    }

    //初始化findview
    public void initview() {

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkUtils.getNetworkState(getActivity());
    }

    public String showToast(String msg) {
        // Uses the activity on top of ActivityStackManager rather than getActivity(); the message
        // is returned unchanged so a caller can use it inline.
        Toast.makeText(ActivityStackManager.getInstance().currentActivity(), msg, Toast.LENGTH_SHORT).show();
        return msg;
    }

    //swipercfresh监听
    @Override
    public void onRefresh() {
        // SwipeRefreshLayout refreshes call the same no-argument initdata() that the first load
        // uses.
        initdata();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
