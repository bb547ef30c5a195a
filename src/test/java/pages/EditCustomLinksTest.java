/*
 * Drives the quick-links editing page through WebApp's embedded server and checks sign-in, page
 * access, locale, header, footer, activity logging and error handling. Each HttpClient browser
 * keeps its own cookies, so it holds its own session, and a sign-in made with one request carries
 * over to the later requests of that browser. The server runs in the same JVM, so setting() can
 * change configuration for one test through system properties. clearSettings removes those
 * properties after every test. activityRows checks the page's database side effects through a
 * separate JDBC connection.
 */
package pages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpClient;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EditCustomLinksTest {
  private static final String PAGE = "/utils/editcustomlinks.jsp";
  private static final String FORM = "<form name=\"quicklinksform\"";
  /**
   * Markup that appears only when the page falls back to its sign-in view, so the tests look for
   * it to tell a refused or missing sign-in.
   */
  private static final String SIGN_IN_VIEW = "<input type=\"hidden\" name=\"trigo_login\" value=\"1\">";
  private static final String NO_PRIVILEGE = "You do not have the privilege to access this page.";

  /**
   * Keys that the current test has set. JUnit makes a fresh instance for each test method by
   * default, so this list starts empty in every test.
   */
  private final List<String> settings = new ArrayList<>();

  private void setting(String key, String value) {
    settings.add(key);
    System.setProperty(key, value);
  }

  @AfterEach
  void clearSettings() {
    // Each recorded key is cleared, not restored. A property that was already set before the test
    // is therefore gone after it.
    settings.forEach(System::clearProperty);
  }

  /**
   * Returns only the body and does not check the status, unlike ItemListTest.page.
   */
  private static String page(HttpClient browser, String query) throws Exception {
    return WebApp.get(browser, PAGE + query).body();
  }

  /**
   * The sign-in response is thrown away. What the caller needs is the session cookie now held by
   * the returned browser, so later page calls are made as that user.
   */
  private static HttpClient signedIn(String user) throws Exception {
    HttpClient browser = WebApp.browser();
    page(browser, "?trigo_login=1&username=" + user);
    return browser;
  }

  @Test
  void showsTheQuickLinksFormAfterSignIn() throws Exception {
    HttpClient browser = WebApp.browser();
    // With no query, a fresh session shows the sign-in view. The same browser then signs in, and
    // the form appears in that very response.
    assertTrue(page(browser, "").contains(SIGN_IN_VIEW));
    String html = page(browser, "?trigo_login=1&username=alice");
    assertTrue(html.contains("<title>Edit quick links</title>"));
    assertTrue(html.contains(FORM));
    assertTrue(html.contains("title=\"Add all\""));
    assertTrue(html.contains("width: 14em"));
    assertTrue(html.contains("alert(\"The name cannot contain these characters: !@$%^&()=+\");"));
  }

  @Test
  void signInKeepsListedUsersOnly() throws Exception {
    HttpClient browser = WebApp.browser();
    assertTrue(page(browser, "?trigo_login=1&username=mallory").contains(SIGN_IN_VIEW));
    assertTrue(page(browser, "?trigo_login=1&username=alice").contains(FORM));
    assertTrue(page(browser, "").contains(FORM));
    assertTrue(page(browser, "?trigo_login=1&username=mallory").contains(SIGN_IN_VIEW));
  }

  @Test
  void pageAccessFollowsViewActionAndSystemFlag() throws Exception {
    // Every signedIn call makes a new browser, so each user here has a separate session. Without
    // any setting, bob gets the warning fieldset instead of the form.
    String bob = page(signedIn("bob"), "");
    assertTrue(bob.contains("<legend>Warning</legend>"));
    assertTrue(bob.contains(NO_PRIVILEGE));
    assertFalse(bob.contains(FORM));

    setting("page.366.flags", "bookmark,system");
    assertTrue(page(signedIn("alice"), "").contains(NO_PRIVILEGE));
    assertTrue(page(signedIn("admin"), "").contains(FORM));

    setting("page.366.id", "HELP_EDIT_CUSTOM_LINKS");
    // The system flag set above is still in force here, yet once the page id is set, bob is
    // expected to get the form.
    assertTrue(page(signedIn("bob"), "").contains(FORM));
  }

  @Test
  void localeParameterPicksTheClosestSupportedLocale() throws Exception {
    HttpClient browser = signedIn("alice");
    // These steps depend on their order: ar_EG switches the session to right-to-left first. The
    // loop then shows that an empty value, "null" and an unknown locale all leave that choice
    // unchanged.
    assertTrue(page(browser, "?locale=ar_EG").contains("<html  dir=\"RTL\" >\n<head>"));
    for (String unchanged : new String[] {"", "null", "xx_YY"}) {
      assertTrue(page(browser, "?locale=" + unchanged).contains("<html  dir=\"RTL\" >\n<head>"), unchanged);
    }
    assertTrue(page(browser, "?locale=en_GB_x").contains("<html >\n<head>"));
  }

  private static int activityRows(int userId, int companyId) throws Exception {
    // Counts rows through its own connection to the db_url setting, so the count does not depend
    // on the page's connection. COUNT(*) always yields exactly one row, which is why next() is not
    // checked.
    try (Connection db = DriverManager.getConnection(com.ibm.ccd.common.util.Configuration.getValue("db_url"));
         PreparedStatement count = db.prepareStatement(
             "SELECT COUNT(*) FROM sec_log_useractivity WHERE user_id = ? AND company_id = ? AND page_id = 366")) {
      count.setInt(1, userId);
      count.setInt(2, companyId);
      try (ResultSet rows = count.executeQuery()) {
        rows.next();
        return rows.getInt(1);
      }
    }
  }

  @Test
  void eachViewOfALoggedUserAddsAnActivityRow() throws Exception {
    HttpClient alice = signedIn("alice");
    // The count is taken after sign-in, so any row written by the sign-in request itself is left
    // out, and only the plain view is measured.
    int aliceRows = activityRows(101, 10);
    page(alice, "");
    assertEquals(aliceRows + 1, activityRows(101, 10));

    HttpClient admin = signedIn("admin");
    int adminRows = activityRows(1, 10);
    page(admin, "");
    assertEquals(adminRows + 1, activityRows(1, 10));

    HttpClient bob = signedIn("bob");
    int bobRows = activityRows(102, 20);
    page(bob, "");
    // Bob's view is expected to leave his row count unchanged, unlike the views of alice and
    // admin.
    assertEquals(bobRows, activityRows(102, 20));
  }

  @Test
  void headerFollowsTheSettingsAndTheRequest() throws Exception {
    HttpClient browser = signedIn("alice");
    // The query a=<x> is sent encoded and should come back HTML-escaped inside the bookmark link
    // added for page 366.
    String html = page(browser, "?a=%3Cx%3E");
    assertTrue(html.contains("Your session times out in 10 minutes."));
    assertTrue(html.contains("if (timeSinceLastPost >= 3000000)"));
    assertTrue(html.contains("href=\"/css/classic.css\""));
    assertTrue(html.contains("addLink('366', '<a class=popupMenu target=rightframe href=\\\"/utils/editcustomlinks.jsp?a=&lt;x&gt;\\\">"));
    assertTrue(html.contains("Product Center</font></b></a></td><td valign='middle'><img src='/images/blue/separator.gif' border=0></td>"));
    assertTrue(html.contains("My settings</font></b></a></td>"));
    assertTrue(html.contains("<input type=hidden name=pageStr value='PAGE_OBJ_EDIT_CUSTOM_LINKS'>"));
    assertFalse(html.contains("18030"));

    // A non-numeric timeout gives 5 minutes on the next view. Empty page flags remove the addLink
    // call. All three settings take effect within the same signed-in session.
    setting("max_inactive_interval", "soon");
    setting("GB18030_enabled", "on");
    setting("page.366.flags", "");
    html = page(browser, "?display_look=contrast");
    assertTrue(html.contains("Your session times out in 5 minutes."));
    assertTrue(html.contains("font-family:\u5b8b\u4f53-18030"));
    assertTrue(html.contains("href=\"/css/contrast.css\""));
    assertFalse(html.contains("addLink('366'"));
  }

  @Test
  void footerShowsTheProfileAndFollowsTheForward() throws Exception {
    HttpClient browser = signedIn("alice");
    assertFalse(page(browser, "").contains("Profile info for"));
    // PERF_POPUP is off for the first view and on for the second, so the profile script appears
    // only after it is set.
    WebApp.setInSession(browser, "PERF_POPUP", "on");
    String html = page(browser, "");
    assertTrue(html.contains("sPerformance += \"[Server (ms): "));
    assertTrue(html.contains("openTrigoPopupWin('/utils/pageprofile.jsp?profile_id="));
    assertTrue(html.contains("<div class=\"bottom_row\"></div>"));

    WebApp.setInSession(browser, "forward", "/login.html");
    // The forward URL affects only the next view. The view after it shows the form again, so the
    // session stays signed in.
    assertTrue(page(browser, "").contains(SIGN_IN_VIEW));
    assertTrue(page(browser, "").contains(FORM));
  }

  @Test
  void failureInThePageSendsTheBrowserToTheErrorPage() throws Exception {
    List<LogRecord> logged = new ArrayList<>();
    // Collects the records published to the jsp.footer logger. The finally block detaches the
    // handler, because a named logger is shared across the JVM and would otherwise keep collecting
    // in later tests.
    Handler handler = new Handler() {
      public void publish(LogRecord record) {
        logged.add(record);
      }

      public void flush() {
      }

      public void close() {
      }
    };
    Logger footer = Logger.getLogger("jsp.footer");
    footer.addHandler(handler);
    try {
      HttpClient alice = signedIn("alice");
      // Both browsers sign in before db_url is broken below.
      HttpClient admin = signedIn("admin");
      String html = page(alice, "?display_look=none");
      // "none" names no look, so the page sends the whole window to the error page. Nothing is
      // logged for this failure.
      assertTrue(html.contains("top.document.location.href = \"/error.jsp?locale=de_DE\""));
      assertTrue(logged.isEmpty());

      // DriverManager finds no driver for this URL, so the page's database work fails with an
      // SQLException. That failure is logged exactly once.
      setting("db_url", "jdbc:none:nowhere");
      assertTrue(page(alice, "").contains("/error.jsp?locale=de_DE"));
      assertEquals(1, logged.size());
      assertTrue(logged.get(0).getMessage().contains("Not an AustinException"));

      setting("exception_visible", "true");
      // With exception_visible on, the error text is shown to admin only, not to alice.
      assertFalse(page(alice, "").contains("<pre class=\"error\">"));
      assertTrue(page(admin, "").contains("<pre class=\"error\">java.sql.SQLException"));
    } finally {
      footer.removeHandler(handler);
    }
  }
}
