package appliaction.yll.com.myapplication.varyview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Switches one view of a layout between its data, loading, empty and error states: the view shown
 * takes the data view's place (same parent, position and layout params).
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
        int index = mParent.indexOfChild(mCurrentView);
        mParent.removeViewAt(index);
        mParent.addView(view, index, mParams);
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
