package util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Request signing shared by the app and its server.
 * <p>
 * A caller collects the values of one request (no names), usually the token ("" when logged
 * out), the timestamp in Unix seconds, a shared secret (the sign salt) and some of the sent
 * parameters, sorts them with {@code Collections.sort} and passes the list here. The signature is
 * the lowercase hex MD5 of the UTF-8 bytes of the values joined with no separator, in list order.
 * It is sent as the field {@code signature}, next to the same timestamp as {@code timestamp}.
 */
public class SignUtils {

    /**
     * Returns the lowercase hex MD5 of the values joined in list order; a null value counts as "".
     */
    public static String sign(List<String> values) {
        StringBuilder joined = new StringBuilder();
        for (String value : values) {
            if (value != null) {
                joined.append(value);
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(joined.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The same signature as {@link #sign(List)}, under the name some callers use.
     */
    public static String signParams(List<String> values) {
        return sign(values);
    }
}
