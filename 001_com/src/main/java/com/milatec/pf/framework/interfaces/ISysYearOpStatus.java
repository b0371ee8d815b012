package com.milatec.pf.framework.interfaces;

import com.milatec.pf.util.exception.InitiaDBException;

/**
 * Status and opType are plain ints; the interface does not limit them to the PmSystemConstant
 * codes named in the docs.
 */
public interface ISysYearOpStatus {
    /**
     * 得到操作模块业务数据的状态
     * @param opType 操作模块的类型代码PmSystemConstant.opType
     * @return 操作模块业务数据的状态 PmSystemConstant.Status_xx
     * @throws InitiaDBException
     */
    public int getSysYearOpStatusByOpId(int opType) throws InitiaDBException;

    /**
     * 保存操作模块业务数据的状态
     * @param opType 操作模块的类型代码PmSystemConstant.opType
     * @param status 操作模块业务数据的状态 PmSystemConstant.Status_xx
     * @return boolean
     * @throws InitiaDBException
     */
    public boolean saveSysYearOpStatusByOpId(int opType, int status) throws InitiaDBException;
}
