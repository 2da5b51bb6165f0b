/*
 * Receives the first page of photo sets and hands it to appendPage. A failure calls stopLoading.
 * Both paths act only while the fragment is added, and neither calls the superclass method.
 */
package com.zaldavia.lyt.fragments;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * First page of the photo-set list of F_Tuji.
 */
public class TujiFirstPageCallback extends AjaxCallBack<Object> {

    private final F_Tuji fragment;

    public TujiFirstPageCallback(F_Tuji fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object t) {
        // isAdded is the attachment test here, not a getActivity null check.
        if (fragment.isAdded()) {
            fragment.appendPage(t.toString());
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        if (fragment.isAdded()) {
            fragment.stopLoading();
        }
    }
}
