/*
 * Represents a rectangular hot area given by left, right, top and bottom values, with an optional
 * JEvent attached. fromXml reads the four values from attributes and the event from a jevent
 * child. toBinary and fromBinary write and read the same layout: four ints in that order, a
 * one-byte flag, then the event's bytes when the flag is 1.
 */
package com.caldatia.xmlparser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

/**
 * <p>Title: JHotArea</p>
 * <p>Description: 热点区域对象</p>
 */
public class HotArea implements IPersist {

	private int left;	    // 左边距
	private int right;	    // 右边距
	private int top;	    // 顶边距
	private int bottom;	    // 底边距
	/**
	 * Stays null unless a jevent child or a binary flag of 1 supplies an event.
	 */
	private JEvent event = null;	//触摸事件
	
	/**
	 * 设置左位置
	 * @param l 左位置
	 */
	public void setLeft(int l){
		this.left = l;
	}
	
	/**
	 * 获取左位置
	 * @return 左位置
	 */
	public int getLeft(){
		return this.left;
	}
	
	/**
	 * 设置右位置
	 * @param r 右位置
	 */
	public void setRight(int r){
		this.right = r;
	}
	
	/**
	 * 获取右位置
	 * @return 右位置
	 */
	public int getRight(){
		return this.right;
	}

	/**
	 * 设置上位置
	 * @param t 上位置
	 */
	public void setTop(int t){
		this.top = t;
	}
	
	/**
	 * 获取上位置
	 * @return 上位置
	 */
	public int getTop(){
		return this.top;
	}
	
	/**
	 * 设置底位置
	 * @param b 底位置
	 */
	public void setBottom(int b){
		this.bottom = b;
	}
	
	/**
	 * 获取底位置
	 * @return 底位置
	 */
	public int getBottom(){
		return this.bottom;
	}
	
	
	/**
	 * 转换为对象
	 * 
	 * @param emXml xml节点
	 * @param request
	 * @return 对象
	 */
	public IPersist fromXml(Element emXml, HttpServletRequest request) throws Exception {
		String tag;
		int attr;
		tag = emXml.getName();
		// Only a hotarea element, in any letter case, is accepted; any other element gives null
		// with no fields changed.
		if( !tag.equalsIgnoreCase("hotarea") ) return null;
		
		// The values are read in left, right, top, bottom order, each through
		// JTextUtil.getAttrInt, and stored with no range check; nothing requires left to be below
		// right.
		attr = JTextUtil.getAttrInt(emXml, "left");
		this.setLeft(attr);
		
		attr = JTextUtil.getAttrInt(emXml, "right");
		this.setRight(attr);
		
		attr = JTextUtil.getAttrInt(emXml, "top");
		this.setTop(attr);
		
		attr = JTextUtil.getAttrInt(emXml, "bottom");
		this.setBottom(attr);
		
		
		// dom4j's element(name) matches the child name exactly and returns the first match, unlike
		// the case-free check on this element's own name.
		Element child = emXml.element("jevent");
		if (child != null) {
			JEvent e = new JEvent();
			e.fromXml(child, request);
			this.event = e;
		}
		
		return this;
	}
	
	/**
	 * 转换为byte流
	 * 
	 * @param dos
	 * @return
	 */
	public DataOutputStream toBinary(DataOutputStream dos)throws Exception{
		dos.writeInt(this.left);
		dos.writeInt(this.right);
		dos.writeInt(this.top);
		dos.writeInt(this.bottom);
		// The flag byte tells the reader whether event bytes follow; with no event an area takes
		// 17 bytes: four 4-byte ints plus the flag.
		if (this.event != null) {
			dos.writeByte(1);
			// The event's bytes are written with no length prefix, so reading relies on
			// JEvent.fromBinary consuming exactly what its toBinary produced.
			dos.write(this.event.toBinary());
		} else{
			dos.writeByte(0);
		}
		return dos;
	}
	
	/**
	 * 转换为字节数组
	 * 
	 * 
	 * @return
	 */
	public byte[] toBinary()throws Exception{
		byte[] ret = null;
		ByteArrayOutputStream bos = null;
		DataOutputStream dos = null;
		try {
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			dos = this.toBinary(dos);
			ret = bos.toByteArray();
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if (bos != null) {
					bos.close();
					bos = null;
				}
				if (dos != null) {
					dos.close();
					dos = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	/**
	 * 将导入数据转换成对象
	 * 
	 * @param data 数据
	 * @return
	 * @throws Exception
	 */
	public IPersist fromBinary(byte[] data) throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			bais = new ByteArrayInputStream(data);
			dis = new DataInputStream(bais);
			return this.fromBinary(dis);
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				if (bais != null) {
					bais.close();
					bais = null;
				}
				if (dis != null) {
					dis.close();
					dis = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 将导入数据转换成对象
	 * 
	 * @param dis 数据
	 * @return 对象本身
	 */
	public IPersist fromBinary(DataInputStream dis)throws Exception{
		try {
			this.left = dis.readInt();
			this.right = dis.readInt();
			this.top = dis.readInt();
			this.bottom = dis.readInt();
			byte flag = dis.readByte();
			// Any flag other than 1 means no event, and an event already set on this object is
			// then kept.
			if ( flag == 1 ) {
				JEvent e = new JEvent();
				e.fromBinary(dis);
				this.event = e;
			}
		} catch (Exception e) {
			throw e;
		}
		return this;
	}
}
