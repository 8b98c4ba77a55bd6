/*
 * Converts between XML text and XmlNode trees. xmlToObject parses a string with dom4j and copies
 * the root element recursively into XmlNode objects. requestToXml serializes a tree back with a
 * UTF-8 declaration in front, and normalizeText prepares attribute values for that output by
 * replacing markup characters.
 */
package com.caldatia.xml;

import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class XmlParser {

	public static String requestToXml(XmlNode root) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + root.toXml();
	}

	public static XmlNode xmlToObject(String xml) throws Exception {
		SAXReader reader = new SAXReader();
		StringReader sr = null;
		if (xml == null)
			return null;
		// A null input has already returned null before any parsing; dom4j errors are rethrown as
		// a plain Exception with the parser message.
		sr = new StringReader(xml);
		Document document = null;
		try {
			document = reader.read(sr);
		} catch (DocumentException e) {
			throw new Exception("文档结构异常：" + e.toString());
		}
		Element root = document.getRootElement();
		XmlNode node = makeNode(root);
		return node;
	}

	private static XmlNode makeNode(Element element) {
		XmlNode node = new XmlNode();
		node.nodeName = element.getName();
		// getText collects only this element's own text and does not recurse; descendant elements
		// become child nodes below.
		node.nodeText = element.getText();
		Iterator j = element.attributeIterator();
		while (j.hasNext()) {
			Attribute prop = (Attribute) j.next();
			node.addProperty(prop.getName(), prop.getValue());
		}

		List children = element.elements();
		if (children != null && children.size() > 0) {
			Element em = null;
			for (int i = 0; i < children.size(); i++) {
				em = (Element) children.get(i);
				XmlNode childNode = makeNode(em);
				node.addChild(childNode);
			}
		}
		return node;
	}

	/**
	 * Each character under 32 (tabs, newlines) becomes a space, and & < > ' " become full-width or
	 * curly forms, so the result can sit inside a double-quoted attribute; e.g. a<b"c gives a＜b“c.
	 */
	public static String normalizeText(String str) {
		String ret = "";
		// This runs before the loop, so the '&' of "&nbsp;" is never turned into a full-width
		// ampersand.
		str = str.replaceAll("&nbsp;", " ");
		int len = str.length();
		for (int i = 0; i < len; i++) {
			char c = str.charAt(i);
			if (c < 32) {
				ret += " ";
				continue;
			}
			if (c == '&') {
				ret += "＆";
				continue;
			}
			if (c == '<') {
				ret += "＜";
				continue;
			}
			if (c == '>') {
				ret += "＞";
				continue;
			}
			if (c == '\'') {
				ret += "‘";
				continue;
			}
			if (c == '"') {
				ret += "“";
				continue;
			}
			ret += c;
		}
		return ret;
	}
}
