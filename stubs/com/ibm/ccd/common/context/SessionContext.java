// Stand-in for the platform's session context over the HTTP session; its short-term cache is session attributes.
package com.ibm.ccd.common.context;

import java.util.Collections;
import javax.servlet.http.HttpSession;

public class SessionContext {
  private final HttpSession session;

  SessionContext(HttpSession session) {
    this.session = session;
  }

  public Object getFromSession(String key) {
    return session.getAttribute(key);
  }

  public void flushShortTermCacheByType(String prefix) {
    for (String name : Collections.list(session.getAttributeNames())) {
      if (name.startsWith(prefix)) session.removeAttribute(name);
    }
  }
}
