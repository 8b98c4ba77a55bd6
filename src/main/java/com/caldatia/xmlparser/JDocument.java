/*
 * Represents a whole document as a type code, a version string and a list of sheets, built from a
 * "jdocument" or "jxml" root element or from a byte stream. fromXml checks the version, maps the
 * type attribute, then parses each "jsheet" child through JSheet and appends it to data. The
 * binary writer and reader store the type, the version and a count, then one tagged record per
 * sheet. The byte[] overloads wrap them in in-memory streams and let exceptions propagate.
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

public class JDocument implements IPersist {

	public final static int MDOC_TYPE_FILE = 0;  //FILE
	public final static int MDOC_TYPE_PAGE = 1; //每单独一页
	
	int                type;	
	String version;
	List   data    = new    ArrayList();	
	
	public IPersist fromXml( Element emXml, HttpServletRequest request ) throws Exception {
		
		String tag = emXml.getName();
		
		if( !tag.equalsIgnoreCase( "jdocument" ) && !tag.equalsIgnoreCase( "jxml" ) )
			return null;
		
		String attr = JTextUtil.getAttrString( emXml, "version" );
		// Only the exact string "1.1" passes; "1.0" or "1.10" raise JmlException before the type
		// or any sheet is read.
		if( !attr.equals( "1.1" ) ) {
			throw new JmlException("不支持的jml版本,当前只支持1.1版.");
		}
		
		this.setVersion( attr );
		
		attr = JTextUtil.getAttrString( emXml, "type" );
		attr = attr.toLowerCase();
		// Any type text other than "file", compared after lowercasing, makes the document a page.
		if( attr.equals( "file" ) ) {
			this.setType( MDOC_TYPE_FILE );
		} else {
			this.setType( MDOC_TYPE_PAGE );
		}
		
		boolean nosheet = true;
		
		Element child = null;
		Iterator it = emXml.elementIterator();
        while( it.hasNext() ) {
        	child = (Element)it.next();
        	
        	tag = child.getName();
        	
        	// Children with other tag names are skipped, and sheets are appended to the current
        	// list, so a second fromXml call adds to the sheets already held.
        	if( tag.equalsIgnoreCase( "jsheet" ) ) {
        		JSheet sheet = new JSheet();
        		sheet.fromXml(child, request);
        		this.addElement( sheet );
        		nosheet = false;
        	}
        }
        
        if( nosheet )
        	throw new JmlException("当前文档语法不正确,没有定义Sheet信息。");
		
		return this;
	}
	
	public DataOutputStream toBinary( DataOutputStream dos ) throws Exception {
		dos.writeInt( type );
		dos = NetUtil.appendString( version, dos );
		
		int len = 0;
		if( null != data ) {
			len = data.size();
		}
		
		// The count is the full list size, while only JSheet entries are written below, so data
		// must hold only JSheet objects for fromBinary to read the same number of records; a null
		// list writes a count of 0.
		dos.writeInt( len );
		for( int i=0;i<len;i++){
			IPersist em = (IPersist)data.get( i );
			if( em instanceof JSheet ) {
				dos.writeInt( JTextUtil.ELEMENT_TYPE_SHEET );
				dos = em.toBinary( dos );
			}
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
			type = dis.readInt();
			version = NetUtil.getString( dis );
			
			int len = dis.readInt();
			// Reading replaces the list rather than appending to it, unlike fromXml.
			data = new ArrayList();
			
			IPersist em = null;
			for( int i=0;i<len;i++ ) {
				int flag = dis.readInt();
				// Each record starts with an int tag; a tag other than ELEMENT_TYPE_SHEET reads
				// nothing further for that record.
				if( flag == JTextUtil.ELEMENT_TYPE_SHEET ) {
					em = new JSheet();
					data.add( em.fromBinary(dis) );
				} 
			}
		
			return this;
		} catch( Exception e ) {
			throw e;
		}
	}

	public void addElement( IPersist em ) {
		data.add( em );
	}
	
	public void setData( List v ) {
		data = null;
		data = v;
	}
	
	public void setType( int t ) {
		type = t;
	}
	
	public int getType() {
		return type;
	}
	
	public void setVersion( String v ) {
		version = v;
	}
	
	public String getVersion() {
		return version;
	}
}
