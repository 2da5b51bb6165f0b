/*
 * Receives a further page of photo sets and passes it to F_Tuji.appendMore. A failure calls
 * stopLoading. Both paths are skipped once the fragment is no longer added.
 */
package com.zaldavia.lyt.fragments;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * A further page of the photo-set list of F_Tuji.
 */
public class TujiMoreCallback extends AjaxCallBack<Object> {

    private final F_Tuji fragment;

    public TujiMoreCallback(F_Tuji fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object t) {
        // The text is appended only while the fragment is still added.
        if (fragment.isAdded()) {
            F_Tuji.appendMore(fragment, t.toString());
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        if (fragment.isAdded()) {
            fragment.stopLoading();
        }
    }
}
