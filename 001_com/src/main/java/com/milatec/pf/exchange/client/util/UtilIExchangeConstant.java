/*
 * Caches name/text pairs from the child elements of IExchangeConstant.xml in a static map, loaded
 * on the first lookup, and lets callers add or replace entries. Both methods synchronize on the
 * class. If put runs first, it creates an empty map, and the file is then never loaded.
 */
package com.milatec.pf.exchange.client.util;

import com.milatec.pf.util.FileUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class UtilIExchangeConstant {
    public static Map utilmap = null;
    public UtilIExchangeConstant() {
    }
    public static synchronized String getIExchangeConstantXML(String key) {
        if (utilmap == null) {
            utilmap = new HashMap();
            String value = null;
            try {
                String sXml = FileUtil.file2String("IExchangeConstant.xml");
                Document doc = DocumentHelper.parseText(sXml);
                Element root = doc.getRootElement();
                List tmp_list = root.elements();

                Element ee;
                for (int i = 0; i < tmp_list.size(); i++) {
                    ee = (Element)tmp_list.get(i);
                    String ikey = ee.getName();
                    value = ee.getText();
                    // Elements with empty text are skipped, so lookups for them return null.
                    if (!(value == null || value.equals(""))) {
                        utilmap.put(ikey, value);
                    }
                }
            }
            catch (Exception e) {
                // The map stays created even after a read or parse failure, so it may be partly or
                // wholly empty, and the file is not read again.
                e.printStackTrace();
            }
        }
        return (String) utilmap.get(key);
    }

    public static synchronized boolean putIExchangeConstantXML(String key, String value) {
        if (utilmap == null) {
            utilmap = new HashMap();
        }
        if (utilmap.containsKey(key)) {
            utilmap.remove(key);
            utilmap.put(key, value);
        }
        else {
            utilmap.put(key, value);
        }
        return true;
    }
}
