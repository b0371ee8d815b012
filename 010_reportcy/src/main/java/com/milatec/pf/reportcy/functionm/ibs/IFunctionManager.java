package com.milatec.pf.reportcy.functionm.ibs;

/**
 * 函数管理接口
 */
public interface IFunctionManager extends IFunctionM, IFunctionTempletM, IFunctionTypeM {

}
