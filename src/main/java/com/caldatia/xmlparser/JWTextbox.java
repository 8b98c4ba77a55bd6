/*
 * Editable single- or multi-line text box widget parsed from a jwtextbox element. It holds text,
 * an id, lower-cased input constraints, a maximum size, multiline and required flags, and an
 * optional parameter. After JWidget's common attributes, toBinary writes these fields in a fixed
 * order that fromBinary(DataInputStream) reads back one for one. Any field added to one side must
 * be added at the same position on the other.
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

/*
UI控件:
JWTextbox				单行/多行，可编辑文本框
*/

//单行、多行，可编辑文本框
public class JWTextbox extends JWidget implements IPersist,IViewer
{
	private String	constraints;
	private String	text;
	private String	id;
	private	int		maxsize;
	private boolean	multiline;
	private boolean isRequired;
	/**
	 * Stays null unless a parameter child or a set presence flag supplies one; toBinary writes
	 * flag 0 for null.
	 */
	private Parameter param = null;
	
	public void setParameter( Parameter p ){ param = p;}
	public Parameter getParameter(){ return param;}
	
	public void	setMaxSize( int size ){ maxsize = size;}
	public int	getMaxSize(){ return maxsize;}
	
	public void setConstraints( String s ){ constraints = s;}
	public String getConstraints(){ return constraints;}
	
	public void setId( String s ){ id = s; }
	public String getId(){ return id;}
	
	public void setText( String s ){ text = s;}
	public String getText(){ return text;}
	
	public JWTextbox(){}
	
	public IPersist	fromXml( Element emXml, HttpServletRequest request ) throws Exception
	{
		String tag = emXml.getName();
		// Returns null for a non-matching tag so another widget type can be tried.
		if( !tag.equalsIgnoreCase("jwtextbox") ) return null;
		
		int view_width = this.getViewWidth(request);
		
		/*
		并不是所有的控件属性都写在这里。
		有的控件需要在这里判断某些属性值是否正确。
		重要的属性判断一下就有申明的必要。
		*/
		int w = JTextUtil.getAttrInt(emXml,"width",view_width);
		// Only a check; the computed width itself is not kept in this class.
		if( w <= 0 ) throw new Exception("JWTextbox\u7f3a\u5c11width\u53c2\u6570");
		
		//----------公共属性处理------------
		publicAttributesFromXml( emXml, request );
		//----------------------------------

		int attr = JTextUtil.getAttrInt(emXml, "maxsize");
		// Read with the two-argument getAttrInt and stored as given, with no range check here.
		setMaxSize(attr);
		
		//源文档中没有该属性则value==""
		String value = JTextUtil.getAttrString(emXml,"id");
		setId(value);
		
		//源文档中没有该属性则constraints==""
		value = JTextUtil.getAttrString(emXml,"constraints");
		// Lower-cased once here so readers of constraints see a single spelling.
		setConstraints(value.toLowerCase());
		
		//优先取元素文本，为空时取value属性
		value = emXml.getText();
		
		// Text that is empty or only whitespace, such as the indentation around a child element,
		// falls back to the value attribute.
		if( value == null || value.trim().length() == 0 )
		{
			value = JTextUtil.getAttrString(emXml,"value");
		}
		text = value;
		
		value = JTextUtil.getAttrString(emXml,"multiline");
		// Only the exact string "true" enables multiline; any other value or a missing attribute
		// gives false.
		if( value.equals("true") ) multiline=true;
		else	multiline=false;
		
		value = JTextUtil.getAttrString(emXml,"required");
		if( value.equals("true") ) isRequired=true;
		else	isRequired=false;
		
				
		// 获取 parameter 节点。
		Element em = emXml.element("parameter");
		
		// Only the first parameter child is used.
		if( em != null )
		{
			Parameter e = new Parameter();
			e.fromXml( em, request );
			setParameter( e );
		}

		return this;
	}
	
	/**
	 * Layout: common attributes, id, text, constraints, maxsize as an int, a multiline byte, a
	 * required byte, then a parameter flag byte followed by the parameter's bytes when present.
	 */
	public DataOutputStream	toBinary( DataOutputStream dos ) throws Exception
	{
		publicAttributesToStream(dos);
		
		dos = NetUtil.appendString(id,dos);
		
		dos = NetUtil.appendString(text,dos);
		
		dos = NetUtil.appendString(constraints,dos);

		dos.writeInt(maxsize);
		int flag = multiline ? 1 : 0;
		dos.writeByte(flag);
		flag = isRequired ? 1 : 0;
		dos.writeByte(flag);

		// 写入 parameter 节点。
		if( param == null ) dos.writeByte(0);
		else
		{
			dos.writeByte(1);
			// Appends the parameter's complete byte array with no length prefix; fromBinary reads
			// it back through Parameter.fromBinary on the same stream.
			dos.write(param.toBinary());
		}

		return dos;
	}
	
	/**
	 * Builds the record in memory; DataOutputStream writes go straight into the
	 * ByteArrayOutputStream, so toByteArray is complete before close. Close failures are printed,
	 * not thrown.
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
	 * Wraps the bytes and delegates; exceptions from reading propagate unchanged.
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
			
			id = NetUtil.getString(dis);

			text = NetUtil.getString(dis);
			constraints = NetUtil.getString(dis);
					
			// Read as a four-byte int, matching writeInt in toBinary.
			maxsize = dis.readInt();
			
			byte bval = dis.readByte();
			// Any non-zero byte means true, here and for the required flag below.
			multiline = bval==0 ? false : true;
			
			bval = dis.readByte();
			isRequired = bval==0 ? false : true;

			// 标识是否存在 parameter 节点；
			bval = dis.readByte();
			boolean flag = bval==0 ? false : true;
			if( flag )
			{
				Parameter p = new Parameter();
				p.fromBinary(dis);
				param = p;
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
