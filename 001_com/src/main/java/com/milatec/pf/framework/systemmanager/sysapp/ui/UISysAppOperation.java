/*
 * Client-side facade that gets the ISysApp service bean from a Spring configuration file when
 * constructed and forwards calls to it. The find methods print any error and return null, while
 * save and delete pass exceptions on to the caller. getAllSysAppforFComboBox turns every record
 * into the ID and label data a combo box needs.
 */
package com.milatec.pf.framework.systemmanager.sysapp.ui;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.systemmanager.sysapp.ibs.ISysApp;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.springframework.beans.factory.BeanFactory;

/**
 * Title:应用系统设置
 */

public class UISysAppOperation extends UIOperation {

	private ISysApp sysAppService = null;

	public UISysAppOperation() {

		BeanFactory factory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/sysapp/conf/sysAppconf.xml");
		// A failed configuration load or bean lookup throws out of the constructor, so no instance
		// exists without a service.
		sysAppService = (ISysApp)factory.getBean("sys.sysAppService");
		
	}

	/**
	 * find all sysapp
	 * @return
	 */
	public List findAllSysApp() {
		try {
			return sysAppService.findAllSysApps();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * find SysMenu By SysId
	 * @return
	 */
	public List findSysMenuBySysId(String sysid) {
		try {
			return sysAppService.findSysMenuByAppId(sysid);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Update a new information
	 */
	public void saveorUpdateSysApp(XMLData xmlData) throws Exception {
		sysAppService.saveorUpdateSysApp(xmlData);
	}

	/**
	 * Delete information
	 */
	public void deleteSysApp(XMLData xmlData) throws Exception {
		sysAppService.deleteSysApp(xmlData);
	}

	/**
	 * Delete information By SysID
	 */
	public void deleteSysAppByAppId(String sysid) throws Exception {
		sysAppService.deleteSysAppByAppId(sysid);
	}
	
	/**
	 * 获得当前所有的应用模块返回类型为FComboBox
	 * @return
	 */
	public Object[] getAllSysAppforFComboBox() {
		// back[0] is a Vector of IDs and back[1] a parallel array of "id name" labels at the same
		// indexes.
		Object[] back = new Object[2];
		
        List tmp = new ArrayList();
        try {
		    // If the query throws, a message is shown and tmp stays the empty list created above,
		    // so the method returns null.
		    tmp = sysAppService.findAllSysApps(); // 查找出所有应用模块
        } catch (Exception e) {
        	new MessageBox("创建失败！"+e.getMessage(),
    	        1,
    	        1).show();
        }
		// No records yields null rather than empty arrays.
		int size = tmp.size();
		if (size > 0) {
			Vector id = new Vector();
			String[] show_data = new String[size];
			XMLData tmp_data;
			String user_sys_id, user_sys_name;
			Iterator itr = tmp.iterator();
			
			// i keeps show_data in step with the order in which IDs are added to the Vector.
			for(int i=0; itr.hasNext(); i++){
                tmp_data = (XMLData) (itr.next());
                user_sys_id = (String) tmp_data.get("sys_id");
                user_sys_name = (String) tmp_data.get("sys_name");
                id.add(user_sys_id);
                show_data[i] = user_sys_id+" "+user_sys_name;
			}
			back[0] = id;
			back[1] = show_data;
			return back;
		} else
			return null;
	}
}
