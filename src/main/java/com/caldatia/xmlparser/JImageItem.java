/*
 * Holds an image item made of four text attributes plus an optional image and an optional command,
 * and converts it between a dom4j element and a binary stream. It carries no inherited widget
 * attributes, so its binary form starts directly with the label, alert, layout and appearance
 * strings. A presence byte and body follow for the image and then for the command.
 * fromBinary(DataInputStream) reads that exact sequence, and the byte-array overloads wrap the
 * stream methods in in-memory buffers.
 */
package com.caldatia.xmlparser;

import com.caldatia.common.NetUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JImageItem implements IPersist{
    private String label;
    private String layout;
    private String alert;
    private String appearance;
    private JImage image;
    /**
     * Starts null and stays null after fromXml when no jcommand child exists, which toBinary
     * encodes as a 0 flag.
     */
    private JCommand command =null;
    public JImageItem() {
        super();
    }
    public void setCommand(JCommand cmd){
        this.command = cmd;
    }
    public JCommand getCommand(){
        return this.command;
    }
    public void setAppearance(String s){
        this.appearance = s;
    }
    public String getAppearance(){
        return this.appearance;
    }
    public void setImage(JImage img){
        this.image = img;
    }
    public JImage getImage(){
        return this.image;
    }
    public void setAlert(String s){
        this.alert = s;
    }
    public String getAlert(){
        return this.alert;
    }
    public void setLabel(String s) {
        this.label = s;
    }

    public String getLabel() {
        return this.label;
    }
    public void setLayout(String s){
       this.layout = s;
    }
    public String getLayout(){
        return this.layout;
    }
    /**
     * Returns null when the element is not named jimageitem (case ignored). Otherwise it sets the
     * four attributes from same-named XML attributes and scans every child element.
     */
    public IPersist fromXml(Element emXml, HttpServletRequest request) throws Exception{
        String tag = emXml.getName();
        if (!tag.equalsIgnoreCase("jimageitem")){
            return null;
        }
        String value = JTextUtil.getAttrString(emXml,"label");
        this.setLabel(value);
        value = JTextUtil.getAttrString(emXml,"alert");
        this.setAlert(value);
        value = JTextUtil.getAttrString(emXml,"layout");
        this.setLayout(value);
        value = JTextUtil.getAttrString(emXml,"appearance");
        this.setAppearance(value);
        // Child tags are lower-cased before comparison, so JImage and jimage both match. When a
        // tag repeats, the last occurrence replaces the earlier one, and unknown children are
        // skipped.
        Iterator it = emXml.elementIterator();
        while (it.hasNext()){
            Element em = (Element)it.next();
            tag = em.getName().toLowerCase();
            if (tag.equals("jimage")){
                JImage img = new JImage();
                img.fromXml(em,request);
                this.setImage(img);    
            }else if (tag.equals("jcommand")){
                JCommand cmd = new JCommand();
                cmd.fromXml(em,request);
                this.setCommand(cmd);       
            }            
        }
        return this;
   }

  
    public DataOutputStream toBinary(DataOutputStream dos) throws Exception {
        dos = NetUtil.appendString(this.label,dos);
        dos = NetUtil.appendString(this.alert,dos);
        dos = NetUtil.appendString(this.layout,dos);
        dos = NetUtil.appendString(this.appearance,dos);
        // Flag 0 means absent and 1 means present; the image and command bodies are written
        // straight into this stream by their own stream-based toBinary.
        if (this.image == null){
            dos.writeByte(0);
        }else{
            dos.writeByte(1);
            dos = this.image.toBinary(dos);
        }
        if (this.command == null){
            dos.writeByte(0);
        } else{
          dos.writeByte(1);
          dos = this.command.toBinary(dos);   
        }         
        return dos;
    }

    /**
     * Any serialization failure propagates to the caller; the buffer's bytes are captured before
     * the finally block closes the streams.
     */
    public byte[] toBinary() throws Exception {
        byte[] ret = null;
        ByteArrayOutputStream bos = null ;
        DataOutputStream dos = null;
        try{
            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            dos = this.toBinary(dos);
            ret = bos.toByteArray();
            
       }catch(Exception e){
            throw e;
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
        try{
             bais = new ByteArrayInputStream(data);
             dis = new DataInputStream(bais);
             return this.fromBinary(dis);          
        }catch (Exception e){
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
        try{
             this.label = NetUtil.getString(dis);
             this.alert = NetUtil.getString(dis);
             this.layout = NetUtil.getString(dis);
             this.appearance = NetUtil.getString(dis);
             // Any nonzero flag counts as present here, so a flag of 2 would also read an image
             // body. The field is set to whatever the child's fromBinary returns, so that method
             // must return the populated object.
             byte flag = dis.readByte();
             if (flag!=0){
                 this.image = new JImage(); 
                 this.image = (JImage)this.image.fromBinary(dis);
             } 
             flag = dis.readByte(); 
             if (flag!=0){
                 this.command = new JCommand();
                 this.command = (JCommand)this.command.fromBinary(dis);
             }
        }catch(Exception e){
            throw e;
        }

        return this;
    }
}
