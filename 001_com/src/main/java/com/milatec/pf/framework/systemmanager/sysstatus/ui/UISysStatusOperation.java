/*
 * Client-side wrapper around the ISysStatus service bean, which each instance fetches from a
 * Spring bean factory when it is constructed. The finder methods log and swallow exceptions and
 * return null, so callers must handle null. The save, delete and count methods pass exceptions on
 * to the caller.
 */
package com.milatec.pf.framework.systemmanager.sysstatus.ui;

import com.milatec.pf.framework.systemmanager.sysstatus.ibs.ISysStatus;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;

import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class UISysStatusOperation extends UIOperation {

    /**
     * Set once in the constructor; every method delegates to it.
     */
    private ISysStatus sysStatusService;

    public UISysStatusOperation() {
        // Each new instance asks BeanFactoryUtil for the factory built from this configuration
        // path and looks up the bean "sys.sysStatusService"; a missing bean makes the constructor
        // throw.
        BeanFactory factory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/sysstatus/conf/sysStatusconf.xml");
        sysStatusService = (ISysStatus) factory.getBean("sys.sysStatusService");
    }

    /**
     * A service failure prints the stack trace and returns null, so a null result means an error
     * and not an empty list.
     */
    public List findAllSysStatuss() {
        try {
            return sysStatusService.findAllSysStatuss();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List findSysModuleStatusButtonByStatusId(String statusId) {
        try {
            return sysStatusService.findSysModuleStatusButtonByStatusId(statusId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List findSysModuleStatusByStatusId(String statusId) {
        try {
            return sysStatusService.findSysModuleStatusByStatusId(statusId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 功能：保存或者更新数据库中的数据状态信息
     * @param xmlData XMLData
     * @throws Exception
     */
    public void saveorUpdateSysStatus(XMLData xmlData) throws Exception {
        // Exceptions propagate, which lets the dialogs abort before touching the tree.
        sysStatusService.saveorUpdateSysStatus(xmlData);
    }

    public void deleteSysStatus(XMLData xmlData) throws Exception {
        sysStatusService.deleteSysStatus(xmlData);
    }

    public void deleteSysStatusByStatusId(String statusId) throws Exception {
        sysStatusService.deleteSysStatusByStatusId(statusId);
    }

    /**
     * Used by the modify dialog as a name-taken test; any service exception reaches the caller.
     */
    public boolean countSysStatusByStatusName(String statusName) throws Exception {
        return sysStatusService.countSysStatusByStatusName(statusName);
    }
}
