// Stand-in for LayoutManagerGroup (OnViewPagerListener): page events of ViewPagerLayoutManager.
package com.dingmouren.layoutmanagergroup.viewpager;

public interface OnViewPagerListener {

    /** The first page has been laid out. */
    void onInitComplete();

    /** The page at position left the screen; isNext when paging forward. */
    void onPageRelease(boolean isNext, int position);

    /** The list came to rest on the page at position; isBottom when it is the last one. */
    void onPageSelected(int position, boolean isBottom);
}
