/*
 * Holds an arbitrary Object together with an enabled flag; each has its own getter and setter.
 */
package com.milatec.pf.reportcy.common.ifun;

/**
 * 可禁用的object，主要用于数值格式模型，会根据当前的情况，实际上进行禁用，但是用户却可以对enable进行赋值<br>
 * 比如获取毛利率的数据，如果没有业务的票，那么毛利率就没有意义，此时enable为false<br>
 * 但是用户--财务出来的报表，是拿不到业务的数据的，所以--他必须并规则当做这个是有意义的
 */
public interface ICanEnable {
    public void setEnabled(boolean enabled);

    public boolean isEnabled();

    public Object getObject();

    public void setObject(Object object);
}
