// Stand-in for the platform's per-thread resources: a perf log and a database context.
package com.ibm.ccd.common.context;

import com.ibm.ccd.perf.common.PerfLog;

public class ThreadResource {
  private static final ThreadLocal<ThreadResource> RESOURCES = ThreadLocal.withInitial(ThreadResource::new);

  private final PerfLog perfLog = new PerfLog();
  private final DBContext dbContext = new DBContext();

  public static ThreadResource getResourceForCurrentThread() {
    return RESOURCES.get();
  }

  public PerfLog getPerfLog() {
    return perfLog;
  }

  public DBContext getDBContext() {
    return dbContext;
  }
}
