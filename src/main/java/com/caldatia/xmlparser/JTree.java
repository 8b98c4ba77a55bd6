/*
 * Describes a tree widget: a check-box flag, fonts and colors for category and item nodes, a
 * required flag, an optional JEvent and an optional root JTreeItem. fromXml fills these fields
 * from a "jtree" element, after the common widget attributes. toBinary writes them to a data
 * stream, and fromBinary reads them back in exactly the same order, so the two sequences must
 * change together. The root node serializes its own subtree recursively.
 */
package com.caldatia.xmlparser;

import com.caldatia.common.NetUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JTree extends JWidget implements IPersist, IViewer 
{
	private boolean showCheck;
	
	private JTreeItem root;
	
	private JEvent event;
	
	private boolean isRequired;
	
	private String ftCata;
	
	private String ftItem;
	
	private int clrCata;
	
	private int clrItem;
	
	/**
	 * 设置JTree的根节点
	 * @param item 根节点(JTreeItem)
	 */
	public void setRoot(JTreeItem item)
	{
		root = item;
	}
	
	/**
	 * 取得根节点
	 * @return 根节点(JTreeItem)
	 */
	public JTreeItem getRoot()
	{
		return root;
	}
	
	/**
	 * 设置是否显示checkbox
	 * @param flag 显示checkbox
	 */
	public void setShowCheck(boolean flag)
	{
		showCheck = flag;
	}
	
	/**
	 * 是否显示checkbox
	 * @return 是否显示
	 */
	public boolean isShowCheck()
	{
		return showCheck;
	}

	/**
	 * Returns null for any tag other than "jtree", case-insensitively; otherwise it fills this
	 * instance and returns it.
	 */
	public IPersist fromXml(Element emXml, HttpServletRequest request) throws Exception
	{
		String tag = emXml.getName();
		if (!tag.equalsIgnoreCase("jtree"))
		{
			return null;
		}
		//公共属性初始化
		this.publicAttributesFromXml(emXml, request);
		//NodeText/check，是否显示Check
		String attr = JTextUtil.getAttrString(emXml, "check");
		// Lower-casing first makes "TRUE" or "True" turn check boxes on.
		attr = attr.toLowerCase();
		this.setShowCheck(attr.equals("true"));
		//颜色
		int clr = JTextUtil.getAttrColor(emXml, "color_cata");
		clrCata = clr;
		clr = JTextUtil.getAttrColor(emXml, "color_item");
		clrItem= clr;
		//字体
		attr = JTextUtil.getAttrString(emXml, "font_cata");
		ftCata = attr;
		attr = JTextUtil.getAttrString(emXml, "font_item");
		ftItem= attr;
		
		//JTree属性
		attr = JTextUtil.getAttrString(emXml, "required");
		// Unlike "check", this comparison is case-sensitive, so required="TRUE" leaves the tree
		// not required.
		if (attr.equals("true"))
		{
			isRequired = true;
		}
		else
		{
			isRequired = false;
		}
		//子节点
		Iterator it = emXml.elementIterator();
		// setRoot and the event assignment overwrite, so if several jtreeitem or jevent children
		// appear, only the last of each is kept. Other child tags are ignored.
		while (it.hasNext())
		{
			Element em = (Element) it.next();
			tag = em.getName().toLowerCase();
			
			if (tag.equals("jtreeitem"))
			{
				//JTreeItem
				JTreeItem item = new JTreeItem();
				item.fromXml(em, request);
				this.setRoot(item);
			}
			else if (tag.equals("jevent"))
			{
				//事件
				JEvent e = new JEvent();
				e.fromXml(em, request);
				event = e;
			}
		}
		return this;
	}

	/**
	 * Stream layout: common attributes, check byte, the category and item font strings, the
	 * category and item color ints, required byte, event presence byte plus event, root presence
	 * byte plus subtree.
	 */
	public DataOutputStream toBinary(DataOutputStream dos) throws Exception 
	{
		//写入通用属性
		publicAttributesToStream(dos);
		
		//写入是否显示check
		dos.writeByte((showCheck ? 1 : 0));
		//字体
		dos = NetUtil.appendString(ftCata, dos);
		dos = NetUtil.appendString(ftItem, dos);
		//颜色
		dos.writeInt(clrCata);
		dos.writeInt(clrItem);
		
		//写入是否必须
		int flag = isRequired ? 1 : 0;
		dos.writeByte(flag);
		
		//写入事件
		if (event != null)
		{
			dos.writeByte(1);
			dos.write(event.toBinary());
		}
		else
		{
			dos.writeByte(0);
		}
		//写入根节点
		if (root == null)
		{
			dos.writeByte(0);
		}
		else
		{
			dos.writeByte(1);
			dos = root.toBinary(dos);
		}
		return dos;
	}

	/**
	 * A failure is printed and turned into a null result instead of being thrown, so callers must
	 * check for null.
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
			e.printStackTrace();
			ret = null;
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
	
	/**
	 * Wraps the bytes in a stream and delegates. Fields are filled on this instance, which is then
	 * returned.
	 */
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
	 * Reads in the same order that toBinary writes. Boolean bytes treat any nonzero value as true,
	 * but the event and root are read only when their flag is exactly 1. When a flag is 0, the
	 * existing event or root on this instance is kept, not cleared.
	 */
	public IPersist fromBinary(DataInputStream dis) throws Exception
	{
		try
		{
			//通用属性
			publicAttributesFromStream(dis);
			//显示check
			showCheck = (dis.readByte() == 0 ? false : true);
			//字体
			ftCata = NetUtil.getString(dis);
			ftItem = NetUtil.getString(dis);
			//颜色
			clrCata = dis.readInt();
			clrItem = dis.readInt();
			//是否Required
			isRequired = (dis.readByte() == 0 ? false : true);

			byte flag = dis.readByte();
			if (flag == 1)
			{
				JEvent e = new JEvent();
				e.fromBinary(dis);
				event = e;
			}

			flag = dis.readByte();
			if (flag == 1)
			{
				JTreeItem item = new JTreeItem();
				item.fromBinary(dis);
				setRoot(item);
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		return this;
	}
	
	/**
	 * This widget produces no HTML or WML output; both methods return null.
	 */
	public String toHtml(HashMap params) {
		return null;
	}

	public String toWml(HashMap params) {
		return null;
	}
}
