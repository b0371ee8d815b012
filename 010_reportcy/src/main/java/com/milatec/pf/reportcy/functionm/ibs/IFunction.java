/*
 * Describes a report function through identifying and classification getters and an execute method
 * over IParameter values. getStrategy names IFunStrategy classes by fully qualified name, as
 * sqlFunctionImp does for StrategySQL.
 */
package com.milatec.pf.reportcy.functionm.ibs;

import com.milatec.pf.reportcy.summary.iface.paras.IParameter;

public interface IFunction extends java.io.Serializable
{

    public abstract String getFuncId();

    public abstract String getFuncEName();

    public abstract String getFuncName();

    public abstract String getSQL();

    public abstract String getFuncType();

    public abstract String getSysId();

    public abstract String getFuncClassify();

    public abstract String getFuncRemark();

    public abstract Object execute(IParameter parameters[])
        throws Exception;

    public abstract IParameter[] getParameters();

    public abstract String[] getStrategy();

    public abstract String getPath();
}
