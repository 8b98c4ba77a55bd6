/*
 * Keeps an id and an ordered list of child elements and converts them between a dom4j XML element
 * and a tagged binary stream. fromXml fills the list from recognised child tags. toBinary writes
 * the id, a count, and a type tag plus body for each element, and fromBinary reads that same
 * layout into a fresh list. The byte-array forms wrap the stream forms in in-memory streams, and
 * the tag-to-class mapping must match in both directions or the stream is read back out of step.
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

public class JmlList implements IPersist, IViewer{
	
	private String id;
	/**
	 * Children are kept in insertion order. setElements and getElements hand this same list object
	 * in and out without copying, so a change made through either one shows up here.
	 */
	List vElements=new ArrayList();
	public JmlList(){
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
		String tag=emXml.getName();
		// The root tag is matched case-insensitively, and any other tag returns null before the id
		// or list is touched.
		if(tag.equalsIgnoreCase("jmllist")==false)
			return null;
		tag=JTextUtil.getAttrString(emXml,"id");
		setId(tag);
		IPersist em;
		Element emSub;		
		// Results are appended to the current list without clearing it, so calling fromXml twice
		// accumulates elements, and a tag outside the five handled here is ignored.
		for(Iterator it=emXml.elementIterator();it.hasNext();){
			emSub=(Element)it.next();
			// Lower-casing lets JEvent and jevent select the same branch.
			tag=emSub.getName().toLowerCase();
			if(tag.equals("jevent")){
				em=new JEvent();
				em.fromXml(emSub,request);
				addElement(em);
			} else if(tag.equals("hidden")){
				em=new Hidden();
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
			} else if(tag.equals("jselect")){
				em=new JSelect();
				em.fromXml(emSub,request);
				addElement(em);
			}
	
		}		
		return this;
	}
	
    public DataOutputStream toBinary(DataOutputStream dos)throws Exception{
      // For example, id "a" with one Parameter is written as the id string, int 1, the PARAMETER
      // tag int, and then that Parameter's own fields.
      dos=NetUtil.appendString(id,dos);
      // A null list is written as a count of 0, so it reads back as an empty list.
      int len=0;
      if(vElements!=null)
				len=vElements.size();
      dos.writeInt(len);
      boolean flag;
      IPersist em;
      // each known element is preceded by its type tag; an unknown one is written as code 0 with
      // no data, which fromBinary skips
      for(int i=0;i<len;i++){
        em=(IPersist)vElements.get(i);
        flag=false;
				if(em instanceof JEvent){
          dos.writeInt(JTextUtil.ELEMENT_TYPE_EVENT);
          flag=true;
        } else if(em instanceof Hidden){
          dos.writeInt(JTextUtil.ELEMENT_TYPE_HIDDEN);
          flag=true;					
        } else if(em instanceof JCommand){
          dos.writeInt(JTextUtil.ELEMENT_TYPE_COMMAND);
          flag=true;
        } else if(em instanceof Parameter){
          dos.writeInt(JTextUtil.ELEMENT_TYPE_PARAMETER);
          flag=true;
        } else if(em instanceof JSelect){
          dos.writeInt(JTextUtil.ELEMENT_TYPE_SELECT);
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
     * When writing fails, the exception is printed and swallowed and null is returned instead.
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

    /**
     * Read exceptions reach the caller, and the finally block only closes both streams.
     */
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
        id=NetUtil.getString(dis);
        IPersist em;
        int len=dis.readInt();
				// A new list replaces the old one, so unlike fromXml, a binary read discards any
				// earlier children.
				vElements=new ArrayList();
	      int flag;
				em=null;
        // The count includes entries whose tag matched no class, and those add nothing, so the
        // rebuilt list can be shorter than len.
        for(int i=0;i<len;i++){
          flag=dis.readInt();
          em=null;
          if(flag==JTextUtil.ELEMENT_TYPE_EVENT){
            em=new JEvent();
          } else if(flag==JTextUtil.ELEMENT_TYPE_HIDDEN){
            em=new Hidden();
          } else if(flag==JTextUtil.ELEMENT_TYPE_COMMAND){
            em=new JCommand();
          } else if(flag==JTextUtil.ELEMENT_TYPE_PARAMETER){
            em=new Parameter();
          } else if(flag==JTextUtil.ELEMENT_TYPE_SELECT){
            em=new JSelect();
          }
          // Each child reads its own body from the same stream, which leaves the stream positioned
          // at the next tag.
          if(em!=null)
            vElements.add(em.fromBinary(dis));
        }
        return this;
      }catch(Exception e){
        throw e;
      }
    }
	/*---------------------------------------------------*/
	public String toHtml(HashMap omParams){
		// A list produces no HTML or WML, and both views return null.
		return null;
	}
	
	public String toWml(HashMap params){
		return null;
	}
}
