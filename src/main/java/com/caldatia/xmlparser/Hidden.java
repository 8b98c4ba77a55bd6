/*
 * Holds an ordered list of Parameter objects read from a hidden element and moves it between XML
 * and a binary form. fromXml collects the parameter children. toBinary writes a count followed by
 * each Parameter's own encoding, and fromBinary reads the same layout back, so both sides must
 * agree on the Parameter format.
 */
package com.caldatia.xmlparser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

/**
 * <p>Title: hidden</p>
 * <p>Description: hidden对象</p>
 */
public class Hidden implements IPersist {
	/** 参数集合 */
	List body = new ArrayList();

	/**
	 * 添加一个参数
	 *
	 * @param p 参数值
	 */
	public void addParameter(Parameter p) {
		body.add(p);
	}
	/**
	 * 从xml节点转换为对象
	 *
	 * @param emXml xml节点
	 * @param request
	 * @return
	 */
	public IPersist fromXml(Element emXml, HttpServletRequest request) throws Exception {
		String tag = emXml.getName();
		// Any other element name gives null and leaves this object untouched; the name check
		// ignores case.
		if( !tag.equalsIgnoreCase("hidden") ) return null;
		
		Element em;
		Iterator it = emXml.elementIterator();
		while(it.hasNext()){
			em = (Element)it.next();
			tag = em.getName();
			tag = tag.toLowerCase();
			
			// Child names are lower-cased first, so Parameter or PARAMETER also match; children
			// with other names are skipped.
			if (tag.equals("parameter")){				//parameter节点分析
				Parameter op = new Parameter();
				op.fromXml(em, request);
				this.addParameter(op);
			}
		}
		return this;
	}

	/**
	 * 将对象转换成byte
	 *
	 *
	 *
	 *
	 * @param dos
	 * @return
	 * @throws Exception
	 */
	public DataOutputStream toBinary(DataOutputStream dos) throws Exception {
		int size = body.size();
		// The count goes first as a 4-byte big-endian int; e.g. two parameters start with the
		// bytes 00 00 00 02.
		dos.writeInt(size);
		for (int i = 0; i < size; i++) {
			Parameter op = (Parameter) body.get(i);
			dos = op.toBinary(dos);
		}
		return dos;
	}

	/**
	 * 转换为字节数组
	 *
	 *
	 * @return
	 * @throws Exception
	 */
	public byte[] toBinary() throws Exception {
		byte[] ret = null;
		ByteArrayOutputStream bos = null;
		DataOutputStream dos = null;
		try {
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			dos = this.toBinary( dos );
			// The bytes are taken before the finally block closes the streams, and errors while
			// closing are only printed.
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
			return fromBinary(dis);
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
	 * @return
	 * @throws Exception
	 */
	public IPersist fromBinary(DataInputStream dis) throws Exception {
		try {
			int size = dis.readInt();
			// Read parameters are appended to the existing list, so calling this on a Hidden that
			// already holds parameters keeps the old ones ahead of the new.
			for (int i = 0; i < size; i++) {
				Parameter op = new Parameter();
				op.fromBinary(dis);
				addParameter(op);
			}
		} catch (Exception e) {
			throw e;
		}
		return this;
	}
}
