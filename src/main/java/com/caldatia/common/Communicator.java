/*
 * Sends requests to one configured HTTP service and returns the trimmed response body. Both
 * communicate overloads build a query string on the url field, post it with HttpUnit, and rewrap
 * any failure as a plain Exception. That Exception's message is a Chinese prefix plus the original
 * message. commonMethod builds on this: it serializes an XmlNode with XmlParser, adjusts the
 * character encoding on non-Windows hosts, calls communicate(String), and parses the reply back
 * into an XmlNode. setUrl must be called before any request, because url starts empty.
 */
package com.caldatia.common;

import com.caldatia.log.Logger;
import com.caldatia.util.JDK14URL;
import com.caldatia.util.StringUtil;
import com.caldatia.xml.XmlNode;
import com.caldatia.xml.XmlParser;
import com.meterware.httpunit.PostMethodWebRequest;
import com.meterware.httpunit.WebConversation;
import com.meterware.httpunit.WebRequest;
import com.meterware.httpunit.WebResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class Communicator {

    /**
     * Static, so one switch governs every instance; it gates only the request and response
     * printing in commonMethod, while communicate(String) prints the posted URL regardless.
     */
    public static boolean debug = true;

    Logger log = new Logger();

    //服务URL地址
    String url = "";

    /**
     * Puts the whole request, URL-encoded, into a single query parameter named id and posts to
     * url; for example, xml of <a/> yields url followed by ?id= and the encoded form of <a/>.
     */
    public String communicate(String xml) throws Exception {
        log.debug("In CommunicatorImpl::communicate(String xml) Request = " + xml);

        //url必须设定
        String posturl = url + "?id=" + JDK14URL.encode(xml);
        System.out.println(posturl);
        WebConversation wc = new WebConversation();

        try {
            //设置发送的请求对象
            WebRequest webRequest = new PostMethodWebRequest(posturl);

            //发送请求获取响应包
            WebResponse webResponse = wc.getResponse(webRequest);

            log.debug("In CommunicatorImpl::communicate(String xml) Response = " + webResponse.getText().trim());

            return webResponse.getText().trim();
        }
        catch (java.net.MalformedURLException e1) {
            log.error("In CommunicatorImpl::communicate(String xml) MalformedURLException = " +e1.getMessage());
            log.error(e1);
            throw new Exception("请检查URL的正确性 " + e1.getMessage());
        }
        catch (java.io.IOException e2) {
            log.error("In CommunicatorImpl::communicate(String xml) IOException = " +e2.getMessage());
            log.error(e2);
            throw new Exception("IO读写出错 " + e2.getMessage());
        }
        catch (org.xml.sax.SAXException e3) {
            log.error("In CommunicatorImpl::communicate(String xml) SAXException = " +e3.getMessage());
            log.error(e3);
            throw new Exception("XML解析出错 " + e3.getMessage());
        }
        catch (Exception e4) {
            log.error("In CommunicatorImpl::communicate(String xml) Exception = " +e4.getMessage());
            log.error(e4);
            throw new Exception("发生异常 " + e4.getMessage());
        }

    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String newUrl) {
        url=newUrl;
    }


    /**
     * Encodes each key and value and joins them as key=value pairs separated by &, in the
     * HashMap's iteration order, which is unspecified. Values are cast to String before the try
     * block, so a non-String value throws ClassCastException unwrapped. An empty map leaves the
     * query empty, and the request goes to url followed by a bare ?.
     */
    public String communicate(HashMap params) throws Exception {
        String postString = "";
        Set keys = params.keySet();
        if (!keys.isEmpty()) {
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                postString += JDK14URL.encode(key) + "=" + JDK14URL.encode((String)params.get(key)) + "&";
            }
        }

        //去掉最后一个&
        if (postString.lastIndexOf("&") != -1) {
            postString = postString.substring(0,postString.lastIndexOf("&"));
        }

        //url必须设定
        String posturl = url + "?" + postString;

        log.debug("In CommunicatorImpl::communicate(HashMap h) Request = " + posturl);

        //1 创建WebConversation对象,模拟浏览器窗口
        WebConversation wc = new WebConversation();

        try {
            //2 设置发送的请求对象
            WebRequest webRequest = new PostMethodWebRequest(posturl);

            //3 发送请求获取响应包
            WebResponse webResponse = wc.getResponse(webRequest);

            log.debug("In CommunicatorImpl::communicate(HashMap h) Response = " + webResponse.getText().trim());

            return webResponse.getText().trim();
        }
        catch (java.net.MalformedURLException e1) {
            log.error("In CommunicatorImpl::communicate(String xml) MalformedURLException = " +e1.getMessage());
            log.error(e1);
            throw new Exception("请检查URL的正确性 " + e1.getMessage());
        }
        catch (java.io.IOException e2) {
            log.error("In CommunicatorImpl::communicate(String xml) IOException = " +e2.getMessage());
            log.error(e2);
            throw new Exception("IO读写出错 " + e2.getMessage());
        }
        catch (org.xml.sax.SAXException e3) {
            log.error("In CommunicatorImpl::communicate(String xml) SAXException = " +e3.getMessage());
            log.error(e3);
            throw new Exception("XML解析出错 " + e3.getMessage());
        }
        catch (Exception e4) {
            log.error("In CommunicatorImpl::communicate(String xml) Exception = " +e4.getMessage());
            log.error(e4);
            throw new Exception("发生异常 " + e4.getMessage());
        }
    }

    /**
     * Serializes the request node to XML, posts it, and parses the reply with XmlParser. Exceptions
     * from each step propagate unchanged.
     */
    public XmlNode commonMethod(XmlNode request) throws Exception
    {
        String strRequest = null;
        try {
            strRequest = XmlParser.requestToXml(request);

            // Off Windows, the GB2312 bytes of the request are reread as ISO-8859-1, giving one
            // char per byte; communicate then encodes this string.
            if (!StringUtil.checkIfWindowsOS()) {
                strRequest=new String(strRequest.getBytes("gb2312"),"iso8859-1");
            }

        }catch (Exception e) {
            throw e;
        }

        if (debug) System.out.println("request info:" + strRequest);

        String strResponse = null;
        try {
            strResponse =communicate(strRequest);
        }catch (Exception e) {
            throw e;
        }

        try {
            // For the reply, this reads its bytes in the platform default charset and reinterprets
            // them as ISO-8859-1 before parsing.
            if (!StringUtil.checkIfWindowsOS()) {
                strResponse = new String(strResponse.getBytes(),"iso8859-1");
            }
        }catch (Exception e) {
            throw e;
        }

        if (debug) System.out.println("response info:" + strResponse);
        try {
            return XmlParser.xmlToObject(strResponse);
        }catch (Exception e) {
            throw e;
        }

    }


}
