/*
 * Represents one node of a tree: expand and check flags, a title, a value, an optional Parameter
 * sent back when the node is picked, and a list of child nodes. fromXml builds a node and its
 * whole subtree from nested "jtreeitem" elements. toBinary writes the same fields depth-first,
 * prefixing each child with the ELEMENT_TYPE_TREEITEM tag and a count, and fromBinary reads them
 * back in that order. JTree holds the root node and calls these methods on it.
 */
package com.caldatia.xmlparser;

import com.caldatia.common.NetUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JTreeItem implements IPersist {
	
	/**
	 * 是否展开节点
	 */
	private boolean isExpanded;
	
	/**
	 * 是否选中
	 */
	private boolean isChecked;
	
	/**
	 * 节点标题
	 */
	private String title;
	
	/**
	 * 节点值
	 */
	private String value;
	
	/**
	 * 下级节点对象
	 */
	private List childs = new ArrayList();
	
	/**
	 * 点选效果的回传参数
	 */
	Parameter param;
	
	/**
	 * 增加子节点
	 * @param item 子节点对象
	 */
	public void addChild(JTreeItem item)
	{
		// Recreates the list if it has been nulled, so adding a child always succeeds.
		if (childs == null)
		{
			childs = new ArrayList();
		}
		childs.add(item);
	}
	
	/**
	 * 取得子节点列表
	 * @return 子节点列表
	 */
	public List getChilds()
	{
		// Returns the live list, so changes made through it show up in later serialization.
		return childs;
	}
	
	/**
	 * 设置是否展开节点
	 * @param flag 是否展开
	 */
	public void setExpanded(boolean flag)
	{
		isExpanded = flag;
	}
	
	/**
	 * 是否展开节点
	 * @return 是否展开
	 */
	public boolean isExpanded()
	{
		return isExpanded;
	}
	
	/**
	 * 是否选中
	 * @param flag 是否选中
	 */
	public void setChecked(boolean flag)
	{
		isChecked = flag;
	}
	
	/**
	 * 是否选中
	 * @return 是否选中
	 */
	public boolean isChecked()
	{
		return isChecked;
	}
	
	/**
	 * 设置节点的值
	 * @param s 节点的值
	 */
	public void setValue(String s)
	{
		value = s;
	}
	
	/**
	 * 获取节点的值
	 * @return 节点的值
	 */
	public String getValue()
	{
		return value;
	}
	
	/**
	 * 设置节点的标题
	 * @param s 节点标题
	 */
	public void setTitle(String s)
	{
		title = s;
	}

	/**
	 * 获取节点的标题
	 * @return 节点标题
	 */
	public String getTitle()
	{
		return title;
	}
	
	/**
	 * 设置点选效果回传参数
	 * @param s 点选效果回传参数
	 */
	public void setParam(Parameter s)
	{
		param = s;
	}
	
	/**
	 * 获取点选效果回传参数
	 * @return 点选效果回传参数
	 */
	public Parameter getParam()
	{
		return param;
	}
	
	/**
	 * Returns null unless the tag is "jtreeitem". Children are appended in document order, and a
	 * later "parameter" child replaces an earlier one.
	 */
	public IPersist fromXml(Element emXml, HttpServletRequest request) throws Exception
	{
		String tag = emXml.getName();
		if (!tag.equalsIgnoreCase("jtreeitem"))
		{
			return null;
		}
		//展开标志
		String attr = JTextUtil.getAttrString(emXml, "expand");
		// Lower-casing makes the flag case-insensitive: "True" or "TRUE" expands the node.
		attr = attr.toLowerCase();
		//是否展开
		this.setExpanded(attr.equals("true"));
		
		//选中标志
		attr = JTextUtil.getAttrString(emXml, "check");
		attr = attr.toLowerCase();
		//是否选中
		this.setChecked(attr.equals("true"));
		
		Element em = null;
		//节点标题
		attr = emXml.getText();
		// The title comes from the first source that is not blank: the element's own text, then a
		// "title" child element's text, then the "title" attribute. For example, <jtreeitem
		// title="A"/> gets title "A", and whitespace-only text counts as blank.
		if ((attr == null) || (attr.trim().length() == 0))
		{
			//文本内容为空
			em = emXml.element("title");
			
			if (em != null)
			{
				attr = em.getText();
			}
			
			if ((attr == null) || (attr.trim().length() == 0))
			{
				attr = JTextUtil.getAttrString(emXml, "title");
			}
		}
		attr = ((attr == null) ? "" : attr);
		this.setTitle(attr);
		
		//节点值
		attr = JTextUtil.getAttrString(emXml, "value");
		// A missing "value" attribute becomes "", never null.
		this.setValue(attr);
		
		//下级树节点
		Iterator it = emXml.elementIterator();
		while (it.hasNext())
		{
			em = (Element) it.next();
			tag = em.getName().toLowerCase();
			
			if (tag.equals("jtreeitem"))
			{
				//JTreeItem
				JTreeItem item = new JTreeItem();
				item.fromXml(em, request);
				this.addChild(item);
			}
			else if (tag.equals("parameter"))
			{
				Parameter item = new Parameter();
				item.fromXml(em, request);
				this.setParam(item);
			}
		}
		return this;
	}

	/**
	 * Layout: title, value, expand byte, check byte, parameter presence byte plus parameter, child
	 * count int, then a type tag int and the encoded bytes for each child.
	 */
	public DataOutputStream toBinary(DataOutputStream dos) throws Exception 
	{
		//标题、值
		dos = NetUtil.appendString(title, dos);
		dos = NetUtil.appendString(value, dos);
		//展开、选中
		dos.writeByte((isExpanded ? 1 : 0));
		dos.writeByte((isChecked? 1 : 0));
		
		//写入点选效果回传参数
		if (param == null)
		{
			//没有点选参数
			dos.writeByte(0);
		}
		else
		{
			//写入点选参数
			dos.writeByte(1);
			dos.write(param.toBinary());
		}
		
		//写入子节点列表
		int len = 0;
		if (childs != null)
		{
			len = childs.size();
		}
		dos.writeInt(len);
		// Each child encodes itself into its own byte array, which is then appended. Recursion
		// therefore goes as deep as the tree, and each level allocates a buffer.
		for (int i=0; i<len; i++)
		{
			IPersist em = (IPersist)(childs.get(i));
			if (em instanceof JTreeItem)
			{
				dos.writeInt(JTextUtil.ELEMENT_TYPE_TREEITEM);
				byte[] emval = em.toBinary();
				dos.write(emval, 0, emval.length);
			}
		}
		return dos;
	}

	/**
	 * Unlike JTree's byte-array form, a failure here is rethrown, so an error in any nested node
	 * propagates up to JTree.
	 */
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
		catch (Exception e)
		{
			throw e;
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
			catch (Exception e)
			{
				e.printStackTrace();	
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
			return fromBinary(dis);
		}
		catch (Exception e)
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
			catch (Exception e)
			{
				e.printStackTrace();	
			}
		}
	}
	
	/**
	 * Reads the fields in the order that toBinary writes them. A parameter already set is kept
	 * when the stream's flag is 0, but the child list is always replaced.
	 */
	public IPersist fromBinary(DataInputStream dis) throws Exception
	{
		JTreeItem item;
		Parameter p;
		try
		{
			//标题、值
			title = NetUtil.getString(dis);
			value = NetUtil.getString(dis);
			//展开、选中
			isExpanded = (dis.readByte() == 0 ? false : true);
			isChecked = (dis.readByte() == 0 ? false : true);
			//点选参数
			byte flag = dis.readByte();
			if (flag == 1)
			{
				p = new Parameter();
				p.fromBinary(dis);
				this.setParam(p);
			}
			//子节点
			int len = dis.readInt();
			childs = new ArrayList();
			item = null;
			for (int i=0; i<len; i++)
			{
				int emtype = dis.readInt();
				if (emtype == JTextUtil.ELEMENT_TYPE_TREEITEM)
				{
					item = new JTreeItem();
					item.fromBinary(dis);
					addChild(item);
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		return this;
	}

}
