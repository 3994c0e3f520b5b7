/*
 * STAND-IN, not the real thing: the JDBC-ODBC bridge that old JDKs carried and current JDKs and
 * registries do not. It accepts "jdbc:odbc:<data source name>", looks the name up in
 * stubs/odbc.properties (lines "name=JDBC URL", read from the working directory) and hands the
 * connection on to DriverManager with that URL and the user and password given.
 */
package sun.jdbc.odbc;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {

   protected static final String PREFIX = "jdbc:odbc:";
   protected static final String DATA_SOURCES = "stubs/odbc.properties";

   public boolean acceptsURL(String url) {
      return url != null && url.startsWith(PREFIX);
   }

   public Connection connect(String url, Properties info) throws SQLException {
      if (!acceptsURL(url)) return null;

      String name = url.substring(PREFIX.length());
      Properties dataSources = new Properties();
      try (FileInputStream aStream = new FileInputStream(DATA_SOURCES)) {
         dataSources.load(aStream);
      } catch (IOException e) {
         throw new SQLException("Unable to read the ODBC data sources in " + DATA_SOURCES + ": " + e.getMessage());
      }

      String target = dataSources.getProperty(name);
      if (target == null) throw new SQLException("Data source name not found: " + name);
      return DriverManager.getConnection(target, info);
   }

   public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
      return new DriverPropertyInfo[0];
   }

   public int getMajorVersion() {
      return 1;
   }

   public int getMinorVersion() {
      return 0;
   }

   public boolean jdbcCompliant() {
      return false;
   }

   public Logger getParentLogger() throws SQLFeatureNotSupportedException {
      throw new SQLFeatureNotSupportedException();
   }
}
