/*
 * Fixed test implementation of IFunction. Every metadata getter returns a constant, getStrategy
 * names StrategySQL by class name, and execute joins parameter values into one string.
 */
package com.milatec.pf.reportcy.functionm.core;

import com.milatec.pf.reportcy.functionm.ibs.IFunction;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

public class sqlFunctionImp
    implements IFunction
{
    public sqlFunctionImp()
    {
    }

    /**
     * The class name is a plain string, so renaming or moving StrategySQL means changing it here.
     */
    public String[] getStrategy()
    {
        return (new String[] {
            "com.milatec.pf.reportcy.functionm.core.StrategySQL"
        });
    }

    /**
     * Values are appended in array order, so 1 and "a" give "1a", a null value adds the text null,
     * and a null array gives "".
     */
    public Object execute(IParameter params[])
        throws Exception
    {
        String strResult = "";
        if(params != null)
        {
            for(int i = 0; i < params.length; i++)
                strResult = strResult + params[i].getValue();

        }
        return strResult;
    }

    public IParameter[] getParameters()
    {
        return null;
    }

    public String getFuncId()
    {
        return "Test001";
    }

    public String getFuncEName()
    {
        return "TestA01";
    }

    public String getFuncName()
    {
        return "测试函数1";
    }

    public String getSQL()
    {
        return null;
    }

    public String getFuncType()
    {
        return "0";
    }

    public String getSysId()
    {
        return "001";
    }

    public String getPath()
    {
        return "com.milatec.pf.report.test.Test001";
    }

    public String getFuncClassify()
    {
        return "测试函数";
    }

    public String getFuncRemark()
    {
        return "备注";
    }
}
