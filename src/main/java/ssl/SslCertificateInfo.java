package ssl;

import android.net.http.SslError;

/**
 * A certificate problem met while loading a page: the SSL error the WebView reported.
 */
public class SslCertificateInfo {

    private final SslError error;

    public SslCertificateInfo(SslError error) {
        this.error = error;
    }

    public SslError getError() {
        return error;
    }
}
