/*
 * Represents a layout container of child widgets with a type of scroll or normal, and converts it
 * between dom4j XML, a binary stream and a byte array. fromXml reads the shared widget attributes
 * and the type, then builds one child object per recognised child tag and appends it to the
 * elements list. toBinary(DataOutputStream) writes the shared attributes, the type string, an
 * element count, and for each element an int code from JTextUtil followed by that element's own
 * data. fromBinary(DataInputStream) reads the same layout and uses each code to choose the class
 * to instantiate, so both methods must use the same class-to-code pairs.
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

public class JLayout extends JWidget implements IPersist,IViewer {
	/**
	 * Holds the children in document order; setElements and fromBinary both replace it outright,
	 * so the list instance can change.
	 */
	List elements;
	private String type;
	public JLayout() {
		elements=new ArrayList();
	}

	public void addElement(IPersist em) {
		elements.add(em);
	}

	public void setElements(List v) {
		elements=v;
	}

	public List getElements() {
		return elements;
	}

	public void setType(String t) {
		this.type=t;
	}

	public String getType() {
		return this.type;
	}

	public IPersist fromXml(Element emXml, HttpServletRequest request) throws Exception {
		Iterator it;
		String tag = emXml.getName();
		if (!tag.equalsIgnoreCase("jlayout")) {
			return null;
		}
		publicAttributesFromXml(emXml, request);
		String attr=JTextUtil.getAttrString(emXml,"type");
		// Only the exact string scroll selects scroll; any other value, including a differently
		// cased one, becomes normal.
		if(attr.equals("scroll")) {
			this.setType("scroll");
		}
		else {
			this.setType("normal");
		}
		// Children are appended to whatever the list already holds, so calling fromXml twice on
		// one object adds each child twice.
		it = emXml.elementIterator();
		while(it.hasNext()) {
			Element em = (Element)it.next();
			// Tag names are lowercased first, so JLabel and jlabel match alike, and tags not in
			// this chain are skipped. The child object itself is added, not the value its fromXml
			// returns.
			tag=em.getName().toLowerCase();
			if(tag.equals("jeventimage")) {
				JEventImage eimg = new JEventImage();
				eimg.fromXml(em, request);
				this.addElement(eimg);
			}else if(tag.equals("jcwidget")){
				JColoredWidget w = new JColoredWidget();
				w.fromXml(em, request);
				this.addElement(w);
			}else if(tag.equals("jhtml")){
				JHtml html = new JHtml();
				html.fromXml(em, request);
				this.addElement(html);
			}else if(tag.equals("jlabel")){
				JLabel label = new JLabel();
				label.fromXml(em, request);
				this.addElement(label);
			}else if(tag.equals("jimagelabel")) {
				JImageLabel jimg = new JImageLabel();
				jimg.fromXml(em, request);
				this.addElement(jimg);
			}else if(tag.equals("jcheckbox")){
				JCheckbox chk = new JCheckbox();
				chk.fromXml(em, request);
				this.addElement(chk);
			}else if(tag.equals("jlabelarea")) {
				JLabelArea la = new JLabelArea();
				la.fromXml(em, request);
				this.addElement(la);
			}else if(tag.equals("jparagraph")) {
				JParagraph jp = new JParagraph();
				jp.fromXml(em, request);
				this.addElement(jp);
			}else if(tag.equals("jgroup")) {
				JGroup box =new JGroup();
				box.fromXml(em, request);
				this.addElement(box);
			}else if(tag.equals("jbutton")) {
				JButton btn =new JButton();
				btn.fromXml(em, request);
				this.addElement(btn);
			}else if(tag.equals("jimagebutton")) {
				JImageButton ibtn =new JImageButton();
				ibtn.fromXml(em, request);
				this.addElement(ibtn);
			}else if(tag.equals("jbuttonarea")) {
				JButtonArea bta = new JButtonArea();
				bta.fromXml(em, request);
				this.addElement(bta);
			}else if(tag.equals("jtree")) {
				JTree tree = new JTree();
				tree.fromXml(em, request);
				this.addElement(tree);
			}else if(tag.equals("jtable")) {
				JTable table = new JTable();
				table.fromXml(em, request);
				this.addElement(table);
			}else if(tag.equals("jgrid")) {
				JGrid grid = new JGrid();
				grid.fromXml(em, request);
				this.addElement(grid);
			}else if(tag.equals("jwtextbox")) {
				JWTextbox tb = new JWTextbox();
				tb.fromXml(em, request);
				this.addElement(tb);
			}else if(tag.equals("jwdate")) {
				JWDate wd = new JWDate();
				wd.fromXml(em, request);
				this.addElement(wd);
			}else if(tag.equals("jwselect")) {
				JWSelect ws = new JWSelect();
				ws.fromXml(em, request);
				this.addElement(ws);
			}
		}
		return this;
	}

	public DataOutputStream toBinary(DataOutputStream dos) throws Exception {
		IPersist em;
		publicAttributesToStream(dos);
		// The type is written before the count, and fromBinary reads them in exactly this order.
		dos=NetUtil.appendString(type,dos);
		int len = 0;
		// A null list is written as a count of zero.
		if(elements!=null)len = elements.size();
		dos.writeInt(len);
		//each element is written as its type code followed by its own data
		for(int i=0;i<len;i++) {
			em =(IPersist)elements.get(i);
			boolean flag =false;
			// Example: a list holding a JLabel then a JGrid is written as count 2,
			// ELEMENT_TYPE_LABEL and the label's data, then ELEMENT_TYPE_GRID and the grid's data.
			if(em instanceof JEventImage) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_EVENTIMAGE);
				flag=true;
			}else if(em instanceof JColoredWidget) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_COLOREDWIDGET);
				flag=true;
			}else if(em instanceof JHtml) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_STATICHTML);
				flag=true;				
			}else if(em instanceof JLabel) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_LABEL);
				flag=true;				
			}else if(em instanceof JImageLabel) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_IMAGELABEL);
				flag=true;				
			}else if(em instanceof JCheckbox) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_CHECKBOX);
				flag=true;				
			}else if(em instanceof JParagraph) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_PARAGRAPH);
				flag=true;				
			}else if(em instanceof JLabelArea) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_LABELAREA);
				flag=true;				
			}else if(em instanceof JGroup) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_GROUP);
				flag=true;				
			}else if(em instanceof JButton) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_BUTTON);
				flag=true;				
			}else if(em instanceof JImageButton) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_IMAGEBUTTON);
				flag=true;				
			}else if(em instanceof JButtonArea) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_BUTTONAREA);
				flag=true;				
			}else if(em instanceof JWTextbox) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_WTEXT);
				flag=true;
			}else if(em instanceof JWSelect) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_WSELECT);
				flag=true;
			}else if(em instanceof JWDate) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_WDATE);
				flag=true;
			}else if(em instanceof JTree) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_TREE);
				flag=true;
			}else if(em instanceof JTable) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_TABLE);
				flag=true;
			}else if(em instanceof JGrid) {
				dos.writeInt(JTextUtil.ELEMENT_TYPE_GRID);
				flag=true;
			}
			// An element with no known code is written as code 0 with no data, which fromBinary skips.
			if(flag==true)dos=em.toBinary(dos);
			else dos.writeInt(0);
		}
		return dos;
	}

	/**
	 * Serialises into memory and returns the bytes; any exception is printed and turned into a
	 * null result instead of being thrown, so callers must check for null.
	 */
	public byte[] toBinary() throws Exception {
		byte[] ret = null;
		ByteArrayOutputStream bos = null;
		DataOutputStream dos =null;
		try {
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			dos=toBinary(dos);
			ret = bos.toByteArray();
		} catch(Exception e) {
			e.printStackTrace();
			ret = null;
		} finally {
			try {
				if(bos!=null) {
					bos.close();
					bos=null;
				}
				if(dos!=null) {
					dos.close();
					dos=null;
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	/**
	 * Wraps the array in a data stream and delegates; exceptions propagate once the streams are
	 * closed.
	 */
	public IPersist fromBinary(byte[] data) throws Exception {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		try {
			bais = new ByteArrayInputStream(data);
			dis = new DataInputStream(bais);
			return fromBinary(dis);
		} catch(Exception e) {
			throw e;
		} finally {
			try {
				if(bais!=null) {
					bais.close();
					bais=null;
				}
				if(dis !=null) {
					dis.close();
					dis =null;
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	public IPersist fromBinary(DataInputStream dis) throws Exception {
		int len,emtype,i;
		try {
			publicAttributesFromStream(dis);
			type=NetUtil.getString(dis);
			len=dis.readInt();
			// Any children held before are dropped, and the list is rebuilt from the stream.
			elements=new ArrayList();
			IPersist em=null;

			for(i=0;i<len;i++){
				// A code with no match leaves em null and reads nothing more for that entry, so
				// the rebuilt list can be shorter than the count that was written.
				emtype=dis.readInt();
				em=null;
				if(emtype==JTextUtil.ELEMENT_TYPE_EVENTIMAGE)em=new JEventImage();
				else if(emtype==JTextUtil.ELEMENT_TYPE_COLOREDWIDGET)em=new JColoredWidget();
				else if(emtype==JTextUtil.ELEMENT_TYPE_STATICHTML)em=new JHtml();
				else if(emtype==JTextUtil.ELEMENT_TYPE_LABEL)em=new JLabel();
				else if(emtype==JTextUtil.ELEMENT_TYPE_IMAGELABEL)em=new JImageLabel();
				else if(emtype==JTextUtil.ELEMENT_TYPE_PARAGRAPH)em=new JParagraph();
				else if(emtype==JTextUtil.ELEMENT_TYPE_LABELAREA)em=new JLabelArea();
				else if(emtype==JTextUtil.ELEMENT_TYPE_BUTTON)em=new JButton();
				else if(emtype==JTextUtil.ELEMENT_TYPE_CHECKBOX)em=new JCheckbox();
				else if(emtype==JTextUtil.ELEMENT_TYPE_IMAGEBUTTON)em=new JImageButton();
				else if(emtype==JTextUtil.ELEMENT_TYPE_GROUP)em=new JGroup();
				else if(emtype==JTextUtil.ELEMENT_TYPE_WTEXT)em=new JWTextbox();
				else if(emtype==JTextUtil.ELEMENT_TYPE_WSELECT)em=new JWSelect();
				else if(emtype==JTextUtil.ELEMENT_TYPE_WDATE)em=new JWDate();
				else if(emtype==JTextUtil.ELEMENT_TYPE_BUTTONAREA)em=new JButtonArea();
				else if(emtype==JTextUtil.ELEMENT_TYPE_TREE)em=new JTree();
				else if(emtype==JTextUtil.ELEMENT_TYPE_TABLE)em=new JTable();
				else if(emtype==JTextUtil.ELEMENT_TYPE_GRID)em=new JGrid();
				if(em!=null) {
					// The object returned by the child's fromBinary is what gets stored.
					this.addElement(em.fromBinary(dis));
				}
			}
			return this;
		} catch(Exception e) {
			throw e;
		}
	}

	public String toHtml(HashMap params) {
		return null;
	}
	public String toWml(HashMap params) {
		return null;
	}
}
