/*
 * Stand-in for the Jimi image library, which no registry serves. Only the members that
 * ImageUtil and JImageUtil call, doing the work through javax.imageio and java.awt.image.
 */
package com.sun.jimi.core;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class Jimi {

    /**
     * Reads any picture ImageIO reads; the type is only a hint and is not needed. The image is
     * in memory, so it can be drawn at once.
     */
    public static Image getImage(InputStream in, String type) throws IOException {
        BufferedImage img = ImageIO.read(in);
        if (img == null)
            throw new IOException("unreadable image, hinted as " + type);
        return img;
    }

    public static ImageProducer getImageProducer(InputStream in, String type) throws IOException {
        return getImage(in, type).getSource();
    }

    public static JimiWriter createJimiWriter(String mimeType, OutputStream out) {
        return new JimiWriter(mimeType);
    }

    /**
     * Pulls the image's pixels into an ARGB image, unless it is one already.
     */
    static BufferedImage toBufferedImage(Image image) throws InterruptedException, IOException {
        if (image instanceof BufferedImage)
            return (BufferedImage) image;
        PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
        if (!grabber.grabPixels())
            throw new IOException("image could not be produced");
        int w = grabber.getWidth();
        int h = grabber.getHeight();
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(0, 0, w, h, (int[]) grabber.getPixels(), 0, w);
        return img;
    }
}
