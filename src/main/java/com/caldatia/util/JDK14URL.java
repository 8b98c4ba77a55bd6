/*
 * Encodes text for a URL with the UTF-8 charset, so a space becomes a plus sign.
 */
package com.caldatia.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encoding in UTF-8.
 */
public class JDK14URL {
    public static String encode(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8");
    }
}
