/*
 * Holds one grid row as an ordered list of JGridCell objects, filled from XML or from a binary
 * stream and written back to binary. fromXml reads a header row from a jhead element. rowFromXml
 * reads a data row from a jrow element, and each cell there is parsed against the header cell in
 * the same column position. The binary form is a cell count followed by each cell's own encoding,
 * so toBinary and fromBinary must visit the cells in the same order.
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

public class JGridRow implements IPersist
{
	/**
	 * Cells in column order; getCells and setCells hand this list over by reference.
	 */
	List cells = new ArrayList();

	public JGridRow()
	{
	}

	public IPersist fromXml(Element emXml, HttpServletRequest request ) throws Exception
	{
		String tag = emXml.getName();
		// Returns null rather than throwing when the element is not a header row, so callers must
		// check the result.
		if (!tag.equalsIgnoreCase("jhead"))
			return null;

		Iterator it = emXml.elementIterator();
		while ( it.hasNext() )
		{
			Element child = (Element)it.next();
			tag = child.getName();
			// Children other than jcol are ignored, so the row gets one cell per jcol child.
			if ( tag.equalsIgnoreCase("jcol") )
			{
				JGridCell cell = new JGridCell();
				cell.fromXml(child, request);
				addElement(cell);
			}
		}

		return this;
	}

	/**
	 * vHeader must hold at least one JGridCell whenever the row has a jcol child. Example: with a
	 * 3-cell header, a row of 5 jcol children is parsed against header cells 0, 1, 2, 2, 2.
	 */
	public IPersist rowFromXml(Element emXml, List vHeader, HttpServletRequest request) throws Exception
	{
		String tag = emXml.getName();
		if (!tag.equalsIgnoreCase("jrow"))
			return null;

		int i = 0;
		JGridCell headcell = null;

		Iterator it = emXml.elementIterator();
		while ( it.hasNext() )
		{
			Element child = (Element)it.next();
			tag = child.getName();
			if ( tag.equalsIgnoreCase("jcol") )
			{
				// columns beyond the header reuse the last header cell
				if (i < vHeader.size() )
					headcell = (JGridCell)vHeader.get(i);
				else
					headcell = (JGridCell)vHeader.get(vHeader.size()-1);

				i++;

				JGridCell cell = new JGridCell();
				cell.cellFromXml(child, headcell, request);
				addElement(cell);
			}
		}

		return this;
	}

	public DataOutputStream toBinary(DataOutputStream dos) throws Exception
	{
		JGridCell em = null;
		int len = 0;

		// A null list is written as a count of zero.
		if ( cells != null )
			len = cells.size();
		dos.writeInt(len);

		for ( int i = 0; i < len; i++)
		{
			em = (JGridCell)cells.get(i);
			dos = em.toBinary(dos);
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
			// On any failure this wrapper prints the stack trace and returns null instead of
			// throwing.
			ret = bos.toByteArray();
		}
		catch(Exception e)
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
			int len = dis.readInt();
			// Replaces the list, so decoding into a reused row does not append to its old cells.
			cells = new ArrayList();
			JGridCell cell = null;

			for ( int i = 0; i < len; i++)
			{
				cell = new JGridCell();
				cell.fromBinary(dis);
				addElement(cell);
			}

			return this;
		}
		catch(Exception e)
		{
			throw e;
		}
	}

	public void addElement(JGridCell em)
	{
		cells.add(em);
	}

	public void setCells(List cells)
	{
		this.cells = null;
		this.cells = cells;
	}

	public List getCells()
	{
		return cells;
	}
}
