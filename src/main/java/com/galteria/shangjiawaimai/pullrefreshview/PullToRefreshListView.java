/*
 * Adapts the pull-to-refresh base to a plain ListView. It supplies the list the base wraps, and
 * reports when that list rests at its top or bottom edge, where a drag becomes a pull instead of a
 * scroll.
 */
package com.galteria.shangjiawaimai.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        // An empty list counts as at the top. Otherwise the first adapter position must be on
        // screen with its row's top not scrolled above the list's top.
        return listView.getChildCount() == 0
                || listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0;
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        // Also true when the list is empty. Otherwise the last adapter position must be visible
        // and its row's bottom must fit within the list's height.
        return listView.getChildCount() == 0
                || listView.getLastVisiblePosition() == listView.getCount() - 1
                && listView.getChildAt(listView.getChildCount() - 1).getBottom() <= listView.getHeight();
    }
}
