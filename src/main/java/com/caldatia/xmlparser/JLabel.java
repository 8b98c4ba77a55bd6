/*
 * Maps a jlabel widget, a title with an optional parameter, between a dom4j element and a binary
 * stream. toBinary(DataOutputStream) writes the inherited widget attributes, the title, then a
 * presence byte followed by the parameter when there is one. fromBinary(DataInputStream) reads
 * those fields back in the same order. The byte-array overloads only wrap the stream methods in
 * in-memory buffers.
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

public class JLabel extends JWidget implements IPersist, IViewer {
    private String title;
    private Parameter param;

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
     * Returns null for an element not named jlabel (compared case-insensitively), without changing
     * this object.
     */
    public IPersist fromXml(Element emXml, HttpServletRequest request) throws Exception {
        String temp =emXml.getName();
        if (!temp.equalsIgnoreCase("jlabel")) {
            return null;
        }
        this.publicAttributesFromXml(emXml,request);
        Element em = null;
        // Text precedence is element text, then a title child, then a title attribute, each
        // skipped when blank. For example, an element with no text and a title child of Hello
        // gives Hello.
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
        // Only the first parameter child is read; without one, the param field keeps its prior
        // value.
        em = emXml.element("parameter");
        if (em != null) {
            Parameter p = new Parameter();
            p.fromXml(em, request);
            setParam(p); 
        }
        return this;
    }

 
    public DataOutputStream toBinary(DataOutputStream dos) throws Exception {
        this.publicAttributesToStream(dos);
        dos = NetUtil.appendString(title, dos);
        // The flag byte tells fromBinary whether a parameter body follows; 0 ends the record after
        // the title.
        if (this.param==null){
           dos.writeByte(0);
        }else{
           dos.writeByte(1);
           dos = this.param.toBinary(dos);
        }
        return dos;
    }

    /**
     * Catches every exception, prints it and returns null, so a failed serialization shows up only
     * as a null result.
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
            // A flag other than 1 means no parameter body is read, and the current param is left
            // as it was.
            byte flag = dis.readByte();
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
