// Stand-in for the platform's workflow of an area: area.<area>.step.<step> in platform.properties lists
// the step's flags (add, reserve).
package com.ibm.ccd.workflow.common;

import com.ibm.ccd.common.util.Configuration;
import com.ibm.ccd.workflow.common.steps.AbstractStep;

import java.util.Arrays;
import java.util.List;

public class Workflow {
  private final String area;

  Workflow(String area) {
    this.area = area;
  }

  public AbstractStep getStep(String name) {
    String flags = Configuration.getValue("area." + area + ".step." + name);
    if (flags == null) return null;
    List<String> flagList = Arrays.asList(flags.split(","));
    return new AbstractStep(flagList.contains("add"), flagList.contains("reserve"));
  }
}
