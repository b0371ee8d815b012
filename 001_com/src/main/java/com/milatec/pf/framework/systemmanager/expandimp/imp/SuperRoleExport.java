/*
 * Writes a SQL script that rebuilds every menu, module, menu-module and menu-button grant of the
 * role whose role_code is '001010', across four tables. The tree passed in only decides whether
 * anything is written. If its selection list is null, no file is created; otherwise every grant
 * row comes from the menu service's role queries, whichever nodes are selected. Each table gets
 * the same steps in a fixed order: delete the role's rows, commit, insert one row per grant,
 * commit. Role ids are never written as literals; each statement finds the role through a subquery
 * on sys_role, so the script uses whatever role_id that code has in the target database.
 */
package com.milatec.pf.framework.systemmanager.expandimp.imp;

import com.milatec.pf.control.FTree;
import com.milatec.pf.dictionary.systemmanager.expAndImp.IConfigureExportor;
import com.milatec.pf.framework.systemmanager.sysmenu.ibs.ISysMenu;
import com.milatec.pf.gl.systemmanager.uiconfigure.ibs.IUIConfigure;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.service.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;

/**
 * 类：超级角色(role_code='001010')的菜单、模块、按钮权限SQL导出
 */
public class SuperRoleExport implements IConfigureExportor{

    private static final String SQLTAIL = ";\r\n";
    /**
     * The column order matches the values built in the sys_role_menu_module loop: role, menu,
     * module, year, version.
     */
    private static final String INSERTROLEMENUMODLE =
            "insert into sys_role_menu_module(ROLE_ID,MENU_ID,MODULE_ID," +
            "SET_YEAR,LAST_VER)" +
            "values(";
    /**
     * BUTTON_ID comes before SET_YEAR and MENU_ID here, and the button loop appends its values in
     * that same order.
     */
    private static final String INSERTSYSROLEMENUBUTTON =
            "insert into sys_role_menu_button(ROLE_ID,BUTTON_ID,SET_YEAR," +
            "MENU_ID,LAST_VER)" +
            "values(";

    private static final String INSERTSYSROLEMENU =
            "insert into sys_role_menu(ROLE_ID,MENU_ID,SET_YEAR,LAST_VER)" +
            "values(";

    private static final String INSERTSYSROLEMODULE =
            "insert into sys_role_module(ROLE_ID,MODULE_ID,SET_YEAR,LAST_VER)" +
            "values(";

    /**
     * The only service the constructor sets; every query in this class goes through it.
     */
    ISysMenu isysmenu = null;
    IUIConfigure iuiconfige = null;

    /**
     * Builds the menu service from its Spring configuration; getBean throws if the name is
     * missing, and then construction fails.
     */
    public SuperRoleExport() {
        BeanFactory beanFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/sysmenu/conf/sysMenuconf.xml");
        isysmenu = (ISysMenu)beanFactory.getBean("sys.sysMenuService");

    }

    /**
     * Lists a system's menus; exportToFile does not use this list.
     */
    public List readFromDB(String sysId) {
        return isysmenu.getSysMenusBySysId(sysId);
    }

    /**
     * menuTree and subSysId affect the output only through the null check on the selection list.
     * Only IOException is caught, so a failing service call or cast propagates to the caller.
     */
    public boolean exportToFile(FTree menuTree,File sqlFile,String subSysId) {
        BufferedWriter sqlFileWriter = null;
        boolean isWriteSuccess = true;
        List selectMenuList = menuTree.getAllSelectedDatas();
        if (selectMenuList != null) {
            try {
                sqlFileWriter = new BufferedWriter(new FileWriter(sqlFile));


                StringBuffer deleteRoleMenuSql =null;
                StringBuffer insertRoleMenuSql = null;
                StringBuffer deleteRoleModuleSql = null;
                StringBuffer insertRoleModuleSql = null;
                StringBuffer deleteRoleMenuModuleSql = null;
                StringBuffer insertRoleMenuModuleSql = null;
                StringBuffer deleteRoleMenuModuleButtonSql = null;
                StringBuffer insertRoleMenuModuleButtonSql = null;

/*----------------------------------------sys_role_menu--------------------------------------*/

                deleteRoleMenuSql = new StringBuffer();
                // Deleting before inserting keeps the script rerunnable: a second run leaves one
                // copy of each grant, not two. The delete gets its own commit, so it persists even
                // when a later statement in the script fails.
                deleteRoleMenuSql.append("delete from sys_role_menu where role_id=" +
                                         "(select role_id from sys_role where role_code='001010');\r\n");
                sqlFileWriter.write(deleteRoleMenuSql.toString());
                sqlFileWriter.write("commit;\r\n");
                // Takes no arguments, so which role it reads is decided inside the service. The
                // inserts below tie every row to role '001010', whatever role_id the row holds.
                List roleMenuList = isysmenu.getSysRoleMenusByRoleId();
                Map roleMenuMap = null;
                Iterator roleMenuListIt = roleMenuList.iterator();
                while (roleMenuListIt.hasNext()) {
                    roleMenuMap = new HashMap();
                    roleMenuMap = (Map)roleMenuListIt.next();
                    insertRoleMenuSql = new StringBuffer();
                    String[] tempStr = new String[4];
                    tempStr[0] = (String)roleMenuMap.get("role_id");
                    tempStr[1] = (String)roleMenuMap.get("menu_id");
                    tempStr[2] = (String)roleMenuMap.get("set_year");
                    tempStr[3] = (String)roleMenuMap.get("last_ver");
                    insertRoleMenuSql.append(INSERTSYSROLEMENU);
                    // menu_id and set_year are written bare and last_ver is quoted. For menu_id M,
                    // set_year Y and last_ver V the line reads values((select role_id from
                    // sys_role where role_code='001010') ,M,Y,'V');. A null value is concatenated
                    // as the text null, which becomes 'null' in the quoted column.
                    insertRoleMenuSql.append("(select role_id from sys_role where role_code='001010') ,"
                                             + tempStr[1] + "," + tempStr[2]
                                             + ",'" + tempStr[3] + "')"
                                             + SQLTAIL);

                    sqlFileWriter.write(insertRoleMenuSql.toString());
                }
                // Commits this table's inserts before the next table's delete begins.
                sqlFileWriter.write("commit;\r\n");

/*---------------------------------sys_role_module--------------------------------------------*/
                deleteRoleModuleSql = new StringBuffer();
                deleteRoleModuleSql.append("delete from sys_role_module where role_id=" +
                                           "(select role_id from sys_role where role_code='001010');\r\n");
                sqlFileWriter.write(deleteRoleModuleSql.toString());
                sqlFileWriter.write("commit;\r\n");

                // Same sequence as sys_role_menu, with module_id in place of menu_id; the value
                // layout below matches the menu loop.
                List roleModuleList = isysmenu.getRoleModuleByRoleId();
                Map roleModuleMap = null;
                Iterator roleModuleListIt = roleModuleList.iterator();
                while (roleModuleListIt.hasNext()) {
                    roleModuleMap = new HashMap();
                    roleModuleMap = (Map)roleModuleListIt.next();
                    insertRoleModuleSql = new StringBuffer();
                    String[] tempStr = new String[4];
                    tempStr[0] = (String)roleModuleMap.get("role_id");
                    tempStr[1] = (String)roleModuleMap.get("module_id");
                    tempStr[2] = (String)roleModuleMap.get("set_year");
                    tempStr[3] = (String)roleModuleMap.get("last_ver");
                    insertRoleModuleSql.append(INSERTSYSROLEMODULE);
                    insertRoleModuleSql.append("(select role_id from sys_role where role_code='001010') ,"
                                             + tempStr[1] + "," + tempStr[2]
                                             + ",'" + tempStr[3] + "')"
                                             + SQLTAIL);

                    sqlFileWriter.write(insertRoleModuleSql.toString());
                }
                sqlFileWriter.write("commit;\r\n");
/*---------------------------------sys_role_menu_module--------------------------------------*/
                deleteRoleMenuModuleSql = new StringBuffer();
                deleteRoleMenuModuleSql.append("delete from sys_role_menu_module where role_id=" +
                                               "(select role_id from sys_role where role_code='001010');\r\n");
                sqlFileWriter.write(deleteRoleMenuModuleSql.toString());
                sqlFileWriter.write("commit;\r\n");

                List roleMenuModuleList = isysmenu.getRoleMenuModuleByRoleId();
                Map roleMenuModuleMap = null;
                Iterator roleMenuModuleListIt = roleMenuModuleList.iterator();
                while (roleMenuModuleListIt.hasNext()) {
                    roleMenuModuleMap = new HashMap();
                    roleMenuModuleMap = (Map)roleMenuModuleListIt.next();
                    insertRoleMenuModuleSql = new StringBuffer();
                    String[] tempStr = new String[5];
                    tempStr[0] = (String)roleMenuModuleMap.get("role_id");
                    tempStr[1] = (String)roleMenuModuleMap.get("menu_id");
                    tempStr[2] = (String)roleMenuModuleMap.get("module_id");
                    tempStr[3] = (String)roleMenuModuleMap.get("set_year");
                    tempStr[4] = (String)roleMenuModuleMap.get("last_ver");
                    insertRoleMenuModuleSql.append(INSERTROLEMENUMODLE);
                    // The values follow INSERTROLEMENUMODLE, with menu, module and year bare and
                    // version quoted. For menu M, module D, year Y and version V this gives
                    // ,M,D,Y,'V');.
                    insertRoleMenuModuleSql.append("(select role_id from sys_role where role_code='001010') ,"
                                             + tempStr[1] + "," + tempStr[2]
                                             + "," + tempStr[3] + ",'" + tempStr[4]
                                             + "')"
                                             + SQLTAIL);

                    sqlFileWriter.write(insertRoleMenuModuleSql.toString());
                }
                sqlFileWriter.write("commit;\r\n");

/*--------------------------------sys_role_menu_button----------------------------------------*/
                deleteRoleMenuModuleButtonSql = new StringBuffer();
                deleteRoleMenuModuleButtonSql.append("delete from sys_role_menu_button where role_id=" +
                                                     "(select role_id from sys_role where role_code='001010');\r\n");
                sqlFileWriter.write(deleteRoleMenuModuleButtonSql.toString());
                sqlFileWriter.write("commit;\r\n");

                List roleMenuModuleButtonList = isysmenu.getRoleMenuButtonByRoleId();
                Map roleMenuModuleButtonMap = null;
                Iterator roleMenuModuleButtonListIt = roleMenuModuleButtonList.iterator();
                while (roleMenuModuleButtonListIt.hasNext()) {
                    roleMenuModuleButtonMap = new HashMap();
                    roleMenuModuleButtonMap = (Map)roleMenuModuleButtonListIt.next();
                    insertRoleMenuModuleButtonSql = new StringBuffer();
                    String[] tempStr = new String[5];
                    tempStr[0] = (String)roleMenuModuleButtonMap.get("role_id");
                    tempStr[1] = (String)roleMenuModuleButtonMap.get("button_id");
                    tempStr[2] = (String)roleMenuModuleButtonMap.get("set_year");
                    tempStr[3] = (String)roleMenuModuleButtonMap.get("menu_id");
                    tempStr[4] = (String)roleMenuModuleButtonMap.get("last_ver");
                    insertRoleMenuModuleButtonSql.append(INSERTSYSROLEMENUBUTTON);
                    // Unlike the other three tables, the button id is quoted. Button B, year Y,
                    // menu M and version V give values((select role_id from sys_role where
                    // role_code='001010') ,'B',Y,M,'V');.
                    insertRoleMenuModuleButtonSql.append("(select role_id from sys_role where role_code='001010') ,'"
                                                         + tempStr[1] + "'," + tempStr[2]
                                                         + "," + tempStr[3] + ",'" +
                            tempStr[4] + "')"
                                                         + SQLTAIL);

                    sqlFileWriter.write(insertRoleMenuModuleButtonSql.toString());
                }
                // This commit ends the button section and the script.
                sqlFileWriter.write("commit;\r\n");

                isWriteSuccess = true;
                // Reached only when all four sections were written. On failure the finally block
                // still passes the writer to SqlLiteral.close.
                sqlFileWriter.flush();
                sqlFileWriter.close();
            } catch (IOException e) {
                isWriteSuccess = false;
                Log.error(e.getMessage());
            } finally {
                SqlLiteral.close(sqlFileWriter);
            }
        }

        return isWriteSuccess;
    }

    /**
     * Template exports are not supported here; both return false without touching the file.
     */
    public boolean exportToTemplateFile(List selectedNodes, File sqlFile) {
        return false;
    }

    public boolean exportOrgTemplateToFile(List nodes, File sqlFile, String tableName) {
        return false;
    }
}
