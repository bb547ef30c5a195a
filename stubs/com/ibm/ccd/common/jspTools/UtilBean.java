// Stand-in for the platform's markup helpers; fonts and toolbar position are plain fixed markup.
package com.ibm.ccd.common.jspTools;

public class UtilBean {
  public static String getHeadFont() {
    return "<style>body, td { font-family: Arial, Helvetica, sans-serif; }</style>";
  }

  public static String getAppFont() {
    return "<style>.form, .form_button { font-size: 9pt; }</style>";
  }

  public static String getToolbarPos() {
    return "<script>var toolbarPos = 'top';</script>";
  }

  public static String showError(String text) {
    return "<pre class=\"error\">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</pre>";
  }

  public static String showResult(String html) {
    return "<p class=\"result\">" + html + "</p>";
  }

  public static String getSubmitButtonJS(String label, String attributes, boolean disabled, String name) {
    return "<a href=\"#\"" + (name == null ? "" : " name=\"" + name + "\"") + " " + attributes
        + (disabled ? " disabled" : "") + ">" + label + "</a>";
  }
}
