package com.caldatia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Runs a main class in its own JVM in the given working folder, as a user would from a shell.
 */
public class Mains {

    /** Returns what the program printed, standard error included; fails on a non-zero exit. */
    public static String run(Class main, File folder) throws Exception {
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Djava.awt.headless=true", "-Dfile.encoding=UTF-8", "-Dstdout.encoding=UTF-8",
                "-cp", System.getProperty("java.class.path"), main.getName())
                .directory(folder).redirectErrorStream(true).start();
        InputStream in = p.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        String printed = out.toString("UTF-8");
        if (p.waitFor() != 0) {
            throw new AssertionError(main.getName() + " failed:\n" + printed);
        }
        return printed;
    }
}
