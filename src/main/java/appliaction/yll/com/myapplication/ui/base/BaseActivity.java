package appliaction.yll.com.myapplication.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.ui.helper.ActivityStackManager;
import appliaction.yll.com.myapplication.varyview.VaryViewHelper;

/**
 * Base for the app's activities. onCreate registers the activity with ActivityStackManager, then
 * calls initView() and initmyData(), in that order; it sets no content view itself.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
    public VaryViewHelper mVaryViewHelper;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().addActivity(this);
        initView();
        initmyData();
    }

    public void initView() {

    }

    public void initmyData() {

    }

    //holdongview
    public void hold(int dataviewid) {
        // The activity form of BaseFragment.hold: wraps the view with id dataviewid in loading,
        // empty and error states; the error view's vv_error_refresh button reruns initmyData().
        hold(dataviewid, R.layout.layout_emptyview);
    }

    //holdongview
    public void hold2(int dataviewid) {
        // Same as hold(), except the empty state uses layout_requesterrorview.
        hold(dataviewid, R.layout.layout_requesterrorview);
    }

    private void hold(int dataviewid, int emptyLayout) {
        mVaryViewHelper = new VaryViewHelper.Builder()
                .setDataView(findViewById(dataviewid))
                .setLoadingView(LayoutInflater.from(this).inflate(R.layout.layout_loadingview, null))
                .setEmptyView(LayoutInflater.from(this).inflate(emptyLayout, null))
                .setErrorView(LayoutInflater.from(this).inflate(R.layout.layout_errorview, null))
                .build();
        button = (Button) mVaryViewHelper.mErrorView.findViewById(R.id.vv_error_refresh);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initmyData();
            }
        });
    }

    public String showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        return msg;
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().removeActivity(this);
    }
}
