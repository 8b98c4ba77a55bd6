/*
 * Represents a table widget as a list of JTableRow objects, filled from a jtable element or from a
 * binary stream and written back to the same binary form. Shared widget attributes go through the
 * publicAttributes methods inherited from JWidget, and in the stream they come first, ahead of the
 * row count. Each row is preceded by the table-row type code, and JTableRow then writes its own
 * cells, so table, rows and cells nest in one stream. Both renderers, toHtml and toWml, return
 * null.
 */
package com.caldatia.xmlparser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JTable extends JWidget implements IPersist,IViewer{
    /**
     * When filled through addElement, the list holds only JTableRow objects; getElements hands out
     * the list itself.
     */
    private List elements = new ArrayList();

    @Override
    public String toHtml(HashMap params) {
        return null;
    }

    @Override
    public String toWml(HashMap params) {
        return null;
    }
    public void addElement(JTableRow item){
        // A null list is recreated, so adding a row never runs into a null list.
        if(elements == null){
            elements = new ArrayList();
        }
        elements.add(item);
    }
    public List getElements()
    {
        return this.elements;
    }
    @Override
    public IPersist fromXml(Element emXml, HttpServletRequest request) throws Exception 
    {
        String tag = emXml.getName();
        if(!tag.equalsIgnoreCase("jtable")){
            return null;
        }
        publicAttributesFromXml(emXml, request);        
        Element em;
        // Only jtr children become rows and other children are ignored. Rows are appended to any
        // already present, because the list is not cleared first.
        for(Iterator it=emXml.elementIterator(); it.hasNext();){
            
            em = (Element)it.next();
            
            tag = em.getName().toLowerCase();

            JTableRow row = null;
            if(tag.equals("jtr")){
                row = new JTableRow();
                row.fromXml(em, request);
                this.addElement(row);
            }
                
            
        }
        return this;
    }
    @Override
    public DataOutputStream toBinary(DataOutputStream dos) throws Exception 
    {
        IPersist em ;
        publicAttributesToStream(dos);
        int len = 0;
        if(this.elements != null){
            len = this.elements.size();
        }
            // The count equals the list size. With rows added only through addElement, every entry
            // is a JTableRow, so every counted entry is written below.
            dos.writeInt(len);

        for(int i=0; i<len ; i++){
            
            em =(IPersist)this.elements.get(i);
            if(em instanceof JTableRow){
                // type code of a table row
                dos.writeInt(JTextUtil.ELEMENT_TYPE_TABLEROW);
                dos = em.toBinary(dos);
            }
        }
        return dos;
    }
    @Override
    public byte[] toBinary() throws Exception {
        // Unlike the stream version, a failure here is printed and yields null instead of an
        // exception, so callers must check for null.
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
            publicAttributesFromStream(dis);
            
            int emtype;
            // A new list replaces the old one, so rows from an earlier read are dropped. An entry
            // whose type code is not the table-row code is skipped after only its code has been
            // read.
            int len = dis.readInt();
            elements = new ArrayList();
            JTableRow item = null;
            for (int i = 0; i < len; i++) {
                emtype =dis.readInt();
                if(emtype == JTextUtil.ELEMENT_TYPE_TABLEROW) {                
                    item = new JTableRow();
                    item.fromBinary(dis);
                    this.addElement(item);
                }
            }
            return this;
            
        } catch (Exception e) {
            throw e;
        }
    }    
}
