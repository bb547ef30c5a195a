// Stand-in for the platform's context: one per HTTP session, bound to the thread of each request.
package com.ibm.ccd.common.context;

import com.ibm.ccd.common.menu.Tools;
import com.ibm.ccd.common.menu.TopMenu2;
import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.workflow.common.WorkflowMgr;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.ResourceBundle;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class AustinContext {
  private static final ThreadLocal<AustinContext> CURRENT = new ThreadLocal<>();

  private final SessionContext sessionContext;
  private final GUIContext guiContext = new GUIContext();
  private final LocaleContext localeContext = new LocaleContext();
  private final LocalContext localContext = new LocalContext();
  private SecurityContext securityContext = new SecurityContext(null);
  private boolean valid = true;

  public AustinContext(HttpSession session) {
    sessionContext = new SessionContext(session);
  }

  public static AustinContext getCurrentContext() {
    return CURRENT.get();
  }

  public static void setCurrentContext(AustinContext context) {
    CURRENT.set(context);
  }

  // Sign-in: a user that platform.properties lists; true when that user was not signed in already.
  public boolean initializeContextFromRequest(HttpServletRequest request) {
    String username = request.getParameter("username");
    if (username == null || Configuration.getValue("user." + username + ".id") == null) {
      securityContext = new SecurityContext(null);
      return false;
    }
    if (username.equals(securityContext.getUsername())) return false;
    securityContext = new SecurityContext(username);
    return true;
  }

  public SecurityContext getSecurityContext() {
    return securityContext;
  }

  public boolean isAustin() {
    return securityContext.isValid() && securityContext.isSystemUser();
  }

  // The company that the platform serves.
  public int getCompanyId() {
    return Integer.parseInt(Configuration.getValue("company_id"));
  }

  public WorkflowMgr getWorkflowMgr() {
    return new WorkflowMgr();
  }

  public String getMessage(String id) {
    return getMessage(id, null);
  }

  public String getMessage(String id, Object[] args) {
    String text = ResourceBundle.getBundle("messages", localeContext.getLocale()).getString(id);
    return new MessageFormat(text, localeContext.getLocale()).format(args);
  }

  public String getInfoMessage(String id, Object[] args) {
    return getMessage(id, args);
  }

  public String getErrorMessage(String id, Object[] args) {
    return getMessage(id, args);
  }

  public String getJavaScriptMessage(int number) {
    return getMessage(String.valueOf(number));
  }

  public String getPageURL(int page) {
    return Tools.getURL(page);
  }

  public String getPageId(int page) {
    return Configuration.getValue("page." + page + ".id");
  }

  public String getPageTitle(int page) {
    return Tools.displayTitle(page);
  }

  public boolean getPageAddFlag(int page) {
    return hasPageFlag(page, "add");
  }

  public boolean getPageBookmarkableFlag(int page) {
    return hasPageFlag(page, "bookmark");
  }

  public boolean getPageAustinOnlyFlag(int page) {
    return hasPageFlag(page, "system");
  }

  private boolean hasPageFlag(int page, String flag) {
    return Arrays.asList(Configuration.getValue("page." + page + ".flags", "").split(",")).contains(flag);
  }

  public TopMenu2 getMenu(int page) {
    return new TopMenu2(page);
  }

  public boolean isValid() {
    return valid;
  }

  public void setValid(boolean valid) {
    this.valid = valid;
  }

  public GUIContext getGUIContext() {
    return guiContext;
  }

  public LocaleContext getLocaleContext() {
    return localeContext;
  }

  public LocalContext getLocalContext() {
    return localContext;
  }

  public SessionContext getSessionContext() {
    return sessionContext;
  }
}
