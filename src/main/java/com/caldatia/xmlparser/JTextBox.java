/*
 * Describes a text input with a label, text, constraints, an id, a maximum size and an optional
 * parameter, and converts it between a jtextbox element, a binary stream and a byte array. fromXml
 * reads the attributes and the element body, preferring non-blank body text over the value
 * attribute. toBinary writes the fields in a fixed order, ending with a presence flag and the
 * parameter, and fromBinary reads them back in that same order. The id field has no accessor; only
 * fromXml and fromBinary set it.
 */
package com.caldatia.xmlparser;

import com.caldatia.common.NetUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JTextBox implements IPersist {
    private String label;
    private String text;
    private String constraints;
    private String id;
    /**
     * Taken from the maxsize attribute with no bounds check, and written to the stream as a 4-byte
     * int.
     */
    private int maxsize;
    private Parameter param = null;
    public JTextBox()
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
    public void setMaxSize(int size)
    {
        this.maxsize = size;
    }
    public int getMaxSize()
    {
        return this.maxsize;
    }
    public void setConstraints(String s)
    {
       this.constraints = s; 
    }
    public String getConstraints()
    {
        return this.constraints;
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
        String tag = emXml.getName();
        if(!tag.equalsIgnoreCase("jtextbox")){
            return null;
        }
        // The value from getAttrInt is stored unchanged; no lower bound is applied, unlike the
        // spans in JTableCell.
        int attr = JTextUtil.getAttrInt(emXml, "maxsize");
        setMaxSize(attr);
        String value = null;
        value = JTextUtil.getAttrString(emXml, "label");
        setLabel(value);
                
        value = JTextUtil.getAttrString(emXml, "constraints");
        // Constraints are stored lower-cased, so they can be compared without regard to case.
        setConstraints(value.toLowerCase());
                
        value = JTextUtil.getAttrString(emXml, "id");
        this.id = value;
        // element text takes precedence over the "value" attribute
        value = emXml.getText();        
        // Empty or whitespace-only text, such as indentation around a child, falls back to it.
        if(value == null || value.trim().length() == 0){
            value = JTextUtil.getAttrString(emXml, "value");
        }
        this.text = value;
        // Only the first parameter child is read; without one, any parameter set earlier stays.
        Element em = emXml.element("parameter");
        if(em != null)
        {
            Parameter e = new Parameter();
            e.fromXml(em, request);
            setParameter(e);
        }
        
        return this;
    }
    @Override
    public DataOutputStream toBinary(DataOutputStream dos) throws Exception {
        // Layout: label, text and constraints as NetUtil strings, maxsize as an int, id as a
        // string, then a flag byte and, when the flag is 1, the parameter.
        dos = NetUtil.appendString(label, dos);
        dos = NetUtil.appendString(this.text, dos);
        dos = NetUtil.appendString(this.constraints, dos);
        dos.writeInt(this.maxsize);
        dos = NetUtil.appendString(this.id, dos);
        
        if (this.param == null) {
            dos.writeByte(0);
            
        } else {
            dos.writeByte(1);
            // The parameter is first serialised into its own byte array, and that array is copied
            // into this stream; fromBinary later reads the parameter directly from the shared
            // stream.
            dos.write(this.param.toBinary());
        }
        return dos;
    }
    @Override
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
    @Override
    public IPersist fromBinary(DataInputStream dis) throws Exception {
        try {                   
            boolean flag = false;    
            
            
            this.label = NetUtil.getString(dis);
      

            this.text= NetUtil.getString(dis);
           
            this.constraints= NetUtil.getString(dis);
            this.maxsize = dis.readInt();
            this.id = NetUtil.getString(dis);
            // Any nonzero byte means a parameter follows; a 0 leaves param as it was.
            flag = (dis.readByte() == 0) ? false : true;        
            if(flag){

                
                Parameter p = new Parameter();
                // The Parameter reads itself from the stream, and its return value is ignored, so
                // p itself is the instance stored.
                p.fromBinary(dis);
                this.param = p;
            }
            return this;
            
        } catch (Exception e) {
            
            throw e;
        }
    }
}
