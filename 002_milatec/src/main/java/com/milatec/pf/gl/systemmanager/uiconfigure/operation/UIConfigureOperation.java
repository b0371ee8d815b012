/*
 * Client-side facade over two services fetched from a Spring bean factory: a UI configuration
 * service and a system application utility. Application lookups go to the utility bean; every
 * other method forwards to the UI configuration bean. How failures reach the caller depends on the
 * method. Write operations rethrow, some reads print the error and return null, and the two
 * application reads on the utility bean return whatever was assigned before the SQLException.
 */
package com.milatec.pf.gl.systemmanager.uiconfigure.operation;

import com.milatec.pf.gl.systemmanager.uiconfigure.ibs.IUIConfigure;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.ISysAppUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class UIConfigureOperation extends UIOperation{
    /**
     * Assigned once in the constructor and used by every forwarding method except the two
     * application reads.
     */
    private IUIConfigure UIConfigureBean;
    private ISysAppUtil sysAppUtilBean;

    /**
     * Both beans come from the same factory, loaded from the classpath configuration file. A
     * failed lookup surfaces as an exception from the constructor.
     */
    public UIConfigureOperation() {
        BeanFactory menufactory = BeanFactoryUtil.getBeanFactory(
                "com/milatec/pf/gl/systemmanager/uiconfigure/conf/UIConfigureconf.xml");
        UIConfigureBean = (IUIConfigure) menufactory.getBean("sys.uiConfigureImplService");
        sysAppUtilBean = (ISysAppUtil)menufactory.getBean("sys.sysAppUtilBoService");
    }

    /**
     * Callers get null on a SQLException and must check for it; the error only goes to standard
     * output.
     */
    public XMLData getXMLDataByUiCode(String ui_code) {
        try {
            return UIConfigureBean.getAllByUiCode(ui_code);
        } catch (SQLException e) {
            System.out.println("XMLData获取失败！" + e.getMessage());
            return null;
        }
    }

    /**
     * Same as calling the parameterised form with an empty string.
     */
    public List getUIManagers() {
        return getUIManagersBySql("");
    }

    public List getUIManagersBySql(String sql){
        return UIConfigureBean.getUIManagers(sql);
    }

    public List getUIDetails(String ui_id) {
        return UIConfigureBean.getUIDetails(ui_id);
    }

    public List getUIDetailConf(String ui_id) {
        return UIConfigureBean.getUIDetailConf(ui_id);
    }

    public List getUIConf(String uiconf_type) {
        return UIConfigureBean.getUIConf(uiconf_type);
    }

    public List getTables() {
        return UIConfigureBean.getTables();
    }

    public List getUIDetailsByTable(String table_name, String ui_id) {
        return UIConfigureBean.getUIDetailsByTable(table_name, ui_id);
    }

    public void saveorUpdateUIConfigure(XMLData pfData) throws Exception {

        UIConfigureBean.saveorUpdateUIConfigure(pfData);
    }


    public void deleteUIConfigure(String ui_id) throws Exception {
        UIConfigureBean.deleteUIConfigure(ui_id);
    }

    /**
     * Any Exception is printed and turned into null, so a failure looks different from an empty
     * result only by being null.
     */
    public List getAllSysModules() {
        try {
            return UIConfigureBean.getAllSysModules();
        } catch(Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Singular name, different source: this asks the UI configuration bean and yields null on
     * failure. findAllSysApps below asks the utility bean instead.
     */
    public List findAllSysApp() {
        try {
            return UIConfigureBean.findAllSysApps();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List findSysModuleViewByModuleId(String moduleId) {
        try {
            return UIConfigureBean.findSysModuleViewByModuleId(moduleId);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Write operations propagate exceptions unchanged, so callers decide how to report them.
     */
    public void updateSysModuleViewByModuleId(String moduleId, List newViews, String syncFlag)
            throws Exception {
        UIConfigureBean.updateSysModuleViewByModuleId(moduleId, newViews, syncFlag);
    }

    public void deleteSysModuleView(XMLData pfData, List listModuleViews)
            throws Exception {
        UIConfigureBean.deleteSysModuleView(pfData, listModuleViews);
    }

    public void batchUpdateModuleViewDispOrder(List views) throws Exception {
        UIConfigureBean.batchUpdateModuleViewDispOrder(views);
    }

    public void modifyViewOrder(XMLData pfData, String addrow_operation)
            throws Exception {
        UIConfigureBean.modifyViewOrder(pfData, addrow_operation);
    }

    /**
     * tmp starts as an empty list. A SQLException therefore returns that empty list rather than
     * null.
     */
    public List findAllSysApps() {
        List tmp = new ArrayList();
        try{
            tmp = sysAppUtilBean.findAllSysApps();
        }catch(SQLException e){
            e.printStackTrace();
        }
        return tmp;
    }

    /**
     * Returns null when the utility bean throws SQLException.
     */
    public Object[] getAllSysAppforFComboBox() {
        Object[] tmp = null;
        try{
            tmp = sysAppUtilBean.getAllSysAppforFComboBox();
        }catch(SQLException e){
            e.printStackTrace();
        }
        return tmp;
    }

    public List getUIIdByUICode(String ui_code) {
        return UIConfigureBean.getUIIdByUICode(ui_code);
    }

    public List findUIUsedInfoByUIID(String ui_id){
        return UIConfigureBean.findUIUsedInfoByUIID(ui_id);
    }

    public String findMaxUiCodeByParentUiCode(String ui_code){
        return UIConfigureBean.findMaxUiCodeByParentUiCode(ui_code);
    }

    public XMLData findViewAllInfo(String ui_id){
        return UIConfigureBean.findViewAllInfo(ui_id);
    }
}
