/*
 * Tests Communicator against a local HttpServer that is started on a free port before each test
 * and stopped after it. The handler echoes the HTTP method and the URL-decoded query inside a
 * reply element. The assertions can therefore see exactly what Communicator sent and how it parses
 * what comes back.
 */
package com.caldatia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.caldatia.xml.XmlNode;
import com.sun.net.httpserver.HttpServer;

public class CommunicatorTest {

    private HttpServer server;
    private Communicator communicator = new Communicator();

    /** The service answers with the method and the decoded query it received. */
    @Before
    public void startService() throws Exception {
        // Port 0 lets the system choose a free port, so tests can run side by side; the real port
        // is read back once the server is up.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/svc", exchange -> {
            String query = URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8");
            // Escaping & and < keeps the echoed query well-formed XML, which commonMethod must
            // parse into a node.
            byte[] reply = ("<reply method='" + exchange.getRequestMethod() + "'>"
                    + query.replace("&", "&amp;").replace("<", "&lt;") + "</reply>\n").getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
        // The URL is set only after start, because the port is not known until then.
        communicator.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/svc");
    }

    @After
    public void stopService() {
        server.stop(0);
    }

    @Test
    public void postsTheXmlAndTheParameters() throws Exception {
        // The XML string arrives as the value of the query parameter id, and the echo shows it
        // with & and < escaped.
        assertEquals("<reply method='POST'>id=&lt;a x='1'>hi&lt;/a></reply>", communicator.communicate("<a x='1'>hi</a>"));
        HashMap params = new HashMap();
        params.put("k", "v w");
        // The space in "v w" must survive the trip through encoding on the client and decoding in
        // the handler.
        assertEquals("<reply method='POST'>k=v w</reply>", communicator.communicate(params));
    }

    @Test
    public void commonMethodSendsTheNodeTreeAndParsesTheReply() throws Exception {
        XmlNode request = new XmlNode();
        request.nodeName = "request";
        request.addProperty("op", "list");
        XmlNode child = new XmlNode();
        child.nodeName = "item";
        child.nodeText = "one";
        request.addChild(child);

        XmlNode reply = communicator.commonMethod(request);
        assertEquals("reply", reply.nodeName);
        assertEquals("POST", reply.getProperty("method"));
        // Only the end of the echoed text is checked, so anything that comes before the serialized
        // node tree does not matter.
        assertTrue(reply.nodeText, reply.nodeText.endsWith("<request op=\"list\"><item>one</item></request>"));
    }

    @Test
    public void aFailedPostIsRethrown() {
        // No context is registered for /missing, so the server answers with an error status, and
        // communicate is expected to throw with the given message prefix.
        communicator.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/missing");
        try {
            communicator.communicate("<a/>");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("发生异常 "));
        }
    }
}
