/*
 * Mutable holder of options such as a URL, a news id, a share URL and header and status bar flags.
 * It does no parsing or parceling of its own; it offers only getters and setters over fields that
 * start from defaults.
 */
package com.zaldavia.lyt.http.entity.news;

public class NewsParam {
    /**
     * Has no initializer, so it starts at 0. Likewise url below starts as null, while the other
     * strings start empty.
     */
    private int isouturl;
    /**
     * Defaults to the string "0" rather than null or empty.
     */
    private String newsid = "0";
    private String url;
    private String shareUrl = "";
    private String source = "";
    private String suffix = "";
    private String _hidemore = "";
    private String _hidenavbar = "";
    /**
     * Defaults to true, unlike the other flags.
     */
    private boolean isShowHeader = true;
    /**
     * This is a boxed Boolean, so setTransparentStatuBar accepts null and the getter then returns
     * null, even though the default is FALSE.
     */
    private Boolean transparentStatuBar = Boolean.FALSE;

    public int getIsouturl() {
        return this.isouturl;
    }

    public String getNewsid() {
        return this.newsid;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public String getSource() {
        return this.source;
    }

    public String getSuffix() {
        return this.suffix;
    }

    public Boolean getTransparentStatuBar() {
        return this.transparentStatuBar;
    }

    public String getUrl() {
        return this.url;
    }

    public String get_hidemore() {
        return this._hidemore;
    }

    public String get_hidenavbar() {
        return this._hidenavbar;
    }

    public boolean isShowHeader() {
        return this.isShowHeader;
    }

    public void setIsouturl(int isouturl) {
        this.isouturl = isouturl;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShowHeader(boolean isShowHeader) {
        this.isShowHeader = isShowHeader;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setTransparentStatuBar(Boolean transparentStatuBar) {
        this.transparentStatuBar = transparentStatuBar;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void set_hidemore(String hidemore) {
        this._hidemore = hidemore;
    }

    public void set_hidenavbar(String hidenavbar) {
        this._hidenavbar = hidenavbar;
    }
}
