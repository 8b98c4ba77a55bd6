/*
 * Holds the cells of one table row and converts them between a jtr element, a binary stream and a
 * byte array. fromXml turns each jtd child into a JTableCell. toBinary writes the cell count and
 * then, for each cell, the table-cell type code followed by the cell's data, and fromBinary reads
 * them back by the same pattern. JTable calls these stream methods to nest its rows inside its own
 * stream.
 */
package com.caldatia.xmlparser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JTableRow implements IPersist{
    /**
     * A package-visible list of JTableCell; setCells may replace it with any list, including null.
     */
    List cells = new ArrayList();
    @Override
    public IPersist fromXml(Element emXml, HttpServletRequest request) throws Exception 
    {
        String tag = emXml.getName();
        if(!tag.equalsIgnoreCase("jtr")){
            return null;
        }
        Element child =null;
        for(Iterator it=emXml.elementIterator(); it.hasNext();){
            
            child = (Element)it.next();
            
            tag = child.getName();
            JTableCell cell = null;
            // The tag match ignores case, and children other than jtd are skipped. Cells are
            // appended without clearing earlier ones.
            if(tag.equalsIgnoreCase("jtd")){
    
                cell = new JTableCell();
                cell.fromXml(child, request);
                this.addElement(cell);
            }
        }
        return this;
    }
    @Override
    public DataOutputStream toBinary(DataOutputStream dos) throws Exception {
        IPersist em ; 
        int len = 0;
        // A null list is written as a count of 0 with no cells after it.
        if(this.cells != null){
            len = this.cells.size();
        }
            dos.writeInt(len);

        for(int i=0; i<len ; i++){
            
            em =(IPersist)this.cells.get(i);
            if(em instanceof JTableCell){
                // type code of a table cell
                dos.writeInt(JTextUtil.ELEMENT_TYPE_TABLECELL);
                dos = em.toBinary(dos);
            }
        }
        return dos;
    }
    @Override
    public byte[] toBinary() throws Exception {
        // A failure is printed and null is returned instead of an exception.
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
            int emtype;
            int len =  dis.readInt();
            // A new list replaces the old one, so a reread row holds only the cells from this
            // stream. An entry with another type code is skipped after only its code has been
            // read.
            cells = new ArrayList();
            JTableCell cell = null;
            for(int i=0; i<len; i++){
                
                emtype = dis.readInt();
                if(emtype == JTextUtil.ELEMENT_TYPE_TABLECELL){
                    cell = new JTableCell();
                    cell.fromBinary(dis);
                    this.addElement(cell);
                }
            }
            return this;
            
        } catch (Exception e) {
            throw e;
        }
    }
    /**
     * Requires cells to be non-null, which holds unless setCells was given null.
     */
    public void addElement(JTableCell em)
    {
        this.cells.add(em);
    }
    public void setCells(List v)
    {
        this.cells = null;
        this.cells = v;
    }
    public List getCells()
    {
        return this.cells;
    }
}
