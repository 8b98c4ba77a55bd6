/*
 * Describes one client event: a numeric kind from the EVENT_TYPE_ constants, an action string and
 * an ordered list of Parameter children. fromXml fills it from a jevent element and the servlet
 * request. toBinary writes it to a DataOutputStream, and fromBinary reads the same fields back in
 * the same order, so the write and read sequences must change together. The byte[] overloads only
 * wrap the stream forms in in-memory streams.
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

public class JEvent implements IPersist{
	public static final int EVENT_TYPE_NORMAL=1;
	public static final int EVENT_TYPE_BASE64=2;
	public static final int EVENT_TYPE_BACK=3;
	public static final int EVENT_TYPE_EXIT=4;
	public static final int EVENT_TYPE_FORWARD=5;
	public static final int EVENT_TYPE_LOCAL=6;
	public static final int EVENT_TYPE_TREE=7;
	public static final int EVENT_TYPE_GRID=8;
	public static final int EVENT_TYPE_TEXTBOX=10;
	public static final int EVENT_TYPE_SELECT=11;
	public static final int EVENT_TYPE_MULTISELECT=12;
	public static final int EVENT_TYPE_DATE=13;
	public static final int EVENT_TYPE_TIME=14;
	public static final int EVENT_TYPE_DATETIME=15;
	public static final int EVENT_TYPE_SMS=20;
	public static final int EVENT_TYPE_CALL=21;
	public static final int EVENT_TYPE_MMS=22;
	public static final int EVENT_TYPE_FILE=23;
	public static final int EVENT_TYPE_UPFILE=24;
	public static final int EVENT_TYPE_CAMERA=25;
	/**
	 * Kind code, set from the type attribute or read back from the stream; it is the first value
	 * in the binary form.
	 */
	int type;
	String action;
	/**
	 * Holds Parameter objects only, since toBinary casts each entry to Parameter.
	 */
	List params;
	public JEvent(){
		params = new ArrayList();
	}
	public void setType(int t){
		this.type = t;
	}
	public int getType(){
		return this.type;
	}
	public void setAction(String act){
		this.action = act;
	}
	public String getCommand(){
		return this.action;
	}

	/**
	 * Returns null without touching this object when the element is not named jevent (name
	 * compared ignoring case); otherwise fills this instance and returns it.
	 */
	public IPersist fromXml(Element emXml,HttpServletRequest request)throws Exception{
		String tag = emXml.getName();
		if(tag.equalsIgnoreCase("jevent")){
        	
        }
        else{
        	return null;
        }
		// Type values are matched case-sensitively. Any value without a branch below, including
		// one that differs only in case, ends in EVENT_TYPE_NORMAL.
		String attr = JTextUtil.getAttrString(emXml,"type");
		if(attr.equals("exit")){
			this.setType(EVENT_TYPE_EXIT);
		}
		else if(attr.equals("back")){
			this.setType(EVENT_TYPE_BACK);
		}
		else if(attr.equals("forward")){
			this.setType(EVENT_TYPE_FORWARD);
		}
		else if(attr.equals("local")){
			this.setType(EVENT_TYPE_LOCAL);
		}
		else if(attr.equals("grid")){
			this.setType(EVENT_TYPE_GRID);
		}
		else if(attr.equals("base64")){
			this.setType(EVENT_TYPE_BASE64);
		}
		else if(attr.equals("tree")){
			this.setType(EVENT_TYPE_TREE);
		}
		
		else if(attr.equals("textbox")){
			this.setType(EVENT_TYPE_TEXTBOX);
		}
		else if(attr.equals("select")){
			this.setType(EVENT_TYPE_SELECT);
		}
		else if(attr.equals("multiselect")){
			this.setType(EVENT_TYPE_MULTISELECT);
		}
		else if(attr.equals("date")){
			this.setType(EVENT_TYPE_DATE);
		}
		else if(attr.equals("sms")){
			this.setType(EVENT_TYPE_SMS);
		}
		else if(attr.equals("call")){
			this.setType(EVENT_TYPE_CALL);
		}
		else if(attr.equals("file")){
			this.setType(EVENT_TYPE_FILE);
		}
		else if(attr.equals("upfile")){
			this.setType(EVENT_TYPE_UPFILE);
		}
		else if(attr.equals("camera")){
			this.setType(EVENT_TYPE_CAMERA);
		}
		else{
			this.setType(EVENT_TYPE_NORMAL);
		}
		
		attr = JTextUtil.getAttrString(emXml,"action");
		String path = attr;
		// Only NORMAL, FILE and UPFILE actions longer than one character are resolved against the
		// request through ImageRes.getFullPath. A one-character action such as "#", or an action
		// of any other kind, is stored unchanged.
		if((this.type==EVENT_TYPE_NORMAL||this.type==EVENT_TYPE_FILE||this.type==EVENT_TYPE_UPFILE)
				&&attr.length()>1){
			path = com.caldatia.xmlparser.ImageRes.getFullPath(request,attr);
		}
		this.setAction(path);
		// child parameters
		Iterator it = emXml.elementIterator();
        // Only children named parameter (any case) become Parameter entries, kept in document
        // order; other children are skipped.
        while(it.hasNext()){
        	Element em = (Element) it.next();
        	tag = em.getName().toLowerCase();
        	if(tag.equals("parameter")){
        		Parameter p = new Parameter();
        		p.fromXml(em,request);
        		this.params.add(p);
        	}
        }
        return this;
	}
	/**
	 * Layout: int type, action via NetUtil.appendString, int parameter count, then each
	 * parameter's own toBinary bytes back to back. The count tells fromBinary how many Parameter
	 * records to read.
	 */
	public DataOutputStream toBinary(DataOutputStream dos)throws Exception{
		dos.writeInt(this.type);
		dos  = NetUtil.appendString(this.action,dos);
		int size = this.params.size();
		dos.writeInt(size);
		for(int i=0;i<size;i++){
			Parameter p = (Parameter)params.get(i);
			dos.write(p.toBinary());
		}
		return dos;
	}
	/**
	 * Any exception from the write is rethrown after the streams are closed; the array is taken
	 * from bos before closing.
	 */
	public byte[] toBinary()throws Exception{
		byte[] ret = null;
		ByteArrayOutputStream bos = null;
		DataOutputStream dos = null;
		try{
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			dos = this.toBinary(dos);
			ret = bos.toByteArray();
		}catch(Exception e){
			throw e;
		}
		finally{
			try{
				if(bos!=null){
					bos.close();
					bos = null;
				}
				if(dos!=null){
					dos.close();
					dos = null;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return ret;
	}
	public IPersist fromBinary(byte[] data)throws Exception{
    	ByteArrayInputStream bais = null;
    	DataInputStream dis = null;
		try{
			bais = new ByteArrayInputStream(data);
			dis = new DataInputStream(bais);
			return this.fromBinary(dis);
		}catch(Exception e){
			throw e;
		}
		finally{
			try{
				if(bais!=null){
					bais.close();
					bais = null;
				}
				if(dis!=null){
					dis.close();
					dis = null;
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
    }
	/**
	 * Reads fields in exactly the order toBinary writes them. Decoded parameters are appended to
	 * the existing params list, so an instance that already holds parameters keeps the old ones
	 * ahead of the new.
	 */
	public IPersist fromBinary(DataInputStream dis)throws Exception{
    	try{
			this.type = dis.readInt();
    		this.action = NetUtil.getString(dis);
    		int size = dis.readInt();
			for(int i=0;i<size;i++){
				Parameter p = new Parameter();
				p = (Parameter)p.fromBinary(dis);
				this.params.add(p);
			}
    		return this;
    	}catch(Exception e){
    		throw e;
    	}
    	
    }
}
