/*
 * Wraps the ISysYear service, which the constructor fetches once as the "sys.sysYearService" bean
 * from a Spring bean factory built from a config path. saveorUpdateSysYear and updateSysYear pass
 * exceptions on to the caller. Every other method catches them, prints the stack trace and either
 * returns null or returns nothing. findAllSysYears fails silently, while the others also show an
 * error box with the exception text.
 */
package com.milatec.pf.framework.systemmanager.sysyear.ui;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.systemmanager.sysyear.ibs.ISysYear;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;

import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class UISysYearOperation extends UIOperation {

	/**
	 * Assigned only in the constructor; every method delegates to it.
	 */
	private ISysYear sysYearService;

	public UISysYearOperation() {
		BeanFactory factory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/framework/systemmanager/sysyear/conf/sysYearconf.xml");
		sysYearService = (ISysYear) factory.getBean("sys.sysYearService");
	}

	/**
	 * Returns null on failure without any message, so callers must check for null.
	 */
	public List findAllSysYears() {
		List list = null;
		try {
			list = sysYearService.findAllSysYears();
			return list;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Exceptions are not caught here, so the calling dialog can show its own error and stay open.
	 */
	public void saveorUpdateSysYear(XMLData xmlData) throws Exception {
		sysYearService.saveorUpdateSysYear(xmlData);
	}

	public void updateSysYear(XMLData xmlData) throws Exception {
		sysYearService.updateSysYear(xmlData);
	}

	/**
	 * The success box appears only after the service returns; callers get no result, so they
	 * cannot tell success from failure.
	 */
	public void swtichYear_status(int year, int year_status) {
		try {
		
			sysYearService.swtichYear_status(year, year_status);
			MessageBox msg = new MessageBox("切换年结状态成功！");
			msg.setVisible(true);
	    } catch (Exception ex) {
					
			MessageBox msg = new MessageBox("更改年份状态出错！", ex
					.toString(), 2, 1);
			msg.setVisible(true);
			ex.printStackTrace();
		 
		}
	}
	
	/**
	 * Returns null after the error box when the service throws.
	 */
	public List getAllMenuByYear(int setyear){
		try{
			return sysYearService.getAllMenuByYear(setyear);
		}
	    catch(Exception ex){
	    	MessageBox msg = new MessageBox("获取所有菜单列表出错！", ex
					.toString(), 2, 1);
			msg.setVisible(true);
			ex.printStackTrace();
			return null;
	    }
	}


	/**
	 * Same pattern: null after an error box when the lookup throws.
	 */
	public List getLeafMenuByYear(int setyear,String actionCode){
		try {
			return sysYearService.getLeafMenuByYear(setyear,actionCode) ;
		
		}  catch (Exception ex) {
		 	MessageBox msg = new MessageBox("获取所有叶节点菜单列表出错！", ex
					.toString(), 2, 1);
			msg.setVisible(true);
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * The success box is shown only when the save completes; on failure an error box is shown
	 * instead.
	 */
	public void saveSetYearMenu(List SetYearMenuData,int setyear) {
	
			try {
				sysYearService.saveSetYearMenu(SetYearMenuData,setyear );
				MessageBox msg = new MessageBox("保存成功！");
				msg.setVisible(true);
			} catch (Exception ex) {
				MessageBox msg = new MessageBox("保存年结年份菜单状态出错！", ex
						.toString(), 0, 1);
				msg.setVisible(true);
				ex.printStackTrace();
			}
	}
	

	/**
	 * Returns null after an error box when the service throws.
	 */
	public List getAllSysApps() {
		try {
			
			return sysYearService.getAllSysApps();
		} catch (Exception ex) {
			MessageBox msg = new MessageBox("获取所有子系统数据出错！", ex
					.toString(), 2, 1);
			msg.setVisible(true);
			ex.printStackTrace();
			return null;
		
		}
	}
	
}
