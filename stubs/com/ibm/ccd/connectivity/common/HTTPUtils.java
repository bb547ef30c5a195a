// Stand-in for the platform's HTTP helpers: binds the session's context to the thread, making it on first use.
package com.ibm.ccd.connectivity.common;

import com.ibm.ccd.common.context.AustinContext;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class HTTPUtils {
  public static void setRequestCtxToCurrent(HttpServletRequest request) {
    HttpSession session = request.getSession();
    AustinContext context = (AustinContext) session.getAttribute("AustinContext");
    if (context == null) {
      context = new AustinContext(session);
      session.setAttribute("AustinContext", context);
    }
    AustinContext.setCurrentContext(context);
  }
}
