/*
 * Converts bitmaps to and from Base64 text holding JPEG bytes.
 */
package kr.co.garberex.arathi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
    public static String encode(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 100 is still lossy and has no alpha channel, so a round trip does not
        // restore the exact pixels or transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // NO_WRAP produces a single line with no line breaks.
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    public static Bitmap decode(String bitmapString) {
        byte[] bytes = Base64.decode(bitmapString, Base64.NO_WRAP);
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
