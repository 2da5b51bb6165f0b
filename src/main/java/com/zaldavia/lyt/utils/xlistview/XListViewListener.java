package com.zaldavia.lyt.utils.xlistview;

/**
 * Same as {@link IXListViewListener}.
 */
public interface XListViewListener extends IXListViewListener {
}
