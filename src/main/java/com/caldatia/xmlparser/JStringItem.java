/*
 * Holds a labelled string item with an appearance and an optional command and parameter, and moves
 * it between a dom4j jstringitem element, a binary stream and a byte array. fromXml fills the
 * fields from attributes and from nested jcommand and parameter children.
 * toBinary(DataOutputStream) writes the fields in a fixed order, and fromBinary(DataInputStream)
 * reads them back in that same order. The byte-array overloads only wrap the stream versions in
 * in-memory streams. Any change to field order or to the presence flags must therefore be made in
 * toBinary and fromBinary together.
 */
package com.caldatia.xmlparser;

import com.caldatia.common.NetUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JStringItem implements IPersist{
    private String label;
    private String text;
    private String appearance;
    private JCommand command = null;
    private Parameter param;
    
    public JStringItem()
    {
        
    }
    public void setParameter(Parameter p)
    {
        this.param = p;
    }
    public Parameter getParameter()
    {
        return this.param;
    }
    public void setCommand(JCommand cmd)
    {
        this.command = cmd;
    }
    
    public JCommand getCommand()
    {
        return this.command;
    }
    
    public void setAppearance(String s)
    {
        this.appearance = s;
    }
    
    public String getAppearance()
    {
        return this.appearance;
    }
    public void setLabel(String s)
    {
        this.label = s;
    }
    public String getLabel()
    {
        return this.label;
    }
    public void setText(String s)
    {
        this.text = s;
    }
    public String getText()
    {
        return this.text;
    }
    @Override
    public IPersist fromXml(Element emXml, HttpServletRequest request) throws Exception 
    {
        // A tag other than jstringitem (compared ignoring case) returns null before any field is
        // touched, so callers can tell a mismatch from a parsed item.
        String tag = emXml.getName();
        if(!tag.equalsIgnoreCase("jstringitem")){
            return null;
        }
        String value = null;
        value = JTextUtil.getAttrString(emXml, "label");
        this.setLabel(value);
                
        value = JTextUtil.getAttrString(emXml, "appearance");        
        // Appearance is stored lower-cased, so an attribute written as "Bold" is kept as "bold";
        // toLowerCase is applied to whatever getAttrString returns.
        this.setAppearance(value.toLowerCase());
                
        // The text comes only from the value attribute; unlike JTextBox, the element body text is
        // not read.
        value = JTextUtil.getAttrString(emXml, "value");
        this.setText(value);
        // dom4j's element(name) gives only the first jcommand child; when there is none, any
        // command set earlier stays in place.
        Element em = emXml.element("jcommand");
        if (em != null) {
            JCommand cmd = new JCommand();
            cmd.fromXml(em, request);
            this.setCommand(cmd);
        }
        em = emXml.element("parameter");
        if(em != null)
        {
            Parameter p = new Parameter();
            p.fromXml(em, request);
            this.setParameter(p);
        }
        return this;
    }
    @Override
    public DataOutputStream toBinary(DataOutputStream dos) throws Exception {
        // Layout: label, text and appearance as NetUtil strings, then a flag byte for the command
        // followed by its data when the flag is 1, then the same pair for the parameter.
        dos = NetUtil.appendString(label, dos);
        dos = NetUtil.appendString(this.text, dos);
        dos = NetUtil.appendString(appearance, dos);
                
        if (this.command == null) {
            dos.writeByte(0);
                    
        } else {
            dos.writeByte(1);
            dos = this.command.toBinary(dos);
        }
        if (this.param == null) {
            dos.writeByte(0);
            
        } else {
            dos.writeByte(1);
            dos = this.param.toBinary(dos);
        }
        return dos;
    }
    @Override
    public byte[] toBinary() throws Exception {
        // The bytes are copied out of bos before the streams are closed; DataOutputStream writes
        // straight through to bos, so nothing is still pending at that point.
        byte[] ret = null;
        ByteArrayOutputStream bos = null;
        DataOutputStream dos = null;
        try {
            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            
            dos = this.toBinary(dos);
            ret = bos.toByteArray();
            
        } catch (Exception e) {
            throw e;
        } finally {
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
    @Override
    public IPersist fromBinary(byte[] data) throws Exception {
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        try {
            bais = new ByteArrayInputStream(data);
            dis = new DataInputStream(bais);
            return this.fromBinary(dis);
        } catch (Exception e) {
            throw e;
        } finally {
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
    /**
     * Reads exactly the sequence toBinary writes. Any nonzero flag byte counts as present, and a 0
     * flag leaves the command or parameter field unchanged rather than clearing it.
     */
    public IPersist fromBinary(DataInputStream dis) throws Exception {
        try {                   
            boolean flag = false;    
            
            
            this.label = NetUtil.getString(dis);
      

            this.text= NetUtil.getString(dis);
           
            this.appearance= NetUtil.getString(dis);

            
            flag = (dis.readByte() == 0) ? false : true;        
            if(flag){
                this.command = new JCommand();
                // The field ends up holding whatever fromBinary returns, which may differ from the
                // fresh instance created just above.
                this.command = (JCommand)this.command.fromBinary(dis);
            }
            
            flag = (dis.readByte() == 0) ? false : true;        
            if(flag){
                this.param = new Parameter();
                this.param = (Parameter)this.param.fromBinary(dis);
            }
            
            return this;
            
        } catch (Exception e) {
            
            throw e;
        }
    }
}
