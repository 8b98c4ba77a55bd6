/*
 * Pop-up option list widget built from a jwselect element with joption children and an optional
 * jevent child. It is written to and read from a binary layout that follows the common JWidget
 * attributes. Options keep document order in a list, and the event is a single slot. The binary
 * reader walks the same field order that toBinary writes: each option is preceded by an int type
 * tag, and the event by a presence byte.
 */
package com.caldatia.xmlparser;

import com.caldatia.common.NetUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

/*
UI控件:
JWSelect			弹出式选项列表
*/

//弹出式选项列表：
public class JWSelect extends JWidget implements IPersist,IViewer
{
	//类实例中使用的变量
	private	String	label;
	private	String	type;
	private String	id;
	/**
	 * Starts empty so addOption and toBinary work on a new instance; fromBinary replaces it with a
	 * fresh list.
	 */
	private List options = new ArrayList();
	private boolean isRequired;
	private JEvent	event = null;

	public void setLabel( String s ){ label = s;}
	public String getLabel(){ return label;}
	
	public void setType( String s ){ type = s;}
	public String getType(){ return type;}
	
	public void addOption( JOption op )
	{
		if( options == null )
		{
			options = new ArrayList();
		}
		options.add( op );
	}
	public List getOptions(){ return options;}

	
	public JWSelect(){}

	public IPersist	fromXml( Element emXml, HttpServletRequest request ) throws Exception
	{
		String tag = emXml.getName();
		// Returns null for any other tag so the caller can try another widget type.
		if( !tag.equalsIgnoreCase("jwselect") ) return null;
		
		int view_width = this.getViewWidth(request);
		
		/*
		并不是所有的控件属性都写在这里。
		有的控件需要在这里判断某些属性值是否正确。
		重要的属性判断一下就有申明的必要。
		*/
		int w = JTextUtil.getAttrInt(emXml,"width",view_width);
		// Only validates; the computed width is not stored here.
		if( w <= 0 ) throw new Exception("JWSelect\u7f3a\u5c11width\u53c2\u6570");
		
		//----------公共属性处理------------
		publicAttributesFromXml( emXml, request );
		//----------------------------------
		//源文档中没有该属性则val==""
		String val = JTextUtil.getAttrString(emXml,"label");
		setLabel(val);

		val = JTextUtil.getAttrString(emXml,"type");
		setType(val);
		
		//源文档中没有该属性则val==""
		val = JTextUtil.getAttrString(emXml,"id");
		id = val;

		val = JTextUtil.getAttrString(emXml,"required");
		// Required is true only for the exact string "true".
		if( val.equals("true") ) isRequired=true;
		else	isRequired=false;

		
		//判断有没有子节点
		Iterator it = emXml.elementIterator();
		while( it.hasNext() )
		{
			Element em = (Element)it.next();
			tag = em.getName().toLowerCase();
			
			if( tag.equals("joption") )
			{
				JOption o = new JOption();
				o.fromXml( em, request );
				// Options are appended, so their order matches the document.
				addOption(o);
			}
			else if( tag.equals("jevent") )
			{
				// A later jevent child replaces an earlier one, so only the last is kept.
				event = new JEvent();
				event.fromXml( em, request );
			}
		}

		return this;
	}
	
	/**
	 * Layout: common attributes, label, type, id, a required byte, the option count as an int,
	 * each option as an int type tag plus its bytes, then an event flag byte and the event when
	 * present.
	 */
	public DataOutputStream toBinary( DataOutputStream dos ) throws Exception
	{
		publicAttributesToStream(dos);
		
		dos = NetUtil.appendString(label,dos);
		dos = NetUtil.appendString(type,dos);
		dos = NetUtil.appendString(id,dos);
		int flag = isRequired ? 1 : 0;
		dos.writeByte(flag);
		
		int len = 0;
		if( options != null ) len = options.size();
		// The count is written before the loop; an empty list writes 0 and no option records.
		dos.writeInt(len);
		
		IPersist em;
		for( int i=0; i<len; ++i )
		{
			em = (IPersist)options.get(i);
			if( em instanceof JOption )
			{
				dos.writeInt(JTextUtil.ELEMENT_TYPE_OPTION);
				// Serializes the option to its own byte array and copies it in with no length
				// prefix, so the reader relies on JOption's own format to know where each option
				// ends.
				byte[] emval = em.toBinary();
				dos.write(emval,0,emval.length);
			}
		}

        // Byte 0 marks no event; byte 1 is followed by the event's own data.
        if( event == null ) dos.writeByte(0);
        else
        {
        	dos.writeByte(1);
        	dos = event.toBinary(dos);
    	}

		return dos;
	}
	
	/**
	 * Serializes in memory; DataOutputStream forwards writes directly to the
	 * ByteArrayOutputStream, so the array is complete before the streams close. Close failures are
	 * printed, not thrown.
	 */
	public byte[] toBinary() throws Exception
	{
		byte[] ret = null;
		
		ByteArrayOutputStream	bos = null;
		DataOutputStream		dos = null;
		
		try
		{
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);			
			dos = toBinary(dos);
			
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
				if( bos != null ){ bos.close(); bos = null;}
				if( dos != null ){ dos.close(); dos = null;}
			}
			catch(Exception ee)
			{
				ee.printStackTrace();
			}
		}
		
		return ret;
	}
	
	/**
	 * Wraps the bytes and delegates to the stream reader; errors while closing the streams are
	 * only printed.
	 */
	public IPersist	fromBinary( byte[] data ) throws Exception
	{
		ByteArrayInputStream	bais = null;
		DataInputStream			dis = null;
		
		try
		{
			bais = new ByteArrayInputStream(data);
			dis = new DataInputStream(bais);
			
			return fromBinary( dis );
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			try
			{
				if( bais != null ){ bais.close(); bais = null;}
				if( dis != null ){ dis.close(); dis = null;}
			}
			catch(Exception ee)
			{
				ee.printStackTrace();
			}
		}
	}

	public IPersist	fromBinary( DataInputStream dis ) throws Exception
	{
		try
		{
			publicAttributesFromStream(dis);

			//不用验证对象的类型，因为应用程序在读取类对象之前肯定是知道
			//该对象的数据类型的。如果在此处再次验证，应用层的代码将十分
			//繁琐。
			label = NetUtil.getString(dis);
			type = NetUtil.getString(dis);
			id = NetUtil.getString(dis);
			
			byte bval = dis.readByte();
			isRequired = bval==0 ? false : true;
			
			//每个选项之前都写有其类型标识
			int len = dis.readInt();
			IPersist em;
			// Replaces any existing options, so reading into a used instance does not append to
			// old entries.
			options = new ArrayList();
			// The count read above bounds the loop: for a count of 2, two tags are read, and an
			// option is read after each tag equal to ELEMENT_TYPE_OPTION.
			for( int i=0; i<len; ++i )
			{
				int tag = dis.readInt();
				if( tag == JTextUtil.ELEMENT_TYPE_OPTION )
				{
					em = new JOption();
					// Adds the object that JOption.fromBinary returns.
					options.add( em.fromBinary(dis) );
				}
			}
			
            byte flag = dis.readByte();
            // Only a byte of exactly 1 reads an event; for any other value the existing event
            // field is left as it was.
            if( flag == 1 )
            {
                JEvent e = new JEvent();
                e.fromBinary( dis );
                event = e;
            }

			return this;
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	// 转换为超文本。
	public String toHtml( HashMap params )
	{
		return null;
	}
	
	// 转换为 Wap 文本。
	public String toWml( HashMap params )
	{
		return null;
	}
}
