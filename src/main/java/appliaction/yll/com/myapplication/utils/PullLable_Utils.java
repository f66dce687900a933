/*
 * Sets Chinese prompt labels on a pull-to-refresh view: the start-only proxy gets pull-down
 * refresh texts and the end-only proxy gets pull-up load-more texts, each for the pulling,
 * refreshing and release states.
 */
package appliaction.yll.com.myapplication.utils;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullLable_Utils {

    public static void setPullToRefreshLable(PullToRefreshBase id) {
        ILoadingLayout startLoading = id.getLoadingLayoutProxy(true, false);
        startLoading.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLoading.setRefreshingLabel("正在刷新...");// 刷新时
        startLoading.setReleaseLabel("松开立即刷新...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLoading = id.getLoadingLayoutProxy(false, true);
        endLoading.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLoading.setRefreshingLabel("正在加载...");// 加载时
        endLoading.setReleaseLabel("松开立即加载...");// 上拉达到一定距离时，显示的提示
    }
}
