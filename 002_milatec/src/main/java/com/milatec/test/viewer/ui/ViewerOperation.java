/*
 * Client-side entry point that, when constructed, looks up the IViewer bean
 * "sys.viewerTestService" from the Spring bean factory built from Viewerconf.xml, and delegates
 * createViewer to that bean.
 */
package com.milatec.test.viewer.ui;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.ControlException;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UIOperation;
import com.milatec.test.viewer.ibs.IViewer;

import org.springframework.beans.factory.BeanFactory;

public class ViewerOperation extends UIOperation {

	private IViewer IViewerTestService;

	public ViewerOperation() {
		BeanFactory viewerfactory = BeanFactoryUtil.getBeanFactory(
				"com/milatec/test/viewer/conf/Viewerconf.xml");
		IViewerTestService = (IViewer) viewerfactory.getBean("sys.viewerTestService");
	}

	public Control createViewer(String uiid) {
		try {
			return IViewerTestService.createViewer(uiid);
		}catch(ControlException ce) {
			ce.printStackTrace();
			return null;
		}
	}

}
