/*
 * Lazily creates one shared instance per platform service and hands it out through static getters.
 * Most getters load a Spring bean factory from a classpath XML path and fetch a named bean, while
 * the three CDD getters call a no-argument constructor instead. Every getter is static
 * synchronized, so checking and filling a cached field happens under the class lock. Any exception
 * is printed and swallowed, which leaves the field null, so that getter returns null and tries the
 * load again on its next call.
 */
package com.milatec.pf;

import com.milatec.pf.dictionary.client.CDD_Element;
import com.milatec.pf.dictionary.client.CDD_MetaData;
import com.milatec.pf.dictionary.client.CDD_Relation;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.gl.interfaces.IUIConfigure;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.interfaces.ILog;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;

import org.springframework.beans.factory.BeanFactory;

public class ServiceFactory {

    /**
     * Cached service instances, where null means not yet loaded or the last load failed; the
     * fields are public, so reading one directly skips the lazy load and can see null.
     */
    public static IWorkFlowNew workflow = null;
    public static IDataRight dataright = null;
    public static IUIConfigure uiconfigure = null;
    public static IBillTypeServices billtype = null;
    public static CDD_Element cdd_element = null;
    public static CDD_MetaData cdd_metadata = null;
    public static CDD_Relation cdd_relation = null;
    public static IDictionary dictionary = null;
    public static ICoa coa = null;
    public static IVoucherService voucherService = null;
    public static ILog ilog = null;



    /**
     * The first successful call fetches the "sys.workFlowService" bean from the workflow XML, and
     * later calls return the cached instance without reading the factory again.
     */
    public static synchronized IWorkFlowNew getWorkFlow()
    {
        try
        {
            if(workflow==null)
            {
                BeanFactory beanfactory =BeanFactoryUtil.getBeanFactory("com/milatec/pf/workflow/interfaces/workflow.xml");
                // The cast runs before the assignment, so a bean of the wrong type throws here and
                // leaves the field null rather than holding an unusable object.
                workflow = (IWorkFlowNew)beanfactory.getBean("sys.workFlowService");

            }
        }catch(Exception e)
        {
            // A missing XML file, an unknown bean name or a failed cast all end here; the method
            // still returns the field, so callers must handle null.
            e.printStackTrace();
        }
        return workflow;
    }

    /**
     * Same lazy pattern as getWorkFlow, using the "sys.dataRightService" bean from the DataRight
     * XML.
     */
    public static synchronized IDataRight getDataRight()
    {
        try
        {
            if(dataright==null)
            {
                BeanFactory beanfactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/rule/interfaces/DataRight.xml");
                dataright=(IDataRight)beanfactory.getBean("sys.dataRightService");
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return dataright;
    }
    /**
     * Same lazy pattern, returning the "sys.uiConfigureService" bean as an IUIConfigure.
     */
    public static synchronized IUIConfigure getUIConfigure()
    {
        try
        {
            if(uiconfigure==null)
            {
                BeanFactory beanfactory =BeanFactoryUtil.getBeanFactory("com/milatec/pf/gl/interfaces/UIConfigure.xml");
                uiconfigure=(IUIConfigure)beanfactory.getBean("sys.uiConfigureService");
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return uiconfigure;

    }

    /**
     * Same lazy pattern, using the "sys.billTypeService" bean from the billtype XML.
     */
    public static synchronized IBillTypeServices getBillTypeServices()
    {
        try
        {
            if(billtype==null)
            {
                BeanFactory beanfactory =BeanFactoryUtil.getBeanFactory("com/milatec/pf/gl/interfaces/billtype.xml");
                billtype=(IBillTypeServices)beanfactory.getBean("sys.billTypeService");
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return billtype;
    }

    /**
     * Builds CDD_MetaData directly instead of through a bean factory, so only an exception from
     * its constructor can leave the result null.
     */
    public static synchronized CDD_MetaData getCDD_MetaData()
    {
        try
        {
            if(cdd_metadata==null)
            {
                cdd_metadata=new CDD_MetaData();
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return cdd_metadata;
    }

    /**
     * Same direct construction as getCDD_MetaData, applied to CDD_Element.
     */
    public static synchronized CDD_Element getCDD_Element()
    {
        try
        {
            if(cdd_element==null)
            {
               cdd_element=new CDD_Element();
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return cdd_element;
    }



    /**
     * Same direct construction, applied to CDD_Relation.
     */
    public static synchronized CDD_Relation getCDD_Relation()
    {
        try
        {
            if(cdd_relation==null)
            {
                cdd_relation=new CDD_Relation() ;
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return cdd_relation;
    }

    /**
     * Same lazy pattern, using the "sys.dictionaryService" bean from the dictionary XML.
     */
    public static synchronized IDictionary getDictionary()
    {
        try
        {
            if(dictionary==null)
            {
                BeanFactory beanfactory =BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/dictionary.xml");
                dictionary=(IDictionary)beanfactory.getBean("sys.dictionaryService");
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return dictionary;
    }

    /**
     * Same lazy pattern, using the "sys.voucherService" bean from the voucher XML.
     */
    public static synchronized IVoucherService getIVoucherService()
    {
        try
        {
            if(voucherService==null)
            {
                BeanFactory beanfactory =BeanFactoryUtil.getBeanFactory("com/milatec/pf/gl/interfaces/voucher.xml");
                voucherService=(IVoucherService)beanfactory.getBean("sys.voucherService");
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return voucherService;
    }

    /**
     * Same lazy pattern, using the "sys.coaService" bean from the CoaClient XML under the
     * dictionary package.
     */
    public static synchronized ICoa getICoa() {
        try
        {
            if(coa==null)
            {
              BeanFactory beanfactory =BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/CoaClient.xml");
              coa=(ICoa)beanfactory.getBean("sys.coaService");
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return coa;
    }
    /**
     * Same lazy pattern, using the "sys.logService" bean from the LogClient XML; a logging failure
     * here is itself only printed to standard error.
     */
    public static synchronized ILog getILog() {
            try
            {
                if(ilog==null)
                {
                  BeanFactory beanfactory =BeanFactoryUtil.getBeanFactory("com/milatec/pf/util/interfaces/LogClient.xml");
                  ilog=(ILog)beanfactory.getBean("sys.logService");
                }
            }catch(Exception e)
            {
                e.printStackTrace();
            }
            return ilog;
        }

}
