/*
 * Describes a date entry with a label, mode, id, required flag, optional date and optional
 * Parameter, built from a "jdateitem" XML element or from a byte stream. XML parsing turns the
 * value attribute into a Date with StringUtil.FormatStringToDate. The binary form stores the date
 * as text from StringUtil.DateToString and reads it back with StringUtil.StringToDate. The stream
 * writer and reader share one field order, and the byte[] overloads wrap them in in-memory streams
 * and rethrow failures.
 */
package com.caldatia.xmlparser;

import com.caldatia.common.NetUtil;
import com.caldatia.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JDateItem implements IPersist {
	private Date date;
	private String label;
	private String mode;
	private String id;
	private boolean isRequired;
	private Parameter param;
	
	public JDateItem() {
		
	}
	
	public void setParameter( Parameter p ) {
		param = p;
	}
	
	public Parameter getParameter() {
		return param;
	}
	
	public void setMode( String s ) {
		mode = s;
	}
	
	public String getMode() {
		return mode;
	}
	
	public void setLabel( String s ) {
		label = s;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setDate( Date d ) {
		date = d;
	}
	
	public Date getDate() { 
		return date;
	}
	
	public IPersist fromXml( Element emXml, HttpServletRequest request ) throws Exception {
		String tag = emXml.getName();
		if( !tag.equalsIgnoreCase( "jdateitem" ) ) return null;
		
		String value = JTextUtil.getAttrString( emXml, "label" );
		setLabel( value );
		
		value = JTextUtil.getAttrString( emXml, "mode" );
		// Mode is stored lowercase, so "Full" and "full" end up the same.
		setMode( value.toLowerCase() );
		
		value = JTextUtil.getAttrString( emXml, "id" );
		id = value;
		
		value = JTextUtil.getAttrString( emXml, "required" );
		// Only the exact text "true" makes the item required.
		if( value.equals("true") ) isRequired = true; else isRequired = false;
		
		
		//设置value
		value = JTextUtil.getAttrString( emXml, "value" );
		// A value of two characters or fewer is not parsed, so the date stays as it was (null on a
		// new item); for example, "" or "12" set nothing.
		if( value.length() > 2 ) {
			setDate( StringUtil.FormatStringToDate( value ) );
		}
				
		//设置parameter
		Element em = emXml.element("parameter");
		if( null != em ) {
			Parameter p = new Parameter();
			p.fromXml( em, request );
			setParameter( p );
		}

		return this;
	}
	
	/**
	 * Layout: label, mode, date text, id, one required byte, one presence byte, then the
	 * Parameter's bytes when present; id comes after the date here although it is read from XML
	 * before it.
	 */
	public DataOutputStream toBinary( DataOutputStream dos ) throws Exception {
		dos = NetUtil.appendString( label, dos );
		dos = NetUtil.appendString( mode,  dos );
		
		String dval = StringUtil.DateToString( date );
		dos = NetUtil.appendString( dval, dos );
		
		dos = NetUtil.appendString( id, dos );
		
		int flag = isRequired ? 0x01 : 0x00;
		dos.writeByte( flag );
		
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
			label  = NetUtil.getString( dis );
			mode   = NetUtil.getString( dis );

			String dval = NetUtil.getString( dis );
			// The date is rebuilt from the text written by DateToString, so both StringUtil
			// methods must agree on the format.
			date = StringUtil.StringToDate( dval );
			id   = NetUtil.getString( dis );
			
			isRequired = dis.readByte() == 0x00 ? false : true;
			// Any nonzero byte counts as present here, and with a zero byte the param field keeps
			// its previous value.
			boolean flag  = dis.readByte() == 0x00 ? false : true;
			
			if( flag  ) {
				Parameter p  = new Parameter();
				p.fromBinary( dis );
				param = p;
			}
			return this;

		} catch( Exception e ) {
			throw e;
		}
	}
}
