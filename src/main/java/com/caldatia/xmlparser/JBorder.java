/*
 * Holds a border's color and width, read from a <jborder> element and stored in binary as two
 * ints, color first, 8 bytes in all. Both binary readers end in the stream reader, which must read
 * the fields in the order toBinary writes them.
 */
package com.caldatia.xmlparser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JBorder implements IPersist
{
	private int color;
	private int width;
	public JBorder()
	{
	}
	public void setColor(int c)
	{
		color=c;
	}
	public int getColor()
	{
		return color;
	}
	public void setWidth(int w)
	{
		width=w;
	}
	public int getWidth()
	{
		return width;
	}

	public IPersist fromXml(Element emXml,HttpServletRequest request) throws Exception
	{
		String tag=emXml.getName();
		// A different tag, compared without case, returns null and leaves the fields unchanged.
		if(tag.equalsIgnoreCase("jborder")==false)
			return null;
		// One variable carries the parsed color and then the width; each value is stored before it
		// is overwritten.
		int iattr=JTextUtil.getAttrColor(emXml,"color");
		setColor(iattr);
		iattr=JTextUtil.getAttrInt(emXml,"width");
		setWidth(iattr);

		return this;
	}
  public DataOutputStream toBinary(DataOutputStream dos) throws Exception
  {
    dos.writeInt(color);
		dos.writeInt(width);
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
      try
      {
        // Close failures are printed, not thrown; the array taken from bos before closing is still
        // returned.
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
      // Errors from reading are rethrown after the finally block closes both streams.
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
	      // A byte array shorter than 8 bytes ends in an EOFException from readInt.
	      color=dis.readInt();
	      width=dis.readInt();


	      return this;
	    }
	    catch(Exception e)
	    {
	      throw e;
	    }
	}

}
