/*
 * XML bean factory whose getBean first checks a static name-to-object map shared by all instances,
 * and only then asks the XML definitions.
 */
package com.milatec.pf.util;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.UrlResource;

public class CustomBeanFactory extends XmlBeanFactory {

	private static Map beanMap = new HashMap();
	public CustomBeanFactory(UrlResource rs) {
		super(rs);
	}

	// Implementation of BeanFactory interface.
	/**
	 * 如果对象已经存在map中：从map中取出 否则，从配置文件中取出
	 * @param name -
	 *            要获取bean的name
	 * @return pObject
	 */
	public Object getBean(String name) {
			// A name found in the map wins over any bean of the same name in the XML.
			if (beanMap.containsKey(name))
				return beanMap.get(name);
		return super.getBean(name);
	}
	
	public static void main(String[] args) {

	}
}
