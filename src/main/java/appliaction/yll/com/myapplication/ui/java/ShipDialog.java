/*
 * Collects a name and ID number in an editable dialog and checks them before handing off to
 * NactiveDialog. The fields are prefilled from constructor values, or from a data list pushed
 * through the ClassEvent observable once onCreate registers this dialog. Submitting checks, in
 * order, for an empty name, an empty number and a failing CheckCode.isID. On success it tells the
 * optional onProgressText listener the name, opens NactiveDialog with the entered values and the
 * stored dataBeans, and cancels itself.
 */
package appliaction.yll.com.myapplication.ui.java;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.bean.ConfirmBean;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.utils.CheckCode;
import appliaction.yll.com.myapplication.utils.ClassEvent;
import appliaction.yll.com.myapplication.utils.ToastUtil;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ShipDialog extends Dialog implements View.OnClickListener, Observer {

    private Context context;
    private EditText ed_name;
    private EditText ed_number;
    private TextView xg_name;
    private TextView xg_number;
    /**
     * Optional listener set by setScrollChanger; when it is null, submitting skips the
     * notification.
     */
    private onProgressText progressText;
    private String name,NO,carlist;
    private List<ConfirmBean.ConfirmDataBean> dataBeans;
    private String couponsid;

    public ShipDialog(Context context) {
        super(context);
    }

    /**
     * name, NO and dataBeans stay null here, so the fields start empty and dataBeans can only
     * arrive later through update.
     */
    public ShipDialog(Context context, int themeResId,String carlist,String couponsid) {
        super(context, themeResId);
        this.context = context;
        this.carlist= carlist;
        this.couponsid= couponsid;
    }

    public ShipDialog(Context context, int themeResId,String name, String NO,List<ConfirmBean.ConfirmDataBean> dataBeans,String carlist,String couponsid) {
        super(context, themeResId);
        this.context = context;
        this.name = name;
        this.NO = NO;
        this.dataBeans = dataBeans;
        this.carlist= carlist;
        this.couponsid= couponsid;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_name_ship);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initView();
        // Registered after initView, so ed_name already exists by the time update writes to it.
        ClassEvent.getClassEvent().addObserver(this);
    }




    private void initView() {
        ed_name = (EditText) findViewById(R.id.ship_ed_name);
        ed_number = (EditText) findViewById(R.id.ship_ed_number);
        xg_name = (TextView) findViewById(R.id.xg_name);
        xg_number = (TextView) findViewById(R.id.xg_number);
        findViewById(R.id.ship_cancle).setOnClickListener(this);
        findViewById(R.id.ship_tj).setOnClickListener(this);
        ed_number.requestFocus();
        // The fields are prefilled only when a name was passed, as when NactiveDialog sends the
        // user back.
        if(name!=null){
            ed_number.setText(NO);
            ed_name.setText(name);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ship_cancle:
                cancel();
                break;

            case R.id.ship_tj:
                init();
                break;
        }
    }

    private void init() {
        // Each failed check stops at the first problem found, so at most one message or hint
        // appears per tap.
        if (ed_name.getText().toString().equals("")) {
            ToastUtil.showShortToast(MyApplicaton.context, MyApplicaton.context.getString(R.string.check_null));
        } else if (ed_number.getText().toString().equals("")) {
            ToastUtil.showShortToast(MyApplicaton.context, "身份证不能为空");
        } else if (!CheckCode.isID(ed_number.getText().toString())) {
            // An ID that fails the check only reveals the xg_number hint; the dialog stays open.
            xg_number.setVisibility(View.VISIBLE);
        } else {
            initdatas();
        }
    }

    private void initdatas() {
        if (progressText != null) {
            progressText.onHeader(ed_name.getText().toString());
        }
        // Passes dataBeans as they currently stand, so they may be the constructor's list or the
        // one last delivered by update.
        NactiveDialog nactiveDialog = new NactiveDialog(context, R.style.MyDialogStyles_01,dataBeans,ed_name.getText().toString(), ed_number.getText().toString(),carlist,couponsid);
        nactiveDialog.show();
        cancel();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Replaces the stored list with the pushed data, which must be a List of ConfirmDataBean
        // for the cast to hold.
        dataBeans = (List<ConfirmBean.ConfirmDataBean>) data;
        // The name is filled in before the watcher is attached, so this prefill itself does not
        // reveal the hint.
        ed_name.setText(dataBeans.get(0).getItems().get(0).getUsername());
        ed_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint appears once the typed name differs from the stored username, and
                // nothing in this watcher hides it again.
                if(!s.toString().equals(dataBeans.get(0).getItems().get(0).getUsername())){
                    xg_name.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public void setScrollChanger(onProgressText progressText) {
        this.progressText = progressText;
    }

    /**
     * Callback that receives the entered name just before NactiveDialog opens.
     */
    public interface onProgressText {
        void onHeader(String header);

    }


}
