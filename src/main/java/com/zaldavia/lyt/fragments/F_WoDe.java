package com.zaldavia.lyt.fragments;

/**
 * 我的: the account page of the old shop home, the old "my" page.
 */
public class F_WoDe extends F_my {
}
