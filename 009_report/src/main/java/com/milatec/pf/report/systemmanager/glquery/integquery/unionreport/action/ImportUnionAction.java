/*
 * Runs one stored procedure to import data, choosing its name from the model's importType and
 * passing region code, year and, when given, a table name. It uses the model and connection
 * inherited from Action, executes the call once, and then closes both the statement and the
 * connection, so each action call needs a fresh connection.
 */
package com.milatec.pf.report.systemmanager.glquery.integquery.unionreport.action;

import com.milatec.pf.report.systemmanager.glquery.core.base.Action;
import com.milatec.pf.report.systemmanager.glquery.integquery.unionreport.model.ImportUnionModel;

import java.sql.CallableStatement;
import java.sql.SQLException;

public class ImportUnionAction extends Action {
    public void importUnionConn() throws SQLException, Exception {
        ImportUnionModel importModel = (ImportUnionModel) model;
        CallableStatement statement = null;
        String name = "";
        try {
            // "0" selects the sum procedure and "1" the element procedure. A null importType
            // throws NullPointerException before anything is prepared.
            if (importModel.importType.equals("0")) {
                name = "pdw_update_sum_data";
            } else if (importModel.importType.equals("1")) {
                name = "pdw_update_ele_data";
            }
            // A null or empty tableName switches to the two-argument form of the call.
            if (importModel.tableName != null
                    && !importModel.tableName.equals("")) {
                statement = connection.prepareCall("{call "
                        + name + "(?,?,?)}");
                statement.setString(1, importModel.regCode);
                statement.setString(2, importModel.setYear);
                statement.setString(3, importModel.tableName);
            } else {
                statement = connection.prepareCall("{call "
                        + name + "(?,?)}");
                statement.setString(1, importModel.regCode);
                statement.setString(2, importModel.setYear);
            }
            statement.execute();
        } finally {
            if (statement != null)
                statement.close();
            // The connection is nulled after closing, so a later close attempt in this object
            // skips it.
            if (connection != null) {
                connection.close();
                connection = null;
            }
        }

    }

}
