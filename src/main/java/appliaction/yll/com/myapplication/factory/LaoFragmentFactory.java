/*
 * Maps a position to a newly built fragment: 0 gives LaoCheapFragment and 1 gives
 * LaoStoryFragment. No instance is kept between calls, and every other position returns null, so a
 * pager with more than two pages gets null back.
 */
package appliaction.yll.com.myapplication.factory;

import android.support.v4.app.Fragment;

import appliaction.yll.com.myapplication.ui.fragment.LaoCheapFragment;
import appliaction.yll.com.myapplication.ui.fragment.LaoStoryFragment;

public class LaoFragmentFactory {
    public static Fragment createFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new LaoCheapFragment();
                break;
            case 1:
                fragment = new LaoStoryFragment();
                break;
            default:

                break;
        }

        return fragment;
    }
}
