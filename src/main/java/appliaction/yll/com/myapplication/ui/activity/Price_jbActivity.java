/*
 * Displays the static price-protection layout and adds no logic beyond what BaseActivity provides.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.os.Bundle;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;

/**
 <!--价保权益-->
 */
public class Price_jbActivity extends BaseActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_jb);
    }
}
