// Stand-in for the platform's page timer.
package com.ibm.ccd.perf.common;

public class AustinTimer {
  private final long start = System.nanoTime();
  private long stop = start;

  public void stop() {
    stop = System.nanoTime();
  }

  public long getDiff() {
    return (stop - start) / 1000000;
  }
}
