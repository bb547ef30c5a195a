// Stand-in for the platform's row of the user-activity table.
package com.ibm.ccd.common.gendb;

import java.util.Date;

public class GenSecLogUseractivity {
  final int userId;
  final int companyId;
  final int page;
  final Date date;

  public GenSecLogUseractivity(int userId, int companyId, int page, Date date) {
    this.userId = userId;
    this.companyId = companyId;
    this.page = page;
    this.date = date;
  }
}
