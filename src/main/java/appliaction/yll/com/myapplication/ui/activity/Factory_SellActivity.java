/*
 * Hosts one of many screens in a single container, picking it by an integer code. initView reads
 * that code and several string extras from the launching intent. When the activity is opened
 * through an ACTION_VIEW link, the link's "name" query parameter overrides the code. The switch
 * then builds the matching fragment, copies into its arguments only the extras that screen uses,
 * and commits a replace into R.id.fac_linear. All extras are read up front, even when the chosen
 * screen ignores them.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;
import appliaction.yll.com.myapplication.ui.fragment.Acc_SafeFragment;
import appliaction.yll.com.myapplication.ui.fragment.Address_MangerFragment;
import appliaction.yll.com.myapplication.ui.fragment.AllCategoryFragment;
import appliaction.yll.com.myapplication.ui.fragment.All_JieFragment;
import appliaction.yll.com.myapplication.ui.fragment.All_RyFragment;
import appliaction.yll.com.myapplication.ui.fragment.All_StoryFragment;
import appliaction.yll.com.myapplication.ui.fragment.Editor_AddressFragment;
import appliaction.yll.com.myapplication.ui.fragment.Ethnic_brotherFragment;
import appliaction.yll.com.myapplication.ui.fragment.Farm_songFragment;
import appliaction.yll.com.myapplication.ui.fragment.Forget_PassFragment;
import appliaction.yll.com.myapplication.ui.fragment.Forget_Pay_PassFragment;
import appliaction.yll.com.myapplication.ui.fragment.PayFragment;
import appliaction.yll.com.myapplication.ui.fragment.Pay_IDFragment;
import appliaction.yll.com.myapplication.ui.fragment.RegisterFragment;
import appliaction.yll.com.myapplication.ui.fragment.Sting_Pay_PassFragment;
import appliaction.yll.com.myapplication.ui.fragment.StoryFragment;
import appliaction.yll.com.myapplication.ui.fragment.TicketFragment;
import appliaction.yll.com.myapplication.ui.fragment.Wifi_IvFragment;
import appliaction.yll.com.myapplication.ui.fragment.Yue_PayFragment;

public class Factory_SellActivity extends BaseActivity {

    private static final String tag = "Factory_SellActivity";
    /**
     * Screen code that drives the switch in initView. It is 0 when the intent has no "id" extra; 0
     * matches no case, so the container stays empty.
     */
    private int id;

    @Override
    public void initView() {
        // Runs through BaseActivity. setContentView comes first so that R.id.fac_linear exists for
        // the transaction built below.
        super.initView();
        setContentView(R.layout.activity_factory__sell);
        id = getIntent().getIntExtra("id",0);
        // Each of these extras may be null when absent. They are copied unchanged into fragment
        // arguments, so the receiving fragment then reads null for them.
        String ticket_id = getIntent().getStringExtra("ticket_id");
        String shopid =getIntent().getStringExtra("shop_id");
        String money_o = getIntent().getStringExtra("money_o");
        FragmentManager fmanger = getSupportFragmentManager();
        // One transaction is begun on every launch but is committed only inside a matching case. A
        // code with no case never commits it, so no fragment is added.
        FragmentTransaction ftran = fmanger.beginTransaction();
        String ordernum = getIntent().getStringExtra("ordernum");

        // This link path runs only for ACTION_VIEW intents. The getPath and getHost calls below
        // expect the intent to carry a data URI.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Intent intent = getIntent();


            String scheme = intent.getScheme();
            Uri uri = intent.getData();
            //（1）获得scheme和Host
            Log.e(tag, "scheme: " + scheme);

            Log.e(tag, "path: " + uri.getPath());

            Log.e(tag, "Host: " + uri.getHost());

            Log.e(tag, "name: " + uri.getQueryParameter("name"));
            String name = uri.getQueryParameter("name");
            // Integer.valueOf throws NumberFormatException both for non-numeric text and for a
            // missing (null) parameter. In either case id keeps the value from the "id" extra. For
            // example, a link with name=21 yields id 21 and opens Yue_PayFragment.
            try {
                id = Integer.valueOf(name);
            } catch (NumberFormatException e) {
                Log.e(tag, "invalid name: " + name);
            }
        }

        // Handled codes are 9 to 25, 28 and 29. Codes 26 and 27, and anything outside 9..29, fall
        // through without showing a screen.
        switch (id){
            case 9:
                TicketFragment f9 = new TicketFragment();
                Bundle bundle = new Bundle();
                // The ticket screen receives ticket_id under the same key as the extra.
                bundle.putString("ticket_id",ticket_id);
                f9.setArguments(bundle);
                ftran.replace(R.id.fac_linear,f9);
                ftran.commit();
                break;
            case 10:
                // Cases 10 to 13 each pass the shop_id extra under the same key. For example, an
                // intent with id 12 and shop_id "7" gives All_JieFragment the argument
                // shop_id="7".
                AllCategoryFragment f10 = new AllCategoryFragment();
                Bundle bundle1 = new Bundle();
                Log.d("11111", "===========hehe "+shopid);
                bundle1.putString("shop_id",shopid);
                f10.setArguments(bundle1);
                ftran.replace(R.id.fac_linear,f10);
                ftran.commit();
                break;
            case 11:
                All_StoryFragment f11 = new All_StoryFragment();
                Bundle bundle2 = new Bundle();
                Log.d("11111", "===========hehe "+shopid);
                bundle2.putString("shop_id",shopid);
                f11.setArguments(bundle2);
                ftran.replace(R.id.fac_linear,f11);
                ftran.commit();
                break;
            case 12:
                All_JieFragment f12 = new All_JieFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putString("shop_id",shopid);
                f12.setArguments(bundle3);
                ftran.replace(R.id.fac_linear,f12);
                ftran.commit();
                break;
            case 13:
                All_RyFragment f13 = new All_RyFragment();
                Bundle bundle4 = new Bundle();
                Log.d("11111", "===========hehe "+shopid);
                bundle4.putString("shop_id",shopid);
                f13.setArguments(bundle4);
                ftran.replace(R.id.fac_linear,f13);
                ftran.commit();
                break;
            case 14:
                // Cases 14 to 17, 19, 20, 22, 23, 25, 28 and 29 take no arguments; they only
                // replace the container.
                Address_MangerFragment f14 = new Address_MangerFragment();
                ftran.replace(R.id.fac_linear,f14);
                ftran.commit();
                break;
            case 15:
                Acc_SafeFragment f15 = new Acc_SafeFragment();
                ftran.replace(R.id.fac_linear,f15);
                ftran.commit();
                break;
            case 16:
                Editor_AddressFragment f16 = new Editor_AddressFragment();
                ftran.replace(R.id.fac_linear,f16);
                ftran.commit();
                break;
            case 17:
                RegisterFragment f17 = new RegisterFragment();

                ftran.replace(R.id.fac_linear,f17);
                ftran.commit();
                break;
            case 18:
                PayFragment f18 = new PayFragment();
                Bundle bundle6 = new Bundle();
                bundle6.putString("ordernum",ordernum);
                // The amount is stored under the key "money" but is taken from the "money_o"
                // extra, alongside ordernum.
                bundle6.putString("money",money_o);
                f18.setArguments(bundle6);
                ftran.replace(R.id.fac_linear,f18);
                ftran.commit();
                break;
            case 19:
                Forget_PassFragment f19 = new Forget_PassFragment();
                ftran.replace(R.id.fac_linear,f19);
                ftran.commit();
                break;

            case 20:
                Wifi_IvFragment f20 = new Wifi_IvFragment();
                ftran.replace(R.id.fac_linear,f20);
                ftran.commit();
                break;
            case 21:
                // Unlike case 18, this case reads the amount from the "money" extra, and this is
                // the only place that extra is read.
                String money = getIntent().getStringExtra("money");
                Yue_PayFragment f21 = new Yue_PayFragment();
                Bundle bundle7 = new Bundle();
                bundle7.putString("money",money);
                bundle7.putString("ordernum",ordernum);
                f21.setArguments(bundle7);
                ftran.replace(R.id.fac_linear,f21);
                ftran.commit();
                break;
            case 22:
                Forget_Pay_PassFragment f22 = new Forget_Pay_PassFragment();
                ftran.replace(R.id.fac_linear,f22);
                ftran.commit();
                break;
            case 23:
                Pay_IDFragment f23 = new Pay_IDFragment();
                ftran.replace(R.id.fac_linear,f23);
                ftran.commit();
                break;

            case 24:
                // The bioazhi extra is read only for this code and is passed on under the same
                // key.
                String bioazhi = getIntent().getStringExtra("bioazhi");


                Sting_Pay_PassFragment f24 = new Sting_Pay_PassFragment();
                Bundle bundle8 = new Bundle();
                bundle8.putString("bioazhi",bioazhi);
                f24.setArguments(bundle8);

                ftran.replace(R.id.fac_linear,f24);
                ftran.commit();
                break;
            case 25:
                StoryFragment f25 = new StoryFragment();
                ftran.replace(R.id.fac_linear,f25);
                ftran.commit();
                break;
            case 28:
                Farm_songFragment f28 = new Farm_songFragment();
                ftran.replace(R.id.fac_linear,f28);
                ftran.commit();
                break;
            case 29:
                Ethnic_brotherFragment f29 = new Ethnic_brotherFragment();
                ftran.replace(R.id.fac_linear,f29);
                ftran.commit();
                break;
        }



    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
