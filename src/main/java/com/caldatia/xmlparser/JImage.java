/*
 * Describes an image by kind, src, id and optional raw bytes, read from a jimage element or from a
 * binary stream. The kind decides where the bytes come from: inline Base64 text for normal images,
 * ImageRes for URL images, and nothing for rms or client images, which carry only src and id. The
 * binary form is the kind as an int, the src and id strings, then a byte count and the bytes
 * themselves.
 */
package com.caldatia.xmlparser;

import com.caldatia.common.NetUtil;
import com.caldatia.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JImage implements IPersist
{
	/**
	 * Kind codes that toBinary writes as a plain int and fromBinary reads back unchanged.
	 */
	public static final int		IMAGE_TYPE_NORMAL = 1;
	public static final int		IMAGE_TYPE_RMS = 2;
	public static final int		IMAGE_TYPE_CLIENT = 3;
	public static final int		IMAGE_TYPE_URL = 4;
	
	private int			type;
	private String		src;
	private String		id;
	private byte[]		data;
	
	public JImage()
	{
	}

	/**
	 * Switches this image to the URL kind, loads its bytes through ImageRes using the request, and
	 * returns this object.
	 */
	public JImage getImage(String url, HttpServletRequest request) throws Exception
	{
		setType(IMAGE_TYPE_URL);
		setSrc(url);

		setData( ImageRes.getImageData(request, url) );

		return this;
	}

	public IPersist fromXml(Element emXml, HttpServletRequest request ) throws Exception
	{
		String tag = emXml.getName();

		if (!tag.equalsIgnoreCase("jimage"))
			return null;

		String attr;
		// A missing or unrecognised type attribute falls back to IMAGE_TYPE_NORMAL, which expects
		// inline data.
		attr = JTextUtil.getAttrString(emXml, "type");
		if (attr.equals("rms"))
			setType(IMAGE_TYPE_RMS);
		else if ( attr.equals("client"))
			setType(IMAGE_TYPE_CLIENT);
		else if (attr.equals("url"))
			setType(IMAGE_TYPE_URL);
		else
			setType(IMAGE_TYPE_NORMAL);

		String val;

		val = JTextUtil.getAttrString(emXml, "src");
		setSrc(val);

		val = JTextUtil.getAttrString(emXml, "id");
		setID(val);

		if(  type == IMAGE_TYPE_NORMAL )
		{
			// inline image data is Base64 text
			String imagedata = emXml.getText();
			// Text of 8 characters or fewer is treated as absent and sets data to null instead of
			// being decoded.
			if ( imagedata != null && imagedata.length() > 8 )
			{
				byte[] data = Base64.decode(imagedata);
				setData(data);
			}
			else
				setData(null);
			
		}
		else if (  type == IMAGE_TYPE_URL )
			setData( ImageRes.getImageData(request, src) );

		return this;
	}

	public byte[] getData()
	{
		return data;
	}

	public void setData(byte[] data)
	{
		this.data = data;
	}

	public int getType()
	{
		return type;
	}
	
	public void setType(int type)
	{
		this.type = type;
	}

	public String getID()
	{
		return id;
	}

	public void setID(String id)
	{
		this.id = id;
	}
	
	public String getSrc()
	{
		return src;
	}

	public void setSrc ( String src )
	{
		this.src  = src;
	}

	public DataOutputStream toBinary(DataOutputStream dos) throws Exception
	{
		dos.writeInt(type);
		dos = NetUtil.appendString(src, dos);
		dos = NetUtil.appendString(id, dos);
		// Null data is written as length 0, which fromBinary reads back as no bytes.
		if ( data == null)
			dos.writeInt(0);
		else
		{
			dos.writeInt(data.length);
			dos.write(data, 0, data.length);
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
			type = dis.readInt();
			src = NetUtil.getString(dis);
			id = NetUtil.getString(dis);
			int len = dis.readInt();
			// A length of zero or less reads no bytes and leaves data as it was.
			if ( len > 0 )
			{
				data = new byte[len];
				dis.read(data, 0, len);
			}
			return this;
		}
		catch(Exception e)
		{
			throw e;
		}
	}
}
