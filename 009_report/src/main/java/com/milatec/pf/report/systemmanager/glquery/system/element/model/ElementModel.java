/*
 * Serializable request and result holder for element value lookups. ElementHandle fills in the
 * table, role, search value, department and year, and reads the values Vector back after the
 * remote call.
 */
package com.milatec.pf.report.systemmanager.glquery.system.element.model;

import com.milatec.pf.report.systemmanager.reportengine.model.Model;

import java.io.Serializable;
import java.util.Vector;

 public class ElementModel extends Model implements Serializable
 {
    public static void main(String[] args)
    {

        ElementModel elementModel1 = new ElementModel();
    }
   
    private String eleTable = "";
    private String role_id = "";
    /**
     * Stays -1 unless set. ElementHandle does not call setRight_type.
     */
    private int right_type = -1;
    /**
     * The three public fields are written directly by ElementHandle rather than through setters.
     * They default to null, while the private strings default to "".
     */
    public String userOrgType;//当前用户部门编码的级次
    public String userOrgId ;//当前用户所在部门编码
    public String setYear;//当前年度
    private String value = ""; //可模糊查找的值
    /**
     * Starts as an empty Vector, so getReturnValues is non-null unless setReturnValues was given
     * null.
     */
    private Vector values = new Vector<Object>();

    public ElementModel()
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
    public void setValue(String value)
    {
        this.value = value;
    }
    public String getValue()
    {
        return value;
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
    public void setReturnValues(Vector value)
    {
        values = value;
    }
    public Vector getReturnValues()
    {
        return values;
    }
}
