/*
 * Serializable carrier between RightHandle and RightAction. The client sets the source table and
 * role, and the server fills in the filter flag and the right type.
 */
package com.milatec.pf.report.systemmanager.glquery.system.right.model;

import com.milatec.pf.report.systemmanager.reportengine.model.Model;

import java.io.Serializable;

public class RightModel extends Model implements
    Serializable
 {
    private String eleTable = "";
    /**
     * Both ints start at -1 and keep it when no database row matched. That is the same value
     * RightHandle returns for a failed call.
     */
    private int is_rightFilter = -1;
    private String role_id = "";
    private int right_type = -1;
    public RightModel()
    {
    }
    public void setEleTable(String value)
    {
        eleTable = value;
    }
    public String getEleTable()
    {
        return eleTable;
    }

    public void setRightFilter(int value)
    {
        is_rightFilter = value;
    }
    public int getRightFilter()
    {
        return is_rightFilter;
    }

    public void setRole_id(String value)
    {
        role_id = value;
    }
    public String getRole_id()
    {
        return role_id;
    }
    public void setRight_type(int value)
    {
        right_type = value;
    }
    public int getRight_type()
    {
        return right_type;
    }
}
