/*
 * Stand-in for the Jimi image library's writer: encodes the source image with javax.imageio in
 * the format of the MIME type it was created for.
 */
package com.sun.jimi.core;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import com.sun.jimi.core.options.PNGOptions;

public class JimiWriter {
    private String format;
    private BufferedImage source;

    JimiWriter(String mimeType) {
        format = mimeType.substring(mimeType.indexOf('/') + 1);
    }

    public void setSource(Image image) throws InterruptedException, IOException {
        source = Jimi.toBufferedImage(image);
    }

    public void setSource(ImageProducer producer) throws InterruptedException, IOException {
        source = Jimi.toBufferedImage(Toolkit.getDefaultToolkit().createImage(producer));
    }

    /**
     * ImageIO writes with its own compression, so the options change nothing.
     */
    public void setOptions(PNGOptions options) {
    }

    public void putImage(OutputStream out) throws IOException {
        if (!ImageIO.write(source, format, out))
            throw new IOException("no writer for " + format);
    }
}
