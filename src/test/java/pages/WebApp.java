/*
 * Starts the webapp once in an embedded Jetty server and lets tests reach it through
 * cookie-keeping HttpClient browsers. The first get() starts the server through base(), which is
 * synchronized so that concurrent first callers share one server. setInSession goes through the
 * PlatformPages servlet, which is mounted inside the same webapp, so it writes to the very session
 * that the pages read.
 */
package pages;

import com.ibm.ccd.common.context.AustinContext;

import java.io.IOException;
import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;

/** The web app of src/main/webapp in an embedded Jetty on a free loopback port, and browsers that ask it. */
class WebApp {
  private static String base;

  static synchronized String base() throws Exception {
    if (base == null) {
      // Port 0 lets the operating system pick a free port. The real port is read from the server
      // only after start().
      Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
      // Annotation scanning must run ahead of the jetty-web.xml step so that container
      // initializers, such as the one apache-jsp uses to set up JSP support, are found.
      Configuration.ClassList.setServerDefault(server)
          .addBefore(JettyWebXmlConfiguration.class.getName(), AnnotationConfiguration.class.getName());
      WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
      // Limits the scanning of container-classpath jars to the apache-jsp jars.
      webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/apache-jsp-[^/]*\\.jar$");
      webapp.addServlet(new ServletHolder(new PlatformPages()), "/test/session");
      server.setHandler(webapp);
      server.start();
      base = "http://127.0.0.1:" + server.getURI().getPort();
    }
    return base;
  }

  /** A browser with a session of its own. */
  static HttpClient browser() {
    // A new CookieManager for each browser gives it a separate cookie store, and with that a
    // separate session.
    return HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
  }

  /**
   * The status is not checked here. Callers decide whether a 500 is expected.
   */
  static HttpResponse<String> get(HttpClient browser, String pathAndQuery) throws Exception {
    return browser.send(HttpRequest.newBuilder(URI.create(base() + pathAndQuery)).build(),
        HttpResponse.BodyHandlers.ofString());
  }

  /** Sets in the browser's session what the platform's other pages set: an attribute, or the forward URL. */
  static void setInSession(HttpClient browser, String name, String value) throws Exception {
    get(browser, "/test/session?name=" + name + "&value=" + value);
  }

  private static class PlatformPages extends HttpServlet {
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
      // getParameter decodes percent-encoding. setInSession does not encode anything, so callers
      // pass values that are already encoded. A request without a name parameter fails on the
      // equals call below.
      String name = request.getParameter("name");
      String value = request.getParameter("value");
      if (name.equals("forward")) {
        // "forward" is not a session attribute. It sets the forward URL on the platform context
        // bound to this request's thread.
        AustinContext.getCurrentContext().getGUIContext().setJSPForwardURL(value);
      } else {
        request.getSession().setAttribute(name, value);
      }
    }
  }
}
