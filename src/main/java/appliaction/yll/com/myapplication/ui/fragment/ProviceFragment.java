/*
 * Shows a fixed layout with no data loading or click handling: getview inflates fragment_provice
 * and keeps the root in view.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.view.View;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;

public class ProviceFragment extends BaseFragment {
    private View view;

    @Override
    public View getview() {
        view = View.inflate(MyApplicaton.context, R.layout.fragment_provice, null);
        return view;
    }


}
