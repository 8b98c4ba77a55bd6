/*
 * Holds the integer codes shared by the parser classes (font style and size flags, element type
 * tags, file format numbers) and lenient readers for dom4j attributes. Each reader catches every
 * exception and falls back to 0 for numbers and colors or to an empty string for text, so callers
 * never see a parse failure or a null. One integer reader also scales lengths against a reference
 * view width, either as a percentage or as a proportional pixel value. The tree classes use these
 * readers while parsing XML, and they use ELEMENT_TYPE_TREEITEM to tag child records in their
 * binary form.
 */
package com.caldatia.xmlparser;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class JTextUtil {
	/**
	 * APP字体颜色列表
	 */
	public static final int[] FONT_COLORS = { 0x000000, 0x000000, 0x000000,
		0x000000, 0x000000, 0x000000, 0xff0000, 0x000000, 0x000000,
		0x000000, 0x000000, 0x000000, 0x000000, 0x000000, 0x000000,
		0x000000, 0x000000, 0x000000, 0x000000, 0x000000, 0x000000,
		0x000000, 0x000000, 0x000000, 0x000000, 0x000000, 0x000000,
		0x000000 };
	
	/**
	 * Reference width for lengths written in the XML. Absolute values are rescaled from this width
	 * to the real view width, and it replaces any view width of 100 or less when a percentage is
	 * resolved.
	 */
	public static final int DEFAULT_VIEW_WIDTH = 240;
	
	/**
	 * Each style flag is a separate bit, so combinations stay distinguishable; for example BOLD |
	 * UNDERLINE = 0x06.
	 */
	public static final int FONT_STYLE_ITALIC = 0x01;
	
	public static final int FONT_STYLE_BOLD = 0x02;
	
	public static final int FONT_STYLE_UNDERLINE = 0x04;

	public static final int FONT_STYLE_PLAIN = 0x08;
	
	/**
	 * Size flags are also separate bits, in the same way as the style flags.
	 */
	public static final int FONT_SIZE_NORMAL = 0x01;
	
	public static final int FONT_SIZE_SMALL = 0x02;
	
	public static final int FONT_SIZE_BIG = 0x04;

	/**
	 * Type tags run consecutively from 0x01 to 0x3E. Binary readers compare against these same
	 * constants, so renumbering one changes how streams that were already encoded are decoded.
	 */
	public static final int ELEMENT_TYPE_LABEL = 0x01;
	
	public static final int ELEMENT_TYPE_LABELAREA = 0x02;
	
	public static final int ELEMENT_TYPE_IMAGE = 0x03;
	
	public static final int ELEMENT_TYPE_PARAGRAPH = 0x04;

	public static final int ELEMENT_TYPE_SOURCE = 0x05;
	
	public static final int ELEMENT_TYPE_TABLE = 0x06;
	
	public static final int ELEMENT_TYPE_TABLEROW = 0x07;
	
	public static final int ELEMENT_TYPE_TABLECELL = 0x08;

	public static final int ELEMENT_TYPE_PAGE = 0x09;
	
	public static final int ELEMENT_TYPE_SHEET = 0x0A;

	public static final int ELEMENT_TYPE_FILEMETA = 0x0B;
	
	public static final int ELEMENT_TYPE_TITLE = 0x0C;

	public static final int ELEMENT_TYPE_SPAN = 0x0D;
	
	public static final int ELEMENT_TYPE_POSITION = 0x0E;
	
	public static final int ELEMENT_TYPE_BORDER = 0x0F;
	
	public static final int ELEMENT_TYPE_BKGND = 0x10;
	
	public static final int ELEMENT_TYPE_FONT = 0x11;
	
	public static final int ELEMENT_TYPE_BUTTON = 0x12;
	
	public static final int ELEMENT_TYPE_BUTTONAREA = 0x13;
	
	public static final int ELEMENT_TYPE_OPTION = 0x14;
	
	public static final int ELEMENT_TYPE_SELECT = 0x15;
	
	public static final int ELEMENT_TYPE_TEXTBOX = 0x16;
	
	public static final int ELEMENT_TYPE_LAYOUT = 0x17;
	
	public static final int ELEMENT_TYPE_LAYOUTSCROLL = 0x18;
	
	public static final int ELEMENT_TYPE_TREE = 0x19;
	
	public static final int ELEMENT_TYPE_PAGETEXT = 0x1A;
	
	public static final int ELEMENT_TYPE_PAGELIST = 0x1B;
	
	public static final int ELEMENT_TYPE_PAGEFORM = 0x1C;
	
	public static final int ELEMENT_TYPE_TREEITEM = 0x1D;
	
	public static final int ELEMENT_TYPE_EVENT = 0x1E;
	
	public static final int ELEMENT_TYPE_PARAMETER = 0x1F;
	
	public static final int ELEMENT_TYPE_COMMAND = 0x20;
	
	public static final int ELEMENT_TYPE_LINKTEXT = 0x21;
	
	public static final int ELEMENT_TYPE_CHECKBOX = 0x22;
	
	public static final int ELEMENT_TYPE_ALERT = 0x23;
	
	public static final int ELEMENT_TYPE_JMLCANVAS = 0x24;
	
	public static final int ELEMENT_TYPE_JMLFORM = 0x25;
	
	public static final int ELEMENT_TYPE_JMLLIST = 0x26;
	
	public static final int ELEMENT_TYPE_JMLTEXT = 0x27;
	
	public static final int ELEMENT_TYPE_JMLIMAGE = 0x28;
	
	public static final int ELEMENT_TYPE_JMLPAGE = 0x29;
	
	public static final int ELEMENT_TYPE_STRINGITEM = 0x2A;
	
	public static final int ELEMENT_TYPE_DATEITEM = 0x2B;
	
	public static final int ELEMENT_TYPE_IMAGEITEM = 0x2C;
	
	public static final int ELEMENT_TYPE_SPACE = 0x2D;
	
	public static final int ELEMENT_TYPE_HIDDEN = 0x2E;
	
	public static final int ELEMENT_TYPE_WIDGET = 0x2F;
	
	public static final int ELEMENT_TYPE_HOTAREA = 0x30; //图片热点
	
	public static final int ELEMENT_TYPE_EVENTIMAGE = 0x31;
	
	public static final int ELEMENT_TYPE_COLOREDWIDGET = 0x32;
	
	public static final int ELEMENT_TYPE_LIST = 0x33;
	
	public static final int ELEMENT_TYPE_ROW = 0x34;
	
	public static final int ELEMENT_TYPE_IMAGEBUTTON = 0x35;
	
	public static final int ELEMENT_TYPE_GROUP = 0x36;
	
	public static final int ELEMENT_TYPE_WTEXT = 0x37;
	
	public static final int ELEMENT_TYPE_WSELECT = 0x38;
	
	public static final int ELEMENT_TYPE_WDATE = 0x39;
	
	public static final int ELEMENT_TYPE_WMULTISEL = 0x3A;
	
	public static final int ELEMENT_TYPE_DATEPICKER = 0x3B;
	
	public static final int ELEMENT_TYPE_IMAGELABEL = 0x3C;
	
	public static final int ELEMENT_TYPE_STATICHTML = 0x3D;
	
	public static final int ELEMENT_TYPE_GRID = 0x3E;
	
	/**
	 * File format codes run from 0 to 23, with 0 meaning that no format was determined.
	 */
	public static final int FILE_FORMAT_UNDEFINED = 0;
	
	public static final int FILE_FORMAT_WORD = 1;
	
	public static final int FILE_FORMAT_EXCEL = 2;
	
	public static final int FILE_FORMAT_PPT = 3;
	
	public static final int FILE_FORMAT_RTF = 4;
	
	public static final int FILE_FORMAT_HTML = 5;
	
	public static final int FILE_FORMAT_PDF = 6;
	
	public static final int FILE_FORMAT_TXT = 7;
	
	public static final int FILE_FORMAT_CSV = 8;
	
	public static final int FILE_FORMAT_MPP = 9;
	
	public static final int FILE_FORMAT_CHM = 10;
	
	public static final int FILE_FORMAT_MHT = 11;
	
	public static final int FILE_FORMAT_EML = 12;
	
	public static final int FILE_FORMAT_MP3 = 13;
	
	public static final int FILE_FORMAT_ZIP = 14;
	
	public static final int FILE_FORMAT_RAR = 15;
	
	public static final int FILE_FORMAT_RSS = 16;
	
	public static final int FILE_FORMAT_SWF = 17;
	
	public static final int FILE_FORMAT_PNG = 18;
	
	public static final int FILE_FORMAT_GIF = 19;
	
	public static final int FILE_FORMAT_JPG = 20;
	
	public static final int FILE_FORMAT_JPEG = 21;
	
	public static final int FILE_FORMAT_TIF = 22;
	
	public static final int FILE_FORMAT_BMP = 23;
	

	/**
	 * Parses the attribute text as a decimal int. A null attribute or text that is not a number,
	 * such as "12px", ends in a caught exception and yields 0, so a failure looks the same as a
	 * real zero.
	 */
	public static int getAttrInt(Attribute attr) {
		int ret = 0;
		try
		{
			String val = attr.getText();
			if (val != null)
			{
				ret = Integer.parseInt(val);
			}
		}
		catch(Exception e)
		{
		}
		return ret;
	}
	
	/**
	 * Resolves a length relative to view_width. "50%" with width 320 gives 160, and with width 0
	 * the width falls back to 240 and gives 120. A plain "60" with width 480 gives 60*480/240 =
	 * 120. Any failure, or a missing attribute, yields 0.
	 */
	public static int getAttrInt(Element emXml, String attr, int view_width)
	{
		int ret = 0;
		try
		{
			Attribute a = emXml.attribute(attr);
			if (a != null)
			{
				String val = a.getText();
				if (val != null)
				{
					if (val.endsWith("%"))
					{
						// A percentage needs a usable base width, so any width of 100 or less,
						// including 0 or a negative value, is replaced by the reference width.
						if (view_width <= 100)
						{
							view_width = DEFAULT_VIEW_WIDTH;
						}
						// The float product is truncated toward zero by the int cast, so "33%" of
						// 240 gives 79, not 79.2.
						ret = (int)(view_width * Float.parseFloat(val.substring(0, val.length() - 1)) / 100);
					}
					else
					{
						ret = Integer.parseInt(val);
						// Scaling is skipped when the width already equals the reference or is not
						// positive. Multiplying before dividing keeps precision: 60*100/240 = 25,
						// while 60/240*100 would be 0.
						if (view_width != DEFAULT_VIEW_WIDTH && view_width > 0)
						{
							ret = ret * view_width / DEFAULT_VIEW_WIDTH;
						}
					}
				}
			}
		}
		catch(Exception e)
		{
		}
		return ret;
	}
	
	/**
	 * Same decimal parse as the scaled overload, but without any percentage or width handling, so
	 * "50%" fails and yields 0.
	 */
	public static int getAttrInt(Element emXml, String attr)
	{
		int ret = 0;
		try
		{
			Attribute a = emXml.attribute(attr);
			if (a != null)
			{
				String val = a.getText();
				if (val != null)
				{
					ret = Integer.parseInt(val);
				}
			}
		}
		catch(Exception e)
		{
		}
		return ret;
	}
	
	/**
	 * Never returns null; a missing attribute or a failed read becomes "". This lets callers call
	 * toLowerCase or equals on the result directly.
	 */
	public static String getAttrString(Attribute attr) {
		String ret = null;
		try
		{
			ret = attr.getText();
		}
		catch(Exception e)
		{
		}
		if (ret == null)
		{
			ret = "";
		}
		return ret;
	}
	
	/**
	 * Looks the attribute up by name and gives "" when it is absent, so an absent attribute and an
	 * empty one read the same.
	 */
	public static String getAttrString(Element emXml, String attr) {
		String ret = null;
		try 
		{	
			Attribute a = emXml.attribute(attr);
			if (a != null)
			{
				ret = a.getText();
			}
		} 
		catch (Exception e) {
		}
		if (ret == null)
		{
			ret = "";
		}
		return ret;
	}
	
	/**
	 * Accepts only '#'-prefixed hex, for example "#ff8800" gives 0xff8800. Any other text, or
	 * empty text (charAt throws), yields 0, which is indistinguishable from an explicit "#000000".
	 */
	public static int getAttrColor(Attribute attr)
	{
		int ret = 0;
		try
		{
			String val = attr.getText();
			if (val != null)
			{
				if (val.charAt(0) == '#')
				{
					ret = Integer.parseInt(val.substring(1), 16);
				}
			}
		}
		catch(Exception e)
		{
		}
		return ret;
	}
	
	/**
	 * Same '#'-hex rule as the Attribute overload, applied to the named attribute of the element,
	 * with 0 when it is absent.
	 */
	public static int getAttrColor(Element emXml, String attr)
	{
		int ret = 0;
		try
		{
			Attribute a = emXml.attribute(attr);
			if (a != null)
			{
				String val = a.getText();
				if (val != null)
				{
					if (val.charAt(0) == '#')
					{
						ret = Integer.parseInt(val.substring(1), 16);
					}
				}
			}
		}
		catch(Exception e)
		{
		}
		return ret;
	}
}
