/*
 * Date, time or date-time picker widget that reads its settings from a jwdate XML element and
 * writes or reads them in a fixed binary layout after the common widget attributes from JWidget.
 * The mode string decides, when parsing and in both binary directions, which StringUtil parser or
 * formatter turns the date into text and back, so both ends must use the same mode. Binary fields
 * carry no type tag or length and must be read in exactly the order toBinary writes them.
 */
package com.caldatia.xmlparser;

import com.caldatia.common.NetUtil;
import com.caldatia.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

/*
UI控件:
JWDate				日期控件
*/

//日期控件：
public class JWDate extends JWidget implements IPersist,IViewer
{
	private String label;
	private String mode;//"date"、"time"，其他值按日期时间处理
	private String id;
	/**
	 * Stays null until a value attribute longer than two characters or a binary record supplies
	 * it.
	 */
	private Date date;
	private boolean isRequired;
	private Parameter param;
	
	public void setParameter( Parameter p ){ param = p;}
	public Parameter getParameter(){ return param;}
	
	public void	setMode( String s ){ mode = s;}
	public String getMode(){ return mode;}
	
	public void setLabel( String s ){ label = s;}
	public String getLabel(){ return label;}
	
	public void setDate( Date d ){ date = d;}
	public Date getDate(){ return date;}
	
	public JWDate(){}
	
	public IPersist	fromXml( Element emXml, HttpServletRequest request ) throws Exception
	{
		String tag = emXml.getName();
		// Returns null rather than throwing when the element is some other tag, so a caller can
		// try another widget type on it.
		if( !tag.equalsIgnoreCase("jwdate") ) return null;
		
		int view_width = this.getViewWidth(request);
		
		/*
		并不是所有的控件属性都写在这里。
		有的控件需要在这里判断某些属性值是否正确。
		重要的属性判断一下就有申明的必要。
		*/
		int w = JTextUtil.getAttrInt(emXml,"width",view_width);
		// Only a check: this class does not store the width that getAttrInt returns. A zero or
		// negative result aborts parsing.
		if( w <= 0 ) throw new Exception("JDate\u7f3a\u5c11width\u53c2\u6570");
		
		//----------公共属性处理------------
		publicAttributesFromXml( emXml, request );
		//----------------------------------

		//源文档中没有该属性则value==""
		String value = JTextUtil.getAttrString(emXml,"label");
		setLabel(value);
		
		value = JTextUtil.getAttrString(emXml,"mode");
		// Lower-cased so the later mode checks see one spelling; the date branch below reads this
		// field, so mode must be set before the value is parsed.
		setMode(value.toLowerCase());
		
		value = JTextUtil.getAttrString(emXml,"id");
		id = value;
		
		value = JTextUtil.getAttrString(emXml,"value");
		// Values of two characters or fewer are skipped and date is left unchanged; for example,
		// an empty value keeps a new instance's date null.
		if( value.length() > 2 )
		{
			// Mode "date" uses the date parser and "time" the time parser; any other mode,
			// including the empty string, uses the date-time parser.
			if( mode.equalsIgnoreCase("date") )
				setDate(StringUtil.WStringToDate(value));
			else if( mode.equalsIgnoreCase("time") )
				setDate(StringUtil.WStringToTime(value));
			else	setDate(StringUtil.WStringToDatetime(value));
		}
		
		value = JTextUtil.getAttrString(emXml,"required");
		// Only the exact lower-case string "true" makes the field required; "TRUE" or "yes" give
		// false.
		if( value.equals("true") ) isRequired=true;
		else	isRequired=false;
		
		// 获取 parameter 节点。
		Element em = emXml.element("parameter");
		
		// Only the first child named parameter is read; without one, param keeps its prior value.
		if( em != null )
		{
			Parameter p = new Parameter();
			p.fromXml( em, request );
			setParameter( p );
		}
		
		return this;
	}
	
	/**
	 * Writes the common attributes, then label, mode, the date as text, id, a required byte (1 or
	 * 0), and a parameter flag byte followed by the parameter when present.
	 * fromBinary(DataInputStream) reads this exact sequence.
	 */
	public DataOutputStream	toBinary( DataOutputStream dos ) throws Exception
	{
		publicAttributesToStream(dos);
		
		dos = NetUtil.appendString(label,dos);
		dos = NetUtil.appendString(mode,dos);
		String dval;
		
		// Picks the formatter by the same rule fromXml uses for the parser, so a value written in
		// mode "time" is read back with the time parser.
		if( mode.equalsIgnoreCase("date") )
			dval = StringUtil.WDateToString(date);
		else if( mode.equalsIgnoreCase("time") )
			dval = StringUtil.WTimeToString(date);
		else 	dval = StringUtil.WDatetimeToString(date);
		
		dos = NetUtil.appendString(dval,dos);

		dos = NetUtil.appendString(id,dos);
		int flag = isRequired ? 1 : 0;
		dos.writeByte(flag);
	
		// 写入 parameter 节点。
		if( param == null ) dos.writeByte(0);
		else
		{
			dos.writeByte(1);
			dos = param.toBinary(dos);
		}
		
		return dos;
	}
	
	/**
	 * Collects the stream output in memory; DataOutputStream passes each write straight to the
	 * ByteArrayOutputStream, so toByteArray already holds every byte before the streams close.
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
				// Close failures are only printed, so they never replace the result or an
				// exception from serializing.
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
	 * Wraps the bytes in a stream and delegates; the streams close in finally after the result is
	 * taken, and a parsing exception is rethrown unchanged.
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
			mode = NetUtil.getString(dis);
	
			String dval = NetUtil.getString(dis);

			// Mode must be read before the date, since it chooses how dval is turned back into a
			// Date.
			if( mode.equalsIgnoreCase("date") )
				date = StringUtil.WStringToDate(dval);
			else if( mode.equalsIgnoreCase("time") )
				date = StringUtil.WStringToTime(dval);
			else 	date = StringUtil.WStringToDatetime(dval);
			
			id = NetUtil.getString(dis);

			byte bval = dis.readByte();
			// Any non-zero byte counts as required.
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
