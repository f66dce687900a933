/*
 * Inflates fragment_h__g with the activity as context and adds no behaviour beyond BaseFragment's.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.view.View;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;

public class H_GFragment extends BaseFragment {
    private View view;

    @Override
    public View getview() {
        view = View.inflate(getActivity(), R.layout.fragment_h__g, null);
        return view;
    }


}
