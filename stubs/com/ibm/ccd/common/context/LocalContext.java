// Stand-in for the platform's local context: the page that the session shows.
package com.ibm.ccd.common.context;

public class LocalContext {
  private int page;

  public void setPage(int page) {
    this.page = page;
  }
}
