/*
 * Holds an in-memory XML element tree in which each node has a name, text, an attribute map and an
 * ordered child list. toXml writes the node and its whole subtree into one string by recursing
 * into the children. XmlParser builds these trees from parsed documents, and children keep the
 * order in which addChild is called.
 */
package com.caldatia.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class XmlNode {
	/**
	 * Starting with empty text rather than null lets toXml append it without a null check;
	 * nodeName stays null until it is set.
	 */
	public XmlNode() {
		hProperty = new HashMap();
		children = new ArrayList();
		nodeText = "";
	}

	/**
	 * Attribute order follows the HashMap, not insertion order. Only attribute values go through
	 * normalizeText; names are written as they are, and node text with & and < as entities.
	 */
	public String toXml() {
		StringBuffer xml = new StringBuffer();
		xml.append("<" + this.nodeName);
		if (hProperty != null && hProperty.size() > 0){
			if( !hProperty.isEmpty() ){
				Iterator it = hProperty.keySet().iterator();
				while(it.hasNext()){
					String key = (String)it.next();
					String value = (String)hProperty.get(key);
					xml.append(" " + key + "=\"" + XmlParser.normalizeText(value) + "\"");
				}
			}
		}
		xml.append(">" + this.nodeText.replace("&", "&amp;").replace("<", "&lt;"));
		// Children are written after the node's own text, in list order; e.g. name x, text a and
		// one child named b gives <x>a<b></b></x>.
		if (children != null && children.size() > 0) {
			for (int i = 0; i < children.size(); i++) {
				XmlNode xmlNode = (XmlNode) children.get(i);
				xml.append(xmlNode.toXml());
			}
		}
		xml.append("</" + this.nodeName + ">");
		return xml.toString();
	}

	public void addChild(XmlNode node) {
		if(children == null){
			children = new ArrayList();
		}
		children.add(node);
	}

	public ArrayList getChildren() {
		return children;
	}

	public XmlNode getChildNode(int index) {
		XmlNode node = null;
		if (children != null && index < children.size()) {
			node = (XmlNode) children.get(index);
		}
		return node;
	}

	/**
	 * Returns the first child whose id attribute equals id, or null when none matches.
	 */
	public XmlNode getChildNode(String id) {
		XmlNode node = null;
		if (children != null) {
			for( int i = 0; i < children.size(); i++ ){
				XmlNode em = (XmlNode)children.get(i);
				if( em.getProperty("id") != null && em.getProperty("id").equals(id) ){
					node = em;
					break;
				}
			}
		}
		return node;
	}

	public void addProperty(String name, String value) {
		if(hProperty == null){
			hProperty = new HashMap();
		}
		hProperty.put(name, value);
	}

	/**
	 * Returns "" only when there is no map; with a map, a missing name gives null from
	 * HashMap.get.
	 */
	public String getProperty(String name) {
		String val = "";
		if (hProperty != null) {
			val = (String) hProperty.get(name);
		}
		return val;
	}

	public HashMap getProperties() {
		return hProperty;
	}

	protected HashMap hProperty;
	
	protected ArrayList children;

	public String nodeName;

	public String nodeText;
}
