/*
 * Holds a background's color, layout type and optional image, read from a <jbkgnd> element or from
 * a fixed binary layout: int color, int type, a one-byte image flag, then the image's own bytes.
 * Both binary readers delegate to the stream reader, so the field order in toBinary and
 * fromBinary(DataInputStream) must stay matched.
 */
package com.caldatia.xmlparser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JBkgnd implements IPersist
{
	/**
	 * Layout type codes, stored in type and written as an int.
	 */
	public static final int BKGND_TYPE_NORMAL=0;
	public static final int BKGND_TYPE_CENTER=1;
	public static final int BKGND_TYPE_TILE=2;
	private int color;
	private int type;
	private JImage image=null;
	public JBkgnd()
	{
	}
	public void setType(int t)
	{
		type=t;
	}
	public int getType()
	{
		return type;
	}
	public void setColor(int c)
	{
		color=c;
	}
	public int getColor()
	{
		return color;
	}
	public void setImage(JImage img)
	{
		image=img;
	}
	public JImage getImage()
	{
		return image;
	}
	public IPersist fromXml(Element emXml,HttpServletRequest request) throws Exception
	{
		String tag=emXml.getName();
		// The tag match ignores case, but type values are compared exactly: "tile" gives 2,
		// "center" gives 1, and anything else, including "Tile", gives 0.
		if(tag.equalsIgnoreCase("jbkgnd")==false)
			return null;
		int c=JTextUtil.getAttrColor(emXml,"color");
		setColor(c);
		String attr=JTextUtil.getAttrString(emXml,"type");
		if(attr.equals("tile"))
			setType(BKGND_TYPE_TILE);
		else
		if(attr.equals("center"))
			setType(BKGND_TYPE_CENTER);
		else
			setType(BKGND_TYPE_NORMAL);
		Element child;
		// Only the first direct jimage child is used; without one, the image field keeps its
		// current value.
		child=emXml.element("jimage");
		if(child!=null)
		{
			JImage img=new JImage();
			img.fromXml(child,request);
			setImage(img);
		}

		return this;
	}
  public DataOutputStream toBinary(DataOutputStream dos) throws Exception
  {
    dos.writeInt(color);
	dos.writeInt(type);
	if(image!=null)
	{
		dos.writeByte(1);
		// The image bytes are written with no length prefix, so fromBinary depends on JImage
		// reading exactly what its toBinary wrote.
		dos.write(image.toBinary());
	}
	else
		dos.writeByte(0);
    return dos;
  }


  public byte[] toBinary() throws Exception
  {
    byte[] ret=null;
    ByteArrayOutputStream bos=null;
    DataOutputStream dos=null;
    try
    {
      bos=new ByteArrayOutputStream();
      dos=new DataOutputStream(bos);
      dos=toBinary(dos);
      ret=bos.toByteArray();
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
    {
      // Close failures are only printed; the bytes already taken from bos are still returned.
      try
      {
        if(bos!=null)
        {
          bos.close();
          bos=null;
        }
        if(dos!=null)
        {
          dos.close();
          dos=null;
        }
      }
      catch(Exception e1)
      {
        e1.printStackTrace();
      }
    }
    return ret;
  }



  public IPersist fromBinary(byte[] data) throws Exception
  {
    ByteArrayInputStream bais=null;
    DataInputStream dis=null;
    try
    {
      bais=new ByteArrayInputStream(data);
      dis=new DataInputStream(bais);
      return fromBinary(dis);
    }
    catch(Exception e)
    {
      throw e;
    }
    finally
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
      }
      catch(Exception e1)
      {
        e1.printStackTrace();
      }
    }
  }
	public IPersist fromBinary(DataInputStream dis) throws Exception
	{
	    try
	    {
	  		color=dis.readInt();
			type=dis.readInt();
			byte flag=dis.readByte();
			// Any flag other than 1 skips the image and leaves the field as it was.
			if(flag==1)
			{
  			JImage img=new JImage();
  			img.fromBinary(dis);
  			setImage(img);
			}
		  return this;
	    }
	    catch(Exception e)
	    {
	      throw e;
	    }
	}

}
