/*
 * Hosts two child pages, Super_webFragment at position 0 and Super_CategoryFragment at position 1,
 * in a NoScrollViewPager driven by a RadioGroup. Checking a radio button moves the pager without
 * animation, and selecting a page checks the matching button. The two therefore stay in step
 * whichever side changes first. The pager adapter creates each child once and keeps it in a field
 * of this fragment.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.view.NoScrollViewPager;

public class SuperFragment extends BaseFragment {
    private NoScrollViewPager viewPager;
    private RadioGroup super_home;
    private RadioButton super_cate;
    private RadioButton super_h;
    private View view;
    private Super_webFragment superFragment;
    private Super_CategoryFragment categoryFragment;

    @Override
    public View getview() {
        view = View.inflate(getActivity(), R.layout.fragment_super, null);

        return view;
    }

    @Override
    public void initview() {
        super.initview();
        viewPager = (NoScrollViewPager) view.findViewById(R.id.super_frame);
        // The child fragment manager makes the pages belong to this fragment and not to the host
        // activity.
        viewPager.setAdapter(new MyLaoAdapter(getChildFragmentManager()));
        super_home = (RadioGroup) view.findViewById(R.id.supe_rg);
        super_cate = (RadioButton) view.findViewById(R.id.super_cate);
        super_h = (RadioButton) view.findViewById(R.id.super_home);
        super_home.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.super_home:
                        // Passing false jumps straight to the page without the scroll animation.
                        viewPager.setCurrentItem(0, false);
                        break;
                    case R.id.super_cate:
                        viewPager.setCurrentItem(1, false);
                        break;
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio buttons in step when the page changes. The checked change that
                // follows asks the pager for the page it already shows, so the two listeners do
                // not call each other in a loop.
                switch (position) {
                    case 0:
                        super_h.setChecked(true);
                        super_cate.setChecked(false);

                        break;
                    case 1:
                        super_h.setChecked(false);
                        super_cate.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * FragmentPagerAdapter calls getItem only for a page it has not yet added, and the null checks
     * also reuse the instances held in the outer fields.
     */
    private class MyLaoAdapter extends FragmentPagerAdapter {
        private Fragment mfragment;

        public MyLaoAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if (superFragment == null) {
                        superFragment = new Super_webFragment();

                    }
                    mfragment = superFragment;
                    break;
                case 1:
                    if (categoryFragment == null) {
                        categoryFragment = new Super_CategoryFragment();

                    }
                    mfragment = categoryFragment;
                    break;
            }
            // A position other than 0 or 1 returns whatever mfragment last held, so getCount must
            // stay at 2 to match the switch.
            return mfragment;

        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
