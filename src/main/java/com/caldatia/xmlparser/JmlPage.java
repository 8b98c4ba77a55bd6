package com.caldatia.xmlparser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

/**
 * Holds an id and an element list in the same way as JmlList and JmlText. fromXml, toBinary() and
 * the views return null; the stream forms write and read no body, so a page round-trips as its
 * tag alone.
 */
public class JmlPage implements IPersist, IViewer{
	
	String id;
	List	vElements=new ArrayList();
	public JmlPage(){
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
		return null;
	}
	
    public DataOutputStream toBinary(DataOutputStream dos)throws Exception{
			return dos;
		}

    public byte[] toBinary()throws Exception{
					return null;
    }

    public IPersist fromBinary(byte[] data)throws Exception{
      return null;
    }

    public IPersist fromBinary(DataInputStream dis)throws Exception{
      return this;
    }
	/*---------------------------------------------------*/
	public String toHtml(HashMap omParams){
		return null;
	}
	
	public String toWml(HashMap params){
		return null;
	}
	
}
