/*
 * Shows two tabs: a ViewPager holds LaoCheapFragment on page 0 and LaoStoryFragment on page 1, and
 * a radio group with one button per page stays in step with it. Checking a button moves the pager
 * to its page, and swiping the pager checks the matching button and unchecks the other, so either
 * control can drive the selection. The pager's adapter uses the child fragment manager and creates
 * each page fragment lazily, at most once per LaoFragment instance.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;

public class LaoFragment extends BaseFragment {
    private View view;
    private RadioButton rb_laocheap,rb_laostory;
    private LaoCheapFragment laoCheapFragment;
    private LaoStoryFragment laoStoryFragment;

    @Override
    public View getview() {
        view = View.inflate(MyApplicaton.context, R.layout.fragment_lao,null);
        Log.d("ddddd", "getview: "+getParentFragment());
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        rb_laocheap = (RadioButton) view.findViewById(R.id.rb_laocheap);
        rb_laostory = (RadioButton) view.findViewById(R.id.rb_laostory);
        // The cheap tab starts checked to match the pager's initial page 0.
        rb_laocheap.setChecked(true);
        ViewPager iv_lao = (ViewPager) view.findViewById(R.id.iv_lao);
        RadioGroup rg_lao = (RadioGroup) view.findViewById(R.id.rg_lao);
        iv_lao.setAdapter(new MyLaoAdapter(getChildFragmentManager()));
        rg_lao.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the id of the newly checked button, and ids other than these two
                // are ignored.
                switch (checkedId){
                    case R.id.rb_laocheap:
                        iv_lao.setCurrentItem(0);
                        rb_laocheap.setChecked(true);
                        break;
                    case R.id.rb_laostory:
                        iv_lao.setCurrentItem(1);
                        rb_laostory.setChecked(true);
                        break;
                }

            }
        });
        iv_lao.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Calling setChecked on a button in the group also fires the group's
                // onCheckedChanged, which sets the same page again.
                switch (position){
                    case 0:
                        rb_laocheap.setChecked(true);
                        rb_laostory.setChecked(false);
                        break;
                    case 1:
                        rb_laostory.setChecked(true);
                        rb_laocheap.setChecked(false);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Serves the two pages. getItem keeps each fragment in the outer fields, so the pager gets the
     * same instance if it asks for a position again, and mfragment holds whichever one was
     * returned last.
     */
    private class MyLaoAdapter extends FragmentPagerAdapter {
        private Fragment mfragment;

        public MyLaoAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    if (laoCheapFragment==null){
                        laoCheapFragment = new LaoCheapFragment();
                    }
                    mfragment=laoCheapFragment;
                    break;
                case 1:
                    if (laoStoryFragment==null){
                        laoStoryFragment = new LaoStoryFragment();
                    }
                    mfragment=laoStoryFragment;
                    break;
            }
            return mfragment;
        }

        @Override
        public int getCount() {
            // The fixed count of 2 matches the two radio buttons, the two onPageSelected cases and
            // the two getItem cases, so adding a tab means updating all of them.
            return 2;
        }
    }
}
