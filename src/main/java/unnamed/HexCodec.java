package unnamed;

import android.util.Base64;

/**
 * Encodes bytes as Base64 text on one line, as UserPassword sends passwords.
 */
public class HexCodec {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
