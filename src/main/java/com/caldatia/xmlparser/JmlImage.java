package com.caldatia.xmlparser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

/**
 * Only the id and the element list hold state. fromXml, toBinary() and the views return null; the
 * stream forms write and read no body, so an image page round-trips as its tag alone.
 */
public class JmlImage implements IPersist, IViewer {
	String id;
	List vElements = new ArrayList();

	public JmlImage() {

	}

	public void setId(String s) {
		id = s;
	}

	public String getId() {
		return id;
	}

	public void addElement(IPersist em) {
		vElements.add(em);
	}

	public void setElements(List v) {
		vElements = v;
	}

	public List getElements() {
		return vElements;
	}

	public IPersist fromXml(Element emXml,HttpServletRequest request) throws Exception {
		return null;
	}

	public DataOutputStream toBinary(DataOutputStream dos)
			throws java.lang.Exception {
		return dos;
	}

	public byte[] toBinary() throws java.lang.Exception {
		return null;
	}

	public IPersist fromBinary(byte[] data) throws java.lang.Exception {
		return null;
	}

	public IPersist fromBinary(DataInputStream dis) throws java.lang.Exception {
		return this;
	}

	public String toHtml(HashMap params) {
		return null;
	}

	public String toWml(HashMap params) {
		return null;
	}
}
