package com.milatec.pf.framework.interfaces;

/**
 * 用于对单独选择年度接口服务。
 */
public interface ISelectSysSetYear
{
   /**
    * 选择年度，仅供对单独选择年度的系统使用
    * @param sysSetYear 设置年度
    * @throws Exception 抛出到上层处理
    */

   public void selectSysSetYear(int sysSetYear) throws Exception;
}
