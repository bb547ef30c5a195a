// Stand-in for the platform's performance figures: the count and total time of the views of each page.
package com.ibm.ccd.perf.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AustinPerformance {
  private static final Map<Integer, long[]> FIGURES = new ConcurrentHashMap<>();

  public static void update(int page, long ms) {
    FIGURES.merge(page, new long[] {1, ms}, (a, b) -> new long[] {a[0] + b[0], a[1] + b[1]});
  }
}
