/*
 * Shows an L-coin offer for the order being confirmed in ConfirmOrderActivity and lets the user
 * tick it. initdata fetches the offer with the stored token and member_id, and processdata appends
 * the items and writes the first item's amount and cash value into the checkbox label. The
 * checkbox copies its state into that first item's isChecked. The confirm button broadcasts the
 * item locally under "action_lb" and then switches the activity back to its confirm fragment. The
 * header back image switches back without broadcasting. getActivity is cast to
 * ConfirmOrderActivity in several places, so the fragment has to be hosted there.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.LbBean;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.ConfirmOrderActivity;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.view.HeaderView;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class LbFragment extends BaseFragment implements HeaderView.OnBackImageClickListener {
    private View view;
    public OnClickSureButton onClickSureButton;
    private List<LbBean.LbDataBean.LbItemsBean> itemsBean = new ArrayList<>();
    private String num;
    private Double convert;
    private CheckBox cb_lb;
    private double num2;

    @Override
    public View getview() {
        view = View.inflate(MyApplicaton.context, R.layout.fragment_l, null);
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        // The activity is captured once here so the click listener can read its mlbfragment and
        // mconfirmfragment fields.
        final ConfirmOrderActivity activity = (ConfirmOrderActivity) getActivity();
        Button bt_confirm_lb = (Button) view.findViewById(R.id.bt_confirm_lb);
        HeaderView iv_back_lb = (HeaderView) view.findViewById(R.id.iv_back_lb);
        cb_lb = (CheckBox) view.findViewById(R.id.cb_lb);
        iv_back_lb.setOnBackImageClickListener(this);
        cb_lb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the first item is tracked. Before data arrives the list is empty, and the
                // ticked state lives only on the checkbox.
                if (itemsBean.size() > 0) {
                    itemsBean.get(0).isChecked = isChecked;
                }
            }

        });
        bt_confirm_lb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent("action_lb");
                // The broadcast goes out only after data has loaded, but the switch back to the
                // confirm fragment happens either way. Receivers find the item, with its current
                // isChecked, under "obj".
                if (itemsBean.size() > 0) {
                    intent.putExtra("obj", (Serializable) itemsBean.get(0));
                    // LocalBroadcastManager delivers only within this app process. sendBroadcast
                    // returns whether any receiver was registered for the action, and that value
                    // is what gets logged.
                    Log.d("xxxx", "onClick: " + LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent));
                }
                ((ConfirmOrderActivity) getActivity()).switchContent(activity.mlbfragment, activity.mconfirmfragment);
            }
        });

    }

    @Override
    public void initdata() {
        super.initdata();
        RequestParams params = Netutil.x_params("https://api.market.example/index.php?m=Api&c=V2/OrderLCoins&a=rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(getActivity(), "member_id"));
        x.http().get(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                processdata(result);
            }
        });
    }

    public Object sendParams(Object object) {
        return object;
    }

    private void processdata(String result) {
        Log.d("itemsBeanresult", "processdata: " + result);
        LbBean lbBean = JSONUtils.parseJSON(result, LbBean.class);
        // Items are appended rather than replaced, so if initdata runs again, the first response's
        // item stays at index 0.
        itemsBean.addAll(lbBean.getData().getItems());
        Log.d("itemsBean", "processdata: " + itemsBean.size());
        // An empty response leaves the label unchanged. Otherwise num "100" with convert 1.0
        // produces "100L币 折合人民币（1.0)元".
        if (itemsBean.isEmpty()) {
            return;
        }
        num = itemsBean.get(0).getNum();
        convert = itemsBean.get(0).getConvert();
        cb_lb.setText(num + "L币 折合人民币（" + convert + ")元");
    }

    /**
     * Performs the same fragment switch as the confirm button but sends no broadcast, so the
     * confirm screen receives no coin selection.
     */
    @Override
    public void onback() {
        final ConfirmOrderActivity activity = (ConfirmOrderActivity) getActivity();
        activity.switchContent(activity.mlbfragment, activity.mconfirmfragment);
    }


    //这个接口主要是显示确认按钮被点击的回调
    public interface OnClickSureButton {
        void onClicksure(LbBean.LbDataBean.LbItemsBean lbBean);
    }


}
