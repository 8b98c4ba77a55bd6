/*
 * Holds a width and a height for spacing, read from the attributes of a jspace element or from a
 * binary record, and writes them back as that record. The record is two big-endian ints, width
 * then height, 8 bytes in all. For example, width 4 and height 10 are written as 00 00 00 04 and
 * then 00 00 00 0A. Both fromXml and fromBinary fill this instance in place and return it. fromXml
 * returns null and leaves the fields unchanged when the tag is not jspace, ignoring case.
 */
package com.caldatia.xmlparser;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JSpace implements IPersist
{
	private int width;
	private int height;
	
	public void setWidth(int w)
	{
		width= w;
	}
	
	public int getWidth()
	{
		return width;
	}
	
	public void setHeight(int h)
	{
		height= h;
	}
	
	public int getHeight()
	{
		return height;
	}

	public IPersist fromXml(Element emXml, HttpServletRequest request) throws Exception 
	{
		String tag= emXml.getName();
		if (!tag.equalsIgnoreCase("jspace"))
			return null;
		
		// Values are stored exactly as returned, with no range check, so a negative width passes
		// through to the binary form.
		int attr= JTextUtil.getAttrInt(emXml, "width");
		this.setWidth(attr);
		
		attr= JTextUtil.getAttrInt(emXml, "height");
		this.setHeight(attr);
		
		return this;
	}

	public DataOutputStream toBinary(DataOutputStream dos) throws Exception 
	{
		dos.writeInt(this.width);
		dos.writeInt(this.height);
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
			this.width= dis.readInt();
			this.height= dis.readInt();
			return this;
		}catch(Exception e)
		{
			throw e;
		}
	}
	
}
