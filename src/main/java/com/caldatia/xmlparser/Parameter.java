/*
 * Models a named value plus three storage-kind codes (from, to, clear) and converts it to and from
 * a dom4j element and a fixed binary layout. fromXml maps each of the three attributes to one
 * PARAMETER_TYPE flag and takes the value from the element's text. toBinary writes the three codes
 * as ints followed by the name and value strings, and fromBinary reads them back in that exact
 * order.
 */
package com.caldatia.xmlparser;

import com.caldatia.common.NetUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

//Jml parameter
//<parameter name="" from="" to="" clear=""/>

public class Parameter implements IPersist{
	/**
	 * These are the storage-kind codes held in from, to and clear, and fromXml sets exactly one of
	 * these bits in each field.
	 */
	public static final int PARAMETER_TYPE_MEMORY=0x01;
	public static final int PARAMETER_TYPE_RMS=0x02;
	public static final int PARAMETER_TYPE_CONST=0x04;
		
	private int from,to,clear;
	private String name,value;
	public void setClear(int c){
		clear=c;
	}
	public int getClear(){
		return clear;
	}
	public void setTo(int t){
		to=t;
	}
	public int getTo(){
		return to;
	}
	public void setFrom(int t){
		from=t;
	}
	public int getFrom(){
		return from;
	}
	public String getValue(String n){
		// The value is returned only when the given name matches. name must already be set, since
		// equals is called on it.
		if(name.equals(n)){
			return value;
		} else 
			return null;
	}
	
	public void setName(String s){
		name=s;
	}
	public String getName(){
		return name;
	}
	public void setValue(String s){
		value=s;
	}
	public String getValue(){
		return value;
	}
	
	public IPersist fromXml(Element emXml,HttpServletRequest request)throws Exception{
		String tag;
		tag=emXml.getName();
		if(tag.equalsIgnoreCase("parameter")==false)
			return null;
		
		String attr=JTextUtil.getAttrString(emXml,"name");
		// A missing or empty name rejects the element with null, before any field is changed.
		if(attr==null || attr.length()<=0)
			return null;
		name=attr;
		// The value comes from the element's text content, not from an attribute.
		value=emXml.getText();
		attr=JTextUtil.getAttrString(emXml,"from");
		attr=attr.toLowerCase();
		int type=0;
		// rms is tested before memory, so a value containing both, such as memory_rms, gives RMS
		// (0x02), while a value with neither, such as const, gives CONST (0x04).
		if(attr.indexOf("rms")>=0){
			type|=PARAMETER_TYPE_RMS;
		} else if(attr.indexOf("memory")>=0){
			type|=PARAMETER_TYPE_MEMORY;
		} else
			type|=PARAMETER_TYPE_CONST;
		setFrom(type);
		attr=JTextUtil.getAttrString(emXml,"to");
		attr=attr.toLowerCase();
		type=0;
		if(attr.indexOf("rms")>=0){
			type|=PARAMETER_TYPE_RMS;
		} else if(attr.indexOf("memory")>=0){
			type|=PARAMETER_TYPE_MEMORY;
		} else
			type|=PARAMETER_TYPE_CONST;
		setTo(type);
		attr=JTextUtil.getAttrString(emXml,"clear");
		attr=attr.toLowerCase();
		type=0;
		if(attr.indexOf("rms")>=0){
			type|=PARAMETER_TYPE_RMS;
		} else if(attr.indexOf("memory")>=0){
			type|=PARAMETER_TYPE_MEMORY;
		} else
			type|=PARAMETER_TYPE_CONST;
		setClear(type);
		return this;
	}
	
  public DataOutputStream toBinary(DataOutputStream dos)throws Exception{
						// from, to and clear are written as three ints, then name and value
						// follow, and fromBinary must read them in this same order.
						dos.writeInt(from);
    dos.writeInt(to);
    dos.writeInt(clear);
    dos=NetUtil.appendString(name,dos);
    dos=NetUtil.appendString(value,dos);
    return dos;
  }

  public byte[] toBinary()throws Exception{
      byte[] ret=null;
      ByteArrayOutputStream bos=null;
      DataOutputStream dos=null;
      try{
         bos=new ByteArrayOutputStream();
         dos=new DataOutputStream(bos);
         dos=toBinary(dos);
         ret=bos.toByteArray();
      }catch(Exception e){
        // Unlike in the list classes, write errors here are rethrown instead of being turned into
        // null.
        throw e;
      }finally{
        try{
          if(bos!=null){
          	bos.close();
              bos=null;
          }
          if(dos!=null){
          	dos.close();
            dos=null;
          }
        }catch(Exception e){
          e.printStackTrace();
        }
      }
      return ret;
  }

  public IPersist fromBinary(byte[] data)throws Exception{
    ByteArrayInputStream bais=null;
    DataInputStream dis=null;
    try{
      bais=new ByteArrayInputStream(data);
      dis=new DataInputStream(bais);
      return fromBinary(dis);
    }catch(Exception e){
      throw e;
    }finally{
      try{
        if(bais!=null){
            bais.close();
            bais=null;
        }
        if(dis!=null){
            dis.close();
            dis=null;
        }
      }catch(Exception e){
        e.printStackTrace();
      }
    }
  }

  public IPersist fromBinary(DataInputStream dis)throws Exception{
    try{
      // This reads the layout written by toBinary(DataOutputStream) and leaves the stream just
      // past value, so an enclosing list can read its next tag.
      from=dis.readInt();
      to=dis.readInt();
      clear=dis.readInt();
      name=NetUtil.getString(dis);
      value=NetUtil.getString(dis);
    }catch(Exception e){
      throw e;
    }
    return this;
  }
}
