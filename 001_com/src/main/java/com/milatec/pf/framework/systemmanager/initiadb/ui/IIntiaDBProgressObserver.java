package com.milatec.pf.framework.systemmanager.initiadb.ui;

/**
 * 功能说明 创建数据库进度显示接口，实现该接口的对象在数据库创建的
 * 进行过程中，接收相关的进度信息。
 */
public interface IIntiaDBProgressObserver {

    /**
     * 功能说明 当初始化数据，进度说明信息发生改变后，调用该方法 参数说明 logEntry 进度说明信息
     * @param logEntry
     */
    public void notifyDoneDescChanged(String logEntry);

    /**
     * 功能说明 当初始化数据，完成进度发生改变后，调用该方法 参数说明 progressPercent 完成进度
     * @param progressPercent
     */
    public void notifyDonePercentChanged(int progressPercent);

    /**
     * 功能说明 当初始化数据，日志信息发生改变后，调用该方法 参数说明 logContent 日志信息
     * @param logContent
     */
    public void notifyDoneLogChanged(String logContent);
}
