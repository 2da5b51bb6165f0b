/*
 * Holds app configuration values: URL strings, an allowed-domain list, several int flags and an
 * UpdateBean taken from the JSON key latest_version_android through Gson's SerializedName. Every
 * field except updateBean starts with a non-null default, so a getter returns a usable value even
 * when nothing was set; updateBean starts null.
 */
package com.zaldavia.lyt.http.entity;

import com.google.gson.annotations.SerializedName;

public class ConfigData {

    /**
     * When Gson builds this object through its implicit no-argument constructor, these
     * initializers run first, so keys absent from the JSON keep these defaults instead of becoming
     * null.
     */
    String native_h5_prefix = "https://news.portal.example/";
    /**
     * The default is an empty array, not null, so iterating getAllowed_domains needs no null check
     * unless setAllowed_domains or the JSON supplies null.
     */
    String[] allowed_domains = new String[0];
    String newspaper_url = "";
    String live_tv_url = "";
    String live_radio_url = "";
    String ai_straw_url = "";
    int straw_dogs = 0;
    int fab = 0;
    int grey_mode = 0;
    int strict_ios = 0;
    int strict_android = 0;
    int strict_harmony = 0;

    /**
     * Gson fills this from latest_version_android, not from the field name, and it stays null when
     * that key is missing.
     */
    @SerializedName("latest_version_android")
    UpdateBean updateBean;

    public String getAi_straw_url() {
        return ai_straw_url;
    }

    /**
     * Returns the stored array itself, so a caller writing into it changes this object's domain
     * list.
     */
    public String[] getAllowed_domains() {
        return allowed_domains;
    }

    public int getFab() {
        return fab;
    }

    public int getGrey_mode() {
        return grey_mode;
    }

    public String getLive_radio_url() {
        return live_radio_url;
    }

    public String getLive_tv_url() {
        return live_tv_url;
    }

    public String getNative_h5_prefix() {
        return native_h5_prefix;
    }

    public String getNewspaper_url() {
        return newspaper_url;
    }

    public int getStraw_dogs() {
        return straw_dogs;
    }

    public int getStrict_android() {
        return strict_android;
    }

    public int getStrict_harmony() {
        return strict_harmony;
    }

    public int getStrict_ios() {
        return strict_ios;
    }

    public UpdateBean getUpdateBean() {
        return updateBean;
    }

    public void setAi_straw_url(String ai_straw_url) {
        this.ai_straw_url = ai_straw_url;
    }

    public void setAllowed_domains(String[] allowed_domains) {
        this.allowed_domains = allowed_domains;
    }

    public void setFab(int fab) {
        this.fab = fab;
    }

    public void setGrey_mode(int grey_mode) {
        this.grey_mode = grey_mode;
    }

    public void setLive_radio_url(String live_radio_url) {
        this.live_radio_url = live_radio_url;
    }

    public void setLive_tv_url(String live_tv_url) {
        this.live_tv_url = live_tv_url;
    }

    public void setNative_h5_prefix(String native_h5_prefix) {
        this.native_h5_prefix = native_h5_prefix;
    }

    public void setNewspaper_url(String newspaper_url) {
        this.newspaper_url = newspaper_url;
    }

    public void setStraw_dogs(int straw_dogs) {
        this.straw_dogs = straw_dogs;
    }

    public void setStrict_android(int strict_android) {
        this.strict_android = strict_android;
    }

    public void setStrict_harmony(int strict_harmony) {
        this.strict_harmony = strict_harmony;
    }

    public void setStrict_ios(int strict_ios) {
        this.strict_ios = strict_ios;
    }

    public void setUpdateBean(UpdateBean updateBean) {
        this.updateBean = updateBean;
    }

}
