/*
 * Management contract for function records held as FunctionBean. It finds records by kind, id or
 * template id, inserts, edits and deletes them singly or in batch, and lists them whole. Every
 * method declares FunctionMException.
 */
package com.milatec.pf.reportcy.functionm.ibs;

import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.object.FunctionBean;

import java.util.List;

/**
 * 函数管理接口
 *
 */
public interface IFunctionM
{
    public abstract List findFunctionListByKind(String type)
        throws FunctionMException;

    /**
     * Insert returns a FunctionBean, while edit and delete report success as a boolean.
     */
    public abstract FunctionBean insertFunction(FunctionBean fb)
        throws FunctionMException;

    public abstract boolean editFunction(FunctionBean fb)
        throws FunctionMException;

    public abstract boolean deleteFunction(String funcID)
        throws FunctionMException;

    public abstract FunctionBean findFunctionByID(String funcID)
        throws FunctionMException;

    public abstract List findFunctionsByTempletID(String templetID)
        throws FunctionMException;

    /**
     * Batch delete takes beans, whereas single delete takes only a function id.
     */
    public abstract boolean deleteFunctions(FunctionBean fb[])
        throws FunctionMException;

    /**
     * 取得所有函数名称
     **/
    public abstract List findAllFunctionNames()
        throws FunctionMException;

    public abstract List findAllFunctionList()
        throws FunctionMException;

    public abstract List findAllNativeFunctionList()
        throws FunctionMException;

    public abstract List findAllSysAppList()
        throws FunctionMException;
}
