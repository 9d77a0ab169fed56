/*
 * Computes a SHA-256 digest of a string and returns it as lowercase hex text.
 */
package kr.co.garberex.arathi.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtil {
    private static String getHashcode(String base, String type) throws NoSuchAlgorithmException {
        MessageDigest msgDigest = MessageDigest.getInstance(type);
        // getBytes with no argument uses the platform default charset, so non-ASCII input hashes
        // by that encoding.
        msgDigest.update(base.getBytes());
        byte byteData[] = msgDigest.digest();
        StringBuffer strBuffer = new StringBuffer();
        for (int i = 0; i < byteData.length; i++)
            strBuffer.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
        return strBuffer.toString();
    }


    public static String getSHA256Hash(String base) {
        String hash = "";
        try {
            hash = getHashcode(base, "SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Returns an empty string if the algorithm is unavailable.
        return hash;
    }

}
