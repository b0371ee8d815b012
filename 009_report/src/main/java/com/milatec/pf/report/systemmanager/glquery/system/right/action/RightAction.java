/*
 * Server-side lookups for the right engine. Each method reads its inputs from the shared
 * RightModel and runs one prepared query on the inherited connection. It writes the result back
 * into that same model for the caller to receive.
 */
package com.milatec.pf.report.systemmanager.glquery.system.right.action;

import com.milatec.pf.report.systemmanager.glquery.core.base.Action;
import com.milatec.pf.report.systemmanager.glquery.system.right.model.RightModel;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class RightAction  extends Action
{
    public RightAction()
    {
    }
    public void queryRightfilterFromEngine() throws Exception
    {
        String eleTable=((RightModel)model).getEleTable();
        ResultSet rs = null;
        PreparedStatement stmt = null;
        try
        {
            // Only enabled rows match, and the source name is compared case-insensitively. With
            // several rows the loop keeps the last value. With none, the model keeps its previous
            // value, which is -1 on a new model.
            String sql = "select is_rightfilter from sys_report_element where  UPPER(ele_source)=UPPER(?) and enable=1";
            stmt = connection.prepareStatement(sql);
            stmt.setString(1, eleTable);
            rs = stmt.executeQuery();
            while (rs.next())
            {
                ((RightModel)model).setRightFilter(rs.getInt("is_rightfilter"));
            }
        }
        catch (SQLException sqle)
        {
            // SQL errors are rethrown as a plain Exception that carries only the message, so the
            // SQLException type and cause do not go further.
            throw new Exception(sqle.getMessage());
        }
        finally
        {
            // Errors from closing the statement are swallowed so they do not replace the query's
            // result or exception.
            if (stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch (Exception e)
                {
                }
            }
        }
    }
    public void queryEleRightTypeByRole() throws Exception
    {
        String eleTable=((RightModel)model).getEleTable();
        String role_id=((RightModel)model).getRole_id();
        ResultSet rs = null;
        PreparedStatement stmt = null;
        try
        {
            // The role must match exactly, but the source is compared case-insensitively. As
            // above, the last row wins, and no row leaves right_type unchanged.
            String sql = "select right_type from sys_data_right_type where UPPER(ele_source)=UPPER(?) and role_id=?";
            stmt = connection.prepareStatement(sql);
            stmt.setString(1, eleTable);
            stmt.setString(2, role_id);

            rs = stmt.executeQuery();
            while (rs.next())
            {
                ((RightModel)model).setRight_type(rs.getInt("right_type"));
            }
        }
        catch (SQLException sqle)
        {
            throw new Exception(sqle.getMessage());
        }
        finally
        {
            if (stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch (Exception e)
                {
                }
            }
        }
    }
}
