/*
 * Alert holder with an id and a list of elements; every IPersist and IViewer method returns null
 * without parsing, writing or reading anything.
 */
package com.caldatia.xmlparser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JmlAlert implements IPersist,IViewer
{
	private String id;
	
	List vElements = new ArrayList();

	public void setId( String s ){ id = s;}
	public String getId(){ return id;}
	
    public void addElement( IPersist em ){ vElements.add( em );}

    /**
     * Keeps the given list itself, so later addElement calls add to the caller's list.
     */
    public void setElements( List v ){ vElements = v;}
    public List getElements(){ return vElements;}
    
	public JmlAlert(){}
	
	/**
	 * Returns null for any element, so no alert is built from XML.
	 */
	public IPersist	fromXml( Element emXml, HttpServletRequest request ) throws Exception
	{return null;}
	
	public DataOutputStream	toBinary( DataOutputStream dos ) throws Exception
	{return null;}
	
	public byte[] toBinary() throws Exception{return null;}
	public IPersist	fromBinary( byte[] data ) throws Exception{return null;}
	
	public IPersist	fromBinary( DataInputStream dis ) throws Exception{return null;}
	
	// 转换为超文本。
	public String toHtml( HashMap params )
	{
		return null;
	}
	
	// 转换为 Wap 文本。
	public String toWml( HashMap params )
	{
		return null;
	}
}
