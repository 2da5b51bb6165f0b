package com.zaldavia.lyt.http.entity;

/**
 * Ordinals follow declaration order, so reordering the constants changes any stored ordinal.
 */
public enum PlayerEnum {
    Zoom,// 放大按钮
    Close,// 关闭
    Stretch,// 拉长按钮
    reduce, // 缩小按钮
}
