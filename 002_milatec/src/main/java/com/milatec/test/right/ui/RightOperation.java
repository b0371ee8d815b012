/*
 * Client-side access point for the row-count service: the constructor loads a Spring bean factory
 * from Rightconf.xml and fetches sys.rightTestService as an IRight, and getRightRecordsCount
 * passes its arguments straight to that bean.
 */
package com.milatec.test.right.ui;

import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UIOperation;
import com.milatec.test.right.ibs.IRight;

import org.springframework.beans.factory.BeanFactory;

public class RightOperation extends UIOperation
{

    private IRight IRightTestService;

    public RightOperation()
    {
            super();
            BeanFactory rightfactory = BeanFactoryUtil
            .getBeanFactory("com/milatec/test/right/conf/Rightconf.xml");
            IRightTestService = (IRight) rightfactory.getBean("sys.rightTestService");   
    }
    
    public int getRightRecordsCount(String roleCode, String tableName, String tablealias)
    {
        return IRightTestService.getRightRecordsCount(roleCode, tableName, tablealias);
    }
    
}
