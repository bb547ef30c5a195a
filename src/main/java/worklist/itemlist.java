/*
 * Renders an HTML fragment listing the items at one workflow step of a collaboration area.
 * _jspService reads the request parameters colAreaName, caStepName and caItemNo and the session
 * attribute reservedBy. It looks up the step to decide which toolbar buttons appear, then writes a
 * table holding a Dojo grid bound to a data store whose URL carries the step and area names. The
 * grid query comes from reservedBy, and request values echoed into HTML pass through escapeHtml.
 * Hidden inputs at the end carry the parameters and whether the current user administers the area.
 */
package worklist;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.workflow.common.steps.AbstractStep;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Stack;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.JspException;

public class itemlist extends HttpJspBase {


  /**
   * Set to true after the first _jspx_init call so that later requests skip initialization.
   */
  private static boolean _jspx_inited = false;

  /**
   * Has an empty body, so the one-time initialization in _jspService has no effect beyond setting
   * the flag.
   */
  public final void _jspx_init() throws JspException {
  }

  // Escapes text for output inside HTML content and attribute values.
  private static String escapeHtml(String value) {
    // A null input returns null, which out.print then writes as the text "null". For example,
    // a<b"c becomes a&lt;b&quot;c.
    if (value == null) return null;
    // The initial capacity is the input length; the builder grows when entities lengthen the text.
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char ch = value.charAt(i);
      switch (ch) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(ch);
      }
    }
    return sb.toString();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    Stack _jspxTagObjects = new Stack();


    try {
      // The unlocked outer check skips the lock on ordinary requests, and the inner check stops a
      // second thread that was waiting on the lock from running init again.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=utf-8");
      // The arguments ask for a session, an 8192-character output buffer and auto-flush, with no
      // error page URL.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 8192, true);
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


      out.write("\n\n\n\n\n\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");


AustinContext wpcc = AustinContext.getCurrentContext();

      out.write("\n\n");


String colAreaName = null;
String caStepName = null;
String caItemNo = null;
int addFlag = 0;



// A missing parameter leaves its variable null, and any exception thrown later in the page is
// handled by the catch block at the end.
if (request.getParameter("colAreaName") != null) colAreaName = request.getParameter("colAreaName");

if (request.getParameter("caStepName") != null) caStepName = request.getParameter("caStepName");

if (request.getParameter("caItemNo") != null) caItemNo = request.getParameter("caItemNo");


// The default query matches every type. A session value such as reservedMe instead yields { type :
// 'reservedMe' }, which is HTML-escaped when written into the query attribute.
String mytype = "{ type : '*' }";


if (session.getAttribute("reservedBy") != null) {
  String reservedBy = (String)session.getAttribute("reservedBy");

  if (reservedBy.equals("reservedAny")) {

    mytype = "{ type : 'reserved*' }";

  } else if (reservedBy.equals("unreservedByOthers")) {

    // This branch uses the key type1 rather than type.
    mytype = "{ type1 : 'unreservedByOthers' }";

  } else {

    mytype = "{ type : '" + reservedBy + "' }";

  }
}

// Is 'Add Entries' set?
AbstractStep step = (AbstractStep) wpcc.getWorkflowMgr().getCollaborationAreaByName(colAreaName).getWorkflow().getStep(caStepName);
// addFlag 1 enables the Add button block further down.
if (step.getAddEntriesFlag()) addFlag = 1;


// This one flag controls both the Reserve and Open button and the Release button with its
// separator.
boolean reserveEntriesFlag = step.getReserveEntriesFlag();


String itemCountMessage = "";

// A missing or blank count leaves the message empty. Integer.parseInt throws NumberFormatException
// on non-numeric text, which reaches the catch block. For example, "3" gives the plural message,
// "1" the singular one, and "0" leaves it empty.
if (null != caItemNo && !"".equals(caItemNo.trim())) {

  if (Integer.parseInt(caItemNo) > 1)
    itemCountMessage = wpcc.getInfoMessage(ResourceList.COMMON_INFO_NEWUI_ITEMS_IN_STEP, new Object[] {caItemNo}).toString();

  else if (Integer.parseInt(caItemNo) == 1)
    itemCountMessage = wpcc.getInfoMessage(ResourceList.COMMON_INFO_NEWUI_ITEM_IN_STEP, new Object[] {caItemNo}).toString();

}


      out.write(" \n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"WPC_tablecontainer\" id=\"WPC_itemListTable\">\n  <tr>\n    <td class=\"WPC_tableheader_old\"><img src=\"/images/pim_new/tableheader_icon.gif\" width=\"16\" height=\"16\" align=\"absmiddle\" />&nbsp;&nbsp;");
      // The step name is escaped before it goes into the heading message. itemCountMessage is
      // printed exactly as the resource message built it.
      out.print(  wpcc.getInfoMessage(ResourceList.COMMON_INFO_NEWUI_BUSINESS_PROCESS_STEP, new Object[] {escapeHtml(caStepName)}).toString() );
      out.write("<em>");
      out.print( itemCountMessage );
      out.write("</td>\n  </tr>\n  <tr>\n\t<td class=\"table_toolbar\">\n\t");

	if ( reserveEntriesFlag ) {
      
      // The button is rendered disabled, like Open and Release.
      out.write("\n\t  <input name=\"reserveopen\" id=\"reserveopen\" type=\"button\" value=\"");
      out.print(  wpcc.getMessage(ResourceList.COMMON_INFO_NEWUI_RESERVE_AND_OPEN) );
      out.write("\" class=\"form_button\" onClick=\"doReserveOpen();\"disabled/>\n\t  &nbsp;\n\t");

	}
      
      out.write("\n\t  <input name=\"open\" id=\"open\" type=\"button\" value=\"");
      out.print( wpcc.getMessage(ResourceList.COMMON_INFO_NEWUI_OPEN) );
      out.write("\" class=\"form_button\" onClick=\"doOpen();\" disabled/>\n\t  &nbsp;\n\t");

		if ( addFlag != 0 ) {
			// The area is looked up by name once for each value read. When the source container
			// type is CATTREE, primaryCategoryTreeId stays -1 and the button calls doAddItem(-1).
			// For any other type, the source container is cast to ICatalog to read its primary
			// category tree id.
			String containerType = wpcc.getWorkflowMgr().getCollaborationAreaByName(colAreaName).getSrcContainer().getType();
			int categTreeId=wpcc.getWorkflowMgr().getCollaborationAreaByName(colAreaName).getContainer().getId();
			int primaryCategoryTreeId=-1;
			if(!"CATTREE".equals(containerType)){
				primaryCategoryTreeId = ((ICatalog) wpcc.getWorkflowMgr().getCollaborationAreaByName(colAreaName).
						getSrcContainer()).getPrimaryCategoryTreeId();
			}

      
      out.write("\n\t\t<input name=\"addBut\" id=\"addBut\" type=\"button\" value=\"");
      out.print( wpcc.getMessage(ResourceList.CONTENT_INFO_NEWUI_ADD_LABEL) );
      out.write("\" class=\"form_button\" onClick=\"doAddItem(");
      out.print( primaryCategoryTreeId );
      out.write(");\" />\n\t\t  &nbsp;\n\t\t<input type=\"hidden\" id=\"containerType\" name=\"containerType\" value=\"");
      out.print( containerType );
      out.write("\" />\n\t\t<input type=\"hidden\" id=\"categ_tree_id\" name=\"categ_tree_id\" value=\"");
      out.print( categTreeId );
      out.write("\" />\t\t\n\t");
 }
      
      out.write("\n\t");
if ( reserveEntriesFlag ) {
      
      out.write("\n\t  <span class=\"table_toolbar_separator\"><img src=\"/images/pim_new/spacer.gif\" width=\"1\" height=\"22\" align=\"absmiddle\" /></span>\n\t  &nbsp;\n\t  <input name=\"release\" id=\"release\" type=\"button\" value=\"");
      out.print( wpcc.getMessage(ResourceList.COMMON_INFO_NEWUI_RELEASE) );
      out.write("\" class=\"form_button\" onClick=\"doRelease();\" disabled/>\n\t  &nbsp;\n\t");
 } 
      
      // The names are URL-encoded because they go into a query string. For example, My Area
      // becomes My+Area.
      out.write(" \n\t</td>\n  </tr>\n  <tr>\n    <td valign=\"top\">&nbsp; \n    <div dojoType=\"dojo.data.ItemFileReadStore\"\n         \t\t\t\tjsId=\"itemListStore\"\n         \t\t\t\turl=\"/ItemListQueryStore.wpc?caStepName=");
      out.print( URLEncoder.encode(caStepName,"UTF-8") );
      out.write("&colAreaName=");
      out.print( URLEncoder.encode(colAreaName,"UTF-8") );
      // The grid model pages rows twenty at a time from itemListStore and applies the
      // reservedBy-derived query.
      out.write("\"\n    \t\t\t\t/>\n\t\t\t\t\t<span dojoType=\"dojox.grid.data.DojoData\"\n        \t\t\t\tjsId=\"dataModel\"\n        \t\t\t\trowsPerPage=\"20\"\n        \t\t\t\tstore=\"itemListStore\"\n        \t\t\t\tquery=\"");
      out.print( escapeHtml(mytype) );
      out.write("\"\n        \t\t\t\tclientSort=\"true\"\n        \t\t\t\t/>\n     \t\t\t\t<div id=\"newUIGrid\" dojoType=\"dojox.Grid\" model=\"dataModel\" structure=\"layoutItems\" elasticView=\"2\" style=\"height: 150px;overflow: visible;\"></div>\n    <br /><br /></td>\n  </tr>\n  \n</table>\n<input type=\"hidden\" id=\"colAreaName\" name=\"colAreaName\" value=\"");
      out.print(  escapeHtml(colAreaName) );
      out.write("\" />\n<input type=\"hidden\" id=\"caStepName\" name=\"caStepName\" value=\"");
      out.print(  escapeHtml(caStepName) );
      out.write("\" />\n<input type=\"hidden\" id=\"caItemNo\" name=\"caItemNo\" value=\"");
      out.print(  escapeHtml(caItemNo) );
      // This hidden reservedBy field is always all, whatever the session attribute holds.
      out.write("\" />\n<input type=\"hidden\" id=\"reservedBy\" name=\"reservedBy\" value=\"all\" />\r");


		ICollaborationArea colArea = wpcc.getWorkflowMgr().getCollaborationAreaByName(colAreaName);
		// The current user name is checked against the area's admin performers, and the result is
		// printed as true or false.
		boolean isColAdmin = wpcc.getWorkflowMgr().isUserPermissioned(wpcc.getSecurityContext().getUsername(),colArea.getAdminPerformers());
	
        
      out.write("\n<input type=\"hidden\" id=\"isColAdmin\" name=\"isColAdmin\" value=\"");
      out.print( isColAdmin);
      out.write("\" />\n\n");
      } catch (Throwable t) {
        // Buffered output is cleared first, so that the error handling that follows does not come
        // after a half-written table.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (pageContext != null) pageContext.handlePageException(t);
      } finally {
        while (!_jspxTagObjects.empty()) ((Tag) _jspxTagObjects.pop()).release();
        if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
      }
    }
}
