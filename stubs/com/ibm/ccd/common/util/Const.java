// Stand-in for the platform's constants.
package com.ibm.ccd.common.util;

public class Const {
  public static final String CHARSET_VALUE = "UTF-8";
  public static final String DEFAULT_LOCALE = "en_US";
}
