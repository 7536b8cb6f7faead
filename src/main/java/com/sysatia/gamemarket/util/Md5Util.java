/*
 * Computes a file's MD5 digest and renders byte arrays as upper-case hexadecimal.
 */
package com.sysatia.gamemarket.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util {
    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Reads the file in 1024-byte chunks and returns 32 hex characters. Any failure, such as a
     * missing file, prints "error" and returns null.
     */
    public static String fileMd5(String path) {

        int len;
        String retStr = null;
        byte[] buffer = new byte[1024];
        try {
            InputStream input = new FileInputStream(path);
            MessageDigest mMessageDigest = MessageDigest.getInstance("MD5");
            while ((len = input.read(buffer)) > 0) {
                mMessageDigest.update(buffer, 0, len);
            }
            input.close();

            retStr = toHex(mMessageDigest.digest());
        } catch (Exception e) {
            System.out.println("error");
        }

        return retStr;
    }

    public static String toHex(byte buffer[]) {

        StringBuilder sb = new StringBuilder(buffer.length * 2);
        for (int i = 0; i < buffer.length; i++) {
            // Writes the high nibble first: byte 0x3F gives "3F". Masking before the shift keeps
            // negative bytes in range, so -1 gives "FF".
            sb.append(HEX_DIGITS[(buffer[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[buffer[i] & 0x0f]);
        }
        return sb.toString();
    }
}
