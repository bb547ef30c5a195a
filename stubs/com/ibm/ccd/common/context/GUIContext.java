// Stand-in for the platform's GUI context: the JSP forward, the look and the color schemes of a session.
package com.ibm.ccd.common.context;

import com.ibm.ccd.common.menu.Look;
import com.ibm.ccd.common.menu.interfaces.IColorScheme;
import com.ibm.ccd.common.util.Configuration;

import java.util.HashMap;

public class GUIContext {
  private String jspForwardURL;
  private final HashMap jspForwardParams = new HashMap();
  private Look look = new Look(Configuration.getValue("default_look"));
  private int currentSubMenu;

  public void setJSPForwardURL(String url) {
    jspForwardURL = url;
    if (url == null) jspForwardParams.clear();
  }

  public String getJSPForwardURL() {
    return jspForwardURL;
  }

  public boolean isJSPForwardSet() {
    return jspForwardURL != null;
  }

  public HashMap getJSPForwardParams() {
    return jspForwardParams;
  }

  public void buildLook(String name) {
    look = new Look(name);
  }

  public Look getLook() {
    return look;
  }

  public IColorScheme getColorScheme(String name) {
    return () -> "<img src='/images/" + name + "/separator.gif' border=0>";
  }

  public void setCurrentSubMenu(int page) {
    currentSubMenu = page;
  }
}
