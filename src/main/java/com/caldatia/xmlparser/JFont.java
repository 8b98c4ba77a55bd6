/*
 * Holds a font description (id, face, size and style, all strings) read from a jfont element and
 * serialised as four strings in a fixed order. fromBinary reads them back in the order toBinary
 * writes them, so the two sequences must stay in step.
 */
package com.caldatia.xmlparser;

import com.caldatia.common.NetUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JFont implements IPersist{
	private String id;
	private String face;
	private String size;
	private String style;
	public JFont(){
		
	}
	public void setId(String s){
		this.id = s;
	}
	public String getId(){
		return this.id;
	}
	public void setSize(String s){
		this.size = s;
	}
	public String getSize(){
		return this.size;
	}
	public void setStyle(String s){
		this.style = s;
	}
	public String getStyle(){
		return this.style;
	}
	public void setFace(String f){
		this.face = f;
	}
	public String getFace(){
		return this.face;
	}
	/**
	 * Returns null for any element not named jfont (case ignored), leaving the fields unset.
	 */
	public IPersist fromXml(Element emXml,HttpServletRequest request)throws Exception{
  	    String tag = emXml.getName();
  	    if(tag.equalsIgnoreCase("jfont")){
  			
  		}
  		else{
  			return null;
  		}
  	    
  		// Face, size and style are stored lower-cased, so "Bold" and "bold" become the same value;
  		// id keeps its case.
  		String attr = JTextUtil.getAttrString(emXml,"face");
  	    this.setFace(attr.toLowerCase());
  	    
  	    attr = JTextUtil.getAttrString(emXml,"size");
  	    this.setSize(attr.toLowerCase());
  	    
  	    attr = JTextUtil.getAttrString(emXml,"style");
  	    this.setStyle(attr.toLowerCase());
  	    
  	    attr = JTextUtil.getAttrString(emXml,"id");
  	    this.setId(attr);
  	    return this;
	}
	/**
	 * The order is id, face, size, style, each written through NetUtil.appendString.
	 */
	public DataOutputStream toBinary(DataOutputStream dos)throws Exception{
		dos = NetUtil.appendString(this.id,dos);
		dos = NetUtil.appendString(this.face,dos);
		dos = NetUtil.appendString(this.size,dos);
		dos = NetUtil.appendString(this.style,dos);
		return dos;
	}
	/**
	 * Exceptions from the write are rethrown once the streams are closed.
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
			throw e;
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
	/**
	 * Wraps the bytes in in-memory streams and delegates to the stream form; the streams are
	 * closed whether or not reading succeeds.
	 */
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
			}catch(Exception e){
				e.printStackTrace();
			}
		}
    }
	/**
	 * Overwrites all four fields from the stream, consuming exactly the four strings that toBinary
	 * wrote.
	 */
	public IPersist fromBinary(DataInputStream dis)throws Exception{
    	try{
    		this.id = NetUtil.getString(dis);
    		this.face = NetUtil.getString(dis);
    		this.size = NetUtil.getString(dis);
    		this.style = NetUtil.getString(dis);
    		return this;
    	}catch(Exception e){
    		throw e;
    	}
    	
    }
}
