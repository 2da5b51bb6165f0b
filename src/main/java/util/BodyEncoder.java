package util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encoding of the request bodies sent as the form field {@code data} (the login body
 * {@code {"mobile","code","version","sm","sn"}} and the usage body {@code {"uuid","duration"}}).
 * <p>
 * The JSON text is encrypted with AES in ECB mode with PKCS#5 padding under the 16-byte key
 * {@link #KEY}, and the cipher bytes are written as standard Base64 with padding. The server
 * reverses it with {@link #decode(String)}. {@link #encode(String)} and {@link #encrypt(String)}
 * are the same operation under the two names the callers use.
 */
public class BodyEncoder {

    /** The key shared by the app and its server. */
    static final String KEY = "lyt.body.key.v1!";

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public String encode(String plainText) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key());
        return Base64.getEncoder().encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
    }

    public String encrypt(String plainText) throws Exception {
        return encode(plainText);
    }

    /**
     * Returns the plain text of a body made by {@link #encode(String)}.
     */
    public String decode(String encoded) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key());
        return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.trim())), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec key() {
        return new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES");
    }
}
