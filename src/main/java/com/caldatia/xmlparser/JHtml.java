/*
 * Models a static HTML widget. fromXml takes its markup from the element text, its shared widget
 * attributes through publicAttributesFromXml, and an optional parameter child. toBinary and
 * fromBinary encode the shared attributes, the content string, and a one-byte flag that says
 * whether a Parameter follows. The inherited attributes come first in both directions, so the
 * reader's stream position matches the writer's.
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

public class JHtml
	extends JWidget
	implements IPersist, IViewer
{
	private String content;
	private Parameter param;
	
	public void setParam(Parameter param)
	{
		this.param = param;
	}

	public Parameter getParam()
	{
		return param;
	}
	public void setContent(String content)
	{
		this.content = content;
	}

	public String getContent()
	{
		return content;
	}

public IPersist fromXml(Element emXml, HttpServletRequest request ) throws Exception
{
	String temp = emXml.getName();
	if (!temp.equalsIgnoreCase("jhtml"))
		return null;

	// The width attribute defaults to the view width taken from the request, and a resulting value
	// of zero or less rejects the element with an exception.
	int	view_width = getViewWidth(request);
	
	int w = JTextUtil.getAttrInt(emXml, "width", view_width);
	if ( w <= 0)
		throw new Exception("jhtml缺少width参数");

	publicAttributesFromXml(emXml, request);
	
	// The content is the element's own text value.
	content = emXml.getText();
	
	Element em = emXml.element("parameter");
	if ( em != null )
	{
		Parameter p = new Parameter();
		p.fromXml(em, request);
		setParam(p);
	}
	
	return this;
}

public DataOutputStream toBinary(DataOutputStream dos) throws Exception
{
	this.publicAttributesToStream(dos);
	dos = NetUtil.appendString(content, dos);
	// Flag byte 1 means a Parameter encoding follows; flag byte 0 means none does.
	if (param == null)
		dos.writeByte(0);
	else
	{
		dos.writeByte(1);
		dos = param.toBinary(dos);
	}

	return dos;
}

public byte[] toBinary() throws Exception
	{
	byte[] ret = null;
	ByteArrayOutputStream bos = null;
	DataOutputStream dos = null;

	try
	{
		bos = new ByteArrayOutputStream();
		dos = new DataOutputStream(bos);
		dos = toBinary(dos);
		ret = bos.toByteArray();
	}
	catch(Exception e)
	{
		e.printStackTrace();
		ret = null;
	}
	finally
	{
		try
		{
			if (bos != null)
			{
				bos.close();
				bos = null;
			}
			if (dos != null)
			{
				dos.close();
				dos = null;
			}
		}
		catch(Exception ex) 
		{
			ex.printStackTrace();
		}
	}

	return ret;
	}

public IPersist fromBinary(byte[] data) throws Exception
	{
	ByteArrayInputStream bais = null;
	DataInputStream dis = null;
	try
	{
		bais = new ByteArrayInputStream(data);
		dis = new DataInputStream(bais);
		return  fromBinary(dis);
	}
	catch(Exception e)
	{
		throw e;
	}
	finally
	{
		try
		{
			if (bais != null)
			{
				bais.close();
				bais = null;
			}
			if (dis != null)
			{
				dis.close();
				dis = null;
			}
		}
		catch(Exception e) { e.printStackTrace(); }
	}
}

public IPersist fromBinary(DataInputStream dis) throws Exception
{
	try
	{
		publicAttributesFromStream(dis);
			
		content = NetUtil.getString(dis);

		byte flag = dis.readByte();
		// Any flag other than 1 reads no Parameter and leaves param as it was.
		if (flag == 1)
		{
			Parameter p = new Parameter();
			p.fromBinary(dis);
			setParam(p);
		}

		return this;
	}
	catch(Exception e)
	{
		throw e;
	}
}	

public String toHtml(HashMap params)
{
	return null;
}

public String toWml(HashMap params)
{
	return null;
}


}
