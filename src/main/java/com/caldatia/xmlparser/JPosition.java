/*
 * Holds a position as a kind code plus x and y. It is filled from a jposition XML element or from
 * a binary record, and can be written back as that record. fromXml and fromBinary both fill this
 * instance in place and return it. The binary form is three big-endian ints in the order type, x,
 * y, 12 bytes in all. The byte-array methods only wrap the stream methods in in-memory streams, so
 * the writer and reader must keep that order.
 */
package com.caldatia.xmlparser;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JPosition implements IPersist
{
	public static final int POSITION_TYPE_RELATE= 1;
	public static final int POSITION_TYPE_ABSOLUTE= 2;
	public static final int POSITION_TYPE_RIGHT= 128;
	
	private int x;
	private int y;
	/**
	 * Defaults to relative, so a position built in code and never filled still serialises with
	 * kind 1.
	 */
	private int type= POSITION_TYPE_RELATE;
	
	public void setType(int t)
	{
		type= t;
	}
	
	public int getType()
	{
		return type;
	}
	
	public void setX(int x)
	{
		this.x= x;
	}
	
	public int getX()
	{
		return x;
	}

	public void setY(int y)
	{
		this.y= y;
	}
	
	public int getY()
	{
		return y;
	}

	public IPersist fromXml(Element emXml, HttpServletRequest request) throws Exception 
	{
		String tag= emXml.getName();
		if (!tag.equalsIgnoreCase("jposition"))
			return null;
		String val= JTextUtil.getAttrString(emXml, "type");
		// Matching is case-sensitive: "absolute" gives 2 and "right" gives 128. Any other value,
		// including "Absolute", falls back to 1.
		if (val.equals("absolute")) setType(POSITION_TYPE_ABSOLUTE);
		else
			if (val.equals("right")) setType(POSITION_TYPE_RIGHT);
		else setType(POSITION_TYPE_RELATE);
		int attr= JTextUtil.getAttrInt(emXml, "x");
		this.setX(attr);
		
		attr= JTextUtil.getAttrInt(emXml, "y");
		this.setY(attr);
		return this;
	}

	public DataOutputStream toBinary(DataOutputStream dos) throws Exception 
	{
		dos.writeInt(this.type);
		dos.writeInt(this.x);
		dos.writeInt(this.y);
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

	/**
	 * Reads the fields in the same order toBinary writes them. A record shorter than 12 bytes
	 * makes a readInt throw, and any fields read before that point have already been changed.
	 */
	public IPersist fromBinary(DataInputStream dis) throws Exception 
	{
		try{
			type= dis.readInt();
			this.x= dis.readInt();
			this.y= dis.readInt();
			return this;
		}catch(Exception e)
		{
			throw e;
		}
	}
	
}
