/*
 * Represents a sheet: a root jsheet element whose id, layer, storage type and version are
 * attributes, and whose children are hidden, canvas, form, list, text, image and page objects.
 * fromXml builds one IPersist per recognised child, keeps them in document order, and rejects a
 * document in which no child was recognised. toBinary writes the header and then, for each
 * element, a type code chosen by its class followed by that element's own stream output.
 * fromBinary reads the header and maps each code back to a fresh instance, which reads its own
 * data from the same stream. The two chains must list the same classes with the same codes.
 */
package com.caldatia.xmlparser;

import com.caldatia.common.NetUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JSheet implements IPersist,IViewer
{
	public static int SHEET_TYPE_FILE=0;
	public static int SHEET_TYPE_RMS=1;
	int type;
	int layer;
	String version;
	String id;
	
	List elements= new java.util.ArrayList();
	
	public IPersist fromXml(Element emXml, HttpServletRequest request) throws Exception
	{
		String tag= emXml.getName();
		if (!tag.equalsIgnoreCase("jsheet"))
			return null;
		String attr= JTextUtil.getAttrString(emXml, "id");
		this.id= attr;
		
		int temp= JTextUtil.getAttrInt(emXml,"layer");
		// Layer values above 10 are reset to 1. For example, 12 becomes 1, while 10 and negative
		// values are kept as they are.
		if(temp>10)
			temp=1;
		this.layer= temp;
		
		attr= JTextUtil.getAttrString(emXml, "type");
		// Only the exact value "rms" selects SHEET_TYPE_RMS; any other value, including an empty
		// one, gives SHEET_TYPE_FILE.
		if (attr.equals("rms")) this.setType(SHEET_TYPE_RMS);
		else this.setType(SHEET_TYPE_FILE);
		
		attr= JTextUtil.getAttrString(emXml, "version");
		// A missing or empty version is stored as "default", so a sheet parsed from XML always
		// carries a non-empty version.
		if (attr==null || attr.length()==0)
			attr= "default";
		this.setVersion(attr);
		
		boolean nopage= true;
		for(java.util.Iterator it=emXml.elementIterator();it.hasNext();)
		{
			Element em= (Element)it.next();
			tag= em.getName().toLowerCase();
			IPersist ip= null;
			// Tag names were lower-cased, so "JmlPage" and "jmlpage" both match. Unrecognised
			// children are skipped and do not clear nopage.
			if (tag.equals("hidden")) ip= new Hidden();
			else
			if (tag.equals("jmlcanvas")) ip= new JmlCanvas();
			else
			if (tag.equals("jmlform")) ip= new JmlForm();
			else
			if (tag.equals("jmllist")) ip= new JmlList();
			else
			if (tag.equals("jmltext")) ip= new JmlText();
			else
			if (tag.equals("jmlimage")) ip= new JmlImage();
			else
			if (tag.equals("jmlpage")) ip= new JmlPage();
			
			if (ip!=null)
			{
				ip.fromXml(em,request);
				this.addElement(ip);
				nopage=false;
			}
		}
		// The message says the document syntax is wrong because no page information is defined.
		// Any one recognised child, not only jmlpage, prevents this exception.
		if (nopage)
			throw new JmlException("当前文档语法不正确,没有定义页面信息。");
		return this;
	}
	
	public DataOutputStream toBinary(DataOutputStream dos) throws Exception
	{
		dos.writeInt(type);
		dos.writeInt(layer);
		
		dos= NetUtil.appendString(this.version,dos);
		dos= NetUtil.appendString(this.id,dos);
		
		int len=0;
		if(this.elements!=null){
			len = this.elements.size();
		}
		dos.writeInt(len);
		IPersist em;
		for(int i=0;i<len;i++){
			em = (IPersist)this.elements.get(i);
			boolean flag= false;
			if (em instanceof Hidden){
				dos.writeInt(JTextUtil.ELEMENT_TYPE_HIDDEN);
				flag=true;
			}
			else if (em instanceof JmlCanvas){
				dos.writeInt(JTextUtil.ELEMENT_TYPE_JMLCANVAS);
				flag=true;
			}
			else if(em instanceof JmlForm){
				dos.writeInt(JTextUtil.ELEMENT_TYPE_JMLFORM);
				flag=true;
			}
			else if (em instanceof JmlList){
				dos.writeInt(JTextUtil.ELEMENT_TYPE_JMLLIST);
				flag=true;
			}
			else if(em instanceof JmlText){
				dos.writeInt(JTextUtil.ELEMENT_TYPE_JMLTEXT);
				flag=true;
			}
			else if(em instanceof JmlImage){
				dos.writeInt(JTextUtil.ELEMENT_TYPE_JMLIMAGE);
				flag=true;
			}
			else if(em instanceof JmlPage){
				dos.writeInt(JTextUtil.ELEMENT_TYPE_JMLPAGE);
				flag=true;
			}
			
			if (flag)
				dos= em.toBinary(dos);
			else // code 0 with no data, which fromBinary skips
				dos.writeInt(0);
		}
		return dos;
	}
	
	public byte[] toBinary()throws Exception
	{
		byte[] ret= null;
		java.io.ByteArrayOutputStream bos= null;
		java.io.DataOutputStream dos=null;
		try
		{
			bos= new java.io.ByteArrayOutputStream();
			dos= new java.io.DataOutputStream(bos);
			dos= this.toBinary(dos);
			ret= bos.toByteArray();
		}
		catch(Exception e)
		{
			// Unlike the other conversion methods here, a failure is printed and null is returned
			// instead of rethrown, so callers must check for null.
			e.printStackTrace();
			ret= null;
		}
		finally
		{
			try
			{
				if (bos!=null)
				{
					bos.close();
					bos=null;
				}
				if (dos!=null)
				{
					dos.close();
					dos=null;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	public IPersist fromBinary(byte[] data)throws Exception
	{
		java.io.ByteArrayInputStream bais= null;
		java.io.DataInputStream dis= null;
		try
		{
			bais=new java.io.ByteArrayInputStream(data);
			dis=new java.io.DataInputStream(bais);
			return this.fromBinary(dis);
		}catch(Exception e)
		{
			throw e;
		}finally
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
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public IPersist fromBinary(DataInputStream dis)throws Exception
	{
		try
		{
			type = dis.readInt();
			layer= dis.readInt();
			
			this.version= NetUtil.getString(dis);
			
			this.id= NetUtil.getString(dis);
			
			int len = dis.readInt();
			// A fresh list replaces any elements held earlier, so calling fromBinary on a filled
			// sheet discards them.
			this.elements= new java.util.ArrayList();
			
			int i;
			int flag;
			IPersist em = null;
			for(i=0;i<len;i++){
				flag= dis.readInt();
				em=null;
				if(flag==JTextUtil.ELEMENT_TYPE_HIDDEN)
				{
					em = new Hidden();
				}
				else if(flag==JTextUtil.ELEMENT_TYPE_JMLCANVAS)
					em = new JmlCanvas();
				else if(flag==JTextUtil.ELEMENT_TYPE_JMLFORM)
					em = new JmlForm();
				else if(flag==JTextUtil.ELEMENT_TYPE_JMLLIST)
					em = new JmlList();
				else if(flag==JTextUtil.ELEMENT_TYPE_JMLTEXT)
					em = new JmlText();
				else if(flag==JTextUtil.ELEMENT_TYPE_JMLIMAGE)
					em = new JmlImage();
				else if(flag==JTextUtil.ELEMENT_TYPE_JMLPAGE)
					em = new JmlPage();
				// An unmatched code leaves em null, so no payload is read and the list ends up
				// shorter than len.
				if(em!=null){
					this.elements.add(em.fromBinary(dis));
					em = null;
				}
			}
				
		}catch(Exception e){
			throw e;
		}
		return this;
	}

	public void addElement(IPersist em)
	{
		this.elements.add(em);
	}
	
	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show up in
	 * this sheet.
	 */
	public void setData(List v)
	{
		this.elements= null;
		this.elements= v;
	}
	
	public void setType(int t)
	{
		this.type= t;
	}
	
	public int getType()
	{
		return type;
	}
	
	public void setVersion(String s)
	{
		this.version= s;
	}
	
	public String getVersion()
	{
		return this.version;
	}
	
	public String toHtml(java.util.HashMap params)
	{
		return null;
	}
	
	public String toWml(java.util.HashMap params)
	{
		return null;
	}
}
