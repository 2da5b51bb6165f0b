// Stand-in for Tencent X5's DownloadListener: told when the system WebView inside X5's WebView starts a download.
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                         long contentLength);
}
