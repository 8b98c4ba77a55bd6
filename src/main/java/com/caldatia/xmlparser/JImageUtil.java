/*
 * Converts images to PNG and shrinks them to a target width while keeping the aspect ratio.
 * normalizeImage decodes an input stream of a given MIME type with Jimi, re-encodes it as PNG and
 * passes the bytes to resizeImage. resizeImage scales down only images wider than the target.
 */
package com.caldatia.xmlparser;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiWriter;
import com.sun.jimi.core.options.PNGOptions;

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

import javax.imageio.ImageIO;

public class JImageUtil {
    public JImageUtil() {
        super();
    }
    
    /**
     * Returns the input array itself when the image is already no wider than newwidth; otherwise
     * it returns new PNG bytes. If ImageIO cannot decode the data, src is null and the width
     * lookup throws, and the exception propagates to the caller.
     */
    public static byte[] resizeImage(byte[] pngdata,int newwidth, boolean debug) throws Exception{
        byte[] retdata = null;
        int   iWidth;                  //缩放后的宽
        int   iHeight ;                 //缩放后的高
        iWidth = 0 ;
        iHeight= 0;
        InputStream imagedata = new ByteArrayInputStream(pngdata);
        Image src = ImageIO.read(imagedata);            //构造Image对象
        double  imgWidth   =   src.getWidth(null);
        double  imgHeight   =   src.getHeight(null);
       /**    
        * 仅当图片比目标宽度宽时按等比例缩小，将原始图片宽高乘以缩放比例
        **/    
       double  widthRate   =   newwidth/imgWidth;
       // newwidth is divided by a double, so the ratio is fractional. For example, a 480x320 image
       // with newwidth 240 gives 0.5, and the result is 240x160.
       if 	(widthRate<1){
	           imgHeight   =   imgHeight*widthRate;
	           imgWidth   =     newwidth;
	           iWidth   =   (int)imgWidth;
	           // At least one pixel high, however short and wide the image is.
	           iHeight=Math.max(1,(int)imgHeight);
         
           // 构造一个类型为预定义图像类型之一的 BufferedImage
           BufferedImage   tag   =   new BufferedImage(iWidth, iHeight ,   BufferedImage.TYPE_INT_ARGB);  //新建一个适应新大小的图片
           // Drawing with the target width and height makes the graphics scale the source into the
           // new ARGB canvas.
           tag.getGraphics().drawImage(src, 0, 0, iWidth, iHeight, null);
           ByteArrayOutputStream outStream = new ByteArrayOutputStream();

           JimiWriter writer = Jimi.createJimiWriter("image/png", outStream);

           outStream.flush();
           PNGOptions options = new PNGOptions();
           options.setCompressionType(1);
           writer.setSource(tag);
           writer.setOptions(options);
           writer.putImage(outStream);
           retdata = outStream.toByteArray();
           outStream.close();
           
           
       } else{
            retdata = pngdata;
       }
       // When debug is set, the result is also written to a fixed local file, overwriting it.
       if (debug){
           File file = new File("d:\\afiles\\test.png");
           OutputStream fos = new FileOutputStream(file);

         
           fos.write(retdata, 0, retdata.length);
           fos.close();
           file = null;
       }
           return retdata;
    }
    
    /**
     * Returns null on any decode, encode or resize failure. Otherwise it returns PNG bytes at most
     * newwidth pixels wide.
     */
    public static byte[] normalizeImage(InputStream datain, String type, int newwidth){
         byte[] retdata = null;
        try{
  
            ImageProducer image = Jimi.getImageProducer(datain, type);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            JimiWriter writer = Jimi.createJimiWriter("image/png", outStream);
            outStream.flush();
            PNGOptions options = new PNGOptions();
            options.setCompressionType(1);
            writer.setSource(image);
            writer.setOptions(options);
            writer.putImage(outStream);
            retdata = outStream.toByteArray();
            outStream.close(); 
            if (retdata!=null){
                retdata = resizeImage(retdata, newwidth,false);
            }
        }catch (Exception e){
            e.printStackTrace();
            retdata = null;
        }

        return retdata;
    }
    /**
     * Runs normalizeImage on a fixed local BMP file with a width of 240 and discards the result.
     */
    public static void main(String[] args) throws Exception{
    	    InputStream datain = null;
        File file = new File("d:\\afiles\\2.bmp");
        datain = new FileInputStream(file);
        normalizeImage(datain,"image/bmp",240);
    }
}
