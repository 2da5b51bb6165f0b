package com.zaldavia.lyt.http.entity;

/**
 * The "latest_version_android" object of the public config (ConfigData.updateBean). Nothing reads
 * its fields, so none are declared; Gson skips the keys it does not know.
 */
public class UpdateBean {
}
