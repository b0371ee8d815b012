/*
 * Supplies viewer controls and fills them from UI XML. The XML comes from UtilCache when it is
 * present; otherwise it is fetched through UIConfigureBO with this object's GeneralDAO and then
 * cached under the UI id. Both paths build the control through
 * UIControlFactory.loadControlByXmlStr, using the user and module ids from the current session, so
 * a session user context must exist.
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

public class ViewerBO implements IViewer{

	protected GeneralDAO dao=null;

	public ViewerBO() {
	}

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	//创建控件
	public Control createViewer(String uiid) throws ControlException {
		return new FInputPanel();
	}

	public void loadViewer(Control viewer,String uiid) throws ControlException
	{
    String xml =UtilCache.getUIXML(uiid);
    // A null or empty cached string counts as a miss; after a fetch the XML is stored, so later
    // calls for the same uiid skip the fetch.
    if(xml == null || xml.equals(""))
    	{
    	  xml = loadControlByViewID(
				viewer,
				SessionUtil.getUserInfoContext().getUserID(),
				SessionUtil.getUserInfoContext().getModuleID(),uiid);

       UtilCache.putUIXML(uiid, xml);
    	}else
    	{
    		 UIControlFactory.loadControlByXmlStr(viewer,
     				SessionUtil.getUserInfoContext().getUserID(),
     				SessionUtil.getUserInfoContext().getModuleID(),xml);
    	}
	}


	public String loadControlByViewID(
			Control control,
			String userID,
			String moduleID,
			String viewId) throws ControlException {

		UIConfigureBO uiCfgBO = null;
		String xmlStr = null;
		// Fetch errors are thrown to the caller; the factory is not called without XML.
		try {
			uiCfgBO = new UIConfigureBO();
			// The DAO has to be set on this object before the call, because it is passed on to
			// UIConfigureBO from here.
			uiCfgBO.setDao(dao);
			xmlStr = uiCfgBO.getXMLByUIId(viewId);
			System.out.println(xmlStr);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ControlException(e.getMessage());
		}
		UIControlFactory.loadControlByXmlStr(control, userID, moduleID, xmlStr);
		return xmlStr;
	}



}
