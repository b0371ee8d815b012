// Stands in for the Oracle BLOB that WebLogic's JDBC driver hands out
// (weblogic.jdbc.vendor.oracle.OracleThinBlob).
package weblogic.jdbc.vendor.oracle;

import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

public interface OracleThinBlob extends Blob {

    OutputStream getBinaryOutputStream() throws SQLException;
}
