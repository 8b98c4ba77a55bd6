package com.caldatia.util;

/**
 * Decodes base64 text; line breaks inside it are allowed.
 */
public class Base64 {
    public static byte[] decode(String s) {
        return java.util.Base64.getMimeDecoder().decode(s);
    }
}
