/*
 * Maps a jimagelabel widget, a title with an optional parameter and an optional image, between a
 * dom4j element and a binary stream. fromXml builds the fields from XML.
 * toBinary(DataOutputStream) writes the inherited widget attributes, the title, then a presence
 * byte and body for the parameter and then for the image, and fromBinary(DataInputStream) reads
 * them back in that order. The parameter comes before the image here, the reverse of JImageButton,
 * so the two layouts are not interchangeable.
 */
package com.caldatia.xmlparser;

import com.caldatia.common.NetUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JImageLabel extends JWidget implements IPersist, IViewer {
    private String title;
    private Parameter param;
    private JImage   image;
  
    /**
     * @param img the image to set
     */
    public void setImage(JImage img) {
        this.image = img;
    }

    /**
     * @return the image
     */
    public JImage getImage() {
        return image;
    }
   
    public void setParam(Parameter s) {
        this.param = s;
    }

    public Parameter getParam() {
        return this.param;
    }

    public void setTitle(String s) {
        this.title = s;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Returns null for any element not named jimagelabel (case ignored), leaving this object
     * unchanged.
     */
    public IPersist fromXml(Element emXml, HttpServletRequest request) throws Exception {
        String temp =emXml.getName();
        if (!temp.equalsIgnoreCase("jimagelabel")) {
            return null;
        }
        this.publicAttributesFromXml(emXml,request);
        Element em = null;
        // The title comes from the element's text. If that is blank it comes from a title child,
        // and if that is also blank from a title attribute; with none of them set, the title
        // becomes an empty string.
        temp = emXml.getText();
        if (temp == null || temp.trim().length() == 0) {
           em = emXml.element("title");
            if (em != null) {
                temp = em.getText();
            }
            if (temp == null || temp.trim().length() == 0) {
                temp = JTextUtil.getAttrString(emXml, "title");
            }
        }
        if (temp == null) {
            temp = "";
        }
        this.setTitle(temp);
        // Only the first parameter child and the first jimage child are parsed; without them the
        // fields keep their prior values.
        em = emXml.element("parameter");
        if (em != null) {
            Parameter p = new Parameter();
            p.fromXml(em, request);
            setParam(p); 
        }
        Element child = emXml.element("jimage");
        if (child!=null){
            JImage img = new JImage();
            img.fromXml(child,request);
            this.setImage(img);  
        }
        return this;
    }

    public DataOutputStream toBinary(DataOutputStream dos) throws Exception {
        this.publicAttributesToStream(dos);
        dos = NetUtil.appendString(title, dos);
        if (this.param==null){
           dos.writeByte(0);
        }else{
           dos.writeByte(1);
           dos = this.param.toBinary(dos);
        }
        // The image is written as the byte array from its own toBinary(), whereas the parameter
        // writes into this stream directly; a 0 byte marks either one as absent.
        if (this.image!=null){
            dos.writeByte(1);
            dos.write(this.image.toBinary());
        } else{
            dos.writeByte(0);
        }
        return dos;
    }

    /**
     * Prints the stack trace and returns null on any failure instead of throwing, so callers must
     * check for null.
     */
    public byte[] toBinary() throws Exception {
        byte[] ret = null;
        ByteArrayOutputStream bos = null;
        DataOutputStream dos = null;
        try {
            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            dos = this.toBinary(dos);
            ret = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        }

        finally {
            try {
                if (bos != null) {
                    bos.close();
                    bos = null;
                }
                if (dos != null) {
                    dos.close();
                    dos = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }


    /**
     * Wraps the array in a stream and delegates; exceptions are rethrown after the finally block
     * closes the streams.
     */
    public IPersist fromBinary(byte[] data) throws Exception {
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        try {
            bais = new ByteArrayInputStream(data);
            dis = new DataInputStream(bais);
            return this.fromBinary(dis);
        } catch (Exception e) {
            throw e;
        }

        finally {
            try {
                if (bais != null) {
                    bais.close();
                    bais = null;
                }
                if (dis != null) {
                    dis.close();
                    dis = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public IPersist fromBinary(DataInputStream dis) throws Exception {
        try {
            this.publicAttributesFromStream(dis);
            this.title = NetUtil.getString(dis);
            // Children are read only when the flag is exactly 1; otherwise the existing field
            // value is kept.
            byte flag = dis.readByte();
            if (flag==1){
                Parameter p = new Parameter();
                p.fromBinary(dis);
                this.setParam(p);
            }
            flag = dis.readByte();
            if (flag==1){
                JImage img = new JImage();
                img.fromBinary(dis);
                this.setImage(img);
            }
        } catch (Exception e) {
            throw e;
        }
        return this;

    }

    public String toHtml(HashMap params) {
        return null;
    }

    public String toWml(HashMap params) {
        return null;
    }
}
