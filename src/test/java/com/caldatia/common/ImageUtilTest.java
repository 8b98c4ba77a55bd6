/*
 * Checks ImageUtil and JImageUtil: converting images to PNG, scaling by a target width or by a
 * factor, adding a text band, reducing colours, and running their main methods. The helpers build
 * a gradient test image, encode it with ImageIO, check that output carries the PNG signature, and
 * count the distinct colours of any Image. The last test runs each main in its own JVM inside a
 * temporary working folder through Mains.
 */
package com.caldatia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.caldatia.Mains;
import com.caldatia.xmlparser.JImageUtil;

public class ImageUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A 480x200 gradient: every pixel has its own colour. */
    private static BufferedImage gradient() {
        BufferedImage img = new BufferedImage(480, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++)
            for (int x = 0; x < 480; x++)
                img.setRGB(x, y, (x * 255 / 479) << 16 | (y * 255 / 199) << 8 | (x + y) % 256);
        return img;
    }

    private static byte[] encode(BufferedImage img, String format) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    private static BufferedImage png(byte[] data) throws Exception {
        // The first two bytes of the PNG signature show the output is PNG, whatever format went
        // in.
        assertEquals((byte) 0x89, data[0]);
        assertEquals('P', data[1]);
        return ImageIO.read(new ByteArrayInputStream(data));
    }

    private static int colours(Image image) {
        // Drawing onto an RGB buffer lets indexed and other image types be counted as plain RGB
        // values.
        BufferedImage img = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
        img.getGraphics().drawImage(image, 0, 0, null);
        Set seen = new HashSet();
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                seen.add(img.getRGB(x, y));
        return seen.size();
    }

    @Test
    public void convertsAndScalesImagesForPhones() throws Exception {
        byte[] bmp = encode(gradient(), "bmp");
        // A target width of 240 on a 480x200 image keeps the aspect ratio, giving 240x100. The
        // factor 0.25 below gives 120x50.
        BufferedImage img = png(ImageUtil.normalizeImage(new ByteArrayInputStream(bmp), "image/bmp", 240));
        assertEquals(240, img.getWidth());
        assertEquals(100, img.getHeight());
        img = png(ImageUtil.normalizeImage(new ByteArrayInputStream(encode(gradient(), "gif")), "image/gif", 0.25));
        assertEquals(120, img.getWidth());
        assertEquals(50, img.getHeight());
        // The bytes are BMP although the type passed says JPEG, and the result is still a 480-wide
        // PNG.
        byte[] same = ImageUtil.normalizeImageType(new ByteArrayInputStream(bmp), "image/jpeg");
        assertEquals(480, png(same).getWidth());
        // Asking for the width the image already has returns the very same array.
        assertSame(same, ImageUtil.resizeImage(same, 480, false));
        assertEquals(960, png(ImageUtil.resizeImage(same, 2.0)).getWidth());
        assertEquals(100, png(JImageUtil.normalizeImage(new ByteArrayInputStream(bmp), "image/bmp", 100)).getWidth());
        assertEquals(240, png(JImageUtil.resizeImage(same, 240, false)).getWidth());
        // Bytes that ImageIO cannot read give null, not an exception.
        assertNull(ImageUtil.normalizeImageType(new ByteArrayInputStream("not an image".getBytes()), "image/png"));
    }

    @Test
    public void addsATextBandAboveTheImage() throws Exception {
        BufferedImage red = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
        Graphics g = red.getGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 60, 20);
        // The 60x20 image gets a 15-pixel band on top, so its height becomes 35. The test looks
        // for black text in the top-left 20x15 area, expects white at the right end of the band,
        // and expects red at the bottom row, 19 plus 15.
        BufferedImage img = png(ImageUtil.addText(encode(red, "png"), "Hi"));
        assertEquals(60, img.getWidth());
        assertEquals(35, img.getHeight());
        boolean ink = false;
        for (int x = 0; x < 20; x++)
            for (int y = 0; y < 15; y++)
                ink |= (img.getRGB(x, y) & 0xffffff) == 0;
        assertTrue("no text in the band", ink);
        assertEquals(0xffffff, img.getRGB(59, 0) & 0xffffff);
        assertEquals(0xff0000, img.getRGB(59, 34) & 0xffffff);
    }

    @Test
    public void reducesColours() {
        // With the flag false the gradient ends with exactly 16 colours; with it true, at most 16.
        assertEquals(16, colours(ImageUtil.reduceColors(gradient(), 16, false)));
        assertTrue(colours(ImageUtil.reduceColors(gradient(), 16, true)) <= 16);
        BufferedImage two = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        two.setRGB(0, 0, 0x00ff00);
        // One green pixel on black stays two colours, because reducing never adds colours.
        assertEquals(2, colours(ImageUtil.reduceColors(two, 8, true)));
    }

    @Test
    public void mainsReadAndWriteTheirFilesInTheWorkingFolder() throws Exception {
        File dir = folder.getRoot();
        // Where backslash is not a separator, each of these names is a single file in the folder.
        // The mains are expected to open them by the same relative names.
        Files.write(new File(dir, "d:\\afiles\\img.png").toPath(), encode(gradient(), "png"));
        Files.write(new File(dir, "d:\\afiles\\2.bmp").toPath(), encode(gradient(), "bmp"));
        Mains.run(ImageUtil.class, dir);
        assertEquals(240, ImageIO.read(new File(dir, "d:\\afiles\\test.png")).getWidth());
        // The JImageUtil main must finish with exit code 0 and print nothing.
        assertEquals("", Mains.run(JImageUtil.class, dir));
    }
}
