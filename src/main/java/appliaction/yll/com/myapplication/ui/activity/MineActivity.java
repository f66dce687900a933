/*
 * Works as a single container screen that shows one account-related fragment chosen by the integer
 * extra "id", and passes on only the extras that fragment reads as its arguments. Each case builds
 * its fragment, attaches a Bundle when needed, and replaces the contents of activity_mine in one
 * committed transaction. A missing id defaults to 0, which shows SettingFragment. An id of 6 or
 * outside 0-11 commits nothing and leaves the layout empty.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;
import appliaction.yll.com.myapplication.ui.fragment.EmialFragment;
import appliaction.yll.com.myapplication.ui.fragment.Login_Fragment;
import appliaction.yll.com.myapplication.ui.fragment.RechargeFragment;
import appliaction.yll.com.myapplication.ui.fragment.Seting_New_PassFragment;
import appliaction.yll.com.myapplication.ui.fragment.Seting_PhoneFragment;
import appliaction.yll.com.myapplication.ui.fragment.SettingFragment;
import appliaction.yll.com.myapplication.ui.fragment.TouSuFragment;
import appliaction.yll.com.myapplication.ui.fragment.UserNameFragment;
import appliaction.yll.com.myapplication.ui.fragment.User_EmailFragment;
import appliaction.yll.com.myapplication.ui.fragment.XG_PhoneFragment;
import appliaction.yll.com.myapplication.ui.fragment.ZiXunFragment;

public class MineActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        Intent intent = getIntent();
        // String extras that are absent come back null and are passed on to the fragments as null.
        int id = intent.getIntExtra("id", 0);
        String phone = intent.getStringExtra("phone");
        String email = intent.getStringExtra("email");
        String token = intent.getStringExtra("token");
        String icon = intent.getStringExtra("icon");
        String uname = intent.getStringExtra("uname");
        FragmentManager fmanger = getSupportFragmentManager();
        // One transaction is begun up front and committed inside the matching case, so an id with
        // no case never commits it.
        FragmentTransaction ftran = fmanger.beginTransaction();
        switch (id){
            case 0:
                Fragment fragmen = new SettingFragment();
                ftran.replace(R.id.activity_mine, fragmen);
                ftran.commit();
                break;
            case 1:
                Fragment fragmen1 = new UserNameFragment();
                // UserNameFragment, like the fragments in cases 3 and 4, receives only the phone
                // extra under the key "phone".
                Bundle bundle = new Bundle();
                bundle.putString("phone",phone);
                fragmen1.setArguments(bundle);
                ftran.replace(R.id.activity_mine, fragmen1);
                ftran.commit();
                break;
            case 2:
                // EmialFragment gets the email extra under the key "email".
                Fragment f2 = new EmialFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("email",email);
                f2.setArguments(bundle1);
                ftran.replace(R.id.activity_mine, f2);
                ftran.commit();
                break;
            case 3:
                Fragment f3 = new Seting_New_PassFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("phone",phone);
                f3.setArguments(bundle2);
                ftran.replace(R.id.activity_mine, f3);
                ftran.commit();
                break;
            case 4:
                Fragment fragmen4 = new User_EmailFragment();
                Bundle bundle4 = new Bundle();
                bundle4.putString("phone",phone);
                fragmen4.setArguments(bundle4);
                ftran.replace(R.id.activity_mine, fragmen4);
                ftran.commit();
                break;
            case 5:
                Fragment fragmen5 = new Seting_PhoneFragment();
                ftran.replace(R.id.activity_mine, fragmen5);
                ftran.commit();
                break;
            case 7:
                // Case 7 forwards three extras, token, uname and icon, under the same keys they
                // arrived with.
                Fragment fragmen7 = new Login_Fragment();
                Bundle bundle7 = new Bundle();
                bundle7.putString("token", token);
                bundle7.putString("uname", uname);
                bundle7.putString("icon", icon);
                fragmen7.setArguments(bundle7);
                ftran.replace(R.id.activity_mine, fragmen7);
                ftran.commit();
                break;
            case 8:
                // Like cases 0 and 5, cases 8 to 11 need no data, so their fragments get no
                // arguments.
                Fragment fragmen8 = new ZiXunFragment();
                ftran.replace(R.id.activity_mine, fragmen8);
                ftran.commit();
                break;
            case 9:
                Fragment fragmen9= new TouSuFragment();
                ftran.replace(R.id.activity_mine, fragmen9);
                ftran.commit();
                break;
            case 10:
                Fragment fragmen10= new RechargeFragment();
                ftran.replace(R.id.activity_mine, fragmen10);
                ftran.commit();
                break;
            case 11:
                Fragment fragmen11= new XG_PhoneFragment();
                ftran.replace(R.id.activity_mine, fragmen11);
                ftran.commit();
                break;
        }
    }

}
