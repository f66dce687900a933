/*
 * Shows five coupon tabs, each a YouHui_ticFragment created with its index and swapped inside
 * linear_tic through a RadioGroup. Only tab 0 is added at startup; other tabs are added on first
 * selection and then hidden or shown. tabIndex records the visible tab so the next switch knows
 * which one to hide. Fragments are first looked up by the tag "tab"+i, so instances the
 * FragmentManager has restored are reused rather than duplicated.
 */
package appliaction.yll.com.myapplication.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.base.BaseActivity;
import appliaction.yll.com.myapplication.ui.fragment.YouHui_ticFragment;
import appliaction.yll.com.myapplication.ui.helper.BroadcastManager;
import appliaction.yll.com.myapplication.utils.SharepreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class Coupon_TicketActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private List<Fragment> list_fragments = new ArrayList<>();
    /**
     * Index in list_fragments of the tab now shown; it starts at 0 to match the fragment added in
     * initFragment.
     */
    private int tabIndex = 0;
    private TextView tv_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon__ticket);

        // initViews runs before initFragment sets fragmentManager, which is safe only because no
        // tab switch can fire during initViews.
        initViews();
        initFragment();
        tv_message = findViewById(R.id.home_message);
        BroadcastManager.show(this, tv_message);
    }

    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < 5; i++) {
            // Reuses a fragment restored under the same tag; otherwise creates a new one for index
            // i.
            Fragment youHui_ticFragment = fragmentManager.findFragmentByTag("tab" + i);
            if (youHui_ticFragment == null) {
                youHui_ticFragment = YouHui_ticFragment.newInstance(i);
            }
            list_fragments.add(youHui_ticFragment);
        }

        // The isAdded check stops tab 0 from being added a second time when it was restored.
        if (!list_fragments.get(0).isAdded()) {
            fragmentManager.beginTransaction().add(R.id.linear_tic, list_fragments.get(0), "tab0").commit();
        }
    }

    @Override
    public void initmyData() {
        super.initmyData();
    }

    private void initViews() {
        tv_message = findViewById(R.id.home_message);
        findViewById(R.id.Tic_return).setOnClickListener(this);
        findViewById(R.id.Tic_message).setOnClickListener(this);
        RadioGroup radioGroup = findViewById(R.id.cop_RG);
        RadioButton radioButton = findViewById(R.id.yh_r1);
        // The first button is checked before the listener is attached, so startup triggers no
        // switch.
        radioButton.setChecked(true);
        final RadioButton[] arrRadioButton = new RadioButton[5];
        // Assumes the group's first five children are RadioButtons in tab order; child i maps to
        // fragment i.
        for (int i = 0; i < 5; i++) {
            arrRadioButton[i] = (RadioButton) radioGroup.getChildAt(i);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the checked view id into a tab index by matching it against the five
                // buttons.
                for (int i = 0; i < arrRadioButton.length; i++) {
                    if (arrRadioButton[i].getId() == checkedId) {
                        switchFragment(i);
                    }
                }
            }
        });
    }

    /**
     * The argument is a tab index from 0 to 4, not a view id. For example, going from 0 to 2 for
     * the first time hides "tab0" and adds fragment 2 as "tab2"; going back then hides tab 2 and
     * shows tab 0.
     */
    private void switchFragment(int checkedId) {
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        Fragment frament = list_fragments.get(tabIndex);
        Fragment nextFrament = list_fragments.get(checkedId);
        if (!nextFrament.isAdded()) {
            beginTransaction.hide(frament).add(R.id.linear_tic, nextFrament, "tab" + checkedId).commit();
        } else {
            beginTransaction.hide(frament).show(nextFrament).commit();
        }
        // Must be updated after the commit call so the next switch hides the tab that is now
        // visible.
        tabIndex = checkedId;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.Tic_return:
                finish();
                break;
            case R.id.Tic_message:
                // A null member_id counts as not logged in, so the message button opens login
                // instead.
                if (SharepreferenceUtil.getString(MyApplicaton.context, "member_id") == null) {
                    startActivity(new Intent(MyApplicaton.context, LoginActivity.class));
                } else {
                    startActivity(new Intent(MyApplicaton.context, MyMessageActivity.class));
                }
                break;
        }
    }
}
