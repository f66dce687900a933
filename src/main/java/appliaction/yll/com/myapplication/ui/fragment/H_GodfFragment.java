/*
 * Places two child fragments in one layout: an H_GFragment in the container R.id.first and a
 * DetailFragment in R.id.second. Both are added in one transaction through the child fragment
 * manager, so they belong to this fragment rather than to the activity.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;

public class H_GodfFragment extends BaseFragment {
    private View view;
    public Fragment fragment1;
    private DetailFragment fragment3;
    @Override
    public View getview() {
        view = View.inflate(getActivity(), R.layout.fragment_h__godf,null);
        return view;
    }

    @Override
    public void initview() {
        super.initview();
        // fragment1 is public and typed only as Fragment, while fragment3 stays private with its
        // concrete type.
        fragment1 = new H_GFragment();
        fragment3 = new DetailFragment();
        getChildFragmentManager().beginTransaction()
                .add(R.id.first,fragment1)
                .add(R.id.second,fragment3)
                .commit();
    }

}
