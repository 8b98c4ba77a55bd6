/*
 * Reads a request file line by line as UTF-8, trims the lines and joins them into one string, then
 * parses it with dom4j. It prints how many nameCN elements the document holds and the text of the
 * first one. A parse failure is printed and rethrown as a plain Exception carrying the parser
 * message.
 */
package com.caldatia.xml;

import com.caldatia.common.StringInputStream;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * <p>Title: 请求文件测试</p>
 * <p>Description: 读取请求文件并打印nameCN节点</p>
 */
public class TestConn {

	public static void main(String[] args) throws Exception {
		String xml = null;
		FileInputStream infile = new FileInputStream("d://Borland/02022009010200000001.REQ");
		xml = "";
		BufferedReader br = new BufferedReader(new InputStreamReader(infile, "utf-8"));
		for (String thisLine = br.readLine(); thisLine != null; thisLine = br.readLine()) {
			// Trimming and joining with no separator drops line breaks and indentation, so text
			// that spans lines is glued together with no space.
			xml += thisLine.trim();
		}
		br.close();
		
		// Re-decodes the UTF-8 bytes as ISO-8859-1, one char per byte, before the string is handed
		// to StringInputStream.
		xml = new String(xml.getBytes("utf-8"), "iso8859-1");
		StringInputStream sis = new StringInputStream(xml);
		SAXReader reader = new SAXReader();
		Document document = null;
		try {
			document = reader.read(sis);
		} catch (DocumentException e) {
			e.printStackTrace();
			throw new Exception("文档结构异常：" + e.toString());
		}
		
		Element root = document.getRootElement();
		List list = root.selectNodes("//nameCN");
		if(list!=null&&list.size()>0){
			Node node = (Node)list.get(0);
			System.out.println("debug size=" + list.size() + " node value=" + node.getText());
		}
		else
		{
			System.out.println("debug size=0");
		}

	}

}
