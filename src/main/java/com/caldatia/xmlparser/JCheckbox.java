/*
 * Holds a checkbox's title, value, id, checked state and optional Parameter. It fills them from a
 * "jcheckbox" XML element or from a byte stream, and writes them back out. The byte form starts
 * with the shared widget attributes written by publicAttributesToStream, so
 * toBinary(DataOutputStream) and fromBinary(DataInputStream) must keep the same field order. The
 * byte[] methods only wrap those stream methods in in-memory streams, and both view methods return
 * null.
 */
package com.caldatia.xmlparser;

import com.caldatia.common.NetUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JCheckbox extends JWidget implements IPersist, IViewer {
	private String  title;
	private String  value;
	private String  id;
	private boolean checked;
	private Parameter param;
	
	public JCheckbox() {
		
	}
	
	public void setValue( String s ) {
		value = s;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setId( String s ) {
		id = s;
	}
	
	public String getId() {
		return id;
	}
	
	public void setParam( Parameter s ) {
		param = s;
	}
	
	public Parameter getParam() {
		return param;
	}
	
	public void setTitle( String s ) {
		title = s;
	}
	
	public String getTitle() {
		return title;
	}
	
	public IPersist fromXml( Element emXml, HttpServletRequest request ) throws Exception {
		String temp = emXml.getName();
		// A tag other than jcheckbox, compared without regard to letter case, yields null and
		// leaves every field untouched.
		if( !temp.equalsIgnoreCase( "jcheckbox" ) ) return null;

		publicAttributesFromXml( emXml, request );
		
		Element  em    = null;
		temp = emXml.getText();
		
		// The title is taken from the element's own text, then a child "title" element, then a
		// "title" attribute; the first non-blank one wins.
		if( null == temp || temp.trim().length() == 0 ) {
			em   = emXml.element( "title" );
			if( null != em ) temp = em.getText();
			if( null == temp || temp.trim().length() == 0 ) temp = JTextUtil.getAttrString( emXml, "title" );			
		}
		
		// Only a missing title becomes empty; a blank title found at the last step is kept as it
		// is.
		if( null == temp ) temp = "";
		setTitle( temp );
		
		temp = JTextUtil.getAttrString( emXml, "value" );
		setValue( temp );
		
		temp = JTextUtil.getAttrString( emXml, "id" );
		setId( temp );
		
		temp = JTextUtil.getAttrString( emXml, "checked" );
		// Only the exact lowercase text "true" checks the box; "TRUE" or "yes" leave it unchecked.
		checked = temp.equals("true");

		em = emXml.element( "parameter" );
		if( null != em ) {
			Parameter p = new Parameter();
			p.fromXml( em, request );
			setParam( p );
		}
		
		return this;
	}
	
	/**
	 * Writes the widget attributes, then id, title and value, then one byte for checked and one
	 * presence byte before the optional Parameter; fromBinary(DataInputStream) reads them back in
	 * this exact order.
	 */
	public DataOutputStream toBinary( DataOutputStream dos ) throws Exception {
		publicAttributesToStream( dos );
		dos = NetUtil.appendString( id, dos );
		dos = NetUtil.appendString( title, dos );		
		dos = NetUtil.appendString( value, dos );
		
		dos.writeByte( checked ? 0x01 : 0x00 );
		
		if( null == param ) {
			dos.writeByte( 0x00 );
		} else {
			dos.writeByte( 0x01 ); //存在
			dos = param.toBinary( dos );
		}
		
		return dos;
	}

	@Override
	public byte[] toBinary() throws Exception {
		byte[] ret = null;
		ByteArrayOutputStream bos = null;
		DataOutputStream      dos = null;
		
		try {
			bos  = new ByteArrayOutputStream();
			dos  = new DataOutputStream( bos );
			dos = toBinary(dos);
			ret  = bos.toByteArray();
		} catch( Exception e ) {
			e.printStackTrace();
			ret = null;
		} finally {
			try {
				if( null != bos ) { bos.close(); bos = null; }
				if( null != dos ) { dos.close(); dos = null; }			
			} catch( Exception e ) {
				e.printStackTrace();
			}
		}
		
		return ret;	
	}

	@Override
	public IPersist fromBinary( byte[] data ) throws Exception {
		
		ByteArrayInputStream bais = null;
		DataInputStream      dis  = null;
		
		try {
			bais = new ByteArrayInputStream( data );
			dis  = new DataInputStream( bais );
			return fromBinary( dis );
		} catch( Exception e ) {
			throw e;
		} finally {
			try {
				if( null != bais ) {bais.close(); bais = null;}
				if( null != dis  ) {dis.close();  dis  = null;}
			} catch( Exception e ) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public IPersist fromBinary( DataInputStream dis ) throws Exception {
		try {
			publicAttributesFromStream( dis );
			
			id    = NetUtil.getString( dis );
			title = NetUtil.getString( dis );
			value = NetUtil.getString( dis );
			
			// Any nonzero byte counts as checked, while the Parameter below is read only when its
			// flag is exactly 0x01; with any other flag the current param field stays as it was.
			checked = dis.readByte() == 0x00 ? false : true;
			byte flag  = dis.readByte();
			if( flag == 0x01 ) {
				Parameter p  = new Parameter();
				p.fromBinary( dis );
				setParam( p );
			}
			
			return this;

		} catch( Exception e ) {
			throw e;
		}
	}
	
	@Override
	public String toHtml( HashMap params ) {
		return null;
	}

	@Override
	public String toWml( HashMap params ) {
		return null;
	}
	
}
