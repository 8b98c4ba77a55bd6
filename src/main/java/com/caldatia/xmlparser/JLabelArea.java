/*
 * Describes a titled label area widget and converts it between a dom4j XML element, a binary
 * stream and a byte array. fromXml reads the shared widget attributes, a title, a centering flag
 * and an optional nested parameter. toBinary(DataOutputStream) writes the shared attributes, the
 * title, a center byte, then a parameter presence byte followed by the parameter's own data, and
 * fromBinary(DataInputStream) reads them back in that same order. The byte-array methods only wrap
 * the stream methods, and toHtml and toWml return null.
 */
package com.caldatia.xmlparser;

import com.caldatia.common.NetUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JLabelArea extends JWidget implements IPersist,IViewer {
	private String title;
	/**
	 * True only when the center attribute is exactly the string true; it travels on the stream as
	 * one byte, 1 or 0.
	 */
	private boolean bcenter;
	private Parameter param;
	public JLabelArea() {
	}
	public void setParam(Parameter s) {
		param=s;
	}

	public Parameter getParam() {
		return param;
	}
	public void setTitle(String s) {
		title=s;
	}

	public String getTitle() {
		return title;
	}

	public IPersist fromXml(Element emXml,HttpServletRequest request) throws Exception {
		String temp = emXml.getName();
		if (!temp.equalsIgnoreCase("jlabelarea")) {
			return null;
		}
	        // The width attribute falls back to the request's view width, and a result of zero or
	        // less rejects the element with an exception before any attribute is stored.
	        int view_width=this.getViewWidth(request);
		int w=JTextUtil.getAttrInt(emXml,"width", view_width);
		if(w<=0)throw new Exception("JLabelArea缺少width参数");
		publicAttributesFromXml(emXml, request);
		Element em = null;
		temp=emXml.getText();
		// The title comes from the element text, then from a title child element's text, then from
		// a title attribute; each later source is tried only while the text so far is null or
		// blank, and a null outcome is stored as an empty string.
		if(temp==null || temp.trim().length()==0) {
			em=emXml.element("title");
			if(em!=null)temp = em.getText();
			if(temp==null || temp.trim().length()==0) {
				temp = JTextUtil.getAttrString(emXml,"title");
			}
		}
		if(temp==null)temp="";
		setTitle(temp);

		temp = JTextUtil.getAttrString(emXml,"center");
		bcenter=temp.equals("true");


		em = emXml.element("parameter");
		if(em!=null) {
			Parameter p = new Parameter();
			p.fromXml(em, request);
			this.setParam(p);
		}

		return this;
	}

	public DataOutputStream toBinary(DataOutputStream dos) throws Exception {
		publicAttributesToStream(dos);
		dos=NetUtil.appendString(title,dos);
		dos.writeByte(bcenter==true?1:0);		
		if(param==null)dos.writeByte(0);
		else {
			dos.writeByte(1);
			dos=param.toBinary(dos);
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
	public IPersist fromBinary(byte[] data) throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			bais = new ByteArrayInputStream(data);
			dis = new DataInputStream(bais);
			return fromBinary(dis);
		} catch(Exception e) {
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
		try {
			publicAttributesFromStream(dis);
			title=NetUtil.getString(dis);
			// Any nonzero center byte counts as true, but the parameter is read only when the next
			// byte is exactly 1.
			byte flag=dis.readByte();
			bcenter=flag==0?false:true;	
			flag =dis.readByte();
			if(flag==1) {
				Parameter p = new Parameter();
				p.fromBinary(dis);
				this.setParam(p);
			}
			return this;
		} catch(Exception e) {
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
