/*
 * Base class for UI widgets that holds the attributes every widget shares: font id, foreground
 * color, and optional background, size, border and position objects. Subclasses call
 * publicAttributesFromXml while parsing and call publicAttributesToStream or
 * publicAttributesFromStream first in their binary methods, so these shared fields lead each
 * widget's record. getViewWidth turns a request header into a screen width, which the XML parsing
 * passes along when reading size and position values.
 */
package com.caldatia.xmlparser;

import com.caldatia.common.NetUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Attribute;
import org.dom4j.Element;

/*
JWidget；	所有UI控件的基类
*/
public abstract class JWidget
{
	protected String fontid;
	/**
	 * Set to 0xFFFFFFFF when the element has no color attribute.
	 */
	protected int fore_color;
	protected JBkgnd bkgnd = null;
	/**
	 * publicAttributesFromXml always assigns a position object, even with no left or top
	 * attribute; the other three objects stay null unless their attributes appear.
	 */
	protected JPosition position = null;
	protected JSize size  = null;
	protected JBorder border = null;
	
	/**
	 * Width used when the header is absent or malformed, or gives a width under 100.
	 */
	public static final int DEFAULT_VIEW_WIDTH = 240;

	public void setPosition( JPosition p ){ position = p;}
	public JPosition getPosition(){ return position;}

	public void setBorder( JBorder b ){ border=b;}
	public JBorder getBorder(){ return border;}
	
	public void setBkgnd( JBkgnd bk ){ bkgnd=bk;}
	public JBkgnd getBkgnd(){ return bkgnd;}
	
	public void setSize( JSize i ){ size=i;}
	public JSize getSize(){ return size;}

	public void setForeColor( int fc ){ fore_color = fc;}
	public int getForeColor(){ return fore_color;}

	public void setFontId( String s ){ fontid = s;}
	public String getFontId(){ return fontid;}
	
	/**
	 * Reads the client_type header, splits it on dots and parses the second piece after dropping
	 * its first character. For a header "abc.w176" the piece "w176" becomes 176; "abc.w80" gives
	 * 80, which is below 100 and becomes 240; a header with no dot keeps 240.
	 */
	public int getViewWidth(HttpServletRequest request)
	{
		String view_type = request.getHeader("client_type");
		if( view_type == null ) view_type = "";
		
		String[] clips = view_type.split("\\.");
		
		int view_width = JWidget.DEFAULT_VIEW_WIDTH;
		
		try
		{
			if( clips.length >= 2 )
			{
				view_type = clips[1].substring(1);
				//view_width需要转换为数值型
				view_width = Integer.parseInt(view_type);
			
				if( view_width < 100 ) view_width = JWidget.DEFAULT_VIEW_WIDTH;//规定手机屏幕宽度至少要大于100象素。
			}
		}
		catch(Exception ex)
		{
			// A non-numeric or empty second piece lands here; the trace is printed and the default
			// width is returned.
			ex.printStackTrace();
			view_width = JWidget.DEFAULT_VIEW_WIDTH;
		}
		
		return view_width;
	}

	public void publicAttributesFromXml( Element emXml, HttpServletRequest request ) throws Exception
	{
		String temp = JTextUtil.getAttrString(emXml,"fontid");
		setFontId(temp);

		Attribute attr = emXml.attribute("color");
		if( attr == null ){ setForeColor(0xFFFFFFFF);}
		else{ setForeColor( JTextUtil.getAttrColor(attr) );}		
		
		// The view width is passed to getAttrInt for the position and size values below.
		int view_width = this.getViewWidth(request);
				
		//----------------------------------
		//position
		attr = emXml.attribute("left");
		Attribute attr2 = emXml.attribute("top");		
		// Created even when neither left nor top is present, so every parsed widget gets a
		// position object, with no coordinates or type set here in that case.
		JPosition pos = new JPosition();

		if( attr != null || attr2 != null )
		{
			pos.setX( JTextUtil.getAttrInt(emXml,"left",view_width) );
			pos.setY( JTextUtil.getAttrInt(emXml,"top",view_width) );
			
			String posType = JTextUtil.getAttrString(emXml,"pos_type");
			// "absolute" and "right" are matched exactly; any other or missing pos_type gives
			// relative positioning.
			if( posType.equals("absolute") ) pos.setType( JPosition.POSITION_TYPE_ABSOLUTE );
			else if( posType.equals("right") ) pos.setType( JPosition.POSITION_TYPE_RIGHT );
			else	pos.setType( JPosition.POSITION_TYPE_RELATE );
		}
		setPosition(pos);
		

		//----------------------------------
		//size
		attr = emXml.attribute("width");
		attr2 = emXml.attribute("height");
		JSize sz;
		// A size object is made when either width or height is present, and the missing one is set
		// to 0.
		if( attr != null || attr2 != null )
		{
			sz = new JSize();
			
			if( attr != null )
			{
				sz.setWidth( JTextUtil.getAttrInt(emXml,"width",view_width) );
			}
			else{ sz.setWidth(0);}
			
			if( attr2 != null )
			{
				sz.setHeight( JTextUtil.getAttrInt(emXml,"height",view_width) );
			}
			else{ sz.setHeight(0);}
			
			setSize(sz);
		}
			
		//----------------------------------
		//border
		JBorder bd;
		
		attr = emXml.attribute("border_width");
		attr2 = emXml.attribute("border_color");
		if( attr != null || attr2 != null )
		{
			bd = new JBorder();
			
			// Border color falls back to 0 when only border_width is given.
			if( attr2 == null ){ bd.setColor(0);}
			else{ bd.setColor( JTextUtil.getAttrColor(attr2) );}
			
			bd.setWidth( JTextUtil.getAttrInt(emXml,"border_width") );
								
			setBorder( bd );
		}
		
		//----------------------------------
		//background
		attr = emXml.attribute("bkgnd_color");
		attr2 = emXml.attribute("bkgnd_src");
		// Either a background color or an image source creates the background, and its color is
		// read even when only bkgnd_src exists.
		if( attr != null || attr2 != null )
		{
			JBkgnd bk = new JBkgnd();
			
			bk.setColor( JTextUtil.getAttrColor(emXml,"bkgnd_color") );
			
			temp = JTextUtil.getAttrString(emXml,"bkgnd_type");
			
			if( temp.equals("tile") ){ bk.setType( JBkgnd.BKGND_TYPE_TILE );}				
			else if( temp.equals("center") ){ bk.setType( JBkgnd.BKGND_TYPE_CENTER );}
			else	bk.setType( JBkgnd.BKGND_TYPE_NORMAL );
			
			temp = JTextUtil.getAttrString(emXml,"bkgnd_src");
			
			// A source of one character or fewer loads no image.
			if( temp.length() > 1 )
			{
				JImage img = new JImage();
				img.getImage(temp,request);
				bk.setImage( img );
			}				
			setBkgnd( bk );
		}
		
		//----------------------------------
	}
	
	/**
	 * Reads fields in the order publicAttributesToStream writes them: color, font id, then
	 * background, size, border and position, each behind a presence byte. Only a byte of exactly 1
	 * reads the object; for any other value the field keeps its current value.
	 */
	public void publicAttributesFromStream( DataInputStream dis ) throws Exception
	{
		try
		{
			fore_color = NetUtil.getInt(dis);
			fontid = NetUtil.getString(dis);

            //用1表示传递了该属性
			byte flag = dis.readByte();
            if( flag == 1 )
			{
				JBkgnd bk = new JBkgnd();
				bk.fromBinary(dis);
				setBkgnd( bk );
			}
			
			flag = dis.readByte();
			if( flag == 1 )
			{
				JSize sz = new JSize();
				sz.fromBinary(dis);
				setSize( sz );
			}

			flag = dis.readByte();
			if( flag == 1 )
			{
				JBorder br = new JBorder();
				br.fromBinary(dis);
				setBorder( br );
			}

			flag = dis.readByte();
			if( flag == 1 )
			{
				JPosition p = new JPosition();
				p.fromBinary(dis);
				setPosition( p );
			}
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	/**
	 * Writes color as an int and font id as a string. Then, for each of background, size, border
	 * and position, it writes a 0 byte when the field is null, or a 1 byte followed by the
	 * object's own data. This order must match publicAttributesFromStream.
	 */
	public DataOutputStream publicAttributesToStream( DataOutputStream dos ) throws Exception
	{
		dos.writeInt(fore_color);
		dos = NetUtil.appendString(fontid,dos);

        //用0表示不传递该属性，1表示传递了该属性
		if( bkgnd == null ){ dos.writeByte( 0 );}
		else
		{
            dos.writeByte( 1 );
			dos = bkgnd.toBinary(dos);
		}
		
		if( size == null ){ dos.writeByte( 0 );}
		else
		{
            dos.writeByte( 1 );
        	dos = size.toBinary(dos);
		}

		if( border == null ){ dos.writeByte( 0 );}
		else
		{
            dos.writeByte( 1 );
			dos = border.toBinary(dos);
		}

		if( position == null ){ dos.writeByte( 0 );}
		else
		{
            dos.writeByte( 1 );
			dos = position.toBinary(dos);
		}
		
		return dos;
	}
}
