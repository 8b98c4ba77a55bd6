/*
 * Describes a run of styled text: a title string, a font id and a colour int, read from a jspan
 * element or a binary record and written back in that record's order. fromXml resolves the title
 * from several sources, takes the font id from an attribute as given, and gets the colour through
 * JTextUtil.getAttrColor. The record holds the title and the font id as NetUtil strings, followed
 * by the colour as an int. fromBinary reads them back in that same order and replaces all three
 * fields on this instance.
 */
package com.caldatia.xmlparser;

import com.caldatia.common.NetUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JSpan implements IPersist
{
	private int color;
	private String title;
	private String fontid;
	
	public void setTitle(String s)
	{
		this.title= s;
	}
	
	public String getTitle()
	{
		return this.title;
	}
	
	public void setFontid(String s)
	{
		this.fontid= s;
	}
	
	public String getFontid()
	{
		return this.fontid;
	}
	
	public void setColor(int c)
	{
		color= c;
	}
	
	public int getColor()
	{
		return color;
	}
	
	public IPersist fromXml(Element emXml, HttpServletRequest request) throws Exception 
	{
		String tag= emXml.getName();
		if (!tag.equalsIgnoreCase("jspan"))
			return null;
		
		Element em= null;
		// The title is taken from the first non-blank source in this order: the element's own
		// text, a child title element's text, then the title attribute. A null result is stored as
		// "".
		String attr= emXml.getText();
		if (attr==null || attr.trim().length()==0 )
		{
			// Reached only when the element's own text is null or whitespace. A title child with
			// blank text still falls through to the attribute.
			em= emXml.element("title");
			if (em!=null) attr= em.getText();
			if (attr==null || attr.trim().length()==0 )
				attr= JTextUtil.getAttrString(emXml, "title");
		}
		// The title is never stored as null from XML, so toBinary always has a string to append.
		if (attr==null) attr= "";
		this.setTitle(attr);
		
		attr= JTextUtil.getAttrString(emXml, "fontid");
		this.setFontid(attr);
		
		int c= JTextUtil.getAttrColor(emXml, "color");
		this.setColor(c);
		
		return this;
	}

	public DataOutputStream toBinary(DataOutputStream dos) throws Exception 
	{
		dos= NetUtil.appendString(this.title,dos);
		dos= NetUtil.appendString(this.fontid,dos);
		
		// The colour is written as a plain four-byte int after the two strings, so the reader must
		// consume both strings first.
		dos.writeInt(this.color);
		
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
			this.title=NetUtil.getString(dis);
			this.fontid= NetUtil.getString(dis);
			this.color= NetUtil.getInt(dis);
			return this;
		}catch(Exception e)
		{
			throw e;
		}
	}
	
}
