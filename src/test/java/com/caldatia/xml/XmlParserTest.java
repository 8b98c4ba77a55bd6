/*
 * Round-trips text through XmlParser and XmlNode. It checks child lookup, escaping and the XML
 * declaration on output, normalizeText, and the error raised for markup that is not well formed.
 */
package com.caldatia.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class XmlParserTest {

    @Test
    public void mapsXmlToANodeTreeAndBack() throws Exception {
        // The root's nodeText is the text before its first child. The children are found by the
        // value of their id attribute or by their index.
        XmlNode root = XmlParser.xmlToObject("<list n=\"2\">top<item id=\"a\">x &amp; y &lt; z</item><item id=\"b\"/></list>");
        assertEquals("list", root.nodeName);
        assertEquals("top", root.nodeText);
        assertEquals("x & y < z", root.getChildNode("a").nodeText);
        assertEquals("b", root.getChildNode(1).getProperty("id"));
        // An index past the last child, or an unknown id, gives null instead of throwing.
        assertNull(root.getChildNode(2));
        assertNull(root.getChildNode("c"));

        root.getChildNode(1).addProperty("id", "a<b");
        // An attribute value has < replaced by a full-width sign, while element text, as the next
        // lines show, is written with entities and parses back to the same text.
        assertEquals("<item id=\"a＜b\"></item>", root.getChildNode(1).toXml());
        assertEquals("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + root.toXml(), XmlParser.requestToXml(root));
        assertTrue(root.toXml().startsWith("<list n=\"2\">top<item id=\"a\">x &amp; y &lt; z</item>"));
        assertEquals("x & y < z", XmlParser.xmlToObject(root.toXml()).getChildNode("a").nodeText);
    }

    @Test
    public void aNodeBuiltInCodeHasNoText() {
        XmlNode node = new XmlNode();
        node.nodeName = "request";
        assertEquals("<request></request>", node.toXml());
    }

    @Test
    public void normalizesMarkupCharacters() {
        // &nbsp; and the tab become spaces. Each markup character becomes its full-width or
        // typographic form rather than an entity.
        assertEquals("a b＆c＜d＞e‘f“g ", XmlParser.normalizeText("a&nbsp;b&c<d>e'f\"g\t"));
    }

    @Test
    public void refusesBrokenXml() {
        try {
            // The unclosed b makes the parse fail with the given message prefix.
            XmlParser.xmlToObject("<a><b></a>");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("文档结构异常："));
        }
    }
}
