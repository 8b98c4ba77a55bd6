/*
 * Models one grid cell: a pixel width, a colour int and text, read from a jcol element and
 * serialised as two ints and a string. fromXml serves header cells and takes the width from the
 * attribute or the client screen width. cellFromXml serves body cells and copies the width, and
 * when needed the colour, from the matching header cell.
 */
package com.caldatia.xmlparser;

import com.caldatia.common.NetUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

public class JGridCell implements IPersist{
	int  width;
	int  color;
	String text ;
	public JGridCell(){
		
	}
	// screen width from the second dot-separated part of the client_type header, default 240
	public int getViewWidth(HttpServletRequest request){
		// Example: a header "x.w320" splits to "w320", the first character is dropped and 320 is
		// returned. "x.w80" gives 80, which is below 100, so the default is used. A missing
		// header, no dot, or an unparsable second part also yields the default.
		String view_type = request.getHeader("client_type");
		if(view_type==null){
			view_type = "";
		}
		String[] clips = view_type.split("\\.");
		int view_width = JWidget.DEFAULT_VIEW_WIDTH;
		try{
			if(clips.length>=2){
				view_type = clips[1].substring(1);
				view_width = Integer.parseInt(view_type);
				if(view_width<100){
					view_width = JWidget.DEFAULT_VIEW_WIDTH;
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
			view_width = JWidget.DEFAULT_VIEW_WIDTH;
		}
		return view_width;
	}
	
	public IPersist fromXml(Element emXml,HttpServletRequest request)throws Exception{
		String tag = emXml.getName();
		if(tag.equalsIgnoreCase("jcol")){
			
		}
		else{
			return null;
		}
		// The view width is passed to getAttrInt as the fallback for a missing width; any result
		// below 1 becomes 20.
		int view_width = this.getViewWidth(request);
		int attr = JTextUtil.getAttrInt(emXml,"width",view_width);
		if(attr<1){
			attr = 20;
		}
		this.setWidth(attr);
		
		// A negative colour result becomes 0x000000, while 0 is kept as given.
		attr = JTextUtil.getAttrColor(emXml,"color");
		if(attr<0){
			attr = 0x000000;
		}
		this.setColor(attr);
		
		this.setText(emXml.getText());
		return this;
	}
	public IPersist cellFromXml(Element emXml,JGridCell headcell,HttpServletRequest request)throws Exception{
		String tag = emXml.getName();
		if(tag.equalsIgnoreCase("jcol")){
			
		}
		else{
			return null;
		}
		// Body cells always take the header cell's width, so headcell must not be null.
		this.setWidth(headcell.getWidth());
		
		// Here both 0 and negative values fall back to the header colour, unlike fromXml, which
		// keeps 0.
		int attr = JTextUtil.getAttrColor(emXml,"color");
		if(attr<1){
			attr = headcell.getColor();
		}
		this.setColor(attr);
		
		this.setText(emXml.getText());
		return this;
	}
	/**
	 * The order is width, colour, text; fromBinary reads the same three values in that order.
	 */
	public DataOutputStream toBinary(DataOutputStream dos)throws Exception{
		
		dos.writeInt(this.width);
		dos.writeInt(this.color);
		NetUtil.appendString(this.text,dos);
		return dos;
	}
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
	public IPersist fromBinary(DataInputStream dis)throws Exception{
    	try{
    		this.width = dis.readInt();
    		this.color = dis.readInt();
    		this.text = NetUtil.getString(dis);
    		return this;
    	}catch(Exception e){
    		throw e;
    	}
    	
    }
	public void setWidth(int w){
		this.width = w;
	}
	public int getWidth(){
		return this.width;
	}
	public void setColor(int c){
		this.color = c;
	}
	public int getColor(){
		return this.color;
	}
	public void setText(String t){
		this.text = t;
	}
	public String getText(){
		return this.text;
	}
}
