/*
 * Hosts one of three category fragments in fac_linear, chosen by the int extra "id" (4, 5 or 6),
 * each placed with replace and committed at once. Any other value, including 0 when the extra is
 * missing, commits nothing and leaves the container empty.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;
import appliaction.yll.com.myapplication.ui.fragment.Baby_GirlFragment;
import appliaction.yll.com.myapplication.ui.fragment.Electrical_CityFragment;
import appliaction.yll.com.myapplication.ui.fragment.SuperFragment;

public class FacActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fac);
        // Defaults to 0 when the extra is absent, which matches no case.
        int id = getIntent().getIntExtra("id", 0);
        FragmentManager fmanger = getSupportFragmentManager();
        FragmentTransaction ftran = fmanger.beginTransaction();
        // Each case commits its own transaction; for an unmatched id the transaction is begun but
        // never committed.
        switch (id){
            //超市
            case 4:
                Fragment f4 = new SuperFragment();
                ftran.replace(R.id.fac_linear,f4);
                ftran.commit();
                break;
            //奶粉，母婴
            case 5:
                Fragment f5 = new Baby_GirlFragment();
                ftran.replace(R.id.fac_linear,f5);
                ftran.commit();
                break;
            //电器城
            case 6:
                Fragment f6 = new Electrical_CityFragment();
                ftran.replace(R.id.fac_linear,f6);
                ftran.commit();

                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Only defers to the superclass; there is nothing of its own to release.
        super.onDestroy();
    }
}
