/*
 * Example: the library inside a servlet container. Embedded Jetty serves examples/webroot on
 * 127.0.0.1; a GET of /NAME.jml compiles examples/webroot/NAME.jml for the phone that asks.
 *
 *   mvn -B -q package -DskipTests dependency:copy-dependencies -Dmdep.includeScope=test
 *   java -cp "target/classes:target/dependency/*" examples/JmlServer.java [port]
 */
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import com.caldatia.xmlparser.JDocument;

public class JmlServer {

    public static void main(String[] args) throws Exception {
        // With no argument the port is 8080; an argument that is not a number makes parseInt throw
        // before the server starts.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Server server = new Server(new InetSocketAddress("127.0.0.1", port));
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        // The folder is resolved against the working folder, so the program must be started from
        // the folder that holds examples.
        context.setResourceBase(new File("examples/webroot").getAbsolutePath());
        context.addServlet(new ServletHolder(new JmlServlet()), "*.jml");
        server.setHandler(context);
        // start returns once the server listens; join then blocks main until the server stops.
        server.start();
        System.out.println("JML on http://127.0.0.1:" + port + "/demo.jml");
        server.join();
    }

    public static class JmlServlet extends HttpServlet {
        protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
            try {
                // The extension mapping makes the servlet path the whole request path, so
                // "/demo.jml" resolves to demo.jml inside the resource base.
                File file = new File(getServletContext().getRealPath(request.getServletPath()));
                Element root = new SAXReader().read(file).getRootElement();
                // The whole binary is built before anything is written, so a failure is caught
                // before the response is committed.
                byte[] binary = new JDocument().fromXml(root, request).toBinary();
                response.setContentType("application/octet-stream");
                response.getOutputStream().write(binary);
            } catch (Exception e) {
                // Any failure, such as a missing file, bad XML or a compile error, gives 500 with
                // the exception's message, or "null" when it has none.
                response.setStatus(500);
                response.setContentType("text/plain; charset=UTF-8");
                response.getWriter().print(e.getMessage());
            }
        }
    }
}
