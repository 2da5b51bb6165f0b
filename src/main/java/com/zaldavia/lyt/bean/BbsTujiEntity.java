package com.zaldavia.lyt.bean;

/**
 * A thread row of the picture forum (forum.php?mod=forumdisplay with fid 146, key lists).
 */
public class BbsTujiEntity extends PostListEntity {
}
