package com.caldatia.common;

import java.io.InputStream;

/**
 * Gives one byte per char of the string, the low eight bits of each char.
 */
public class StringInputStream extends InputStream {
    private String str;
    private int pos = 0;

    public StringInputStream(String s) {
        str = s;
    }

    public int read() {
        if (pos >= str.length())
            return -1;
        return str.charAt(pos++) & 0xff;
    }
}
