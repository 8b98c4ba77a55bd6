package com.caldatia.log;

/**
 * Prints to the console: debug to standard output, errors to standard error.
 */
public class Logger {
    public void debug(String msg) {
        System.out.println(msg);
    }

    public void error(String msg) {
        System.err.println(msg);
    }

    public void error(Throwable t) {
        t.printStackTrace();
    }
}
