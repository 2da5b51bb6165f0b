// Stand-in for afinal's AjaxCallBack: the result callbacks FinalHttp calls on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    /** Called with the response body (a String), or the written File for a download. */
    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status, or 0 when no response came; strMsg is the body or the error message. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
