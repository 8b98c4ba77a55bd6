/*
 * Models a selection control with a label, a type, an id, a separator character, a list of JOption
 * entries and at most one JEvent. It is built from a jselect XML element or a binary record and
 * can be written back as that record. fromXml reads the attributes and then walks the child
 * elements in document order, so options keep their XML order. The binary form holds three NetUtil
 * strings, the separator as a two-byte char, an option count with a type code before each option,
 * and a flag byte telling whether an event follows. fromBinary must read these in the same order
 * toBinary writes them.
 */
package com.caldatia.xmlparser;

import com.caldatia.common.NetUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JSelect implements IPersist
{
	private String label;
	private String type;
	private String id;
	
	private char split;
	/**
	 * Raw list of JOption objects; fromBinary replaces it with a fresh list rather than appending
	 * to it.
	 */
	private java.util.List options= new ArrayList();
	
	private JEvent event;
	
	public void setSplit(char s)
	{
		this.split= s;
	}
	
	public char getSplit()
	{
		return this.split;
	}
	
	public void setLabel(String s)
	{
		label= s;
	}
	
	public String getLabel()
	{
		return label;
	}
	
	public void setType(String s)
	{
		type= s;
	}
	
	public String getType()
	{
		return this.type;
	}
	
	public void addOption(JOption op)
	{
		// Creates the list on demand, so adding still works if the field is null.
		if (this.options==null)
			this.options= new java.util.ArrayList();
		this.options.add(op);
	}
	
	public java.util.List getOptions()
	{
		return this.options;
	}

	public IPersist fromXml(Element emXml, HttpServletRequest request) throws Exception 
	{
		String tag= emXml.getName();
		if (!tag.equalsIgnoreCase("jselect"))
			return null;
		String val= JTextUtil.getAttrString(emXml, "label");
		this.setLabel(val);
		
		val= JTextUtil.getAttrString(emXml, "type");
		this.setType(val);
		
		val= JTextUtil.getAttrString(emXml, "id");
		this.id= val;
		
		val= JTextUtil.getAttrString(emXml, "split");
		// An empty split attribute gives '^'. Otherwise only the first character counts, so "|;"
		// gives '|'.
		if (val.length()==0)
			this.split='^';
		else this.split= val.charAt(0);

		Element em;
		for(java.util.Iterator it=emXml.elementIterator();it.hasNext();)
		{
			em= (Element)it.next();
			tag= em.getName().toLowerCase();
			if (tag.equals("joption"))
			{
				JOption o= new JOption();
				o.fromXml(em, request);
				this.addOption(o);
			}
			else
				if (tag.equals("jevent"))
				{
					// Each jevent child replaces the previous one, so when there are several only
					// the last is kept. Children with any other tag are ignored.
					event= new JEvent();
					event.fromXml(em, request);
				}
		}
		
		return this;
	}
	
	public DataOutputStream toBinary(DataOutputStream dos) throws Exception 
	{
		dos= NetUtil.appendString(this.label, dos);
		dos= NetUtil.appendString(this.type, dos);
		dos= NetUtil.appendString(this.id, dos);
		
		dos.writeChar(this.split);

		int len=0;
		if(this.options!=null){
			len = this.options.size();
		}
		dos.writeInt(len);
		IPersist em;
		for(int i=0;i<len;i++){
			em = (IPersist)this.options.get(i);
			if (em instanceof JOption){
				// Each option is preceded by its type code, so fromBinary knows which class to
				// build. The option's bytes come from its own byte-array toBinary.
				dos.writeInt(JTextUtil.ELEMENT_TYPE_OPTION);
				byte[] emval= em.toBinary();
				dos.write(emval,0,emval.length);
			}
		}
		
		// One byte, 0 or 1, tells the reader whether event data follows.
		if (this.event==null)
			dos.writeByte(0);
		else
		{
			dos.writeByte(1);
			dos= event.toBinary(dos);
		}
		
		return dos;
	}

	public byte[] toBinary() throws Exception 
	{
		byte[] ret= null;
		java.io.ByteArrayOutputStream bos= null;
		java.io.DataOutputStream dos=null;
		try
		{
			bos= new java.io.ByteArrayOutputStream();
			dos= new java.io.DataOutputStream(bos);
			dos= this.toBinary(dos);
			ret= bos.toByteArray();
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			try
			{
				if (bos!=null)
				{
					bos.close();
					bos=null;
				}
				if (dos!=null)
				{
					dos.close();
					dos=null;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return ret;
	}

	public IPersist fromBinary(byte[] data) throws Exception 
	{
		java.io.ByteArrayInputStream bais= null;
		java.io.DataInputStream dis= null;
		try{
			bais=new java.io.ByteArrayInputStream(data);
			dis=new java.io.DataInputStream(bais);
			return this.fromBinary(dis);
		}catch(Exception e)
		{
			throw e;
		}finally
		{
			try
			{
				if(bais!=null)
				{
					bais.close();
					bais=null;
				}
				if(dis!=null)
				{
					dis.close();
					dis=null;
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public IPersist fromBinary(DataInputStream dis) throws Exception 
	{
		try{
			this.label= NetUtil.getString(dis);
			this.type= NetUtil.getString(dis);
			this.id= NetUtil.getString(dis);
			this.split= dis.readChar();
			int len= dis.readInt();
			this.options= new java.util.ArrayList();
			int i;
			int flag;
			JOption em = null;
			for(i=0;i<len;i++){
				flag= dis.readInt();
				// An entry whose code is not the option code is passed over without reading any
				// payload for it.
				if(flag==JTextUtil.ELEMENT_TYPE_OPTION){
					em = new JOption();
					this.options.add(em.fromBinary(dis));
				}
			}
			
			flag= dis.readByte();
			if (flag==1)
			{
				JEvent e= new JEvent();
				e.fromBinary(dis);
				this.event= e;
			}
			
			return this;
		}catch(Exception e){
			throw e;
		}
	}
	
}
