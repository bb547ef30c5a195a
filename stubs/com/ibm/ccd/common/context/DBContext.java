// Stand-in for the platform's database context: a JDBC connection to the setting db_url, opened when first
// needed, in auto-commit until useTransaction(); schema.sql runs on the first connection.
package com.ibm.ccd.common.context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import com.ibm.ccd.common.util.Configuration;

public class DBContext {
  private static boolean schemaCreated;

  private Connection connection;
  private boolean transaction;

  public Connection getConnection() throws SQLException, IOException {
    if (connection == null) {
      connection = DriverManager.getConnection(Configuration.getValue("db_url"));
      createSchema(connection);
      connection.setAutoCommit(!transaction);
    }
    return connection;
  }

  private static synchronized void createSchema(Connection connection) throws SQLException, IOException {
    if (schemaCreated) return;
    try (InputStream in = DBContext.class.getResourceAsStream("/schema.sql");
         Statement statement = connection.createStatement()) {
      for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
        if (!sql.isBlank()) statement.execute(sql);
      }
    }
    schemaCreated = true;
  }

  public void useTransaction() throws SQLException {
    transaction = true;
    if (connection != null) connection.setAutoCommit(false);
  }

  public void commit() throws SQLException {
    if (connection != null && transaction) connection.commit();
  }

  public void rollback() throws SQLException {
    if (connection != null && transaction) connection.rollback();
  }

  public void cleanUp() throws SQLException {
    transaction = false;
    if (connection == null) return;
    try {
      connection.close();
    } finally {
      connection = null;
    }
  }
}
