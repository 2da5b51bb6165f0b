package com.zaldavia.lyt.activitys;

import util.BodyEncoder;

/** The old login's body encryption: the same AES scheme as util.BodyEncoder, which the server reads. */
public class AESCrypt {

    private final BodyEncoder encoder = new BodyEncoder();

    public String encrypt(String plainText) throws Exception {
        return encoder.encrypt(plainText);
    }
}
