/*
 * Holds a group of widgets, built from a jgroup element and round-tripped through a binary form.
 * fromXml maps each recognised child tag to a widget class and keeps the widgets in document
 * order. toBinary writes the type string and an element count, then for each element an integer
 * code from JTextUtil followed by that element's own encoding. fromBinary reads the same layout
 * back and uses each code to choose which class to construct. The tag list, the instanceof chain
 * and the code list must stay in step, because a code with no matching constructor is skipped
 * without reading any body.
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

public class JGroup implements IPersist 
{
	/**
	 * Held as IPersist objects in insertion order, which toBinary writes and fromBinary restores
	 * unchanged.
	 */
	List elements = new ArrayList();
	/**
	 * After fromXml this is either "expand" or the empty string; after fromBinary it is whatever
	 * string was stored.
	 */
	String type;

	public void addElement(IPersist ip)
	{
		elements.add(ip);
	}

	public void setElements(List elements)
	{
		this.elements = elements;
	}

	public List getElements()
	{
		return elements;
	}

	public IPersist fromXml(Element emXml, HttpServletRequest request ) throws Exception
	{
		String tag = emXml.getName();
		if (!tag.equalsIgnoreCase("jgroup"))
			return null;

		// Any value other than "expand" collapses to an empty string, so that is the only group
		// type kept.
		type = JTextUtil.getAttrString(emXml, "type");
		if ( !type.equals("expand"))
			type = "";

		Iterator it = emXml.elementIterator();
		while ( it.hasNext() )
		{
			Element em = (Element)it.next();
			// Tags are lower-cased before matching, so case does not matter; unknown child tags
			// are dropped without error.
			tag = em.getName().toLowerCase();
			if ( tag.equals("jeventimage") )
			{
				JEventImage eimg = new JEventImage();
				eimg.fromXml(em, request);
				addElement(eimg);
			}
			else if ( tag.equals("jcwidget")	)
			{
				JColoredWidget w = new JColoredWidget ();
				w.fromXml(em, request);
				addElement(w);				
			}
			else if ( tag.equals("jspace")	)
			{
				JSpace space = new JSpace();
				space.fromXml(em, request);
				addElement(space);
			}
			else if ( tag.equals("jcheckbox")	)
			{
				JCheckbox chk = new JCheckbox();
				chk.fromXml(em, request);
				addElement(chk);
			}
			else if ( tag.equals("jhtml") )
			{
				JHtml html = new JHtml();
				html.fromXml(em, request);
				addElement(html);
			}

			else if ( tag.equals("jlabel") )
			{
				JLabel label = new JLabel();
				label.fromXml(em, request);
				addElement(label);
			}
			else if ( tag.equals("jimagelabel")	)
			{
				JImageLabel jimg = new JImageLabel ();
				jimg.fromXml(em, request);
				addElement(jimg);
			}
			else if ( tag.equals("jlabelarea") )
			{
				JLabelArea la = new JLabelArea();
				la.fromXml(em, request);
				addElement(la);
			}
			else if ( tag.equals("jparagraph") )
			{
				JParagraph jp = new JParagraph();
				jp.fromXml(em, request);
				addElement(jp);
			}
			else if ( tag.equals("jbutton")	)
			{
				JButton btn = new JButton();
				btn.fromXml(em, request);
				addElement(btn);
			}
			else if ( tag.equals("jimagebutton")	)
			{
				JImageButton ibtn = new JImageButton ();
				ibtn.fromXml(em, request);
				addElement(ibtn);
			}
			else if ( tag.equals("jbuttonarea"))
			{
				JButtonArea bta = new JButtonArea();
				bta.fromXml(em, request);
				addElement(bta);
			}
			else if ( tag.equals("jtable"))
			{
				JTable table = new JTable();
				table.fromXml(em, request);
				addElement(table);
			}
			else if ( tag.equals("jgrid"))
			{
				JGrid grid = new JGrid();
				grid.fromXml(em, request);
				addElement(grid);
			}
			else if ( tag.equals("jtree") )
			{
				JTree tree = new JTree();
				tree.fromXml(em, request);
				addElement(tree);
			}
			else if ( tag.equals("jwtextbox"))
			{
				JWTextbox tb = new JWTextbox();
				tb.fromXml(em, request);
				addElement(tb);
			}
			else if ( tag.equals("jwdate"))
			{
				JWDate wd = new JWDate();
				wd.fromXml(em, request);
				addElement(wd);
			}
			else if ( tag.equals("jwselect") )
			{
				JWSelect  ws = new JWSelect();
				ws.fromXml(em, request);
				addElement(ws);
			}

		}
		
		return this;
	}

	public DataOutputStream toBinary(DataOutputStream dos) throws Exception
	{
		// Records whether the current element matched a known class; it is reset on every pass of
		// the loop.
		boolean flag = false;
		// The type string goes first, and fromBinary reads it first, before the count.
		NetUtil.appendString(type, dos);	

		int len = 0;
		// A null list is written as a count of zero.
		if ( elements != null )
			len = elements.size();
		dos.writeInt(len);

		IPersist em = null;
		for ( int i = 0; i < len; i++)
		{
			// Example: a group holding a JLabel and then a JButton writes count 2, the label code
			// and label body, then the button code and button body. The first matching instanceof
			// wins, so a subclass of a listed class must be tested before its parent.
			em = (IPersist)elements.get(i);
			flag = false;

			// each element is prefixed with its type code, matched in fromBinary
			if ( em instanceof JEventImage)
			{
				dos.writeInt(JTextUtil.ELEMENT_TYPE_EVENTIMAGE);
				flag = true;
			}
				
			else if ( em instanceof JColoredWidget)
			{
				dos.writeInt(JTextUtil.ELEMENT_TYPE_COLOREDWIDGET);
				flag = true;
			}
				
			else if ( em instanceof JSpace	)
			{
				dos.writeInt(JTextUtil.ELEMENT_TYPE_SPACE);
				flag = true;
			}
			else if ( em instanceof JHtml )
			{
				dos.writeInt(JTextUtil.ELEMENT_TYPE_STATICHTML);
				flag = true;
			}
			else if ( em instanceof JLabel )
			{
				dos.writeInt(JTextUtil.ELEMENT_TYPE_LABEL);
				flag = true;
			}
			else if ( em instanceof JImageLabel )
			{
				dos.writeInt(JTextUtil.ELEMENT_TYPE_IMAGELABEL);
				flag = true;
			}
			else if ( em instanceof JCheckbox )
			{
				dos.writeInt(JTextUtil.ELEMENT_TYPE_CHECKBOX);
				flag = true;
			}
			else if ( em instanceof JParagraph )
			{
				dos.writeInt(JTextUtil.ELEMENT_TYPE_PARAGRAPH);
				flag = true;
			}
			else if ( em instanceof JLabelArea )
			{
				dos.writeInt(JTextUtil.ELEMENT_TYPE_LABELAREA);
				flag = true;
			}
			else if ( em instanceof JButton	)
			{
				dos.writeInt(JTextUtil.ELEMENT_TYPE_BUTTON);
				flag = true;
			}
			else if ( em instanceof JImageButton )
			{
				dos.writeInt(JTextUtil.ELEMENT_TYPE_IMAGEBUTTON);
				flag = true;
			}
			else if ( em instanceof JButtonArea	)
			{
				dos.writeInt(JTextUtil.ELEMENT_TYPE_BUTTONAREA);
				flag = true;
			}
			else if ( em instanceof JTree )
			{
				dos.writeInt(JTextUtil.ELEMENT_TYPE_TREE);
				flag = true;
			}
			else if ( em instanceof JTable	)
			{
				dos.writeInt(JTextUtil.ELEMENT_TYPE_TABLE);
				flag = true;
			}
			else if ( em instanceof JGrid	)
			{
				dos.writeInt(JTextUtil.ELEMENT_TYPE_GRID);
				flag = true;
			}
			else if ( em instanceof JWTextbox )
			{
				dos.writeInt(JTextUtil.ELEMENT_TYPE_WTEXT);
				flag = true;
			}
			else if ( em instanceof JWSelect ) 
			{
				dos.writeInt(JTextUtil.ELEMENT_TYPE_WSELECT);
				flag = true;
			}
			else if ( em instanceof JWDate ) 
			{
				dos.writeInt(JTextUtil.ELEMENT_TYPE_WDATE);
				flag = true;
			}
			
			// The body follows its code directly, and each pass of the fromBinary loop consumes
			// exactly one code and body pair.
			if (flag) 
				dos = em.toBinary(dos);
			else // code 0 with no data, which fromBinary skips
				dos.writeInt(0);
		}

		return dos;
	}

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
			// This wrapper rethrows encoding failures instead of returning null as the JGridRow
			// and JHtml wrappers do.
			ret = bos.toByteArray();
		}
		catch(Exception e)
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
			catch(Exception ex) 
			{
				ex.printStackTrace();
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
			// Both streams are closed in finally whether decoding succeeds or throws; failures
			// while closing are only printed.
			return  fromBinary(dis);
		}
		catch(Exception e)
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
			catch(Exception e) { e.printStackTrace(); }
		}
	}

	public IPersist fromBinary(DataInputStream dis) throws Exception
	{
		try
		{
			// Fields are read in the order toBinary wrote them: type string, count, then code and
			// body pairs.
			type = NetUtil.getString(dis);
				
			int len = dis.readInt();

			// A fresh list, so decoding replaces any elements already held instead of appending to
			// them.
			elements = new ArrayList();
			IPersist em = null;
			int emtype;

			for ( int i = 0; i < len; i++)
			{
				// Code 0, which toBinary writes for unrecognised classes, matches no branch and
				// has no body to read, so em stays null and nothing is added.
				emtype = dis.readInt();
				em = null;
				if (emtype == JTextUtil.ELEMENT_TYPE_EVENTIMAGE)				
					em = new JEventImage ();
				else if (emtype == JTextUtil.ELEMENT_TYPE_COLOREDWIDGET)				
					em = new JColoredWidget ();
				else if (emtype == JTextUtil.ELEMENT_TYPE_SPACE)				
					em = new JSpace();
				else if (emtype == JTextUtil.ELEMENT_TYPE_STATICHTML)				
					em = new JHtml();
				else if (emtype == JTextUtil.ELEMENT_TYPE_LABEL )				
					em = new JLabel();
				else if (emtype == JTextUtil.ELEMENT_TYPE_IMAGELABEL)				
					em = new JImageLabel();
				else if (emtype == JTextUtil.ELEMENT_TYPE_PARAGRAPH)				
					em = new JParagraph();
				else if (emtype == JTextUtil.ELEMENT_TYPE_LABELAREA)				
					em = new JLabelArea();
				else if (emtype == JTextUtil.ELEMENT_TYPE_BUTTON)				
					em = new JButton();
				else if (emtype == JTextUtil.ELEMENT_TYPE_CHECKBOX)				
					em = new JCheckbox();
				else if (emtype == JTextUtil.ELEMENT_TYPE_IMAGEBUTTON )				
					em = new JImageButton ();
				else if (emtype == JTextUtil.ELEMENT_TYPE_WTEXT )				
					em = new JWTextbox ();
				else if (emtype == JTextUtil.ELEMENT_TYPE_WSELECT )				
					em = new JWSelect ();
				else if (emtype == JTextUtil.ELEMENT_TYPE_WDATE )				
					em = new JWDate ();
				
				else if (emtype == JTextUtil.ELEMENT_TYPE_BUTTONAREA)				
					em = new JButtonArea();
				else if (emtype == JTextUtil.ELEMENT_TYPE_TREE )				
					em = new JTree();
				else if (emtype == JTextUtil.ELEMENT_TYPE_TABLE )				
					em = new JTable();
				else if (emtype == JTextUtil.ELEMENT_TYPE_GRID )				
					em = new JGrid();
					
				// The value returned by the element's fromBinary is what gets stored, so that
				// method's return value matters.
				if (em != null)
					addElement(em.fromBinary(dis));
			}
			return this;
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
}
