/*
 * Delegates reading and saving of subsystem year operation statuses to a business object fetched
 * by name from a Spring bean factory in the constructor. Saving accepts only the statuses 0 and 1.
 * It reports success only when the value read back after the save equals the one written.
 */
package com.milatec.pf.framework;

import com.milatec.pf.framework.interfaces.ISysYearOpStatus;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.exception.InitiaDBException;

import org.springframework.beans.factory.BeanFactory;

/**
 *
 * <p>Description: 子系统年度操作状态控制主表(业务实现类)</p>
 *
 */
public class SysYearOpStatus implements ISysYearOpStatus{
    private ISysYearOpStatus sysyearopstatus;
    public SysYearOpStatus() {
        BeanFactory userFactory =
                BeanFactoryUtil.getBeanFactory(
                "com/milatec/pf/framework/systemmanager/sysyearopcurstatus/conf/sysYearOpStatusBOconf.xml");
        // The bean factory is loaded and the delegate fetched on every construction.
        sysyearopstatus=
        (ISysYearOpStatus)userFactory.
        getBean("sys.SysYearOpStatusBO");
        }


    /**
     * 根据操作id号操作状态。
     * @param op_id 操作id。
     * @return 操作状态。
     * @throws InitiaDBException 初始化数据库异常。
     */
    public int getSysYearOpStatusByOpId(int op_id) throws InitiaDBException {
        int op_status = -1;

        // The initial -1 is always overwritten by the delegate's result.
        op_status = sysyearopstatus.getSysYearOpStatusByOpId(op_id);

        return op_status;
    }

    /**
     * 保存操作状态。
     * @param op_status 要保存的操作状态。
     * @param op_id 操作id。
     * @return 是否操作成功。
     * @throws InitiaDBException 初始化数据库异常。
     */
    public boolean saveSysYearOpStatusByOpId(int op_status,
                                      int op_id) throws InitiaDBException {
        boolean flag = false;
        //判断当前操作状态是否合法，合法为0或1
        if (op_status >= 0 && op_status <= 1) {
            //操作状态合法则更新数据库中的相应内容，返回操作成功标志
            flag = sysyearopstatus.saveSysYearOpStatusByOpId(op_status, op_id);
            if (flag) {
                //如果更新数据库成功，则从数据库中获取相应的操作状态标志
                //并判断是否和更新时的标志一致
                if (getSysYearOpStatusByOpId(op_id) == op_status) {
                    return true;
                }
                else {
                    return false;
                }
            }
            else
            {
                return flag;
            }
        }
        else
        {
            return false;
        }
    }

}
