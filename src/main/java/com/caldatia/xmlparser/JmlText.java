/*
 * Holds an id and an ordered list of child elements for a text section and moves them between a
 * dom4j element and a tagged binary stream. fromXml accepts only a jmltext root and maps five
 * child tags (jevent, jcommand, parameter, jtextbox, hidden) to classes. toBinary writes the id, a
 * count, and a type tag before each element's own data, and fromBinary reads that layout back into
 * a new list. The byte-array methods wrap the stream methods in in-memory streams.
 */
package com.caldatia.xmlparser;

import com.caldatia.common.NetUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JmlText implements IPersist, IViewer{
	
	String id;
	/**
	 * The list is shared with callers through setElements and getElements without copying.
	 */
	List	vElements=new ArrayList();
	public JmlText(){
	}
	public void setId(String s){
		id=s;
	}
	public String getId(){
		return id;
	}
	public void addElement(IPersist em){
		vElements.add(em);
	}
	public void setElements(List v){
		vElements=v;
	}
	public List getElements(){
		return vElements;
	}
	
	/*-------------------interface operations-------------------*/
	public IPersist fromXml(Element emXml,HttpServletRequest request)throws Exception{
		IPersist em;
		Element emSub;
		String tag;
		tag=emXml.getName();
		// This is a case-insensitive root check, and a mismatch returns null before the id or list
		// is changed.
		if(tag.equalsIgnoreCase("jmltext")==false)
			return null;
		String attr=JTextUtil.getAttrString(emXml,"id");
		this.setId(attr);
		
		// Children are appended to the existing list without clearing it, and a child such as
		// jselect matches no branch here and is dropped.
		for(Iterator it=emXml.elementIterator();it.hasNext();){
			emSub=(Element)it.next();
			tag=emSub.getName().toLowerCase();
			if(tag.equals("jevent")){
				em=new JEvent();
				em.fromXml(emSub,request);
				addElement(em);
			} else if(tag.equals("jcommand")){
				em=new JCommand();
				em.fromXml(emSub,request);
				addElement(em);
			} else if(tag.equals("parameter")){
				em=new Parameter();
				em.fromXml(emSub,request);
				addElement(em);
			} else if(tag.equals("jtextbox")){
				em=new JTextBox();
				em.fromXml(emSub,request);
				addElement(em);
			} else if(tag.equals("hidden")){
				em=new Hidden();
				em.fromXml(emSub,request);
				addElement(em);
			}	
		}
		return this;
	}
	
  public DataOutputStream toBinary(DataOutputStream dos)throws Exception{
    dos=NetUtil.appendString(id,dos);
    // A null list is encoded as a count of 0.
    int len=0;
    if(vElements!=null)
      len=vElements.size();
    dos.writeInt(len);
		boolean flag;
		IPersist em;
		// each known element is preceded by its type tag; an unknown one is written as code 0
		// with no data, which fromBinary skips
    for(int i=0;i<len;i++){
			em=(IPersist)vElements.get(i);
			flag=false;
			// The tags written here must mirror fromBinary's mapping. For example, a JTextBox is
			// written as the TEXTBOX tag followed by the box's own bytes.
			if(em instanceof JEvent){
				dos.writeInt(JTextUtil.ELEMENT_TYPE_EVENT);
				flag=true;
			} else if(em instanceof JCommand){
				dos.writeInt(JTextUtil.ELEMENT_TYPE_COMMAND);
				flag=true;
			} else if(em instanceof Parameter){
				dos.writeInt(JTextUtil.ELEMENT_TYPE_PARAMETER);
				flag=true;
			} else if(em instanceof JTextBox){
				dos.writeInt(JTextUtil.ELEMENT_TYPE_TEXTBOX);
				flag=true;
			} else if(em instanceof Hidden){
				dos.writeInt(JTextUtil.ELEMENT_TYPE_HIDDEN);
				flag=true;
    	}

			if(flag)
    		dos=em.toBinary(dos);
			else
				dos.writeInt(0);
  	}
  	return dos;
	}

  /**
   * Write errors are printed and turned into a null result rather than thrown.
   */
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
        e.printStackTrace();
        ret=null;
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
      // Read errors propagate to the caller, and only the stream closing in finally is guarded.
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
			id=NetUtil.getString(dis);
			IPersist em;
			int len=dis.readInt();	
			// The list is replaced instead of appended to, so a binary read discards earlier
			// children.
			vElements=new ArrayList();
			em=null;
			int flag;
			// A tag that maps to no class adds nothing, and because an unknown entry was written
			// with no body, the next int read is the following entry's tag.
			for(int i=0;i<len;i++){
        flag=dis.readInt();
        em=null;
				if(flag==JTextUtil.ELEMENT_TYPE_EVENT){
            em=new JEvent();
          } else if(flag==JTextUtil.ELEMENT_TYPE_COMMAND){
            em=new JCommand();
          } else if(flag==JTextUtil.ELEMENT_TYPE_PARAMETER){
            em=new Parameter();
          } else if(flag==JTextUtil.ELEMENT_TYPE_TEXTBOX){
            em=new JTextBox();
          } else if(flag==JTextUtil.ELEMENT_TYPE_HIDDEN){
            em=new Hidden();
          }
				// The child consumes its own bytes, which leaves the stream at the next entry.
				if(em!=null)
					vElements.add(em.fromBinary(dis));
        }
      }catch(Exception e){
        throw e;
      }
      return this;
   }

	/*---------------------------------------------------*/
	public String toHtml(HashMap omParams){
		// Text sections are not rendered, and both views return null.
		return null;
	}
	
	public String toWml(HashMap params){
		return null;
	}
}
