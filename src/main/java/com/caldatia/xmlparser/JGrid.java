/*
 * Builds a table widget from a jgrid element: shared JWidget attributes, four integer settings, a
 * type string and a list of JGridRow objects whose first entry is the header. Body rows are parsed
 * against the header's cells, so the header must be read before any jrow. toBinary and fromBinary
 * use the same field order, and the binary form marks the header only by its position at index 0.
 */
package com.caldatia.xmlparser;

import com.caldatia.common.NetUtil;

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

public class JGrid extends JWidget implements IPersist,IViewer{
	/**
	 * Index 0 is the header row from fromXml, or the first row read by fromBinary.
	 */
	private List rows;
	
	private int cols;
	private int static_cols;
	private int start;
	private int end;
	private String type;

	public JGrid(){
		super();
		rows = new ArrayList();
	}
	/**
	 * Recreates the list if it has been nulled, so adding never fails on a missing list.
	 */
	public void addRow(JGridRow item){
		if(this.rows==null){
			this.rows = new ArrayList();
		}
		this.rows.add(item);
	}
	public List getRows(){
		return this.rows;
	}
	
	public IPersist fromXml(Element emXml,HttpServletRequest request) throws Exception{
		String tag = emXml.getName();
		if(tag.equalsIgnoreCase("jgrid")){
        	
        }
        else{
        	return null;
        }
		this.publicAttributesFromXml(emXml,request);
		// cols, static, start and end are read as ints through JTextUtil.getAttrInt and are only
		// stored and serialised here.
		this.cols = JTextUtil.getAttrInt(emXml,"cols");
    	this.static_cols = JTextUtil.getAttrInt(emXml,"static");
    	this.start = JTextUtil.getAttrInt(emXml,"start");
    	this.end = JTextUtil.getAttrInt(emXml,"end");
    	this.type = JTextUtil.getAttrString(emXml,"type");
    	
    	// header row
    	Element emrow = emXml.element("jhead");
    	JGridRow header = new JGridRow();
    	header.fromXml(emrow,request);
    	this.addRow(header);
    	
    	//添加子行
    	Iterator it = emXml.elementIterator();
        // Each jrow child is built with header.cells, so rows depend on the header parsed above;
        // jhead and other children are skipped here.
        while(it.hasNext()){
        	emrow = (Element) it.next();
        	tag = emrow.getName().toLowerCase();
        	if(tag.equals("jrow")){
        		JGridRow row = new JGridRow();
        		row.rowFromXml(emrow,header.cells,request);
        		this.addRow(row);
        	}
        }
    	return this;
	}
	
	/**
	 * Layout: common attributes, cols, static_cols, start, end, the type string, the row count,
	 * then each row's bytes.
	 */
	public DataOutputStream toBinary(DataOutputStream dos)throws Exception{
		this.publicAttributesToStream(dos);
		dos.writeInt(this.cols);
		dos.writeInt(this.static_cols);
		dos.writeInt(this.start);
		dos.writeInt(this.end);
		NetUtil.appendString(this.type,dos);
		int len = 0;
		if(this.rows!=null){
			len = this.rows.size();
		}
		dos.writeInt(len);
		for(int i=0;i<len;i++){
			JGridRow em = (JGridRow)this.rows.get(i);
			dos = em.toBinary(dos);
		}
		return dos;
	}
	/**
	 * Errors are printed and reported as a null return rather than thrown.
	 */
	public byte[] toBinary()throws Exception{
		byte[] ret = null;
		ByteArrayOutputStream bos = null;
		DataOutputStream dos = null;
		try{
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			dos = this.toBinary(dos);
			ret = bos.toByteArray();
		}catch(Exception e){
			e.printStackTrace();
			ret = null;
		}
		finally{
			try{
				if(bos!=null){
					bos.close();
					bos = null;
				}
				if(dos!=null){
					dos.close();
					dos = null;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return ret;
	}
	public IPersist fromBinary(byte[] data)throws Exception{
    	ByteArrayInputStream bais = null;
    	DataInputStream dis = null;
		try{
			bais = new ByteArrayInputStream(data);
			dis = new DataInputStream(bais);
			return this.fromBinary(dis);
		}catch(Exception e){
			throw e;
		}
		finally{
			try{
				if(bais!=null){
					bais.close();
					bais = null;
				}
				if(dis!=null){
					dis.close();
					dis = null;
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
    }
	/**
	 * Replaces the row list with the decoded rows in stream order, so the header comes back at
	 * index 0.
	 */
	public IPersist fromBinary(DataInputStream dis)throws Exception{
    	try{
    		this.publicAttributesFromStream(dis);
    		this.cols = dis.readInt();
    		this.static_cols = dis.readInt();
    		this.start = dis.readInt();
    		this.end = dis.readInt();
    		this.type = NetUtil.getString(dis);
    		int len = dis.readInt();
    		this.rows = new ArrayList();
    		JGridRow item = null;
    		for(int i=0;i<len;i++){
    			item = new JGridRow();
    			item.fromBinary(dis);
    			this.addRow(item);
    		}
    		return this;
    	}catch(Exception e){
    		throw e;
    	}
    	
    }
	public String toHtml(HashMap params) {
		return null;
	}
	public String toWml(HashMap params) {
		return null;
	}
}
