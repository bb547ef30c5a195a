/*
 * Renders the quick-links editing page. The flow binds the request to the current context and
 * forwards to a login URL when the security context is not valid. It then checks view access for
 * the page number in subMenu and writes a shared header: scripts, session-timeout warning,
 * breadcrumb path and bookmark registration. The body is either a no-privilege notice or a
 * two-list form that the browser fills from a JSON request and posts back. Nested finally blocks
 * reset the context's valid flag, commit or roll back the thread's DB context, close the
 * performance log and unregister the thread. A forward URL stored in the GUI context can replace
 * the rendered output at the end.
 */
package utils;

import com.ibm.ccd.common.context.AustinContext;
import com.ibm.ccd.common.context.ThreadResource;
import com.ibm.ccd.common.enums.gen.UserSettingEnum;
import com.ibm.ccd.common.error.AustinException;
import com.ibm.ccd.common.gendb.GenSecLogUseractivity;
import com.ibm.ccd.common.gendb.GenSecLogUseractivityTable;
import com.ibm.ccd.common.jspTools.UtilBean;
import com.ibm.ccd.common.locale.ResourceList;
import com.ibm.ccd.common.logger.Logger;
import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.menu.TopMenu2;
import com.ibm.ccd.common.menu.interfaces.IColorScheme;
import com.ibm.ccd.common.security.LoginLogoutListener;
import com.ibm.ccd.common.security.ObjectActionInfo;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.common.util.Const;
import com.ibm.ccd.common.util.FuzaoThread;
import com.ibm.ccd.common.util.LocaleUtils;
import com.ibm.ccd.common.util.StringUtils;
import com.ibm.ccd.connectivity.common.HTTPUtils;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ws.webcontainer.jsp.runtime.HttpJspBase;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.JspException;

/**
 * Servlet page class whose per-request work is all in _jspService. The only state shared between
 * requests is the static subMenu value and the one-time init flag.
 */
public class editcustomlinks extends HttpJspBase {

   /**
    * Page number passed to every context lookup below (page URL, page id, title, menu, flags,
    * activity log, timing). It is static and not final, so every request served by this class
    * reads the same value.
    */
   static int subMenu = 366;

  /**
   * Set once after _jspx_init has run, so later requests skip the synchronized block in
   * _jspService.
   */
  private static boolean _jspx_inited = false;

  /**
   * Replaces the five characters & < > " and ' with entities and copies every other character
   * unchanged. For example a"b<c becomes a&quot;b&lt;c. String.valueOf turns a null argument into
   * the text "null", so a missing parameter value is written as those four letters. The bookmark
   * link builder uses it for each request parameter name and value.
   */
  private static String escapeHtmlAttribute(String s) {
    String text = String.valueOf(s);
    StringBuffer sb = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Empty one-time hook, called under the lock in _jspService before the first request's output is
   * written.
   */
  public final void _jspx_init()
    throws JspException {
  }

  /**
   * Handles one request in three stages. First come setup and the login/validity forward. Next
   * comes page content inside a try whose catch prints an error redirect and whose finally does DB
   * and timing cleanup. Last, a stored GUI forward may discard the output. The outermost catch
   * passes any escaped Throwable to the page context's exception handling.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;

    // The outermost finally pops each Tag still on this stack and calls release() on it.
    Stack tagStack = new Stack();

    try {
      // Double-checked so the lock is taken only until the flag is set; the inner test stops two
      // threads that both saw false from running _jspx_init twice.
      if (!_jspx_inited) {
        synchronized (this) {
          if (!_jspx_inited) {
            _jspx_init();
            _jspx_inited = true;
          }
        }
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      // Initial content type; it is replaced further down by the configured Const.CHARSET_VALUE.
      response.setContentType("text/html;charset=ISO-8859-1");
      // Requests a session, a 65536-character buffer and autoflush. Output stays in the buffer
      // until that size is reached, which is what lets the later out.clear() calls throw away the
      // page written so far before forwarding.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			"", true, 65536, true);
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\n\n\n\n ");
      out.write("\n ");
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
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n");

response.setContentType("text/html; charset="+ Const.CHARSET_VALUE );


      out.write("\n\n");
      out.write("\n\n");

// Binds this request to the thread's context; it must run before getCurrentContext so the context
// below reflects this request.
HTTPUtils.setRequestCtxToCurrent(request);

AustinContext currentContext = AustinContext.getCurrentContext();

      out.write("\n\n<html ");
      // Adds dir="RTL" to the html element when the user's locale is in a bidirectional region.
      if (LocaleUtils.isBidiRegion(currentContext.getLocaleContext().getLocale())) { 
      out.write(" dir=\"RTL\" ");
       } 
      out.write(">\n");

    // Held at 1 and never changed, so the page-profile popup in the finally block depends only on
    // the PERF_POPUP session entry.
    int perfFlag = 1;
    // With a null default, trigo_login stays null unless the parameter is given. When it is
    // present, the context is initialized from the request and any stored forward URL is cleared.
    // Only a new login stores a LoginLogoutListener in the session under that attribute name.
    String trigo_login = StringUtils.checkString(request.getParameter("trigo_login"), null);
    if (null != trigo_login) {
        boolean newLogin = currentContext.initializeContextFromRequest(request);
        currentContext.getGUIContext().setJSPForwardURL(null);
        if (newLogin) {
            LoginLogoutListener engineListener = new LoginLogoutListener(currentContext);
            session.setAttribute("LoginLogoutListener",engineListener);
        }       
    }
    // For an invalid security context the page is not rendered. A return URL (request URI, "?" and
    // query string) is kept only when subMenu is 307 or trigo_login was sent; with subMenu at 366
    // only the second case applies. Buffered output is cleared and the request is forwarded to
    // Tools.getURL(271). The return leaves before the inner try, so none of its cleanup runs.
    if (!currentContext.getSecurityContext().isValid()) { 
        String jspForwardURL = null;
       	if (subMenu == 307 || null != trigo_login)
 {
            jspForwardURL = request.getRequestURI()+"?"+request.getQueryString();
        }
        currentContext.getGUIContext().setJSPForwardURL(jspForwardURL);
        out.write("\n");
        out.clear();
        pageContext.forward(Tools.getURL(271)+ "" );
 	return;  
      }
        
    try {
    /* start page content */
    FuzaoThread.registerJSP(currentContext.getPageURL(subMenu),request);
    // Resets the thread's performance log and opens the "Page::" span; the inner finally ends it
    // before dump() writes the profile.
    ThreadResource.getResourceForCurrentThread().getPerfLog().reset();
    ThreadResource.getResourceForCurrentThread().getPerfLog().begin("Page::"+currentContext.getPageURL(subMenu));
    // The view permission is looked up as the page id with "__view" appended. Pages whose action
    // is named PAGE_OBJ_TRIGO_ENTERPRISE__view or ends in PANE__view or SERVER__view are allowed
    // regardless of hasAccess.
    int pageActionId = ObjectActionInfo.getObjectActionId(currentContext.getPageId(subMenu)+"__view");
    boolean pgAllowed = currentContext.getSecurityContext().hasAccess(pageActionId);
    String pageActionName = ObjectActionInfo.getObjectActionName(pageActionId);
    if (pageActionName.equals("PAGE_OBJ_TRIGO_ENTERPRISE__view") || pageActionName.endsWith("PANE__view") || pageActionName.endsWith("SERVER__view")) pgAllowed = true;
           

     // pages listed here are exempt from the view-access check
     boolean denied = (subMenu != 87 && subMenu != 272 && !pgAllowed && subMenu != 222 && 
               subMenu != 332 && subMenu != 287 && subMenu != 272);
	// True when the page is flagged for isAustin contexts only and the current context is not one.
	// With subMenu at 366, denied reduces to !pgAllowed.
	boolean AustinReq = currentContext.getPageAustinOnlyFlag(subMenu) && !currentContext.isAustin();
    // indexOf(...) != 0 means the page id does not start with HELP_, so help pages are never
    // marked invalid here. An invalid context makes the body show a warning instead of the form.
    if ((denied || AustinReq) && currentContext.getPageId(subMenu).indexOf("HELP_") != 0) {
      currentContext.setValid(false);
    }
    currentContext.getGUIContext().setCurrentSubMenu(subMenu);
    int companyId = currentContext.getCompanyId();

      out.write("\n\n");
      out.write("\n");
      out.write("\n");
      out.write("<!--\n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n-->\n");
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
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\n\n");
      out.write("\n");
      out.write("\n");
          // When the GB18030_enabled setting is "on", fontName holds a font-family style
          // attribute; otherwise it is empty. It is printed into the td of the popup built by the
          // show() script.
          String GB18030Flag =  Configuration.getValue("GB18030_enabled", "off");
          String fontName = "";
          if (GB18030Flag.equals("on")) fontName = "style=\"font-family:\u5b8b\u4f53-18030\"";
        
      out.write("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n");
      // show(obj) renders the selected option's text of a select element in a window popup. It
      // shows it once at zero size to read scrollWidth and hides it. It then reopens it at the
      // mouse offsets with that width and a height of 25.
      out.write("\n<script language=\"JavaScript\">\nvar pagectx = new Object();\nvar oPopup = window.createPopup();\n\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
      out.print(fontName);
      out.write(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n\n    var selectedIndex = obj.selectedIndex;\n\n    // If nothing is selected the index will be -1\n    // which we don't want to attempt to retrieve the text for...\n    if (selectedIndex >= 0)\n    {\n        display+=obj.options[obj.selectedIndex].text;\n    }\n\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n</script>\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

    // Server-side timer for the whole page body; the footer stops it and prints and records
    // getDiff().
    AustinTimer mytiming = new AustinTimer();

    /* If locale is provided as a request parameter, retrieve it, look up the closest matching locale, and set it in the user's locale context */
    String passedLocaleStr = request.getParameter("locale");
    // An empty value or the literal "null" leaves the locale unchanged. Otherwise up to three
    // "_"-separated tokens become language, country and variant. For example "fr_CA" gives "fr",
    // "CA" and "", while "pt_BR_x_y" drops "y" because the loop stops after three tokens. The
    // context locale changes only when a closest match is found.
    if(null != passedLocaleStr && !passedLocaleStr.equals("") && !passedLocaleStr.equals("null"))
    {
        String passedISOLanguageStr = "";
        String passedISOCountryStr = "";
        String passedVariantStr = "";
        int tokenCounter = 0;
        StringTokenizer passedLocaleStrTokens = new StringTokenizer(passedLocaleStr , "_");
        while(tokenCounter < 3 && passedLocaleStrTokens.hasMoreTokens())
        {
            switch(tokenCounter)
            {
                case 0:
                    passedISOLanguageStr = passedLocaleStrTokens.nextToken();
                    break;
                case 1:
                    passedISOCountryStr = passedLocaleStrTokens.nextToken();
                    break;
                case 2:
                    passedVariantStr = passedLocaleStrTokens.nextToken();
                    break;
            }
            
            /* Increment counter as we step through the tokens */
            tokenCounter++;
        }
        Locale matchingLocale = LocaleUtils.getClosestMatchingLocaleForUserInterfaceDisplay(passedISOLanguageStr, passedISOCountryStr, passedVariantStr);
        if(matchingLocale != null)
        {
            currentContext.getLocaleContext().setLocale(matchingLocale);
        }
    }
    
    // Bit 1 of the log flag turns on activity logging: one row with user id, company id, page
    // number and the current time. For isAustin contexts the company comes from the context's
    // company id, otherwise from the security context.
    if((1 & currentContext.getSecurityContext().getLogFlag()) == 1) //insert an entry for this action in the activities table
    {
        int userId = currentContext.getSecurityContext().getUserId();
        int cmpId;
        if(currentContext.isAustin())
        {
            cmpId = companyId;
        }
        else
        {
            cmpId = currentContext.getSecurityContext().getCompanyId();
        }
        GenSecLogUseractivity act = new GenSecLogUseractivity(userId, cmpId, subMenu, new Date());
        GenSecLogUseractivityTable.insert(ThreadResource.getResourceForCurrentThread().getDBContext(),act);
    }
    // Records the page number in the local context and opens the header span, which is closed just
    // before the body span begins.
    currentContext.getLocalContext().setPage(subMenu);
    ThreadResource.getResourceForCurrentThread().getPerfLog().begin("Page::Header::"+currentContext.getPageURL(subMenu));
    String display_look = request.getParameter("display_look");
    // A display_look parameter rebuilds the look, whose stylesheet is printed in the head below.
    if (null != display_look) {
      currentContext.getGUIContext().buildLook(display_look);
    }

      out.write("\n\n<html ");
      if (LocaleUtils.isBidiRegion(currentContext.getLocaleContext().getLocale())) { 
      out.write(" dir=\"RTL\" ");
       } 
      out.write(">\n<head>\n<title>");
      out.print(Tools.displayTitle(subMenu));
      out.write("</title>\n<link rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<link rel=stylesheet type=\"text/css\" href=\"/css/tab_style.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
      out.print( Const.CHARSET_VALUE  );
      out.write("\">\n\n");
      out.print(UtilBean.getHeadFont());
      out.write("\n<script src=\"/js/tools.js\"></script>\n\n");
      out.write("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n<script type=\"text/javascript\" src=\"/js/util/menu4_utils.js\"></script>\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n \nMenu.prototype.__original_destroy = Menu.prototype.destroy;\n\nMenu.prototype.destroy = function () {\n     try {\n      this.__original_destroy();\n     } catch(e) { // ignore any exception that might bethrown\n     }\n };\n</script>\n\n\n");
      out.write("\n");
      out.print(StringUtils.writeExtraIncludesToFile());
      out.write("\n");
      out.print(currentContext.getGUIContext().getLook().getStyleSheet());
      out.write("\n\n");
      out.print(UtilBean.getAppFont());
      out.write("\n\n");

    // Timeout in seconds, defaulting to 30*60 when the setting is not an int. The warning is one
    // sixth of it in integer arithmetic. For 1800 the warning is 300, the scripts wait
    // (1800-300)*1000 = 1,500,000 ms, and the message shows 300/60 = 5 minutes. For a timeout of
    // 100 the warning is 16 and the message shows 0.
    int sessionTimeout = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 30*60);
    int sessionTimeoutWarning = sessionTimeout/6;
    
      // Once the threshold has passed since the last post, both script variants ask for
      // confirmation and submit a form to /blank.jsp. IE4 uses a hidden iframe target; other
      // browsers write the form into a small popup window. When the threshold has not passed yet,
      // the timer is rescheduled for the remaining milliseconds.
      out.write("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    \n    if (parent){\n            parent.top.lastPostTime = (new Date()).valueOf();\n        }//This will take care of any child and parent frame timer issues.\n    if (opener){\n            opener.top.lastPostTime = (new Date()).valueOf();\n        }// This will take care of the scenario where current window is opened as a popup \n    \n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print((sessionTimeout-sessionTimeoutWarning)*1000);
      out.write(")\n        {\n            if (window.confirm(\"");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_SESSION_TIME_OUT, new Object[] { sessionTimeoutWarning/60+""}));
      out.write("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print((sessionTimeout-sessionTimeoutWarning)*1000);
      out.write(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print((sessionTimeout-sessionTimeoutWarning)*1000);
      out.write("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
      out.print((sessionTimeout-sessionTimeoutWarning)*1000);
      out.write(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n\n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_SESSION_TIME_OUT, new Object[] { sessionTimeoutWarning/60+""}));
      out.write("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print((sessionTimeout-sessionTimeoutWarning)*1000);
      out.write(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print((sessionTimeout-sessionTimeoutWarning)*1000);
      out.write("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
      out.print((sessionTimeout-sessionTimeoutWarning)*1000);
      out.write(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
      out.print((sessionTimeout-sessionTimeoutWarning)*1000);
      out.write(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
      out.print(UtilBean.getToolbarPos());
      out.write("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton {width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
 
    // Builds the breadcrumb table. pathLinks starts as the current menu's main page name in bold
    // with no link.
    StringBuffer path = new StringBuffer();
    StringBuffer pathLinks = new StringBuffer();
    TopMenu2 menu = currentContext.getMenu(subMenu);
    IColorScheme colorScheme = currentContext.getGUIContext().getColorScheme(menu.getColorSchemeName());
    path.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    pathLinks.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
    pathLinks.append("<b><font color='#111111'>");
    pathLinks.append(menu.getMainPageName());
    pathLinks.append("</font></b></td>");

    // Each pass wraps the text so far behind the parent's link and a separator image, so the
    // result reads from the top menu down. For a page C under B under A, the first pass gives
    // [B][sep][C] and the second gives [A][sep][B][sep][C]. The top menu shows getName(); the
    // others show getMainPageName().
    while (menu.getParentMenu() != null) // build start of path String
    {
      menu = menu.getParentMenu();
      String menuTxt = ((null == menu.getParentMenu()) ? menu.getName() : menu.getMainPageName());
      StringBuffer saveLinks = pathLinks;
      pathLinks = new StringBuffer();
      pathLinks.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
      pathLinks.append(currentContext.getPageURL(menu.getMainPageId()));
      pathLinks.append("'><b><font color='#111111'>");
      pathLinks.append(menuTxt);
      pathLinks.append("</font></b></a></td>");
      pathLinks.append("<td valign='middle'>"+colorScheme.getSeparatorImgTag()+"</td>");
      pathLinks.append(saveLinks);
    }

    path.append(pathLinks);
    path.append("</tr></table>");

      // The page_bookmark_mylinks_* script variables start empty; only the submenu id is assigned
      // below, and only for bookmarkable pages.
      out.write("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\nvar page_bookmark_mylinks_groupid = '';\n");

    // Only pages with the add or bookmarkable flag build a link. It points back to this page with
    // the request's parameters, each name and value HTML-escaped and joined with "?" then "&" in
    // enumeration order. getParameter gives only the first value of a repeated name. For a=1 and
    // b=x"y the query is ?a=1&b=x&quot;y.
    if (currentContext.getPageAddFlag(subMenu) || currentContext.getPageBookmarkableFlag(subMenu))
    {
      StringBuffer label = new StringBuffer("<a class=popupMenu target=rightframe href=\"");
      label.append(currentContext.getPageURL(subMenu));
      Enumeration parameterNames = request.getParameterNames();
      if (parameterNames.hasMoreElements())
      {
          label.append("?");
          String current = (String)parameterNames.nextElement();
          label.append(escapeHtmlAttribute(current));
          label.append("=");
          label.append(escapeHtmlAttribute(request.getParameter(current)));
          
          while (parameterNames.hasMoreElements())
          {
            label.append("&");
            current = (String)parameterNames.nextElement();
            label.append(escapeHtmlAttribute(current));
            label.append("=");
            label.append(escapeHtmlAttribute(request.getParameter(current)));
          }
      }
      label.append("\"><td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">");
      label.append(currentContext.getPageTitle(subMenu));
      label.append("</td></a>");

      String labelString = label.toString();

      // The script follows top.frames[0], its frames[0] and that one's frames[0]. It calls
      // LastVisitedModule.instance.addLink with the page number and the JS-escaped label only when
      // every step exists.
      out.write("\n   page_bookmark_mylinks_submenu_id = '");
      out.print(currentContext.getPageId(subMenu));
      out.write("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
      out.print(subMenu);
      out.write("', '");
      out.print(StringUtils.escapeForJS(labelString));
      out.write("');\n           }\n        }\n    }\n");
 
    }

      // Puts the breadcrumb HTML into the parent document's path_of_active_page element when the
      // parent has one.
      out.write("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
      out.print(path.toString());
      out.write("\";\n    }\n}\n\n</script>\n\n");

// Hidden fields with the numeric page id and the page id string.
out.println("<input type=hidden name=pageId value='"+subMenu+"'>");
out.println("<input type=hidden name=pageStr value='"+currentContext.getPageId(subMenu)+"'>");
    ThreadResource.getResourceForCurrentThread().getPerfLog().end("Page::Header::"+currentContext.getPageURL(subMenu));
    ThreadResource.getResourceForCurrentThread().getPerfLog().begin("Page::Body::"+currentContext.getPageURL(subMenu));
// An invalid context shows only the warning and no-privilege message instead of the form. The
// valid flag is then set back to true, as the finally block also does.
if (!currentContext.isValid()) {
    out.println(currentContext.getGUIContext().getLook().startParagraph(subMenu, currentContext.getMessage(ResourceList.ADMIN_INFO_WARNING), -1));
    out.println(currentContext.getMessage(ResourceList.ADMIN_INFO_HAVE_PRIVILEGE_TO_ACCESS)+"<br>");
    out.println(currentContext.getGUIContext().getLook().endParagraph());
    currentContext.setValid(true);
} else {

      // The two SMARTRENDERER strings come from getJavaScriptMessage by numeric id. isBidiUser
      // reflects the same locale test used for dir="RTL".
      out.write("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
      out.print(currentContext.getJavaScriptMessage(1993));
      out.write("\";\n  this.ITEM_MODIFIED_JS = \"");
      out.print(currentContext.getJavaScriptMessage(9706));
      out.write("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n\n//to indicate if current user is in bidi region. \nvar isBidiUser = ");
      out.print(LocaleUtils.isBidiRegion(currentContext.getLocaleContext().getLocale())?"true":"false");
      out.write(";\n\n//fix WPC0003147 we need to ignore client-side length check for Japan company as its input method needs to\n//input more chars and then convert them to the final string.\nvar ignoreLengthCheck = ");
      out.print(Const.DEFAULT_LOCALE.equals("ja_JP")?"true":"false");
      out.write(";\n\n</script>\n");
      // On load, init() fetches /QuickLinks.wpc as JSON with a 5000 ms timeout. paintQuickLinks
      // puts entries whose qLActive is "N" into the source list and all others into the target
      // list; with no entries both selects are written empty. addLink first rejects an empty name
      // or value with a localized alert.
      out.write("\n <!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">\n<html>\n    <head>\n        <meta http-equiv=\"Content-Type\" content=\"text/html; charset=ISO-8859-1\">\n        <title>Insert title here</title>\n        <style type=\"text/css\">\n            @import \"/js/dojo_toolkit/dijit/themes/tundra/tundra.css\";\n            @import \"/js/dojo_toolkit/dojo/resources/dojo.css\";\n            @import \"/css/pim_new_style.css\";\n        </style>\n        <script type=\"text/javascript\" src=\"/js/dojo_toolkit/dojo/dojo.js\" djConfig=\"parseOnLoad: true\">\n        </script>\n        <script type=\"text/javascript\" src=\"/js/dojo_toolkit/dijit/dijit.js\" djConfig=\"parseOnLoad: true\">\n        </script>\n        <script type=\"text/javascript\" src=\"/js/ui/selectoption.js\">\n        </script>\n        <script type=\"text/javascript\">\n            \n            dojo.require(\"dijit.dijit\");\n            dojo.require(\"dojo.parser\");\n            dojo.require(\"dijit.form.TextBox\");\n            dojo.require(\"dijit.form.Button\");\n            function getQuickLinks(){\n                // alert(\"testing ajax called\");\n                dojo.xhrGet({\n                    // The following URL must match that used to test the server.\n                    url: \"/QuickLinks.wpc\",\n                    handleAs: \"json\",\n                  \n                    timeout: 5000, // Time in milliseconds\n                    // The LOAD function will be called on a successful response.\n                    load: function(response, ioArgs){\n                    \n                        paintQuickLinks(response);\n                        return response;\n                        \n                    },\n                    \n                    // The ERROR function will be called in an error case.\n                    error: function(response, ioArgs){\n                        console.error(\"HTTP status code: \", ioArgs.xhr.status);\n                        return response;\n                    }\n                });\n                \n                return true;\n            }\n            \n\t\n            \n            function paintQuickLinks(quicklinksjson){\n            \n                var responseHTMLSource = \"<select name=\\\"source\\\" id=\\\"sourceLinks\\\" multiple=\\\"multiple\\\" size=\\\"15\\\" class=\\\"form\\\" style=\\\"width:200px;\\\">\";\n                var responseHTMLTarget = \"<select name=\\\"target\\\" id=\\\"TargetLinks\\\" multiple=\\\"multiple\\\" size=\\\"15\\\" class=\\\"form\\\" style=\\\"width:200px;\\\">\";\n                if (quicklinksjson.QuickLinksTools.length > 0) {\n                    for (i = 0; i < quicklinksjson.QuickLinksTools.length; i++) {\n                        if (quicklinksjson.QuickLinksTools[i].qLActive ==\"N\") {\n                            responseHTMLSource = responseHTMLSource + \"<option value=\\\"\" + quicklinksjson.QuickLinksTools[i].qLValue + \"\\\">\" + quicklinksjson.QuickLinksTools[i].qLName + \"</option>\";\n                        }\n\t\t\t\t\n                        else {\n                            responseHTMLTarget = responseHTMLTarget + \"<option value=\\\"\" + quicklinksjson.QuickLinksTools[i].qLValue + \"\\\">\" + quicklinksjson.QuickLinksTools[i].qLName + \"</option>\";\n                        }\n                    }\n\t\t\t\t\t\n                    \n                    dojo.byId(\"quicklinkssource\").innerHTML = responseHTMLSource + \"</select>\";\n                    dojo.byId(\"quicklinkstarget\").innerHTML = responseHTMLTarget + \"</select>\";\n                }\n                else {\n                \n                    dojo.byId(\"quicklinkssource\").innerHTML = responseHTMLSource+\"</select>\";\n                    dojo.byId(\"quicklinkstarget\").innerHTML = responseHTMLTarget+\"</select>\";\n                }\n            }\n\n\t\t\tfunction paintCustomTools(quicklinksjson){\n\t\t\t\n\t\t\t\n            }\n            function init(){\n                getQuickLinks();\n\t\t\t\t//getCustomLinks();\n\t\t\t\t\n            }\n            \n            dojo.addOnLoad(init);\n        </script>\n                <script>\n            \n            function addLink(name, url){\n                var a = document.forms['quicklinksform'].source.options.length;\n                var b = document.forms['quicklinksform'].target.options.length;\n               \n                if( document.forms['quicklinksform'].addCustomLinkName.value == \"\" || document.forms['quicklinksform'].addCustomLinkValue.value == \"\" || document.forms['quicklinksform'].addCustomLinkValue.length == 0 || document.forms['quicklinksform'].addCustomLinkName.value.length == 0){\n                alert(\"");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_NAME_OR_URL));
      // Any character of the new name found in the iChars set clears the name field, focuses it
      // and returns false before any duplicate check.
      out.write("\");                \n              \n                }\n              else{\n                var count = 0;\n                // if no items on source then check with target\n               \n               \n                if(name.length>0){\n                var iChars = new String('~!@#$%^&*()_+`-={}|[]\\:\";<>?,./');\n                for (var i = 0; i < document.forms['quicklinksform'].addCustomLinkName.value.length; i++) {\n                if (iChars.indexOf(document.forms['quicklinksform'].addCustomLinkName.value.charAt(i)) != -1){\n              \t\t//alert (\"");
      out.print(currentContext.getMessage(ResourceList.ELEMENT_INFO_INVALID_VALUE_WITH_SPECIAL_CHARACTERS));
      out.write("\");\n              \t\talert(\"");
      out.print(currentContext.getMessage(ResourceList.ELEMENT_INFO_NAME_CANNOT_CONTAIN_CHARACTER, new Object[] {"!@$%^&()=+"}));
      // The duplicate checks compare option text only. When the source list is empty and the
      // target is not, every target option is checked. The new Option(name, url) is added to the
      // source list only if the last check returned 0; the loop breaks on the first match.
      out.write("\");\n\t\t\t\t\tdocument.forms['quicklinksform'].addCustomLinkName.value = \"\";\n\t\t\t\t\tdocument.forms['quicklinksform'].addCustomLinkName.focus();\n\t\t\t\t\treturn false;\n\t\t\t\t\t}\n\t\t\t\t } // close for if chars\n                } // close for if(name.length>0)\n                \n                if ((a == 0) && (b > 0)) {\n                    for (i = 0; i < b; i++) {\n                        var tSuccess = checkTargetLink(i, name, url);\n                        if (tSuccess > 0) {\n                            alert(\"");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_NAME_EXITS));
      out.write("\");\n                            document.forms['quicklinksform'].addCustomLinkName.value = \"\";\n                            document.forms['quicklinksform'].addCustomLinkName.focus();\n                            break;\n                        } // close for if (tSuccess > 0)\n                    } // close for  for (i = 0; i < b; i++)\n                    \n                    if (tSuccess == 0) {\n                        document.forms['quicklinksform'].source.options[a] = new Option(name, url);\n                        document.forms['quicklinksform'].addCustomLinkName.value = \"\";\n                        document.forms['quicklinksform'].addCustomLinkValue.value = \"\";\n                    } // close for if (tSuccess == 0)\n                    \n                } // close for if ((a == 0) && (b > 0))\n                if ((a > 0) && (b > 0)) {\n                    for (i = 0; i < a; i++) {\n                        //var tSuccess = checkTargetLink(i, name, url);\n                        var sSuccess = checkSourceLink(i, name, url)\n                        if (sSuccess > 0) {\n                            alert(\"");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_NAME_EXITS));
      out.write("\");\n                            document.forms['quicklinksform'].addCustomLinkName.value = \"\";\n                            document.forms['quicklinksform'].addCustomLinkName.focus();\n                            break;\n                        }\n                    }\n                    for (i = 0; i < b; i++) {\n\n                        var tSuccess = checkTargetLink(i, name, url);\n                        //var sSuccess = checkSourceLink(i, name, url)\n                        if (tSuccess > 0) {\n                            alert(\"");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_NAME_EXITS));
      // With both lists empty the new link becomes source option 0. With only source options, each
      // is checked by checkSourceLink and the link is appended at index a when none matched.
      out.write("\");\n                            document.forms['quicklinksform'].addCustomLinkName.value = \"\";\n                            document.forms['quicklinksform'].addCustomLinkName.focus();\n                            break;\n                        }\n                    }\n                    \n                    if (sSuccess == 0 && tSuccess == 0) {\n                        document.forms['quicklinksform'].source.options[a] = new Option(name, url);\n                        document.forms['quicklinksform'].addCustomLinkName.value = \"\";\n                        document.forms['quicklinksform'].addCustomLinkValue.value = \"\";\n                    }\n                }\n\t\t\t\tif (a == 0 && b == 0) {\n                        document.forms['quicklinksform'].source.options[0] = new Option(name, url);\n                        document.forms['quicklinksform'].addCustomLinkName.value = \"\";\n                        document.forms['quicklinksform'].addCustomLinkValue.value = \"\";\n                    } // close for if (a == 0 && b == 0)\n                if(a > 0 && b==0){\n                \n              \n                     for (i = 0; i < a; i++) {\n                        //var tSuccess = checkTargetLink(i, name, url);\n                        var sSuccess = checkSourceLink(i, name, url)\n                        if (sSuccess > 0) {\n                            alert(\"");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_NAME_EXITS));
      // submitForm copies the option texts of both lists into the hidden sourceName and targetName
      // fields. Assigning an array to value joins it with commas, so ["A","B"] becomes "A,B". It
      // then selects every option so all values are posted, submits, and closes the window.
      out.write("\");\n                            document.forms['quicklinksform'].addCustomLinkName.value = \"\";\n                            document.forms['quicklinksform'].addCustomLinkName.focus();\n                            break;\n                        } //close braces for  if (sSuccess > 0) \n                    } //close braces for  for (i = 0; i < a; i++) \n                    if (sSuccess == 0) {\n                        document.forms['quicklinksform'].source.options[a] = new Option(name, url);\n                        document.forms['quicklinksform'].addCustomLinkName.value = \"\";\n                        document.forms['quicklinksform'].addCustomLinkValue.value = \"\";\n                    } // close braces for if (sSuccess == 0) \n                    \n                }// close for  if(a > 0 && b==0)\n                } // close for else\n            } // close braces for main function \n          \n            function checkTargetLink(index, name, url){\n                var tCount = 0;\n                if ((document.forms['quicklinksform'].target.options[index].text) == name) {\n                    tCount = tCount + 1;\n                    \n                    return tCount;\n                }\n                else {\n                    return tCount;\n                }\n            }\n            \n            \n            function checkSourceLink(index, name, url){\n                var sCount = 0;\n                if ((document.forms['quicklinksform'].source.options[index].text) == name) {\n                    sCount = sCount + 1;\n                    return sCount;\n                }\n                else {\n                    return sCount;\n                }\n                \n            }\n\t\t\t</script>\n<script language=\"JavaScript\">\n            \n            function submitForm(){\n            \t\n                SelectAllName();\n                selectAll();              \n       \n               document.forms['quicklinksform'].submit();\n\t\t\t  \n\t\t  // getHomePageQuickLinks();\n\t\t\t\t//paintHomePageQuickLinks();\n\t\t\t   window.close();\n           }\n            \n            function selectAll(){\n            \n                for (var i = 0; i < document.forms['quicklinksform'].source.length; i++) {\n                    document.forms['quicklinksform'].source.options[i].selected = true;\n                }\n                for (var i = 0; i < document.forms['quicklinksform'].target.length; i++) {\n                    document.forms['quicklinksform'].target.options[i].selected = true;\n                }\n            }\n            \n            function SelectAllName(){\n            \n                var sourceName = new Array();\n                var targetName = new Array();\n                if(document.forms['quicklinksform'].source.length!=0){\n                for (var i = 0; i < document.forms['quicklinksform'].source.length; i++) {\n                \n                    sourceName[i] = (document.forms['quicklinksform'].source.options[i].text);\n                    \n                    \n                }\n                }\n                updateSourceHidden(sourceName);\n                \n                document.forms['quicklinksform'].sourceName.value = sourceName;\n                for (var i = 0; i < document.forms['quicklinksform'].target.length; i++) {\n                    targetName[i] = document.forms['quicklinksform'].target.options[i].text;\n                }\n                updateTargetHidden(targetName);\n            }\n            \n            function updateSourceHidden(fieldName){\n                document.forms['quicklinksform'].sourceName.value = fieldName;\n                \n                \n            }\n            \n            function updateTargetHidden(fieldName){\n                document.forms['quicklinksform'].targetName.value = fieldName;\n                \n                \n            }\n            \n        </script>\n");

	// The fixed button width is the longer of the move-up and move-down labels plus 5 em. With
	// labels of 7 and 9 characters the style is width: 14em.
	int buttonLabelLength = 0;
	int lenForUpButton = currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_MOVE_UP).length();
	int lenForDownButton = currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_MOVE_DOWN).length();
	
	if (lenForUpButton > lenForDownButton ){
		        buttonLabelLength = lenForUpButton;
          }
          else {
    		        buttonLabelLength = lenForDownButton;
      }
      
      out.write("\n\t<style>\n\t.form_button_fixed {\n    width: ");
      out.print(buttonLabelLength+5 + "em");
      // The form posts to QuickLinksModify.wpc. Its two spans start empty and are filled by
      // paintQuickLinks once the JSON request returns.
      out.write("\n  }\n\t</style>\n    </head>\t\n\n    <form name=\"quicklinksform\" method=\"post\" action=\"QuickLinksModify.wpc\">\n\t <input type=\"hidden\" name=\"sourceName\" id=\"hiddenSourceName\" value=\"\"><input type=\"hidden\" id=\"hiddenTargetName\" name=\"targetName\" value=\"\">\n        <table width=\"500\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\n            <tr height=\"100%\">\n                <td valign=\"top\">\n                    <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n                        <tr>\n                            <td width=\"50%\" class=\"tableheader\" colspan=\"2\">\n                                ");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_AVAILABLE_LINKS));
      out.write("\n                            </td>\n                            <td width=\"50%\" class=\"tableheader\" colspan=\"2\">\n                                ");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_QUICK_LINKS));
      // The four pager buttons call moveOptions(from, to, all): add all, add selected, remove
      // selected and remove all. The move-up and move-down buttons act on the target list only.
      out.write("\n                            </td>\n                        </tr>\n                        <tr>\n                            <td width=\"40%\" valign=\"top\" align=\"center\">\n                                <span id=\"quicklinkssource\"></span>\n                            </td>\n                            <td width=\"10%\" align=\"center\">\n                                <input name=\"addall\" type=\"button\" id=\"qLAddAll\" value=\"&raquo;\" class=\"form_button_pager\" title=\"");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_ADD_ALL));
      out.write("\" onclick=\"moveOptions(this.form.source,this.form.target,true)\"/>\n                                <br/>\n                                <input name=\"addone\" type=\"button\" id=\"qLAddOne\" value=\"&rsaquo;\" class=\"form_button_pager\" title=\"");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_ADD_SELECTED));
      out.write("\" onclick=\"moveOptions(this.form.source,this.form.target,false)\"/>\n                                <br/>\n                                <input name=\"removeone\" type=\"button\" id=\"qLRemoveOne\" value=\"&lsaquo;\" class=\"form_button_pager\" title=\"");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_REMOVE_SELECTED));
      out.write("\" onclick=\"moveOptions(this.form.target,this.form.source,false)\"/>\n                                <br/>\n                                <input name=\"removeall\" type=\"button\" id=\"qLRemoveAll\" value=\"&laquo;\" class=\"form_button_pager\" title=\"");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_REMOVE_ALL));
      out.write("\" onclick=\"moveOptions(this.form.target,this.form.source,true)\"/>\n                                <br/>\n                            </td>\n                            <td width=\"40%\" valign=\"top\" align=\"center\">\n                            <span id=\"quicklinkstarget\"></span>\n                            </select>\n                        </td>\n                        <td width=\"10%\" valign=\"top\" align=\"center\">\n                            <input name=\"moveup\" type=\"button\" id=\"qLMoveUp\" value=\"");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_MOVE_UP));
      out.write("\" class=\"form_button_fixed\" title=\"");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_MOVE_UP));
      out.write("\" onClick=\"javascript:moveOptionsUp(this.form.target);\"/>\n                            <br/>\n                            <input name=\"movedown\" type=\"button\" id=\"qLMoveDown\" value=\"");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_MOVE_DOWN));
      out.write("\" class=\"form_button_fixed\" title=\"");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_MOVE_DOWN));
      out.write("\" onClick=\"javascript:moveOptionsDown(this.form.target);\"/>\n                        </td>\n                        </tr>\n                        <tr>\n                            <td>\n                                 ");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_NAME));
      out.write("<input type=\"text\" name=\"addCustomLinkName\" id=\"addCustomLinkName\" />\n                            </td>\n                            <td>\n                            </td>\n                            <td>\n                                 ");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_VALUE));
      out.write("<input type=\"text\" name=\"addCustomLinkValue\" id=\"addCustomLinkValue\"/>\n                            </td>\n                            <td>\n                                <input name=\"addNewLink\" id=\"qLAddNewLink\" type=\"button\" value=\" ");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_ADD_NEW_LINK));
      out.write("\" title=\" ");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_ADD_NEW_LINK));
      // Passes the current values of the name and value text fields to addLink.
      out.write("\" class=\"form_button\" onclick=\"javascript:addLink(document.forms['quicklinksform'].addCustomLinkName.value,document.forms['quicklinksform'].addCustomLinkValue.value);\"/>\n                            </td>\n                        </tr>\n                        <tr>\n                            <td colspan=\"4\" class=\"table_toolbar\" style=\"text-align:right;\">\n                                <input name=\"save\" id=\"qLSave\" type=\"button\" value=\"");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_OK));
      out.write("\" class=\"form_button\" title=\"");
      out.print(currentContext.getMessage(ResourceList.CONTENT_INFO_BUTTON_STRING_SAVE_AS_SELECTION));
      // The cancel button uses the localized cancel text as its name, value and title, and only
      // closes the window.
      out.write("\" onclick=\"javascript:submitForm();\" /><input name=\"");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_CANCEL));
      out.write("\" id=\"cancel\" type=\"button\" value=\"");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_CANCEL));
      out.write("\" class=\"form_button\" title=\"");
      out.print(currentContext.getMessage(ResourceList.COMMON_INFO_NEWUI_CANCEL));
      out.write("\" onclick=\"window.close();\"/>\n                            </td>\n                        </tr>\n                    </table>\n                </td>\n            </tr>\n        </table>\n    </form>\n\n\t");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n<!-- start footer -->\n\n");


  }

 // Closes the body span opened after the header; it is reached for both the warning and the form
 // branch.
 ThreadResource.getResourceForCurrentThread().getPerfLog().end("Page::Body::"+currentContext.getPageURL(subMenu));

      // sPerformance gets the client time since initialTime; the server part is appended after the
      // timer stops.
      out.write("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

  // Clears short-term session cache entries of type EVENT_WORKFLOW:, stops the timer, writes the
  // server time and records it for this page number. Any Throwable is printed and swallowed so the
  // bottom row is still written.
  try {
    AustinContext ctx = AustinContext.getCurrentContext();
    ctx.getSessionContext().flushShortTermCacheByType("EVENT_WORKFLOW:");
    mytiming.stop();
    out.println("sPerformance += \"[Server (ms): " + mytiming.getDiff() + "]\";");
    AustinPerformance.update(subMenu,mytiming.getDiff());
  } catch (Throwable t) {
    t.printStackTrace();
  }

      out.write("\n// alert(sPerformance);\n</script>\n\n");

out.println(currentContext.getGUIContext().getLook().displayBottomRow(subMenu));

      out.write("\n\n</body>\n</html>\n");
      out.write("\n");
      out.write("\n    ");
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
      out.write("\n\n");
      out.write("\n");
    }
    catch (Throwable t) { /* if error occurs */
       // On an error in the page content, the default output is a script sending the top window to
       // Tools.getURL(71) with the user's stored locale. Non-AustinException errors are also
       // logged. When exception_visible is "true" and the context isAustin, the stack trace is
       // shown instead. The finally prints whichever text was built, even if building the details
       // failed.
       String userLocale = StringUtils.checkString(currentContext.getSecurityContext().getUserSettingValue(UserSettingEnum.LOCALE_ENUM.db, "DEFAULT_INSTANCE"), "");
       String commonError = "<script language=\"JavaScript\">\ntop.document.location.href = \"" + Tools.getURL(71) + "?locale=" + userLocale + "\"\n" + "</script>\n";
       try {
      if (!(t instanceof AustinException))
         Logger.getLogger("jsp.footer").error(currentContext.getErrorMessage(ResourceList.COMMON_ERROR_GENERIC_EXCEPTION_PARAM_1, new Object[] {"Not an AustinException"}), t);
         if ("true".equals(Configuration.getValue("exception_visible","")) && currentContext.isAustin()) {
           CharArrayWriter cw = new CharArrayWriter(1000);
           PrintWriter pw = new PrintWriter(cw);
           t.printStackTrace(pw);
           commonError = UtilBean.showError(cw.toString());
           pw.close();
         }
       } catch  (Throwable t1) {
       } finally {
         out.println(commonError);
       }

   } finally {

      // Runs after success or error. It resets the valid flag so a denied page does not leave the
      // context invalid, and closes the page span. It dumps the profile in a transaction, which is
      // committed or rolled back, and always cleans up the DB context and unregisters the thread.
      currentContext.setValid(true);

      try {
        ThreadResource.getResourceForCurrentThread().getDBContext().cleanUp();
        ThreadResource.getResourceForCurrentThread().getPerfLog().end("Page::"+currentContext.getPageURL(subMenu));

        ThreadResource.getResourceForCurrentThread().getDBContext().useTransaction();
        // dump() returns the profile id; a PERF_POPUP session entry adds a link to
        // Tools.getURL(227) with that id. A failure there is logged without stopping the commit.
        int ProfileID = ThreadResource.getResourceForCurrentThread().getPerfLog().dump();
        
          try
          {
            if (currentContext.getSessionContext().getFromSession("PERF_POPUP") != null && perfFlag != 0) 
			{
              StringBuffer url = new StringBuffer(Tools.getURL(227));
              url.append("?profile_id=").append(ProfileID);

              String link = UtilBean.getSubmitButtonJS("<b><u> Page Profile </u></b>",
                                                     "onClick=\"openTrigoPopupWin('"+url.toString()+"'); return false;\"", false, null);
              out.println(UtilBean.showResult("Profile info for "+ProfileID+" ready at "+link));
            }
          }
          catch (Throwable t)
          {
            Logger.getLogger("jsp.footer").error(currentContext.getErrorMessage(ResourceList.COMMON_ERROR_GENERIC_EXCEPTION_PARAM_1, new Object[] {"Could not display popup"}), t);
          }
          ThreadResource.getResourceForCurrentThread().getDBContext().commit();
      } catch (Throwable t) {
               ThreadResource.getResourceForCurrentThread().getDBContext().rollback();
  t.printStackTrace();
               Logger.getLogger("jsp.footer").error(currentContext.getErrorMessage(ResourceList.COMMON_ERROR_GENERIC_EXCEPTION_PARAM_1, new Object[] {"Performance: rollback"}), t);
      } finally {
          ThreadResource.getResourceForCurrentThread().getDBContext().cleanUp();
      }
      FuzaoThread.unregisterJSP(request);
   }
   /* end page content */

       if (null != currentContext && null != currentContext.getGUIContext() && currentContext.getGUIContext().isJSPForwardSet()) {
       		// Builds the forward query from the stored parameters: the first entry gets "?" and
       		// the rest "&", in HashMap iteration order. For {a=1, b=2} the result may be ?a=1&b=2
       		// or ?b=2&a=1. An empty or null map adds nothing.
       		StringBuffer paraBuff = new StringBuffer("");
       		HashMap paraMap = currentContext.getGUIContext().getJSPForwardParams();
       		
       		if(null != paraMap && paraMap.size() > 0 ) {
       			int counter = 0;

       			Set paraSet = paraMap.entrySet();
       			for(Iterator iter = paraSet.iterator(); iter.hasNext(); ) {
       				Map.Entry pair = (Map.Entry)iter.next();
       				String key = (String)pair.getKey();
       				String value = (String)pair.getValue();

       				if(counter == 0) {


       					paraBuff.append("?"+key+"="+ value +"");
       				} else {

       					paraBuff.append("&"+key+"="+ value +"");
       				}
       				counter++;
       			}
       		}

       		// The query's UTF-8 bytes are read back as ISO8859-1 characters, one character per
       		// byte. A character encoded in two UTF-8 bytes, such as é, becomes two characters in
       		// the URL.
       		String jspURL = currentContext.getGUIContext().getJSPForwardURL() + new String(paraBuff.toString().getBytes("UTF-8"), "ISO8859-1");

       		//clear the jsp information.
       		currentContext.getGUIContext().setJSPForwardURL(null);

         // The stored URL is cleared first so the next request does not forward again. The
         // buffered page is then dropped, and the return skips the closing </html>.
         out.clear();
         pageContext.forward(jspURL);
  	return;
       } else {

      out.write("\n");
      out.write("\n");
 } 
      out.write("\n</html>");
    } catch (Throwable t) {
      // Any Throwable not handled above clears the buffer, when there is one, before the page
      // context's exception handling takes over.
      if (out != null && out.getBufferSize() != 0)
            out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(t);
    } finally {
      // Releases any tags left on the stack and returns the page context to the factory, whether
      // or not the request failed.
      while (!tagStack.empty())
                              ((Tag) tagStack.pop()).release();
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
