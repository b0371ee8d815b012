package com.milatec.pf.reportcy.common.ifun.progress;

import com.milatec.pf.reportcy.common.ifun.event.ICancelAble;

/**
 * 查询操作,即导出等操作等带有进度条并取消操作
 */


public interface ProgressCancelAction extends ICancelAble
{
}
