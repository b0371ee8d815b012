/*
 * Looks up localized text by key, loading the properties through DesignUtils from the design
 * locale folder on first use and caching them in a static field.
 */
package com.milatec.pf.reportcy.design.locale;

import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;

import java.util.Enumeration;
import java.util.Properties;

public class DesignInter {
	static Properties LocaleProperties = null;

	public static String getLocText(String key_text)
	{
		if (LocaleProperties == null)
		{
			LocaleProperties = DesignUtils.initLocaleProperties("/com/milatec/pf/reportcy/design/locale/");
		}
		
		String value_text = LocaleProperties.getProperty(key_text);
		// A missing key returns itself, so getLocText("Shape") yields "Shape" when no entry
		// exists.
		if (value_text == null)
		{
			value_text = key_text;
		}

		return value_text;
	}
	
    public static void main(String[] args)
    {
    	// Called only to force the properties to load before the keys are walked.
    	getLocText("");
    	Enumeration enu = LocaleProperties.keys();  
        while(enu.hasMoreElements()) {
          Object key = enu.nextElement();  
          LocaleProperties.get(key);  
        }  
    }
}
