/*
 * Builds a form model from a jmlform XML element and converts it to and from a binary stream. The
 * model holds a title, an id and an ordered list of items: events, hidden fields, commands,
 * parameters, selects, text boxes, spaces, and string, image and date items. fromXml creates an
 * object per recognised child tag and lets it parse itself. toBinary(DataOutputStream) writes the
 * title, the id, a count and then a type code plus data for each item, and
 * fromBinary(DataInputStream) reads them back in that order. The byte-array forms wrap the stream
 * forms in in-memory streams.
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

public class JmlForm implements IPersist, IViewer {
	/**
	 * Has no accessor here and is set only by fromXml and fromBinary.
	 */
	String title;
	String id;
	List vElements = new ArrayList();

	public JmlForm() {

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

	public IPersist fromXml(Element emXml, HttpServletRequest request) throws Exception {
		String tag = emXml.getName();
		// A root with any other name, compared ignoring case, returns null and leaves the fields
		// unchanged.
		if (!tag.equalsIgnoreCase("jmlform"))
			return null;
		String attr = null;
		attr = JTextUtil.getAttrString(emXml, "title");
		title = attr;
		attr = JTextUtil.getAttrString(emXml, "id");
		setId(attr);
		Iterator it = emXml.elementIterator();

		while (it.hasNext()) {
			Element em = (Element) it.next();
			// Tags are lower-cased so matching ignores case. Each branch ends with continue, and
			// the last one needs none. A tag that matches no branch is skipped.
			tag = em.getName().toLowerCase();

			if (tag.equals("jevent")) {
				JEvent e = new JEvent();
				e.fromXml(em, request);
				addElement(e);
				continue;
			}
			if (tag.equals("hidden")) {
				Hidden e = new Hidden();
				e.fromXml(em, request);
				addElement(e);
				continue;
			}
			if (tag.equals("jcommand")) {
				JCommand e = new JCommand();
				e.fromXml(em, request);
				addElement(e);
				continue;
			}
			if (tag.equals("parameter")) {
				Parameter e = new Parameter();
				e.fromXml(em, request);
				addElement(e);
				continue;
			}
			if (tag.equals("jselect")) {
				JSelect e = new JSelect();
				e.fromXml(em, request);
				addElement(e);
				continue;
			}
			if (tag.equals("jimageitem")) {
				JImageItem ii = new JImageItem();
				ii.fromXml(em, request);
				addElement(ii);
				continue;
			}
			if (tag.equals("jtextbox")) {
				JTextBox e = new JTextBox();
				e.fromXml(em, request);
				addElement(e);
				continue;
			}
			if (tag.equals("jspace")) {
				JSpace e = new JSpace();
				e.fromXml(em, request);
				addElement(e);
				continue;
			}
			if (tag.equals("jstringitem")) {
				JStringItem e = new JStringItem();
				e.fromXml(em, request);
				addElement(e);
				continue;
			}
			if (tag.equals("jdateitem")) {
				JDateItem e = new JDateItem();
				e.fromXml(em, request);
				addElement(e);
			}
		}
		return this;
	}

	/**
	 * Layout: title and id through NetUtil.appendString, an int count, and then a type code and
	 * data for each item. Unlike the canvas format, there are no dimensions and no background
	 * flag.
	 */
	public DataOutputStream toBinary(DataOutputStream dos) throws java.lang.Exception {
		dos = NetUtil.appendString(title, dos);
		dos = NetUtil.appendString(id, dos);
		int len = 0;
		if (vElements != null)
			len = vElements.size();
		dos.writeInt(len);
		for (int i = 0; i < len; i++) {
			IPersist em = (IPersist) vElements.get(i);
			// The first instanceof test that matches picks the code, so reordering these tests
			// matters if one listed class extends another.
			boolean flag = false;
			// Each element is written as its type code followed by its data.
			if (em instanceof JEvent) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_EVENT);
				flag = true;
			} else if (em instanceof Hidden) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_HIDDEN);
				flag = true;
			} else if (em instanceof JCommand) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_COMMAND);
				flag = true;
			} else if (em instanceof Parameter) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_PARAMETER);
				flag = true;
			} else if (em instanceof JTextBox) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_TEXTBOX);
				flag = true;
			} else if (em instanceof JSelect) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_SELECT);
				flag = true;
			} else if (em instanceof JSpace) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_SPACE);
				flag = true;
			} else if (em instanceof JStringItem) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_STRINGITEM);
				flag = true;
			} else if (em instanceof JImageItem) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_IMAGEITEM);
				flag = true;
			} else if (em instanceof JDateItem) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_DATEITEM);
				flag = true;
			}
			if (flag) {
				dos = em.toBinary(dos);
			} else {
				// code 0 with no data, which fromBinary skips
				dos.writeInt(0);
			}

		}
		return dos;
	}

	/**
	 * Any exception is printed and yields null instead of being thrown. The bytes are taken from
	 * the buffer before the streams are closed.
	 */
	public byte[] toBinary() throws Exception {
		byte[] ret = null;

		ByteArrayOutputStream bos = null;
		DataOutputStream dos = null;
		try {
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);

			dos = toBinary(dos);

			ret = bos.toByteArray();
		} catch (Exception ex) {
			ex.printStackTrace();
			ret = null;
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
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * Closes the in-memory streams in finally and rethrows failures. A null array makes
	 * ByteArrayInputStream throw NullPointerException.
	 */
	public IPersist fromBinary(byte[] data) throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {

			bais = new ByteArrayInputStream(data);
			dis = new DataInputStream(bais);

			return fromBinary(dis);
		} catch (Exception ex) {
			throw ex;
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

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}

	/**
	 * Replaces the title, the id and the whole item list with values read in the same order that
	 * toBinary writes them, then returns this.
	 */
	public IPersist fromBinary(DataInputStream dis) throws java.lang.Exception {
		try {
			title = NetUtil.getString(dis);
			id = NetUtil.getString(dis);
			int i = 0;
			int len = dis.readInt();
			vElements = new ArrayList();
			int flag;
			IPersist em = null;
			for (i = 0; i < len; i++) {
				// An unmatched code reads only its 4 bytes. This keeps the stream aligned only
				// when nothing follows the code, as with the 0 that toBinary writes for unknown
				// items.
				flag = dis.readInt();
				em = null;
				if (flag == JTextUtil.ELEMENT_TYPE_EVENT) {
					em = new JEvent();
				} else if (flag == JTextUtil.ELEMENT_TYPE_HIDDEN) {
					em = new Hidden();
				} else if (flag == JTextUtil.ELEMENT_TYPE_COMMAND) {
					em = new JCommand();
				} else if (flag == JTextUtil.ELEMENT_TYPE_PARAMETER) {
					em = new Parameter();
				} else if (flag == JTextUtil.ELEMENT_TYPE_SELECT) {
					em = new JSelect();
				} else if (flag == JTextUtil.ELEMENT_TYPE_TEXTBOX) {
					em = new JTextBox();
				} else if (flag == JTextUtil.ELEMENT_TYPE_SPACE) {
					em = new JSpace();
				} else if (flag == JTextUtil.ELEMENT_TYPE_IMAGEITEM) {
					em = new JImageItem();
				} else if (flag == JTextUtil.ELEMENT_TYPE_STRINGITEM) {
					em = new JStringItem();
				} else if (flag == JTextUtil.ELEMENT_TYPE_DATEITEM) {
					em = new JDateItem();
				}
				if (em != null) {
					// Stores the value that fromBinary returns rather than em itself.
					vElements.add(em.fromBinary(dis));
				}

			}
			return this;

		} catch (java.lang.Exception e) {
			throw e;
		}
	}

	/**
	 * Returns null; the form produces no HTML itself.
	 */
	public String toHtml(HashMap params) {
		return null;
	}

	/**
	 * Returns null; the form produces no WML itself.
	 */
	public String toWml(HashMap params) {
		return null;
	}
}
