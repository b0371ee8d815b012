package com.milatec.pf.reportcy.common.ifun;

import com.milatec.pf.reportcy.common.ifun.event.ICancelAble;

/**
 * 查询报表所需要的属性设计
 * <br>
 * 设置页面大小 设置横向分页数以及数据等<br>
 * 可以实现ReportDisplayAble 进行相关操作 等 等。。<br>
 * <br>
 * 如果是暂时关闭了  请调用cancelExecutor<br>
 * executeReportTotalPage 就已经处理好了，可以统统的执行<br>
 * <br>
 * 不需要实现 ICancelAble  或者不需要真切实现
 */
public interface IQueryReportAble extends ICancelAble {
    /*** 超出的查询页码 停止 打印  只在预览有效  可以 <br>
     * 默认情况下 只在预览有效  其他的内容都被屏蔽掉，如果要打开该允许 使用ReportView.setPageBreakAfterDetailRepeatTimes进行强制修改*/
    public int getPageBreakAfterDetailRepeatTimes();

    /*** 数值型的index  在使用的时候很有用*/
    public int[] getNumberItemArray();

    /**
     * 根据按钮动作执行查询打印操作
     *
     * @param detailRepeatTimes
     */
    public void doQueryByDetailRepeatTimes(final int detailRepeatTimes);

    /**
     * Plain query. doQueryByDetailRepeatTimes is the variant driven by a button with a repeat
     * count.
     */
    public void doQuery();
}
