/*
 * Converts images to PNG with the Jimi library, scales them, reduces their colors and adds a
 * caption strip. The normalize methods read an input stream of a given MIME type through a Jimi
 * ImageProducer and write PNG bytes. The scaling variants then hand those bytes to resizeImage.
 * resizeImage decodes them with ImageIO, draws them into an ARGB BufferedImage of the new size and
 * encodes that again as PNG. addText uses normalizeImageType, then draws text above the picture.
 * Failures in the normalize methods and addText are printed and become a null result, while
 * resizeImage throws.
 */
package com.caldatia.common;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiWriter;
import com.sun.jimi.core.options.PNGOptions;
import com.sun.jimi.core.util.ColorReducer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtil {

    //减色处理
    public static java.awt.Image reduceColors(java.awt.Image image, int colors, boolean dither){
        ColorReducer reducer = new ColorReducer(colors, dither);
        java.awt.Image img = null;
        try {
            img = reducer.getColorReducedImage(image);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return img;
    }

    //进行字节图像文件缩放,pngdata要求为png格式的文件数据
    //newwidth计算规则newheight通过原始高度/宽度计算得到
    public static byte[] resizeImage(byte[] pngdata,int newwidth,boolean debug) throws Exception {
        byte[] retdata=null;
        int iWidth = 0;
        int iHeight = 0;
        InputStream imagedata = new ByteArrayInputStream(pngdata);
        Image src = javax.imageio.ImageIO.read(imagedata);

        double imgWidth = src.getWidth(null);
        double imgHeight = src.getHeight(null);

        double widthRate = newwidth / imgWidth;

        if (widthRate < 1) {
            imgHeight = imgHeight * widthRate;
            imgWidth = newwidth;

            iWidth = (int) imgWidth;
            // At least one pixel high, however short and wide the image is.
            iHeight = Math.max(1, (int) imgHeight);

            // TYPE_INT_ARGB keeps the transparent areas transparent in the scaled copy.
            BufferedImage tag = new BufferedImage(iWidth, iHeight, BufferedImage.TYPE_INT_ARGB);
            // ImageIO returns a fully loaded BufferedImage, so this single drawImage call with a
            // null observer paints the whole source, scaled to the target size.
            tag.getGraphics().drawImage(src, 0, 0, iWidth, iHeight, null);

            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // The same PNG writing sequence recurs in every method here: a writer on an in-memory
            // stream gets its source and options, then putImage writes the encoded bytes into that
            // stream.
            JimiWriter writer = Jimi.createJimiWriter("image/png", outStream);
            outStream.flush();
            PNGOptions options = new PNGOptions();
            options.setCompressionType(3);
            writer.setSource(tag);
            writer.setOptions(options);
            writer.putImage(outStream);
            retdata = outStream.toByteArray();
            outStream.close();
        }
        else {
            retdata = pngdata;
        }

        // When debug is set, the result, scaled or not, is also written to a fixed local file,
        // replacing its contents.
        if (debug) {
            java.io.File file = new java.io.File("d:\\afiles\\test.png");
            OutputStream fos = new FileOutputStream(file);
            fos.write(retdata, 0, retdata.length);
            fos.close();
            file=null;
        }

        return retdata;
    }

    /**
     * Scales both sides by the same factor and truncates, with no lower or upper bound, so a scale
     * above 1 enlarges. For example, 200x100 at 0.5 gives 100x50. A factor that truncates either
     * side to 0, such as 0.004 on that image, makes the BufferedImage constructor throw.
     */
    public static byte[] resizeImage(byte[] pngdata,double scale) throws Exception {
        byte[] retdata=null;
        int iWidth = 0;
        int iHeight = 0;
        InputStream imagedata = new ByteArrayInputStream(pngdata);
        Image src = javax.imageio.ImageIO.read(imagedata);

        double imgWidth = src.getWidth(null);
        double imgHeight = src.getHeight(null);

        imgHeight = imgHeight * scale;
        imgWidth = imgWidth * scale;

        iWidth = (int) imgWidth;
        iHeight = (int) imgHeight;

        BufferedImage tag = new BufferedImage(iWidth, iHeight, BufferedImage.TYPE_INT_ARGB);
        tag.getGraphics().drawImage(src, 0, 0, iWidth, iHeight, null);

        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        JimiWriter writer = Jimi.createJimiWriter("image/png", outStream);
        outStream.flush();
        PNGOptions options = new PNGOptions();
        options.setCompressionType(3);
        writer.setSource(tag);
        writer.setOptions(options);
        writer.putImage(outStream);
        retdata = outStream.toByteArray();
        outStream.close();

        return retdata;
    }

    //将图像转为png图像格式并进行大小缩放处理
    public static byte[] normalizeImage(InputStream datain,String type,int newwidth) {
        byte[] retdata=null;
        try {
            ImageProducer ip = Jimi.getImageProducer(datain, type);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            JimiWriter writer = Jimi.createJimiWriter("image/png", outStream);
            outStream.flush();

            PNGOptions options = new PNGOptions();
            options.setCompressionType(3);

            writer.setSource(ip);
            writer.setOptions(options);
            writer.putImage(outStream);
            retdata = outStream.toByteArray();
            outStream.close();
            if (retdata != null) {
                retdata = resizeImage(retdata, newwidth,false);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            retdata = null;
        }

        return retdata;
    }


    /**
     * Same PNG conversion as normalizeImage but without any scaling; returns null on failure.
     */
    public static byte[] normalizeImageType(InputStream datain,String type) {
        byte[] retdata=null;
        try {
            ImageProducer ip = Jimi.getImageProducer(datain, type);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            JimiWriter writer = Jimi.createJimiWriter("image/png", outStream);
            outStream.flush();

            PNGOptions options = new PNGOptions();
            options.setCompressionType(3);

            writer.setSource(ip);
            writer.setOptions(options);
            writer.putImage(outStream);
            retdata = outStream.toByteArray();
            outStream.close();

        }
        catch (Exception e) {
            e.printStackTrace();
            retdata = null;
        }

        return retdata;
    }

    /**
     * Like the width-based normalizeImage, but scales by a factor, so it can also enlarge.
     */
    public static byte[] normalizeImage(InputStream datain,String type,double scale) {
        byte[] retdata=null;
        try {
            ImageProducer ip = Jimi.getImageProducer(datain, type);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            JimiWriter writer = Jimi.createJimiWriter("image/png", outStream);
            outStream.flush();

            PNGOptions options = new PNGOptions();
            options.setCompressionType(3);

            writer.setSource(ip);
            writer.setOptions(options);
            writer.putImage(outStream);
            retdata = outStream.toByteArray();
            outStream.close();

            if (retdata != null) {
                retdata = resizeImage(retdata, scale);
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            retdata = null;
        }

        return retdata;
    }

    /**
     * Returns a PNG 15 pixels taller than the source, with the caption on white above the picture.
     * The source is always read as a GIF through normalizeImageType. If that conversion fails it
     * returns null, the next ByteArrayInputStream throws on the null array, and this method
     * returns null too.
     */
    public static byte[] addText(byte[] src,String text){
        try {
            InputStream imagedata = new ByteArrayInputStream(src);

            byte[] imagesrc = normalizeImageType(imagedata, "image/gif");

            imagedata = new ByteArrayInputStream(imagesrc);

            Image image= Jimi.getImage(imagedata,"image/png");

            // Plain 12-point font; if no installed family matches the name, AWT substitutes a
            // default font.
            Font font = new Font("\ufffd\ufffd\ufffd\ufffd", Font.PLAIN, 12);

            // The extra 15 pixels hold the caption: the text baseline is at y=14 and the picture
            // starts at y=15, so the two do not overlap. Text wider than the image is clipped at
            // the right edge.
            Image imageret=new BufferedImage(image.getWidth(null),image.getHeight(null)+15,BufferedImage.TYPE_INT_ARGB);
            Graphics g=imageret.getGraphics();
            g.setFont(font);
            g.setColor(Color.white);
            g.fillRect(0,0,imageret.getWidth(null),imageret.getHeight(null));

            g.getFontMetrics();

            g.setColor(Color.black);

            g.drawString(text,0,14);

            boolean drawok=false;

            // 重复绘制直到图像完全绘出
            while(!drawok){
                // drawImage returns false while the Jimi image is not fully available; with no
                // observer to notify, polling is the only wait, and the thread loops until it
                // succeeds.
                drawok=g.drawImage(image,0,15,null);
            }

            g.dispose();

            imageret.flush();

            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            JimiWriter writer = Jimi.createJimiWriter("image/png", outStream);

            PNGOptions options = new PNGOptions();
            options.setCompressionType(3);

            writer.setSource(imageret);

            writer.setOptions(options);

            writer.putImage(outStream);

            byte[] retdata = outStream.toByteArray();

            outStream.flush();
            outStream.close();

            return retdata;

        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a local file in 8192-byte chunks, growing the array by copying on every chunk. It then
     * shrinks the image to 240 pixels wide with debug on, so the result is also written to disk.
     */
    public static void main(String[] args) throws Exception{
        InputStream datain=null;
        File file = new File("d:\\afiles\\img.png");
        datain = new FileInputStream(file);
        byte[] buf = new byte[8192];
        byte[] fdata=new byte[]{};
        int read= 0;
        while((read = datain.read(buf)) != -1) {
            byte[] newBytes = new byte[fdata.length + read];
            System.arraycopy(fdata, 0, newBytes, 0, fdata.length);
            System.arraycopy(buf, 0, newBytes, fdata.length, read);
            fdata=newBytes;
            newBytes=null;
        }

        resizeImage(fdata,240,true);
    }


}
