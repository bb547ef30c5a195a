// Stand-in for the platform's record of which page each thread runs.
package com.ibm.ccd.common.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.servlet.http.HttpServletRequest;

public class FuzaoThread {
  private static final Map<Thread, String> PAGES = new ConcurrentHashMap<>();

  public static void registerJSP(String pageURL, HttpServletRequest request) {
    PAGES.put(Thread.currentThread(), pageURL);
  }

  public static void unregisterJSP(HttpServletRequest request) {
    PAGES.remove(Thread.currentThread());
  }
}
