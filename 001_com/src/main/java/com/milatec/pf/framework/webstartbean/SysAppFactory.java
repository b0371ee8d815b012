/*
 * Reads each sysapp element of sysapp_config.xml on the classpath into a SysAppBean once, when the
 * class loads. getSysApps then returns that same list on every call.
 */
package com.milatec.pf.framework.webstartbean;

import com.milatec.pf.util.FileUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class SysAppFactory {
	
	private static final String fileName = "sysapp_config.xml";
	
	private static final List SYS_APP = parseXmlToSysApp(fileName);
	public static List getSysApps() {
		return SYS_APP;
	}	
	public static List parseXmlToSysApp(String xmlPath) {
		List apps = new ArrayList();
		URL urls = FileUtil.class.getClassLoader().getResource(xmlPath);
		
		try{
			SAXReader reader = new SAXReader();
			Document doc = reader.read(urls);
			Element rootEle = doc.getRootElement();
			// The id, name, url and years children are dereferenced directly. jnlp may be absent,
			// since elementTextTrim gives null for a missing element.
			for(Iterator it = rootEle.elementIterator("sysapp");it.hasNext();){
				Element sysapp = (Element)it.next();
				String id = sysapp.element("id").getTextTrim();
				String name = sysapp.element("name").getTextTrim();
				String url = sysapp.element("url").getTextTrim();
				String jnlp = sysapp.elementTextTrim("jnlp");
				// Each value child under years becomes one year entry, in document order; for
				// example, two values give a two-element array.
				List years = sysapp.element("years").elements("value");
				String[] year = new String[years.size()];
				for(int i=0;i< years.size();i++) {
					year[i]=((Element)years.get(i)).getTextTrim();
				}
				SysAppBean app = new SysAppBean();
				app.setId(id);
				app.setName(name);
				app.setUrl(url);
				app.setJnlp(jnlp);
				app.setSysYears(year);
				apps.add(app);
			}
		} catch (DocumentException ex) {
			// A parse error leaves the list empty, and because SYS_APP is filled only once, that
			// empty list stays for the life of the class.
			ex.printStackTrace();
		}
		return apps;
	}
}
