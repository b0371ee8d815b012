/*
 * Contract for authority-aware controls: a check call, and a refresh call that returns an
 * ITableData.
 */
package com.milatec.pf.reportcy.common.ifun;

/**
 * 对设计控制权限的控件 不管是在组件 还是在属性sheet或者在属性面板上的setting中，如果创建的是一个 新的控件，需要实现该接口<br>
 * 当添加权限的时候，需要查询数据库，得到权限列表，然后进行下一步权限的设置<br>
 * 当打开一个文件的时候，需要每个控件进行坐下自己的初始化，比如重新将权限填回去
 */
public interface IAuthoritySettingAble {

    public void doCheckAuthority();

    public ITableData doRefreshAuthority();
}
