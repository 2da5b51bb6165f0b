/*
 * Two kinds of card news content, Words and Video, in that ordinal order.
 */
package com.zaldavia.lyt.http.entity;

public enum CardNewsTypeEnum {
    Words, Video
}
