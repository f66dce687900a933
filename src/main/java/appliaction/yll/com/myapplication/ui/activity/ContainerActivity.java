/*
 * Opens one of three fragments, chosen by the integer "id" extra of the launching Intent. onCreate
 * inflates the container layout and replaces R.id.co_linear with a new instance of the chosen
 * fragment in one committed transaction.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;
import appliaction.yll.com.myapplication.ui.fragment.Factory_SellFragment;
import appliaction.yll.com.myapplication.ui.fragment.PersonalFragment;
import appliaction.yll.com.myapplication.ui.fragment.TeQuan_Fragment;

public class ContainerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // A missing id extra defaults to 0, so TeQuan_Fragment is shown. Values other than 0, 1 or
        // 2 match no case, so nothing is committed and the container stays empty.
        int id = getIntent().getIntExtra("id", 0);

        FragmentManager fmanger = getSupportFragmentManager();
        FragmentTransaction ftran = fmanger.beginTransaction();
        switch (id) {
            case 0:
                Fragment fragmen = new TeQuan_Fragment();
                ftran.replace(R.id.co_linear, fragmen);
                ftran.commit();
                break;
            case 1:
                Fragment f = new Factory_SellFragment();
                ftran.replace(R.id.co_linear, f);
                ftran.commit();
                break;
            case 2:
                Fragment f1 = new PersonalFragment();
                ftran.replace(R.id.co_linear, f1);
                ftran.commit();
                break;
        }
    }
}
