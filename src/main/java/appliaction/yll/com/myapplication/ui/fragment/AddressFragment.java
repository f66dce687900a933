/*
 * New-address form shown inside ConfirmOrderActivity, which swaps its content between fragments
 * through switchContent. The header's back action returns to the activity's delivery-address
 * fragment, and the save button switches to its confirm fragment. The linkage icon opens
 * CountryActivity.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.activity.ConfirmOrderActivity;
import appliaction.yll.com.myapplication.ui.activity.CountryActivity;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.view.HeaderView;

public class AddressFragment extends BaseFragment{
    private ConfirmOrderActivity mactivity;
    private View view;

    @Override
    public View getview() {
        // The cast requires the host to be ConfirmOrderActivity; any other host throws
        // ClassCastException.
        mactivity = (ConfirmOrderActivity) getActivity();
        view=View.inflate(MyApplicaton.context, R.layout.fragment_newaddress,null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
         // Listeners are wired on the view passed in here, before the superclass call.
         Button bt_newaddress_deliveryview= (Button) view.findViewById(R.id.bt_savenewddress_deliveryfragment);
        HeaderView headerView= (HeaderView) view.findViewById(R.id.headerview_newaddress);
        ImageView iv_address_linkage= (ImageView) view.findViewById(R.id.iv_address_linkage);
        iv_address_linkage.setOnClickListener(this);
        bt_newaddress_deliveryview.setOnClickListener(this);
        headerView.setOnBackImageClickListener(new HeaderView.OnBackImageClickListener() {
            @Override
            public void onback() {
                // Back leaves this form for the delivery-address fragment held by the activity.
                mactivity.switchContent(AddressFragment.this,mactivity.mdeliveryaddressfragment);
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initdata() {



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_address_linkage:
                // No result is read back from CountryActivity here.
                startActivity(new Intent(MyApplicaton.context,CountryActivity.class));
                break;
          case R.id.bt_savenewddress_deliveryfragment:
              // Switches to the activity's confirm fragment without reading any field of the form.
              mactivity.switchContent(this,mactivity.mconfirmfragment);
              break;
        }
    }
}
