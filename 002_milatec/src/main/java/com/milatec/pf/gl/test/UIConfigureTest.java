/*
 * Sets up the debug connection and loads a Spring bean factory from an XML resource. It then
 * fetches the UI configure service and prints the XML for one UI id. Only failures in that last
 * call are caught.
 */
package com.milatec.pf.gl.test;

import com.milatec.pf.gl.interfaces.IUIConfigure;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.DebugConnectionSet;

import org.springframework.beans.factory.BeanFactory;

public class UIConfigureTest {

	public static void main(String[] args) throws Exception{
		DebugConnectionSet.debugSet();  
		
		BeanFactory uiCfgfactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/pub/uiconfigure/conf/UIConfigure.xml");
		System.out.println("uiCfgfactory = " + uiCfgfactory);
		IUIConfigure uiCfgService = (IUIConfigure) uiCfgfactory.getBean("sys.uiConfigureService");
		
		try{
			String xml=uiCfgService.getXMLByUIId("{B615066B-65E6-4884-8DF3-C49C4D237CC0}");
			System.out.println(xml);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
