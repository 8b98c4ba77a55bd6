package com.caldatia.common;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Stream helpers shared by the binary forms of the JML elements, and the reader of POST bodies.
 */
public class NetUtil {

    /**
     * Writes the string in modified UTF-8 and returns the same stream; null is written as "".
     */
    public static DataOutputStream appendString(String s, DataOutputStream dos) throws IOException {
        dos.writeUTF(s == null ? "" : s);
        return dos;
    }

    public static String getString(DataInputStream dis) throws IOException {
        return dis.readUTF();
    }

    public static int getInt(DataInputStream dis) throws IOException {
        return dis.readInt();
    }

    /**
     * Reads the body as UTF-8 name=value pairs joined by '&amp;', URL-decoded. An empty body gives
     * an empty map.
     */
    public static HashMap getPostBody(HttpServletRequest request) throws J2meRequestException {
        HashMap map = new HashMap();
        try {
            InputStream is = request.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            String[] pairs = bos.toString("UTF-8").split("&");
            for (int i = 0; i < pairs.length; i++) {
                if (pairs[i].length() == 0)
                    continue;
                int eq = pairs[i].indexOf('=');
                String name = eq < 0 ? pairs[i] : pairs[i].substring(0, eq);
                String value = eq < 0 ? "" : pairs[i].substring(eq + 1);
                map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        } catch (Exception e) {
            throw new J2meRequestException(e.getMessage());
        }
        return map;
    }
}
