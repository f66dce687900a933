/*
 * Lets the user choose between two billing options on the order confirmation screen, then returns
 * to the confirm fragment. The confirm button sends the choice as a local broadcast before
 * switching fragments. The back image switches fragments without sending anything. The fragment
 * must be hosted by ConfirmOrderActivity, since both paths cast the activity and use its two
 * fragment fields.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.activity.ConfirmOrderActivity;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.view.HeaderView;

public class BillingFragment extends BaseFragment implements HeaderView.OnBackImageClickListener {
    private View view;
    private RadioButton billing_rb_no;
    private RadioButton billing_rb_detail;

    @Override
    public View getview() {
        view = View.inflate(MyApplicaton.context, R.layout.fragment_billing, null);

        return view;
    }

    @Override
    public void initview() {
        super.initview();

        // Cast once here so the click listener can read the fragment fields. The cast fails if
        // another activity hosts this fragment.
        final ConfirmOrderActivity activity = (ConfirmOrderActivity) getActivity();

        RadioGroup group = (RadioGroup) view.findViewById(R.id.rg_confirm);
        HeaderView hv = (HeaderView) view.findViewById(R.id.iv_back_billing);

        billing_rb_no = (RadioButton) view.findViewById(R.id.billing_rb_no);
        billing_rb_detail = (RadioButton) view.findViewById(R.id.billing_rb_detail);
        Button bt_confirm_billing = (Button) view.findViewById(R.id.bt_confirm_billing);

        hv.setOnBackImageClickListener(this);

        bt_confirm_billing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("action_billing");
                // The extra is 1 only when the detail button is checked. It is 0 when the no
                // button is checked or neither is.
                int flag = 0;
                if (billing_rb_detail.isChecked()) {
                    flag = 1;
                }
                intent.putExtra("billing", flag);
                // The broadcast is sent before the switch, so receivers get the choice before the
                // confirm fragment comes back.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                ((ConfirmOrderActivity) getActivity()).switchContent(activity.mbillingfragment, activity.mconfirmfragment);
            }
        });

    }

    @Override
    public void onback() {
        // Leaves without broadcasting, so no choice is sent.
        ConfirmOrderActivity activity = (ConfirmOrderActivity) getActivity();

        activity.switchContent(activity.mbillingfragment, activity.mconfirmfragment);
    }

}
