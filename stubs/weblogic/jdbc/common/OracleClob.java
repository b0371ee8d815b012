// Stands in for the Oracle CLOB that WebLogic's JDBC driver hands out (weblogic.jdbc.common.OracleClob).
package weblogic.jdbc.common;

import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;

public interface OracleClob extends Clob {

    Writer getCharacterOutputStream() throws SQLException;
}
