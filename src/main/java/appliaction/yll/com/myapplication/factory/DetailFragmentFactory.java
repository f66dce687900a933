/*
 * Maps a detail-page position to a new fragment: 0 gives GoodFragment, 1 gives DetailFragment0 and
 * 2 gives CommentFragment. Each call builds a fresh object and nothing is cached. Any other
 * position, including a negative one, returns null, so callers must stay within 0 to 2.
 */
package appliaction.yll.com.myapplication.factory;

import android.support.v4.app.Fragment;

import appliaction.yll.com.myapplication.ui.fragment.CommentFragment;
import appliaction.yll.com.myapplication.ui.fragment.DetailFragment0;
import appliaction.yll.com.myapplication.ui.fragment.GoodFragment;

public class DetailFragmentFactory {
    public static Fragment createFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new GoodFragment();
                break;
            case 1:
                fragment = new DetailFragment0();
                break;
            case 2:
                fragment = new CommentFragment();
                break;
            default:

                break;
        }

        return fragment;
    }
}
