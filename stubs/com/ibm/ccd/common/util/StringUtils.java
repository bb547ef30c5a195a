// Stand-in for the platform's string helpers.
package com.ibm.ccd.common.util;

public class StringUtils {
  public static String checkString(String s, String defaultValue) {
    return (s == null || s.isEmpty()) ? defaultValue : s;
  }

  public static int checkInt(String s, int defaultValue) {
    if (s == null) return defaultValue;
    try {
      return Integer.parseInt(s.trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  public static String escapeForJS(String s) {
    return s.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
  }

  // The platform's extra includes: there are none here.
  public static String writeExtraIncludesToFile() {
    return "";
  }
}
