/*
 * Shows a name and ID number for confirmation, then places an order in two chained POST requests.
 * Confirming first updates the first address item of dataBeans with the shown name and ID number.
 * Only when that reply has status 200 does it post the order, and a second 200 opens
 * OrderDetailActivity with the returned order number. The return button hands the same values back
 * to a new ShipDialog for editing. confirmItemsBean is shared state: initdatas sets it and
 * requestdata reads it, so requestdata must only run from the first request's success callback.
 */
package appliaction.yll.com.myapplication.ui.java;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.ConfirmBean;
import appliaction.yll.com.myapplication.bean.Login_Mode;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.inteface.MyCallBack;
import appliaction.yll.com.myapplication.ui.activity.OrderDetailActivity;
import appliaction.yll.com.myapplication.utils.JSONUtils;
import appliaction.yll.com.myapplication.utils.Netutil;
import appliaction.yll.com.myapplication.utils.SPUtils;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;
import appliaction.yll.com.myapplication.utils.ToastUtil;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NactiveDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private String name;
    private String id_number,couponsid;
    private TextView tv_ed_name;
    private TextView tv_ed_number;
    private String carlist;
    private List<ConfirmBean.ConfirmDataBean> dataBeans;
    /**
     * Set by initdatas from the first item of the first data bean, and read again by requestdata
     * for address_id.
     */
    private ConfirmBean.ConfirmDataBean.ConfirmItemsBean confirmItemsBean;

    /**
     * Leaves every field null; only the seven-argument constructor supplies the data the confirm
     * path reads.
     */
    public NactiveDialog(Context context) {
        super(context);
    }

    /**
     * dataBeans needs at least two entries: index 0 with at least one item that supplies the
     * address, and index 1 that supplies the order total.
     */
    public NactiveDialog(Context context, int themeResId, List<ConfirmBean.ConfirmDataBean> dataBeans, String name, String id_number, String carlist,String couponsid) {
        super(context, themeResId);
        this.context = context;
        this.dataBeans = dataBeans;
        this.name = name;
        this.id_number = id_number;
        this.carlist = carlist;
        this.couponsid = couponsid;


    }


    protected NactiveDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_name);
        // Lets the dialog window draw under a translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initview();
    }

    private void initview() {
        tv_ed_name = (TextView) findViewById(R.id.tv_ed_name);
        tv_ed_number = (TextView) findViewById(R.id.tv_ed_number);
        findViewById(R.id.na_tv_nactive).setOnClickListener(this);
        findViewById(R.id.na_tv_retrun).setOnClickListener(this);
        // Both values are only displayed here; editing happens back in ShipDialog.
        tv_ed_name.setText(name);
        tv_ed_number.setText(id_number);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.na_tv_retrun:
                // The values go back unchanged so ShipDialog can prefill its fields, and this
                // dialog is cancelled so only one of the two stays on screen.
                ShipDialog shipDialog = new ShipDialog(context, R.style.MyDialogStyles_01, name, id_number, dataBeans, carlist,couponsid);
                shipDialog.show();
                cancel();
                break;

            case R.id.na_tv_nactive:
                initdatas();
                break;
        }
    }

    // Saves the name and ID number to the address, then creates the order
    public void initdatas() {
        // An empty list or item list throws here, before any request is sent.
        confirmItemsBean = dataBeans.get(0).getItems().get(0);
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/Address/rest", MyApplicaton.context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("id", confirmItemsBean.getId());
        params.addBodyParameter("username", name);
        params.addBodyParameter("mobile", confirmItemsBean.getMobile());
        params.addBodyParameter("area_id", confirmItemsBean.getArea_id());
        params.addBodyParameter("address", confirmItemsBean.getAddress());
        params.addBodyParameter("default", confirmItemsBean.getDefaultX());
        // The request itself goes out as POST, and this field asks the server to treat it as an
        // update of the existing address with the id above.
        params.addBodyParameter("_method", "put");
        params.addBodyParameter("id_number", id_number);
        x.http().request(HttpMethod.POST, params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);
                // The order is placed only after the address carries the new name and ID number;
                // any other status just shows the server's message and leaves the dialog open.
                if (login_mode.getStatus() == 200) {
                    requestdata();

                } else {
                    ToastUtil.showShortToast(MyApplicaton.context, login_mode.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Network errors are only logged, so the dialog stays open with no feedback.
                Log.d("111", "==onSuccess: " + ex);
            }
        });
    }

    private void requestdata() {
        RequestParams params = Netutil.x_params("https://api.shop.example/V2/Order/rest", context);
        params.addBodyParameter("token", SPUtils.get(MyApplicaton.context, "tokens", "").toString());
        params.addBodyParameter("member_id", SharepreferenceUtil.getString(context, "member_id"));
        params.addBodyParameter("select_id", carlist);
        params.addBodyParameter("payment", "1");
        params.addBodyParameter("shipping", "1");
        params.addParameter("invoice", "0");
        params.addParameter("coupons", couponsid);
        params.addParameter("Lcoins", 0);
        // The order count comes from the second bean, not the first.
        params.addParameter("num", dataBeans.get(1).getTotal());
        // Reuses the address id that initdatas updated, so the order points at the edited address.
        params.addBodyParameter("address_id", confirmItemsBean.getId());
        x.http().post(params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.d("creatorder", "onSuccesshehehe: " + result);
                Login_Mode login_mode = JSONUtils.parseJSON(result, Login_Mode.class);
                if (login_mode.getStatus() == 200) {
                    Intent intent = new Intent(MyApplicaton.context, OrderDetailActivity.class);
                    intent.putExtra("ordernum", login_mode.getData());
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    MyApplicaton.context.startActivity(intent);
                    // The dialog closes only on success; a non-200 status leaves it open without a
                    // message.
                    NactiveDialog.this.cancel();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.d("ex", "onError: " + ex);
            }
        });
    }
}
