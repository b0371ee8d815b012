/*
 * Builds input panel viewers and fills them from UI configuration XML. The XML comes from a cache
 * keyed by UI id when present; otherwise it is read through the configuration service with the
 * injected DAO, then cached.
 */
package com.milatec.test.viewer.bs;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.gl.service.UIConfigureBO;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.UtilCache;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.test.viewer.ibs.IViewer;

public class ViewerBO implements IViewer {
    protected GeneralDAO dao = null;

    public GeneralDAO getDao() {
        return dao;
    }

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    public Control createViewer(String uiid) throws ControlException {
        return new FInputPanel();
    }

    /**
     * Synchronized on this instance, so callers sharing it run the cache check, load and put one
     * at a time.
     */
    public synchronized void loadViewer(Control viewer, String uiid) throws ControlException {
        String xml = UtilCache.getUIXML(uiid);
        if (xml == null || xml.equals("")) {
            // Not cached yet: load from the UI configuration and cache the XML
            xml = loadControlByViewID(viewer, SessionUtil.getUserInfoContext().getUserID(),
                    SessionUtil.getUserInfoContext().getModuleID(), uiid);
            // A failed lookup returns null and is not cached, so the next call retries it.
            if (xml != null) {
                UtilCache.putUIXML(uiid, xml);
            }
        } else {
            UIControlFactory.loadControlByXmlStr(viewer, SessionUtil.getUserInfoContext().getUserID(),
                    SessionUtil.getUserInfoContext().getModuleID(), xml);
        }
    }

    public String loadControlByViewID(Control control, String userID, String moduleID, String uiid)
            throws ControlException {
        String xmlStr = null;
        try {
            UIConfigureBO uiCfgBO = new UIConfigureBO();
            uiCfgBO.setDao(this.dao);
            xmlStr = uiCfgBO.getXMLByUIId(uiid);
            System.out.println(xmlStr);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here skips filling the control, so on failure the viewer stays unloaded.
            return null;
        }
        UIControlFactory.loadControlByXmlStr(control, userID, moduleID, xmlStr);
        return xmlStr;
    }
}
