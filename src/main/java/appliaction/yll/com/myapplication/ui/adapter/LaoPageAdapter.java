/*
 * Supplies a FragmentPagerAdapter whose page count is the length of the lao string array and whose
 * pages come from LaoFragmentFactory by position.
 */
package appliaction.yll.com.myapplication.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.factory.LaoFragmentFactory;
import appliaction.yll.com.myapplication.global.MyApplicaton;

public class LaoPageAdapter extends FragmentPagerAdapter {
    /**
     * Read when the adapter is constructed, so MyApplicaton.context must already be set by then.
     */
    private String[] tabs = MyApplicaton.context.getResources().getStringArray(R.array.lao);

    public LaoPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        return LaoFragmentFactory.createFragment(position);
    }

    @Override
    public int getCount() {
        return tabs.length;
    }


}
