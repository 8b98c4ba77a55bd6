/*
 * Maps a jimagebutton widget between a dom4j XML element and a compact binary form. fromXml fills
 * the title and the optional event, image and parameter children. toBinary(DataOutputStream)
 * writes the inherited widget attributes, the title and then each optional child behind a presence
 * byte, and fromBinary(DataInputStream) reads the same fields back in the same order. The
 * byte-array overloads only wrap those stream methods in in-memory streams, so both sides must
 * keep the field order event, image, parameter.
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

public class JImageButton extends JWidget implements IPersist, IViewer {
    private String    title;
    private JEvent    event;
    private JImage    image;
    private Parameter param;

    public void setEvent(JEvent e) {
        this.event = e;
    }

    public JEvent getEvent(){
        return this.event;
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

    public void setImage(JImage img) {
        this.image = img;
    }

    public JImage getImage() {
        return this.image;
    }

    /**
     * Returns null without touching this object when the element is not named jimagebutton (case
     * ignored); otherwise it fills this instance and returns it.
     */
    public IPersist fromXml(Element emXml, HttpServletRequest request) throws Exception {
        String temp =emXml.getName();
        if (!temp.equalsIgnoreCase("jimagebutton")) {
            return null;
        }
        this.publicAttributesFromXml(emXml,request);
        Element em = null;
        // The title falls back in three steps: the element's own text, then a title child's text,
        // then a title attribute. A value that is only whitespace counts as absent, so an element
        // with no text, no title child and a title attribute of Go yields Go.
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
        // Makes sure a title parsed from XML is never null.
        if (temp == null) {
            temp = "";
        }
        this.setTitle(temp);
        // element(name) picks only the first child with that name, so any further parameter,
        // jimage or jevent children are ignored.
        Element child = emXml.element("parameter");
        if (child != null) {
            Parameter p = new Parameter();
            p.fromXml(child, request);
            setParam(p); 
        }
        child = emXml.element("jimage");
        if (child!=null){
            JImage img = new JImage();
            img.fromXml(child,request);
            this.setImage(img);  
        }
        child = emXml.element("jevent");
        if (child!=null){
            JEvent img = new JEvent();
            img.fromXml(child,request);
            this.setEvent(img);  
        }        
        return this;
    }

    public DataOutputStream toBinary(DataOutputStream dos) throws Exception {
        publicAttributesToStream(dos);
        dos = NetUtil.appendString(title, dos);
         // Each optional child is preceded by a flag byte, 1 when present and 0 when absent. The
         // event and image are embedded as the byte arrays from their own toBinary(), while the
         // parameter writes straight into this stream.
         if (this.event!=null){
             dos.writeByte(1);
             dos.write(this.event.toBinary());
         } else{
             dos.writeByte(0);
         }
         if (this.image!=null) {
             dos.writeByte(1);
             dos.write(this.image.toBinary());
         } else{
             dos.writeByte(0);
         } 
         if (this.param==null){
            dos.writeByte(0);
        }else{
            dos.writeByte(1);
            dos = this.param.toBinary(dos);
        }
        return dos;
    }

    /**
     * Serializes into a fresh in-memory buffer; on any exception it prints the stack trace and
     * returns null rather than throwing.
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
            // Only a flag equal to 1 triggers a read of that child; otherwise the child field
            // keeps whatever value this object already had.
            byte flag = dis.readByte();
            if (flag==1){
              JEvent e = new  JEvent();
              e.fromBinary(dis);
              this.setEvent(e);
            }
            flag = dis.readByte();
            if (flag==1){
                JImage img = new  JImage();
                img.fromBinary(dis);
                this.setImage(img);
              }
            flag = dis.readByte();
            if (flag==1){
                Parameter p = new Parameter();
                p.fromBinary(dis);
                this.setParam(p);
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
