/*
 * Carries only the attributes shared by JWidget. fromXml accepts a "jcwidget" element in any
 * letter case and passes it to publicAttributesFromXml. The binary form is exactly what
 * publicAttributesToStream writes and publicAttributesFromStream reads. The byte[] overloads wrap
 * those calls in in-memory streams and rethrow failures, and both view methods return null.
 */
package com.caldatia.xmlparser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JColoredWidget extends JWidget implements IPersist, IViewer {
	public JColoredWidget() { 
		
	}
	
	public IPersist fromXml( Element emXml, HttpServletRequest request ) throws Exception {
		String temp = emXml.getName();
		// Other tag names return null without reading any attributes.
		if( !temp.equalsIgnoreCase( "jcwidget" ) ) return null;

		publicAttributesFromXml( emXml, request );
			
		return this;
	}

	@Override
	public IPersist fromBinary( DataInputStream dis ) throws Exception {
		publicAttributesFromStream( dis );
		return this;
	}

	@Override
	public DataOutputStream toBinary( DataOutputStream dos ) throws Exception {
		// The stream returned by the shared writer is handed back so the caller can keep appending
		// after this widget.
		return publicAttributesToStream( dos );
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
			throw e;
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
			// Reading stops after the shared attributes, so any trailing bytes in the array are
			// ignored.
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
	public String toHtml( HashMap params ) {
		return null;
	}

	@Override
	public String toWml( HashMap params ) {
		return null;
	}
}
