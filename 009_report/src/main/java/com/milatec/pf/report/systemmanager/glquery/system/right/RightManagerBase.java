/*
 * Base class for row-right managers. CreateRightManagerObj picks a subclass and fills in the year,
 * region and role. Callers then ask getFielterSqlByRole for a filter subquery. The static table
 * names are shared by the subclasses.
 */
package com.milatec.pf.report.systemmanager.glquery.system.right;

import com.milatec.pf.util.ClientContext;

import mappingfiles.sysdb.SysRole;

public abstract class RightManagerBase
{
    public String set_year;
    public String region;
    public SysRole role;
    public static String SysElementTable="sys_report_element";
    public static String SysEleRightDetailTable=" vm_sys_data_right_detail";
    public static String SysEleRightTypeTable=" vm_sys_data_right_type";
    public void setYear(String year)
    {
        set_year =year;
    }
    public void setRegion(String region)
    {
        this.region =region;
    }
    public void setRole(SysRole role)
    {
        this.role =role;
    }

    public static RightManagerBase CreateRightManagerObj(int iType, ClientContext login,SysRole role)
    {
     RightManagerBase rightObj=null;
     // 0 gives NotElementRightManagerObj and 1 gives ElementRightManagerObj. Any other type
     // returns null before any setter runs, so callers must check for null.
     switch(iType)
     {
      case 0:
         rightObj= new NotElementRightManagerObj();
         break;
      case 1:
         rightObj= new ElementRightManagerObj();
         break;
      default:
         rightObj=null;
         return null;
     }
     // If the attribute is null, String.valueOf stores the text null instead of failing.
     rightObj.setYear(String.valueOf(login.getAttribute("set_year")));
     //默认对应湖北省
     rightObj.setRegion("420000");
     rightObj.setRole(role);
     return rightObj;

    }

    public abstract String getFielterSqlByRole(String sourceTable, String ele_code, String right_table);
}
