package com.zaldavia.lyt.http.entity;

/**
 * Code that switches on this should handle all three constants.
 */
public enum CollapsingToolbarLayoutState {
    EXPANDED,//展开状态
    COLLAPSED,//折叠状态
    INTERNEDIATE //中间状态
}
