/*
 * Describes a command with short and long labels, a type string, an integer priority and an
 * optional JEvent, read from a "jcommand" XML element or from a byte stream. Unlike the widget
 * classes, it writes no shared widget attributes, so its binary record starts directly with the
 * labels. toBinary(DataOutputStream) and fromBinary(DataInputStream) must use the same field
 * order. The byte[] overloads wrap them in in-memory streams and rethrow any failure.
 */
package com.caldatia.xmlparser;

import com.caldatia.common.NetUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JCommand implements IPersist {
	private String shortLabel;
	private String longLabel;
	private String commandType;
	private int    priority;
	private JEvent event;
	
	public JCommand() {
	}
	
	public void setPriority( int s ) {
		priority = s;
	}
	
	public int getPriority() {
		return priority;
	}
	
	public void setCommandType( String t ) {
		commandType = t;
	}
	
	public String getCommandType() {
		return commandType;
	}
	
	public void setShortLabel( String s ) {
		shortLabel = s;
	}
	
	public String getShortLabel() {
		return shortLabel;
	}
	
	public void setLongLabel( String s ) {
		longLabel = s;
	}
	
	public String getLongLabel() {
		return longLabel;
	}
	
	public void setEvent( JEvent e ) {
		event = e;
	}
	
	public JEvent getEvent() {
		return event;
	}
	
	public IPersist fromXml( Element emXml, HttpServletRequest request ) throws Exception {
		String tag = emXml.getName();
		
		// Other tag names return null and leave the command unchanged.
		if( !tag.equalsIgnoreCase( "jcommand" ) ) return null;
	 	
		// priority falls back to 1 when missing or not a number
		try 
		{
			int attr = Integer.parseInt( JTextUtil.getAttrString( emXml, "priority" ) );
			setPriority( attr );
		} catch(Exception e) {
			setPriority( 1 );
		}
		
		String value = JTextUtil.getAttrString( emXml, "type" );
		setCommandType( value );
		
		value = JTextUtil.getAttrString( emXml, "short" );
		setShortLabel( value );
			
		value = JTextUtil.getAttrString( emXml, "long" );
		setLongLabel( value );
			
		// Only the first jevent child is parsed; without one, the event field keeps its previous
		// value.
		Element em = emXml.element( "jevent" );
		if( null != em ) {
			JEvent e = new JEvent();
			e.fromXml( em, request );
			setEvent( e );
		}
		
		return this;
	}
	
	/**
	 * Record layout: three strings, a four-byte big-endian priority, a presence byte, then the
	 * JEvent's own bytes when present.
	 */
	public DataOutputStream toBinary( DataOutputStream dos ) throws Exception {
		dos = NetUtil.appendString( shortLabel, dos );
		dos = NetUtil.appendString( longLabel,  dos );
		dos = NetUtil.appendString( commandType,dos );
		dos.writeInt( priority );
		if( null == event ) {
			dos.writeByte( 0x00 );
		} else {
			dos.writeByte( 0x01 );
			dos = event.toBinary( dos );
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
			shortLabel  = NetUtil.getString( dis );
			longLabel   = NetUtil.getString( dis );
			commandType = NetUtil.getString( dis );
			// No field names are stored, so a change of order on either the writing or the reading
			// side misreads every later field.
			priority    = dis.readInt();
			
			byte flag  = dis.readByte();
			// Only a flag of exactly 0x01 reads an event; any other value reads nothing more and
			// leaves the event field as it was.
			if( flag == 0x01 ) {
				JEvent e = new JEvent();
				e.fromBinary( dis );
				setEvent( e );
			}
			
			return this;

		} catch( Exception e ) {
			throw e;
		}
	}
}
