/*
 * Builds a canvas page model from an XML element named jmlcanvas and converts that model to and
 * from a binary stream. The model holds a width, a height, an id, a layout type, an optional
 * background and an ordered list of child elements. fromXml creates one object per recognised
 * child tag and lets it parse its own subtree. toBinary(DataOutputStream) writes the fixed fields,
 * a background flag, a count and then a type code before each element's data, and
 * fromBinary(DataInputStream) reads that same sequence back. The byte-array forms wrap the stream
 * forms in in-memory streams, so the field order and the mapping from code to class must match on
 * both sides.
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

public class JmlCanvas implements IPersist, IViewer {

	private String type;
	private String id;
	private int width;
	private int height;
	private JBkgnd bkgnd;
	/**
	 * Keeps insertion order, which is also document order after fromXml. setElements replaces the
	 * list, and fromBinary swaps in a fresh list, so elements added before a read are dropped.
	 * toBinary treats a null list as zero elements.
	 */
	List vElements = new ArrayList();

	public JmlCanvas() {

	}

	public void setBkgnd(JBkgnd bk) {
		bkgnd = bk;
	}

	public JBkgnd getBkgnd() {
		return bkgnd;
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

	public void setWidth(int w) {
		width = w;
	}

	public int getWidth() {
		return width;
	}

	public void setHeight(int h) {
		height = h;
	}

	public int getHeight() {
		return height;
	}

	public String getType() {
		return type;
	}

	public void setType(String t) {
		type = t;
	}

	public IPersist fromXml(Element emXml, HttpServletRequest request)
			throws Exception {
		String tag = emXml.getName();
		// A root with any other name, compared ignoring case, returns null and leaves every field
		// unchanged.
		if (!tag.equalsIgnoreCase("jmlcanvas"))
			return null;
		String val = null;
		int attr = JTextUtil.getAttrInt(emXml, "width");
		setWidth(attr);
		attr = JTextUtil.getAttrInt(emXml, "height");
		setHeight(attr);
		val = JTextUtil.getAttrString(emXml, "id");
		setId(val);
		val = JTextUtil.getAttrString(emXml, "type");
		// Only the exact, case-sensitive value "scroll" is kept. For example, "Scroll" and "grid"
		// are both stored as "normal".
		if (!val.equals("scroll"))
			val = "normal";
		setType(val);
		Iterator it = emXml.elementIterator();
		while (it.hasNext()) {
			Element em = (Element) it.next();
			// Child tags are lower-cased first, so matching ignores case. A tag that matches no
			// branch leaves ip null and is skipped without error.
			tag = em.getName().toLowerCase();
			IPersist ip = null;
			if (tag.equals("jcommand")) {
				ip = new JCommand();
			} else if (tag.equals("hidden")) {
				ip = new Hidden();
			} else if (tag.equals("parameter")) {
				ip = new Parameter();
			} else if (tag.equals("jfont")) {
				ip = new JFont();
			} else if (tag.equals("jcheckbox")) {
				ip = new JCheckbox();
			} else if (tag.equals("jhtml")) {
				ip = new JHtml();
			} else if (tag.equals("jlabel")) {
				ip = new JLabel();
			} else if (tag.equals("jimagelabel")) {
				ip = new JImageLabel();
			} else if (tag.equals("jlabelarea")) {
				ip = new JLabelArea();
			} else if (tag.equals("jparagraph")) {
				ip = new JParagraph();
			} else if (tag.equals("jcwidget")) {
				ip = new JColoredWidget();
			} else if (tag.equals("jeventimage")) {
				ip = new JEventImage();
			} else if (tag.equals("jgroup")) {
				ip = new JGroup();
			} else if (tag.equals("jbutton")) {
				ip = new JButton();
			} else if (tag.equals("jimagebutton")) {
				ip = new JImageButton();
			} else if (tag.equals("jbuttonarea")) {
				ip = new JButtonArea();
			} else if (tag.equals("jwtextbox")) {
				ip = new JWTextbox();
			} else if (tag.equals("jwdate")) {
				ip = new JWDate();
			} else if (tag.equals("jwselect")) {
				ip = new JWSelect();
			} else if (tag.equals("jlayout")) {
				ip = new JLayout();
			} else if (tag.equals("jtree")) {
				ip = new JTree();
			} else if (tag.equals("jtable")) {
				ip = new JTable();
			} else if (tag.equals("jgrid")) {
				ip = new JGrid();
			} else if (tag.equals("jbkgnd")) {
				// A background is not added to the element list and is stored in the single bkgnd
				// field. A later jbkgnd child therefore replaces an earlier one.
				JBkgnd bk = new JBkgnd();
				bk.fromXml(em, request);
				setBkgnd(bk);
			}
			// Each element parses its own subtree before it is appended, so the list order follows
			// the order of the children in the XML.
			if (ip != null) {
				ip.fromXml(em, request);
				addElement(ip);
			}
		}
		return this;
	}

	/**
	 * Layout: width and height as 4-byte ints, type and id through NetUtil.appendString, a byte 1
	 * followed by the background bytes or a byte 0, an int count, and then a type code and data
	 * for each element. The stream returned by each helper is carried forward and finally
	 * returned.
	 */
	public DataOutputStream toBinary(DataOutputStream dos)
			throws java.lang.Exception {
		dos.writeInt(width);
		dos.writeInt(height);
		dos = NetUtil.appendString(type, dos);
		dos = NetUtil.appendString(id, dos);
		if (bkgnd == null)
			dos.writeByte(0);
		else {
			dos.writeByte(1);
			// The background is embedded through its byte-array form, but fromBinary reads it with
			// bk.fromBinary(dis) from the shared stream. Both must consume exactly the same bytes,
			// or every later field is misread.
			dos.write(bkgnd.toBinary());
		}
		int len = 0;
		if (vElements != null)
			len = vElements.size();
		dos.writeInt(len);
		for (int i = 0; i < len; i++) {
			IPersist em = (IPersist) vElements.get(i);
			// The first instanceof test that matches picks the code. If one listed class extends
			// another, the earlier branch wins, so reordering these tests can change the written
			// code.
			boolean flag = false;
			// Each element is written as its type code followed by its data.
			if (em instanceof JCommand) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_COMMAND);
				flag = true;
			} else if (em instanceof JFont) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_FONT);
				flag = true;
			} else if (em instanceof Hidden) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_HIDDEN);
				flag = true;
			} else if (em instanceof Parameter) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_PARAMETER);
				flag = true;
			} else if (em instanceof JCheckbox) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_CHECKBOX);
				flag = true;
			} else if (em instanceof JHtml) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_STATICHTML);
				flag = true;
			} else if (em instanceof JLabel) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_LABEL);
				flag = true;
			} else if (em instanceof JImageLabel) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_IMAGELABEL);
				flag = true;
			} else if (em instanceof JLabelArea) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_LABELAREA);
				flag = true;
			} else if (em instanceof JParagraph) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_PARAGRAPH);
				flag = true;
			} else if (em instanceof JColoredWidget) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_COLOREDWIDGET);
				flag = true;
			} else if (em instanceof JEventImage) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_EVENTIMAGE);
				flag = true;
			} else if (em instanceof JGroup) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_GROUP);
				flag = true;
			} else if (em instanceof JButton) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_BUTTON);
				flag = true;
			} else if (em instanceof JImageButton) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_IMAGEBUTTON);
				flag = true;
			} else if (em instanceof JButtonArea) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_BUTTONAREA);
				flag = true;
			} else if (em instanceof JWTextbox) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_WTEXT);
				flag = true;
			} else if (em instanceof JWSelect) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_WSELECT);
				flag = true;
			} else if (em instanceof JWDate) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_WDATE);
				flag = true;
			} else if (em instanceof JLayout) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_LAYOUT);
				flag = true;
			} else if (em instanceof JTree) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_TREE);
				flag = true;
			} else if (em instanceof JTable) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_TABLE);
				flag = true;
			} else if (em instanceof JGrid) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_GRID);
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
	 * Serialises into a fresh in-memory buffer. Any exception is printed and turned into a null
	 * return instead of being thrown, so callers must check for null. DataOutputStream keeps no
	 * buffer of its own, so toByteArray already sees every byte before close.
	 */
	public byte[] toBinary() throws Exception {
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
		catch (Exception ex)
		{
			ex.printStackTrace();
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
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * Wraps data in in-memory streams and closes them in finally. Unlike toBinary(), it rethrows
	 * failures. A null array makes the ByteArrayInputStream constructor throw
	 * NullPointerException.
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
	 * Overwrites this object's fields in the same order that toBinary writes them and returns
	 * this.
	 */
	public IPersist fromBinary(DataInputStream dis) throws java.lang.Exception {
		try {
			width = dis.readInt();
			height = dis.readInt();
			type = NetUtil.getString(dis);
			id = NetUtil.getString(dis);
			byte bkf = dis.readByte();
			// Any flag other than 1 leaves bkgnd as it was. Reading into a canvas that already has
			// a background therefore keeps it even when the data carries none.
			if (bkf == 1) {
				JBkgnd bk = new JBkgnd();
				bk.fromBinary(dis);
				setBkgnd(bk);
			}
			int i = 0;
			// The count from the stream drives the loop. An unmatched code consumes only its own 4
			// bytes, so the stream stays aligned only when no data follows the code, as with the 0
			// that toBinary writes.
			int len = dis.readInt();
			vElements = new ArrayList();
			int flag;
			IPersist em = null;
			for (i = 0; i < len; i++) {
				flag = dis.readInt();
				em = null;
				if (flag == JTextUtil.ELEMENT_TYPE_COMMAND) {
					em = new JCommand();
				} else if (flag == JTextUtil.ELEMENT_TYPE_FONT) {
					em = new JFont();
				} else if (flag == JTextUtil.ELEMENT_TYPE_HIDDEN) {
					em = new Hidden();
				} else if (flag == JTextUtil.ELEMENT_TYPE_PARAMETER) {
					em = new Parameter();
				} else if (flag == JTextUtil.ELEMENT_TYPE_STATICHTML) {
					em = new JHtml();
				} else if (flag == JTextUtil.ELEMENT_TYPE_LABEL) {
					em = new JLabel();
				} else if (flag == JTextUtil.ELEMENT_TYPE_IMAGELABEL) {
					em = new JImageLabel();
				} else if (flag == JTextUtil.ELEMENT_TYPE_CHECKBOX) {
					em = new JCheckbox();
				} else if (flag == JTextUtil.ELEMENT_TYPE_LABELAREA) {
					em = new JLabelArea();
				} else if (flag == JTextUtil.ELEMENT_TYPE_PARAGRAPH) {
					em = new JParagraph();
				} else if (flag == JTextUtil.ELEMENT_TYPE_GROUP) {
					em = new JGroup();
				} else if (flag == JTextUtil.ELEMENT_TYPE_BUTTON) {
					em = new JButton();
				} else if (flag == JTextUtil.ELEMENT_TYPE_IMAGEBUTTON) {
					em = new JImageButton();
				} else if (flag == JTextUtil.ELEMENT_TYPE_BUTTONAREA) {
					em = new JButtonArea();
				} else if (flag == JTextUtil.ELEMENT_TYPE_WTEXT) {
					em = new JWTextbox();
				} else if (flag == JTextUtil.ELEMENT_TYPE_WSELECT) {
					em = new JWSelect();
				} else if (flag == JTextUtil.ELEMENT_TYPE_WDATE) {
					em = new JWDate();
				} else if (flag == JTextUtil.ELEMENT_TYPE_LAYOUT) {
					em = new JLayout();
				} else if (flag == JTextUtil.ELEMENT_TYPE_TREE) {
					em = new JTree();
				} else if (flag == JTextUtil.ELEMENT_TYPE_TABLE) {
					em = new JTable();
				} else if (flag == JTextUtil.ELEMENT_TYPE_GRID) {
					em = new JGrid();
				} else if (flag == JTextUtil.ELEMENT_TYPE_COLOREDWIDGET) {
					em = new JColoredWidget();
				} else if (flag == JTextUtil.ELEMENT_TYPE_EVENTIMAGE) {
					em = new JEventImage();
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
	 * Returns null; this class builds no HTML of its own.
	 */
	public String toHtml(HashMap params) {
		return null;
	}

	/**
	 * Returns null; this class builds no WML of its own.
	 */
	public String toWml(HashMap params) {
		return null;
	}
}
