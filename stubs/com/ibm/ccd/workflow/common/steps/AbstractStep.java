// Stand-in for the platform's workflow step: its add-entries and reserve-entries flags.
package com.ibm.ccd.workflow.common.steps;

public class AbstractStep {
  private final boolean addEntries;
  private final boolean reserveEntries;

  public AbstractStep(boolean addEntries, boolean reserveEntries) {
    this.addEntries = addEntries;
    this.reserveEntries = reserveEntries;
  }

  public boolean getAddEntriesFlag() {
    return addEntries;
  }

  public boolean getReserveEntriesFlag() {
    return reserveEntries;
  }
}
