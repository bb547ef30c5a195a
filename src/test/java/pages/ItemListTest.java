/*
 * Requests the workflow item list page through WebApp, mostly without signing in, and checks the
 * count text, toolbar, grid query and hidden fields for each step. page() insists on a 200 status
 * before returning the body. The error test calls WebApp.get directly because it expects 500.
 */
package pages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpClient;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

class ItemListTest {
  /**
   * %20 is a space and %26 keeps the ampersand inside the step name "Enrich & Review" instead of
   * starting a new parameter. The page is expected to echo that name as &amp; in HTML and as +%26+
   * in the query store URL.
   */
  private static final String CATALOG_STEP = "/worklist/itemlist.jsp?colAreaName=Spring%20Catalog&caStepName=Enrich%20%26%20Review";

  private static String page(HttpClient browser, String pathAndQuery) throws Exception {
    HttpResponse<String> response = WebApp.get(browser, pathAndQuery);
    assertEquals(200, response.statusCode());
    return response.body();
  }

  @Test
  void showsTheItemListOfTheStep() throws Exception {
    String html = page(WebApp.browser(), CATALOG_STEP + "&caItemNo=3");
    assertTrue(html.contains("Business process step: Enrich &amp; Review<em>(3 items in this step)</td>"));
    assertTrue(html.contains("url=\"/ItemListQueryStore.wpc?caStepName=Enrich+%26+Review&colAreaName=Spring+Catalog\""));
    assertTrue(html.contains("query=\"{ type : &#39;*&#39; }\""));
    assertTrue(html.contains("id=\"colAreaName\" name=\"colAreaName\" value=\"Spring Catalog\""));
    assertTrue(html.contains("id=\"caItemNo\" name=\"caItemNo\" value=\"3\""));
    assertTrue(html.contains("id=\"reservedBy\" name=\"reservedBy\" value=\"all\""));
  }

  @Test
  void countMessageFollowsTheCount() throws Exception {
    HttpClient browser = WebApp.browser();
    // One item takes the singular word. Zero, a blank value and no caItemNo at all each leave the
    // em element empty, right after the step name.
    assertTrue(page(browser, CATALOG_STEP + "&caItemNo=1").contains("<em>(1 item in this step)</td>"));
    for (String noCount : new String[] {"&caItemNo=0", "&caItemNo=%20", ""}) {
      assertTrue(page(browser, CATALOG_STEP + noCount).contains("Review<em></td>"), noCount);
    }
  }

  @Test
  void toolbarFollowsTheStepFlags() throws Exception {
    HttpClient browser = WebApp.browser();
    // Enrich & Review is expected to offer reserve-open, release and an add button for a catalog.
    // Approve offers only open. A category-tree area passes -1 to doAddItem and CATTREE as its
    // container type.
    String both = page(browser, CATALOG_STEP);
    assertTrue(both.contains("id=\"reserveopen\""));
    assertTrue(both.contains("id=\"release\""));
    assertTrue(both.contains("onClick=\"doAddItem(3001);\""));
    assertTrue(both.contains("name=\"containerType\" value=\"CATALOG\""));
    assertTrue(both.contains("name=\"categ_tree_id\" value=\"2001\""));

    String neither = page(browser, "/worklist/itemlist.jsp?colAreaName=Spring%20Catalog&caStepName=Approve");
    assertTrue(neither.contains("id=\"open\""));
    assertFalse(neither.contains("id=\"reserveopen\""));
    assertFalse(neither.contains("id=\"release\""));
    assertFalse(neither.contains("id=\"addBut\""));

    String tree = page(browser, "/worklist/itemlist.jsp?colAreaName=Colour%20Tree&caStepName=Classify");
    assertTrue(tree.contains("onClick=\"doAddItem(-1);\""));
    assertTrue(tree.contains("name=\"containerType\" value=\"CATTREE\""));
    assertTrue(tree.contains("name=\"categ_tree_id\" value=\"4001\""));
  }

  @Test
  void gridQueryFollowsTheSessionsReservedBy() throws Exception {
    HttpClient browser = WebApp.browser();
    // Each case stores a session value and then expects it in the grid query. The value goes out
    // percent-encoded, so %3Cmine%3E is stored as <mine> and must come back escaped. One session
    // is reused, so each case overwrites the previous value.
    String[][] cases = {
      {"reservedAny", "{ type : &#39;reserved*&#39; }"},
      {"unreservedByOthers", "{ type1 : &#39;unreservedByOthers&#39; }"},
      {"%3Cmine%3E", "{ type : &#39;&lt;mine&gt;&#39; }"},
    };
    for (String[] c : cases) {
      WebApp.setInSession(browser, "reservedBy", c[0]);
      assertTrue(page(browser, CATALOG_STEP).contains("query=\"" + c[1] + "\""), c[0]);
    }
  }

  @Test
  void adminFlagOnlyForTheAreasAdminPerformers() throws Exception {
    HttpClient browser = WebApp.browser();
    assertTrue(page(browser, CATALOG_STEP).contains("name=\"isColAdmin\" value=\"false\""));
    // The sign-in goes through the quick-links page, but it lands in the same browser session, so
    // the item list sees the user. Alice is expected to be an area admin and bob is not.
    WebApp.get(browser, "/utils/editcustomlinks.jsp?trigo_login=1&username=alice");
    assertTrue(page(browser, CATALOG_STEP).contains("name=\"isColAdmin\" value=\"true\""));
    WebApp.get(browser, "/utils/editcustomlinks.jsp?trigo_login=1&username=bob");
    assertTrue(page(browser, CATALOG_STEP).contains("name=\"isColAdmin\" value=\"false\""));
  }

  @Test
  void unknownAreaStepOrCountEndsInTheErrorPath() throws Exception {
    String[] requests = {
      "/worklist/itemlist.jsp?colAreaName=Nowhere&caStepName=Approve",
      "/worklist/itemlist.jsp?colAreaName=Spring%20Catalog&caStepName=Nothing",
      CATALOG_STEP + "&caItemNo=many",
    };
    for (String request : requests) {
      // Each request uses a fresh browser. An unknown area, an unknown step or a non-numeric count
      // must each fail with 500 before the grid table is written.
      HttpResponse<String> response = WebApp.get(WebApp.browser(), request);
      assertEquals(500, response.statusCode(), request);
      assertFalse(response.body().contains("WPC_itemListTable"), request);
    }
  }
}
