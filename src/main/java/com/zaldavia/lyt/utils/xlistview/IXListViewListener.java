package com.zaldavia.lyt.utils.xlistview;

/**
 * Told when an {@link XListView} is pulled to refresh or to load more.
 */
public interface IXListViewListener {

    void onRefresh();

    void onLoadMore();
}
