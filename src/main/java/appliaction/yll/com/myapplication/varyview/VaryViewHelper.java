package appliaction.yll.com.myapplication.varyview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Switches one view of a layout between its data, loading, empty and error states: a state view is
 * shown in the data view's place (same parent, next position, same layout params) while the data
 * view is hidden.
 */
public class VaryViewHelper {
    public View mDataView;
    public View mLoadingView;
    public View mEmptyView;
    public View mErrorView;
    private ViewGroup mParent;
    private ViewGroup.LayoutParams mParams;
    private View mCurrentView;

    private VaryViewHelper(Builder builder) {
        mDataView = builder.mDataView;
        mLoadingView = builder.mLoadingView;
        mEmptyView = builder.mEmptyView;
        mErrorView = builder.mErrorView;
        mParent = (ViewGroup) mDataView.getParent();
        mParams = mDataView.getLayoutParams();
        mCurrentView = mDataView;
    }

    public void showDataView() {
        showView(mDataView);
    }

    public void showLoadingView() {
        showView(mLoadingView);
    }

    public void showEmptyView() {
        showView(mEmptyView);
    }

    public void showErrorView() {
        showView(mErrorView);
    }

    private void showView(View view) {
        if (view == mCurrentView) {
            return;
        }
        // The data view stays in the layout, only hidden, so the views inside it can still be found
        // while another state shows.
        if (mCurrentView != mDataView) {
            mParent.removeView(mCurrentView);
        }
        if (view == mDataView) {
            mDataView.setVisibility(View.VISIBLE);
        } else {
            mDataView.setVisibility(View.GONE);
            mParent.addView(view, mParent.indexOfChild(mDataView) + 1, mParams);
        }
        mCurrentView = view;
    }

    public static class Builder {
        private View mDataView;
        private View mLoadingView;
        private View mEmptyView;
        private View mErrorView;

        public Builder setDataView(View dataView) {
            mDataView = dataView;
            return this;
        }

        public Builder setLoadingView(View loadingView) {
            mLoadingView = loadingView;
            return this;
        }

        public Builder setEmptyView(View emptyView) {
            mEmptyView = emptyView;
            return this;
        }

        public Builder setErrorView(View errorView) {
            mErrorView = errorView;
            return this;
        }

        public VaryViewHelper build() {
            return new VaryViewHelper(this);
        }
    }
}
