/*
 * Turns dates into the fixed text patterns used by the binary forms and the markup, reads them
 * back, and checks whether the JVM runs on Windows. Each public method passes one pattern to the
 * shared format or parse helper. A new SimpleDateFormat is built on each call, so no formatter is
 * shared between threads.
 */
package com.caldatia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date texts of the binary forms and the markup, and the platform check. A null date is written
 * as "" and "" reads back as null.
 */
public class StringUtil {

    /**
     * Compares only the start of the lower-cased os.name property, so a name such as "Windows 10"
     * gives true.
     */
    public static boolean checkIfWindowsOS() {
        return System.getProperty("os.name").toLowerCase().startsWith("windows");
    }

    private static String format(Date d, String pattern) {
        return d == null ? "" : new SimpleDateFormat(pattern).format(d);
    }

    /**
     * Null and empty text return null before any parsing. Other text that does not fit the pattern
     * throws ParseException. DateFormat.parse may stop before the end of the text, so anything
     * after the pattern is ignored.
     */
    private static Date parse(String s, String pattern) throws ParseException {
        return s == null || s.length() == 0 ? null : new SimpleDateFormat(pattern).parse(s);
    }

    public static String DateToString(Date d) {
        return format(d, "yyyy-MM-dd HH:mm:ss");
    }

    public static Date StringToDate(String s) throws ParseException {
        return parse(s, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Accepts "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd".
     */
    public static Date FormatStringToDate(String s) throws ParseException {
        // The order matters: the fullest pattern goes first. A text with hours and minutes but no
        // seconds fails here and is read by the second pattern. A bare date fails both and goes to
        // the third, whose ParseException reaches the caller. If the date-only pattern came first,
        // it would accept the longer texts and drop their time.
        try {
            return parse(s, "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            try {
                return parse(s, "yyyy-MM-dd HH:mm");
            } catch (ParseException e2) {
                return parse(s, "yyyy-MM-dd");
            }
        }
    }

    public static String WDateToString(Date d) {
        return format(d, "yyyy-MM-dd");
    }

    public static Date WStringToDate(String s) throws ParseException {
        return parse(s, "yyyy-MM-dd");
    }

    public static String WTimeToString(Date d) {
        return format(d, "HH:mm");
    }

    public static Date WStringToTime(String s) throws ParseException {
        return parse(s, "HH:mm");
    }

    public static String WDatetimeToString(Date d) {
        return format(d, "yyyy-MM-dd HH:mm");
    }

    public static Date WStringToDatetime(String s) throws ParseException {
        return parse(s, "yyyy-MM-dd HH:mm");
    }
}
