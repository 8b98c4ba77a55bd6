/*
 * Describes a button with a title, an optional event and an optional parameter, filled from a
 * <jbutton> element or from a binary stream. The widget attributes inherited from JWidget come
 * first, then the title string, then a presence byte and body for the event, and another pair for
 * the parameter. Writing and reading use this same order, so a change to one must be matched in
 * the other.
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

public class JButton extends JWidget implements IPersist,IViewer
{
	private String title;
	private JEvent event=null;
	private Parameter param=null;
	public JButton()
	{

	}
	public void setEvent(JEvent e)
	{
		event=e;
	}
	public JEvent getEvent()
	{
		return event;
	}
	public void setParam(Parameter s)
	{
		param=s;
	}
	public Parameter getParam()
	{
		return param;
	}
	public void setTitle(String s)
	{
		title=s;
	}
	public String getTitle()
	{
		return title;
	}
	
	public IPersist fromXml(Element emXml,HttpServletRequest request) throws Exception
	{
		String temp=emXml.getName();
		if(temp.equalsIgnoreCase("jbutton")==false)
			return null;
		publicAttributesFromXml(emXml,request);

    	Element em=null;
    	// The title is the first non-blank of the element's own text, a <title> child's text, and
    	// the title attribute; for <jbutton title="OK"/> the first two are blank, so the title is
    	// "OK".
    	temp=emXml.getText();
    	if((temp==null)||(temp.trim().length()==0))
    	{
            	em=emXml.element("title");
            	if(em!=null)
              		temp=em.getText();
            	if((temp==null)||(temp.trim().length()==0))
            	{
              		temp=JTextUtil.getAttrString(emXml,"title");
            	}
       	}
        // Falls back to an empty string, so a title parsed from XML is not null when written.
        if(temp==null)
          temp="";
     	setTitle(temp);

		em=emXml.element("jevent");
		if(em!=null)
		{
			JEvent e=new JEvent();
			e.fromXml(em,request);
			setEvent(e);
		}
		em=emXml.element("parameter");
		if(em!=null)
		{
			Parameter p=new Parameter();
			p.fromXml(em,request);
			setParam(p);
		}

		return this;
	}
  public DataOutputStream toBinary(DataOutputStream dos) throws Exception
  {
	publicAttributesToStream(dos);
    dos=NetUtil.appendString(title,dos);
	// A 0 byte marks a missing event; a 1 byte is followed by the event's own encoding.
	if(event==null)
		dos.writeByte(0);
	else
	{
		dos.writeByte(1);
		dos=event.toBinary(dos);
	}
	if(param==null)
		dos.writeByte(0);
	else
	{
		dos.writeByte(1);
		dos=param.toBinary(dos);
	}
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
      // Unlike the stream form, a failure here is printed and null is returned instead of being
      // thrown.
      e.printStackTrace();
      ret=null;
    }
    finally
    {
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
			publicAttributesFromStream(dis);
			title=NetUtil.getString(dis);
			JEvent e;
			// Only a flag of exactly 1 reads an event; any other value keeps the current event.
			byte flag=dis.readByte();
			if(flag==1)
			{

				e=new JEvent();
				e.fromBinary(dis);
				setEvent(e);
			}
			Parameter p;
			// The parameter flag is read even when no event was present, matching the two flag
			// bytes that toBinary always writes.
			flag=dis.readByte();
			if(flag==1)
			{
				p=new Parameter();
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
