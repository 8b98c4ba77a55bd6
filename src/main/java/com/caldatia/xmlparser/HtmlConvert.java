/*
 * Builds an HTML page from a sheet element. The element is loaded into a JSheet, and its hidden
 * parameter groups and one chosen canvas are written inside a single post form. Hidden parameters
 * become hidden input fields, with names and values escaped for single-quoted attributes by
 * escapeAttr.
 */
package com.caldatia.xmlparser;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Element;

/**
 * <p>Title: JMoa标签解析</p>
 * <p>Description: 解析JMoa得到html代码</p>
 */
public class HtmlConvert {

	/**
	 * 将sheet节点转换为html页面
	 *
	 * @param emXml sheet节点
	 * @param canvasid 要输出的canvas的id，为空时输出第一个canvas
	 * @param request
	 * @return html代码，emXml为空时返回null
	 * @throws Exception
	 */
	public String parseSheetHtml( Element emXml, String canvasid, HttpServletRequest request )throws Exception{
		StringBuffer html = null;

		if( emXml != null ){
			JSheet sheet = new JSheet();
			sheet.fromXml(emXml, request);
			
			html = new StringBuffer();
			
			//头
			html.append("<html><head><title>web moa</title></head>");
			html.append("<body><form name='j_b_m_frm' id='j_b_m_frm' method='post' action=''>");
			
			//体
			for( int i = 0; i < sheet.elements.size(); i++ ){
				IPersist em = (IPersist)sheet.elements.get(i);
				if( em instanceof Hidden){
					Hidden hd = (Hidden)em;
					html.append( this.parseHidden(hd));
				} else if( em instanceof JmlCanvas ){
					JmlCanvas canvas = (JmlCanvas)em;
					// An empty or null canvasid picks the first canvas; otherwise the id must
					// match exactly.
					if( canvasid == null || canvasid.length() == 0 ){
						html.append( this.parseCanvas( canvas, request ));
						break;
					}else{
						if( canvasid.equals( canvas.getId() ) ){
							html.append( this.parseCanvas( canvas, request ));
							break;
						}
					}
				}
			}

			//尾
			html.append("</form></body>");
			html.append("</html>");
		}
		// A null emXml leaves html unset, giving null instead of an empty page.
		if( html == null ) return null;
		return html.toString();
	}
	
	/**
	 * 将canvas中的hidden元素转换为html，并收集字体定义
	 * 
	 * @param canvas
	 * @param request
	 * @return html代码
	 */
	private String parseCanvas( JmlCanvas canvas, HttpServletRequest request ){
		StringBuffer sb = new StringBuffer();
		HashMap hFont = new HashMap();

		int size = canvas.vElements.size();
		int i;
		IPersist em;
		// This pass writes each Hidden in the canvas as input fields, in canvas order.
		for( i = 0; i < size; i++ ){
			em = (IPersist)canvas.vElements.get(i);
			if( em instanceof JFont  ){
				JFont jf = (JFont)em;
				hFont.put( jf.getId(), em );
			} else if( em instanceof Hidden ) {
				Hidden hd = (Hidden)em;
				sb.append( this.parseHidden(hd));
			}
		}
		
		for( i = 0; i < size; i++ ){
			em = (IPersist)canvas.vElements.get(i);
			if( em instanceof JLabel ){
				
			}
		}

		return sb.toString();
	}
	
	private String parseLabel( JLabel label, HttpServletRequest request, HashMap hFont ){
		return "";
	}
	
	private String parseFontStyle( JFont font ){
		return "";
	}
	
	/**
	 * 将hidden的参数转换为隐藏输入框
	 * 
	 * @param hd
	 * @return html代码
	 */
	private String parseHidden( Hidden hd ){
		StringBuffer sb = new StringBuffer();
		Parameter param = null;
		for(int i = 0; i < hd.body.size(); i++ ){
			param = (Parameter)hd.body.get(i);
			// Each parameter gives one input whose id and name are both the parameter name; e.g.
			// name a and value x'y give <input type='hidden' id='a' name='a' value='x&#39;y'>.
			sb.append("<input type='hidden' id='" + escapeAttr(param.getName()) + "' name='" + escapeAttr(param.getName()) +"' value='" + escapeAttr(param.getValue()) + "'>" );
		}
		return sb.toString();
	}

	/**
	 * 转义html属性值中的特殊字符
	 * 
	 * @param s 属性值
	 * @return 转义后的值，s为null时返回null
	 */
	private static String escapeAttr( String s ){
		// Every & is escaped in the same single pass, so existing entities such as &amp; become
		// &amp;amp; rather than staying as they are.
		if( s == null ) return null;
		StringBuffer sb = new StringBuffer();
		for( int i = 0; i < s.length(); i++ ){
			char c = s.charAt(i);
			if( c == '&' ){
				sb.append("&amp;");
			} else if( c == '<' ){
				sb.append("&lt;");
			} else if( c == '>' ){
				sb.append("&gt;");
			} else if( c == '\'' ){
				sb.append("&#39;");
			} else if( c == '"' ){
				sb.append("&quot;");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
