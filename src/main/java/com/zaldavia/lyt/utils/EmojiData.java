/*
 * Turns a fixed table of Unicode code points into the emoji strings the compose screens show.
 */
package com.zaldavia.lyt.utils;

import java.util.ArrayList;

/** The emoji the compose screens offer, as text. */
public class EmojiData {

    private static final int[] CODE_POINTS = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609,
            0x1F60A, 0x1F60B, 0x1F60D, 0x1F60E, 0x1F618, 0x1F61C, 0x1F61D, 0x1F622,
            0x1F62D, 0x1F620, 0x1F621, 0x1F631, 0x1F633, 0x1F637, 0x1F914, 0x1F917,
            0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x270C, 0x2764, 0x1F339};

    public static ArrayList<String> initEmojiString() {
        ArrayList<String> list = new ArrayList<String>();
        for (int codePoint : CODE_POINTS) {
            // Character.toChars gives a surrogate pair for code points above 0xFFFF: 0x1F600
            // becomes two chars, while 0x270C stays one.
            list.add(new String(Character.toChars(codePoint)));
        }
        return list;
    }
}
