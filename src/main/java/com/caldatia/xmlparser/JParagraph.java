/*
 * Models a paragraph made of jspan children plus an integer style, and converts it between dom4j
 * XML, a binary stream and a byte array. fromXml reads the shared widget attributes and the style,
 * then collects JSpan objects from the jspan child elements. toBinary(DataOutputStream) writes the
 * shared attributes, the style, a count, and each span as the span type code plus its data, and
 * fromBinary(DataInputStream) reads them back in the same order.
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

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.Node;

public class JParagraph extends JWidget implements IPersist,IViewer {
	List data;
	int style;
	public JParagraph() {
		data=new ArrayList();
	}

	public IPersist fromXml(Element emXml,HttpServletRequest request) throws Exception {
		String tag = emXml.getName();
		if(tag.equalsIgnoreCase("jparagraph")) {
			//do nothing for now
		}else {
			return null;
		}
	        int view_width=this.getViewWidth(request);
		// Width defaults to the request's view width and serves only as a check: a result of zero
		// or less throws before any attribute is read.
		int w=JTextUtil.getAttrInt(emXml,"width", view_width);
		if(w<=0)throw new Exception("JParagraph缺少width参数");
		

		publicAttributesFromXml(emXml, request);
		// A missing or non-integer style attribute becomes 0; for example style="2" gives 2 and
		// style="big" gives 0.
		Attribute a=emXml.attribute("style");
		if(a==null) {
			this.setStyle(0);
		}else {
			String attr=a.getText();
			try {
				this.setStyle(Integer.parseInt(attr));
			}catch(Exception e) {
				this.setStyle(0);
			}
		}
		
		// Walks all child nodes, not just elements, so text between spans is passed over. Only
		// elements named jspan, in any case, are kept in document order, and the value returned by
		// JSpan.fromXml is what gets added.
		Iterator it = emXml.nodeIterator();
		while(it.hasNext()) {
			Node child=(Node)it.next();
			int nodetype=child.getNodeType();
			if(nodetype==Node.ELEMENT_NODE) {
				Element childem=(Element)child;
				tag=child.getName();
				if(tag.equalsIgnoreCase("jspan")) {
					JSpan span = new JSpan();
					IPersist ip=span.fromXml(childem,request);
					this.addElement(ip);
				}
			}
		}		
		return this;
	}

	public DataOutputStream toBinary(DataOutputStream dos) throws Exception {
		publicAttributesToStream(dos);
		dos.writeInt(style);
		int len = 0;
		if(data!=null)len = data.size();
		dos.writeInt(len);
		for(int i=0;i<len;i++) {
			IPersist em =(IPersist)data.get(i);
			boolean flag =false;
			if(em instanceof JSpan) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_SPAN);
				flag=true;
			}
			// Non-JSpan entries are written as code 0 with no data, which fromBinary skips.
			if(flag==true)dos=em.toBinary(dos);
			else dos.writeInt(0);
		}
		return dos;
	}

	public byte[] toBinary() throws Exception {
		byte[] ret = null;
		ByteArrayOutputStream bos = null;
		DataOutputStream dos =null;
		try {
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			dos=toBinary(dos);
			ret = bos.toByteArray();
		} catch(Exception e) {
			e.printStackTrace();
			ret = null;
		} finally {
			try {
				if(bos!=null) {
					bos.close();
					bos=null;
				}
				if(dos!=null) {
					dos.close();
					dos=null;
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	/**
	 * The parameter named data shadows the field of the same name and holds only the input bytes.
	 */
	public IPersist fromBinary(byte[] data) throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			bais = new ByteArrayInputStream(data);
			dis = new DataInputStream(bais);
			return fromBinary(dis);
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if(bais!=null) {
					bais.close();
					bais=null;
				}
				if(dis !=null) {
					dis.close();
					dis =null;
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	public IPersist fromBinary(DataInputStream dis) throws Exception {
		int len,flag,i;
		try {
			publicAttributesFromStream(dis);
			style=dis.readInt();
			len=dis.readInt();
			// The list is replaced, so spans held before are dropped. An entry whose code is not
			// the span code reads nothing more, which leaves the list shorter than the written
			// count.
			data=new ArrayList();
			for(i=0;i<len;i++) {
				flag=dis.readInt();
				if(flag==JTextUtil.ELEMENT_TYPE_SPAN) {
					JSpan em = new JSpan();
					data.add(em.fromBinary(dis));
				}
			}
			return this;
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public void addElement(IPersist em) {
		data.add(em);
	}

	public void setData(List v) {
		data=null;
		data=v;
	}

	public void setStyle(int t) {
		style=t;
	}

	public int getStyle() {
		return style;
	}

	public String toHtml(HashMap params) {
		return null;
	}
	public String toWml(HashMap params) {
		return null;
	}


}
