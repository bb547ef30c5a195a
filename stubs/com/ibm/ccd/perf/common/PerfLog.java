// Stand-in for the platform's per-thread perf log: timings by name, filed to the log under a profile id.
package com.ibm.ccd.perf.common;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

public class PerfLog {
  private static final AtomicInteger PROFILE_IDS = new AtomicInteger();

  private final Map<String, Long> started = new HashMap<>();
  private final Map<String, Long> timings = new LinkedHashMap<>();

  public void reset() {
    started.clear();
    timings.clear();
  }

  public void begin(String name) {
    started.put(name, System.nanoTime());
  }

  public void end(String name) {
    Long start = started.remove(name);
    if (start != null) timings.put(name, (System.nanoTime() - start) / 1000000);
  }

  public int dump() {
    int profileId = PROFILE_IDS.incrementAndGet();
    Logger.getLogger("perf").fine("profile " + profileId + " (ms): " + timings);
    return profileId;
  }
}
