/*
 * Stand-in for the Jimi image library's PNG options. ImageIO's PNG writer picks its own
 * compression, so the compression type is accepted and not used.
 */
package com.sun.jimi.core.options;

public class PNGOptions {
    public void setCompressionType(int type) {
    }
}
