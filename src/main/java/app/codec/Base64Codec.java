package app.codec;

import android.util.Base64;

/**
 * Base64 on one line, as the disk cache writes each field on a line of its own.
 */
public final class Base64Codec {

    private Base64Codec() {
    }

    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return text == null ? new byte[0] : Base64.decode(text, Base64.NO_WRAP);
    }
}
