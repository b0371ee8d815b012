/*
 * Wraps a field-manager service taken from a Spring bean factory, passing on the table list, paged
 * field queries and field saves. The two finders swallow errors, but save does not.
 */
package com.milatec.pf.framework.systemmanager.fieldmanager.ui;

import com.milatec.pf.framework.systemmanager.fieldmanager.ibs.IFieldManager;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;

import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class UIFieldManagerOperation extends UIOperation {
	private IFieldManager sysFieldManagerService;

	public UIFieldManagerOperation() {
		// Each instance fetches the factory for this XML path and casts the named bean, so a bean
		// of the wrong type fails here.
		BeanFactory beanFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/framework/systemmanager/fieldmanager/conf/fieldmanagerconf.xml");
		sysFieldManagerService = (IFieldManager) beanFactory
				.getBean("sys.sysFieldManagerService");
	}

	public List findAllSysTables() {
		try {
			return this.sysFieldManagerService.findAllSysTables();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// When the service throws, callers get null rather than an empty list.
		return null;
	}

	public List findSysTableFields(int index, int pagerows, String tableCode) {
		try {
			return this.sysFieldManagerService.findSysTableField(index,
					pagerows, tableCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Exceptions propagate here so the caller can react to a failed save.
	 */
	public void saveorUpdateSysTableField(XMLData xmlData) throws Exception {
		sysFieldManagerService.saveorUpdateSysTableField(xmlData);
	}

}
