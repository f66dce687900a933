/*
 * Shows a fixed layout, inflated with the application context, with no data or listeners.
 */
package appliaction.yll.com.myapplication.ui.fragment;

import android.view.View;

import appliaction.yll.com.myapplication.R;
import appliaction.yll.com.myapplication.global.MyApplicaton;
import appliaction.yll.com.myapplication.ui.base.BaseFragment;

/**
 * 评论Fragment
 */

public class Search_plFragment extends BaseFragment{
    private View view;
    @Override
    public View getview() {
        view=View.inflate(MyApplicaton.context, R.layout.fragment_search_pl,null);
        return view;
    }
}
