/*
 * Shows the activity_addres_change layout on top of BaseActivity; onCreate only inflates that
 * layout, and initView and initmyData add nothing beyond what the base class does.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.os.Bundle;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;

/**
 * 收货地址管理
 */


public class AddresChangeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addres_change);

    }

    @Override
    public void initView() {

    }

    @Override
    public void initmyData() {
        super.initmyData();
    }
}
