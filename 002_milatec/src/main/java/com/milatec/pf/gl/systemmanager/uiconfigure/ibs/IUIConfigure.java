/*
 * Declares the service contract behind the UI configuration screens. It covers reading UI
 * managers, their detail rows and detail settings, attribute definitions by type, and table names.
 * It also covers saving and deleting a UI configuration, and managing system modules, applications
 * and module views, including their display order. The remaining methods look up UI ids, usage
 * information, the highest child code and the full view information.
 */
package com.milatec.pf.gl.systemmanager.uiconfigure.ibs;

import com.milatec.pf.util.XMLData;

import java.sql.SQLException;
import java.util.List;

public interface IUIConfigure {

    List getUIManagers(String ui_code);

    /**
     * Only this lookup declares SQLException. The other read methods declare no checked exception,
     * while writes and module or app queries declare Exception.
     */
    XMLData getAllByUiCode(String code) throws SQLException;

    List getUIDetails(String ui_id);

    List getUIDetailConf(String ui_id);

    List getUIConf(String uiconf_type);

    List getTables();

    List getUIDetailsByTable(String table_name, String ui_id);

    void saveorUpdateUIConfigure(XMLData pfData) throws Exception;

    void deleteUIConfigure(String ui_id) throws Exception;

    List getAllSysModules() throws Exception;

    List findAllSysApps()throws Exception;

    List findSysModuleViewByModuleId(String moduleId)throws Exception;

    /**
     * syncFlag is passed through unchanged; its meaning is up to the implementation.
     */
    void updateSysModuleViewByModuleId(String moduleId, List newViews, String syncFlag)
            throws Exception;

    void deleteSysModuleView(XMLData pfData, List listModuleViews)
            throws Exception;

    void batchUpdateModuleViewDispOrder(List views) throws Exception;

    void modifyViewOrder(XMLData pfData, String addrow_operation)
            throws Exception;

    List getUIIdByUICode(String ui_code);

    List getViewDetailByUIId(String ui_id);

    List getSuperViewDetailByConfId(String ui_id);

    List findUIUsedInfoByUIID(String ui_code);

    String findMaxUiCodeByParentUiCode(String parent_ui_code);

    XMLData findViewAllInfo(String ui_code);
}
