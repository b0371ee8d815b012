/*
 * Applies the default debug settings, looks up the sys.dictionaryService bean as an IDictionary
 * and inserts one record with chr_code, chr_name and parent_id into BDGDOCNO; debugSet must run
 * before the lookup.
 */
package com.milatec.pf.framework.test;

import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.DebugConnectionSet;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

public class TestDic {

    public TestDic() {
        
    }

    public static void main(String[] args) throws Exception{
        
        DebugConnectionSet.debugSet();
        
        IDictionary dic = (IDictionary) SessionUtil.getServerBean(
        "sys.dictionaryService");
        XMLData data = new XMLData();
        data.put("chr_code", "001");
        data.put("chr_name", "中国3");
        data.put("parent_id", "1");

        dic.insertValue("BDGDOCNO", data);
        
    }

}
