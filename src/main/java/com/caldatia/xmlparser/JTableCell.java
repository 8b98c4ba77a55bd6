/*
 * Models one table cell: a column span, a row span and at most one contained widget. fromXml reads
 * the spans from a jtd element, raising any value below 1 to 1, and builds the widget from the
 * first child whose tag names a supported widget type. toBinary writes the two spans, then an int
 * type code chosen by the widget's class, then the widget's own data. fromBinary reads the spans
 * and the code and uses the code to pick the widget class that reads the rest. The tag list in
 * fromXml, the instanceof chain in toBinary and the code chain in fromBinary must be kept in step
 * whenever a widget type is added.
 */
package com.caldatia.xmlparser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JTableCell implements IPersist {
    /**
     * Span values that come from XML are at least 1; fromBinary and the setters store any int
     * unchanged.
     */
    int colspan;
    int rowspan;
    /**
     * The single contained widget, or null for an empty cell.
     */
    IPersist item;

    
    public JTableCell()
    {
        
    }
    @Override
    public IPersist fromXml(Element emXml, HttpServletRequest request) throws Exception 
    {
         String tag = emXml.getName();
        if(!tag.equalsIgnoreCase("jtd")){
            return null;
        }
        
        // For example, colspan="0" or colspan="-2" becomes 1, while colspan="3" stays 3; rowspan
        // is treated the same way below.
        int attr = JTextUtil.getAttrInt(emXml, "colspan");
        if(attr < 1)
            attr = 1;
        this.setColspan(attr);
        attr = JTextUtil.getAttrInt(emXml, "rowspan");
        if(attr < 1)
            attr = 1;
        this.setRowspan(attr);
        
        Element em = null;
                        
        
        for(Iterator it=emXml.elementIterator(); it.hasNext();){
            
            em = (Element)it.next();
            
            // Tags are lower-cased before matching, so both JLabel and jlabel select JLabel.
            tag = em.getName().toLowerCase();
            
            IPersist obj = null;
            if(tag.equals("jlabel")){
                obj = new JLabel();
            }
            else if(tag.equals("jlabelarea")){
                obj = new JLabelArea();
            }
            else if(tag.equals("jimagelabel")){
                obj = new JImageLabel();
            }
            else if(tag.equals("jcwidget")){
                obj = new JColoredWidget();
            }
            else if(tag.equals("jparagraph")){
                obj = new JParagraph();
            }else if(tag.equals("jbutton")){
                obj = new JButton();
            }
            else if(tag.equals("jbuttonarea")){
                obj = new JButtonArea();
            }
            else if(tag.equals("jeventimage")){
                obj = new JEventImage();
            }
            else if(tag.equals("jimagebutton")){
                obj = new JImageButton();
            }
            else if(tag.equals("jcheckbox")){
                obj = new JCheckbox();
            }   
            else if(tag.equals("jwtextbox")){
                obj = new JWTextbox();
            }   
            else if(tag.equals("jwdate")){
                obj = new JWDate();
            }   
            else if(tag.equals("jwselect")){
                obj = new JWSelect();
            }   
            else if(tag.equals("jgrid")){
                obj = new JGrid();
            }  
            
            // only the first recognised child becomes the cell's item
            if(obj == null)
                continue;
            // item becomes whatever the widget's fromXml returns, not necessarily the instance
            // just built; unrecognised children before this one were passed over by the continue.
            this.item = obj.fromXml(em, request);
            break;
            
        }
        return this;
    }
    @Override
    public DataOutputStream toBinary(DataOutputStream dos) throws Exception 
    {
        // Layout: colspan, rowspan and type code as three 4-byte ints, then the widget's data. A
        // cell spanning 2 columns and 1 row therefore writes 2, 1 and the code, 12 bytes in all,
        // before the widget.
        dos.writeInt(this.colspan);
        dos.writeInt(this.rowspan);
        // type code of the contained widget
        int emtype = 0;
        // The first instanceof that matches decides the code. If one widget class extends another,
        // the subclass test must come before its parent's.
        if(this.item instanceof JLabel){        
            emtype = JTextUtil.ELEMENT_TYPE_LABEL;
        }else if(this.item instanceof JLabelArea){        
            emtype = JTextUtil.ELEMENT_TYPE_LABELAREA;
        }else if(this.item instanceof JImageLabel){        
            emtype = JTextUtil.ELEMENT_TYPE_IMAGELABEL;
        }
        else if(this.item instanceof JParagraph){
            emtype = JTextUtil.ELEMENT_TYPE_PARAGRAPH;
        }
        else if(this.item instanceof JButton){
            emtype = JTextUtil.ELEMENT_TYPE_BUTTON;
        }else if(this.item instanceof JButtonArea){
            emtype = JTextUtil.ELEMENT_TYPE_BUTTONAREA;
        }
        else if(this.item instanceof JColoredWidget){
            emtype = JTextUtil.ELEMENT_TYPE_COLOREDWIDGET;
        }
        else if(this.item instanceof JEventImage){
            emtype = JTextUtil.ELEMENT_TYPE_EVENTIMAGE;
        }
        else if(this.item instanceof JImageButton){
            emtype = JTextUtil.ELEMENT_TYPE_IMAGEBUTTON;
        }
        else if(this.item instanceof JCheckbox){
            emtype = JTextUtil.ELEMENT_TYPE_CHECKBOX;
        }
        else if(this.item instanceof JWTextbox){
            emtype  = JTextUtil.ELEMENT_TYPE_WTEXT;
        }        
        else if(this.item instanceof JWSelect){
            emtype  = JTextUtil.ELEMENT_TYPE_WSELECT;
        }
        else if(this.item instanceof JWDate){
            emtype  = JTextUtil.ELEMENT_TYPE_WDATE;
        }
        else if(this.item instanceof JGrid){
            emtype  = JTextUtil.ELEMENT_TYPE_GRID;
        }
        
        dos.writeInt(emtype);
        // A cell without an item, such as an empty jtd, is written as type code 0 and no data.
        if(this.item != null)
            dos = this.item.toBinary(dos);
        return dos;
    }
    @Override
    public byte[] toBinary() throws Exception {
        // Unlike JTable and JTableRow, this byte-array form rethrows failures instead of returning
        // null.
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
            
            // Spans are taken as written, with no raising to 1.
            this.colspan = dis.readInt();
            this.rowspan = dis.readInt();
            
            // The code decides which class is constructed to read the widget data, so this chain
            // must cover the same codes that toBinary writes.
            int emtype = dis.readInt();
            IPersist em = null;
            if(emtype == JTextUtil.ELEMENT_TYPE_LABEL){
                em = new JLabel();
            }
            else if(emtype == JTextUtil.ELEMENT_TYPE_LABELAREA){
                em = new JLabelArea();
            }
            else if(emtype == JTextUtil.ELEMENT_TYPE_IMAGELABEL){
                em = new JImageLabel();
            }
            else if(emtype == JTextUtil.ELEMENT_TYPE_COLOREDWIDGET){
                em = new JColoredWidget();
            }
            
            else if(emtype == JTextUtil.ELEMENT_TYPE_BUTTON){
                em = new JButton();
            }
            else if(emtype == JTextUtil.ELEMENT_TYPE_BUTTONAREA){
                em = new JButtonArea();
            }
            else if(emtype == JTextUtil.ELEMENT_TYPE_PARAGRAPH){
                em = new JParagraph();
            }
            else if(emtype == JTextUtil.ELEMENT_TYPE_EVENTIMAGE){
                em = new JEventImage();
            }
            else if(emtype == JTextUtil.ELEMENT_TYPE_IMAGEBUTTON){
                em = new JImageButton();
            }
            else if(emtype == JTextUtil.ELEMENT_TYPE_CHECKBOX){
                em = new JCheckbox();
            }
            else if(emtype == JTextUtil.ELEMENT_TYPE_WTEXT){
                em = new JWTextbox();
            }
            else if(emtype == JTextUtil.ELEMENT_TYPE_WSELECT){
                em = new JWSelect();
            }
            else if(emtype == JTextUtil.ELEMENT_TYPE_WDATE){
                em = new JWDate();
            }  
            else if(emtype == JTextUtil.ELEMENT_TYPE_GRID){
                em = new JGrid();
            }                          
            // The item is replaced by the object that fromBinary returns; code 0 leaves it as it is.
            if(em != null)
                this.item = em.fromBinary(dis);
            return this;
            
        } catch (Exception e) {
            throw e;
        }
    }
    /**
     * The span setters store their values as given, without the raising to 1 that fromXml applies.
     */
    public void setRowspan(int r)
    {
        this.rowspan = r;
    }
    
    public int getRowspan()
    {
        return this.rowspan;
    }
    
    public void setColspan(int c)
    {
        this.colspan = c;
    }
    
    public int getColspan()
    {
        return this.colspan;
    }
    /**
     * Any IPersist is accepted, but toBinary writes a nonzero code only for the widget classes it
     * tests.
     */
    public void setItem(IPersist em)
    {
        this.item = em;
    }
    public IPersist getItem()
    {
        return this.item;
    }
}
