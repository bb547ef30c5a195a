// Stand-in for the platform's user-activity table (schema.sql).
package com.ibm.ccd.common.gendb;

import com.ibm.ccd.common.context.DBContext;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

public class GenSecLogUseractivityTable {
  public static void insert(DBContext db, GenSecLogUseractivity row) throws SQLException, IOException {
    try (PreparedStatement insert = db.getConnection().prepareStatement(
        "INSERT INTO sec_log_useractivity (user_id, company_id, page_id, activity_date) VALUES (?, ?, ?, ?)")) {
      insert.setInt(1, row.userId);
      insert.setInt(2, row.companyId);
      insert.setInt(3, row.page);
      insert.setTimestamp(4, new Timestamp(row.date.getTime()));
      insert.executeUpdate();
    }
  }
}
