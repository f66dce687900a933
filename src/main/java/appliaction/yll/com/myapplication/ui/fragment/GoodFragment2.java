/*
 * Places a GoodFragment in R.id.first and a DetailFragment in R.id.second of its layout, through
 * the child fragment manager in one transaction.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.view.View;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;
import appliaction.yll.com.myapplication.ui.verticalslide.DragLayout;

/**
 * 商品页面使用ChildFragment,一个使用GoodFragment,另一个使用DetailFragment
 */
public class GoodFragment2 extends BaseFragment {
	private DragLayout draglayout;
	public GoodFragment fragment1;
	private DetailFragment fragment3;
	private View view;

	@Override
	public View getview() {
		view = View.inflate(getActivity(), R.layout.fragment_good, null);
		return view;
	}

	@Override
	public void initview() {
		super.initview();
		fragment1 = new GoodFragment();
		fragment3 = new DetailFragment();
		// Both are added in one commit, and being child fragments their lifecycle follows this
		// fragment.
		getChildFragmentManager().beginTransaction().add(R.id.first, fragment1).add(R.id.second, fragment3).commit();

	}

}
