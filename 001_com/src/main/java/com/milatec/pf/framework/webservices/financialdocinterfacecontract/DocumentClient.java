/*
 * Static entry point that, on every query, builds a bean factory from the classpath resource
 * systemIpandPort.xml, stores its web.switchoa bean in the shared static field and forwards the
 * query to it.
 */
package com.milatec.pf.framework.webservices.financialdocinterfacecontract;

import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

public class DocumentClient {
    public static SwitchOA switchoa;
    public static void init(){
        XmlBeanFactory fac=null;
        fac = new XmlBeanFactory(
                new ClassPathResource(
                        "systemIpandPort.xml"));
        switchoa=(SwitchOA) fac.getBean("web.switchoa");
        }

    public static FinancialDocument getDocumentByFileNo(FileNoQueryBean fb)
        throws Exception {
        // The configuration is reloaded first, so the shared field is replaced before use.
        init();
       return switchoa.getDocumentByFileNo(fb);
    }

    public static ArrayOfFinancialDocument getDocumentByKeys(KeysQueryBean kqb)
        throws Exception {
        init();
        return switchoa.getDocumentByKeys(kqb);
    }
}
