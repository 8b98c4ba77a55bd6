/*
 * Holds one selectable option with a title, a value, a checked flag and an optional image, and
 * converts it between a joption XML element, a binary stream and a byte array. Unlike the widget
 * classes, it writes no shared widget attributes: the stream holds the title, the value, a checked
 * byte, then an image presence byte followed by the image data when an image is present.
 */
package com.caldatia.xmlparser;

import com.caldatia.common.NetUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JOption implements IPersist 
{
	private String title;
	private String value;
	private boolean checked;
	private JImage image; 
	public JOption() 
	{
	}

	public void setTitle(String s) {
		title=s;
	}

	public String getTitle() {
		return title;
	}
	public void setValue(String s) {
		value=s;
	}

	public String getValue() {
		return value;
	}

	public void setImage(JImage m) {
		image=m;
	}

	public JImage getImage() {
		return image;
	}

	public IPersist fromXml(Element emXml,HttpServletRequest request) throws Exception {
		String tag = emXml.getName();
		if (!tag.equalsIgnoreCase("joption")) {
			return null;
		}
		
		String val=null;
		Element em;
		
		// The element text wins as the title; the title attribute is used only when that text is
		// null or blank.
		val=emXml.getText();
		if(val==null || val.trim().length()==0) {
			val = JTextUtil.getAttrString(emXml, "title");
		}
		setTitle(val);

		val=JTextUtil.getAttrString(emXml, "value");
		setValue(val);
		
		val = JTextUtil.getAttrString(emXml, "checked");
		// Only the exact string true checks the option.
		checked = val.equals("true");
		em=emXml.element("jimage");
		if(em!=null) {
			JImage img = new JImage();
			img.fromXml(em,request);
			setImage(img);		
		}
		return this;
	}

	public DataOutputStream toBinary(DataOutputStream dos) throws Exception {
		dos=NetUtil.appendString(title,dos);
		dos=NetUtil.appendString(value,dos);
		dos.writeByte(checked?1:0);
		if(image==null)dos.writeByte(0);
		else {
			dos.writeByte(1);
			// The image goes in as the byte array from its own toBinary(), and fromBinary reads it
			// back through JImage.fromBinary on the same stream.
			dos.write(image.toBinary());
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
			// Unlike the sibling widget classes, a failure here is rethrown rather than turned
			// into a null result.
			throw e;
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
			title=NetUtil.getString(dis);
			value=NetUtil.getString(dis);
			byte flag =dis.readByte();
			checked = flag==0?false:true;
			flag =dis.readByte();
			// Any nonzero presence byte reads an image, and the object returned by its fromBinary
			// replaces the freshly created instance.
			if(flag!=0) {
				image=new JImage();
				image=(JImage)image.fromBinary(dis);		
			}
			return this;	
		} catch(Exception e) {
			throw e;
		}
	}

}
