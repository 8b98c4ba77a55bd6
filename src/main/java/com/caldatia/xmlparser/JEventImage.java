/*
 * Reads a jeventimage element into the shared JWidget attributes plus a list of HotArea children,
 * and writes and reads that list in a tagged binary form. toBinary and fromBinary must agree on
 * the order: common attributes first, then a count, then a tag int and a body for each hot area.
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

public class JEventImage extends JWidget implements IPersist,IViewer{
	/**
	 * Holds only HotArea objects, because fromXml and fromBinary add nothing else.
	 */
	private List elements;
	public JEventImage(){
		super();
		elements = new ArrayList();
	}
		public IPersist fromXml(Element emXml,HttpServletRequest request) throws Exception{
			String temp = emXml.getName();
			if(temp.equalsIgnoreCase("jeventimage")){
				
			}
			else{
				return null;
			}
			// A bkgnd_src shorter than two characters aborts parsing with an exception before any
			// attribute is read; the value itself is only checked here.
			temp =JTextUtil.getAttrString(emXml,"bkgnd_src");
			if(temp.length()<2){
				throw new Exception("JEventImage缺少bkgnd_src参数");
			}
			this.publicAttributesFromXml(emXml,request);
			Iterator it = emXml.elementIterator();
	        while(it.hasNext()){
	        	Element em = (Element) it.next();
	        	temp = em.getName().toLowerCase();
	        	if(temp.equals("hotarea")){
	        		HotArea ha = new HotArea();
	        		ha.fromXml(em,request);
	        		elements.add(ha);
	        	}
	        }
	        return this;
		}
		/**
		 * The count written is the full list size. It matches the number of entries written
		 * because the list only ever holds HotArea objects.
		 */
		public DataOutputStream toBinary(DataOutputStream dos)throws Exception{
			this.publicAttributesToStream(dos);
			int len = 0;
			if(elements!=null){
				len = elements.size();
			}
			dos.writeInt(len);
			for(int i=0;i<len;i++){
				IPersist em = (IPersist)elements.get(i);
				if(em instanceof HotArea){
					// tag marking a hot area entry
					dos.writeInt(JTextUtil.ELEMENT_TYPE_HOTAREA);
					dos = em.toBinary(dos);
				}
			}
			return dos;
		}
		/**
		 * Unlike the stream form, failures here are printed and turned into a null return instead
		 * of being thrown.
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
				}catch(Exception e){
					e.printStackTrace();
				}
			}
	    }
		/**
		 * Replaces the element list rather than appending to it. An entry whose tag is not
		 * ELEMENT_TYPE_HOTAREA is skipped with no body read, so the stream must hold only hot area
		 * entries to stay aligned.
		 */
		public IPersist fromBinary(DataInputStream dis)throws Exception{
	    	try{
	    		this.publicAttributesFromStream(dis);
	    		int len = dis.readInt();
	    		this.elements = new ArrayList();
	    		HotArea em = null;
	    		for(int i=0;i<len;i++){
	    			int tag = dis.readInt();
	    			if(tag == JTextUtil.ELEMENT_TYPE_HOTAREA){
	    				em = new HotArea();
	    				this.elements.add(em.fromBinary(dis));
	    			}
	    		}
	    		return this;
	    	}catch(Exception e){
	    		throw e;
	    	}
	    	
	    }
		/**
		 * No markup is produced here; callers get null from both viewer methods.
		 */
		public String toHtml(HashMap params) {
			return null;
		}
		public String toWml(HashMap params) {
			return null;
		}
}
