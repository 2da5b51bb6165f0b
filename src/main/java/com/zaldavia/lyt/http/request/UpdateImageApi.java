/*
 * Image upload request for the "update/image" API. It holds a single File, set through a chainable
 * setter.
 */
package com.zaldavia.lyt.http.request;

import e8.c_2;

import java.io.File;

/**
 * 上传图片
 *
 */
public final class UpdateImageApi implements c_2 {

    private File image;

    /**
     * Stores the File reference only; the file is not opened or checked for existence here.
     */
    public UpdateImageApi setImage(File image) {
        this.image = image;
        return this;
    }

    @Override
    public String getApi() {
        return "update/image";
    }
}
