package com.milatec.pf.framework;

import java.io.Serializable;

/**
 * <p>Title: IApplication</p>
 *
 * <p>Description: 定义和实现application服务的接口以及常量</p>
 *
 */

public interface IApplication extends Serializable {
	
	/**
	 * Login mode values: online is 0, offline is 1. Compare getLoginMode against these names
	 * rather than raw numbers.
	 */
	public static final int ONLINE_MODE=0;
	public static final int OFFLINE_MODE=1;
	
    /**
     * 初始化全局变量，如报表路径
     * @param abstractLoginInfo: 当前登陆信息
     */
    public void initGlobalParams(LoginInfo abstractLoginInfo);

    /**
     * 执行登陆操作
     * 参数是登陆窗体中获取的登陆信息，包括登陆用户，该用户被授权的角色，所属帐套等信息
     * application 在login中来构造主窗体（登陆窗体）
     * @param abstractLoginInfo 登陆信息
     */
    public void login(LoginInfo abstractLoginInfo);

    /**
     * 执行重新登陆操作
     * 不重新启动整个系统，不重新构造application对象，也不再次重构主窗体，只在主窗体上重新加载菜单和工具条
     * @param abstractLoginInfo 登陆信息
     */
    public void reLogin(LoginInfo abstractLoginInfo);

    /**
     * 执行切换角色操作
     * 和reLogin方法是类似的，只是重新设置一些登陆信息，然后重新显示主窗体
     * @param abstractLoginInfo 包含登陆用户，被授权的角色，帐套等登陆信息
     */
    public void changeRole(LoginInfo abstractLoginInfo);

    /**
     * 提供关闭工具条的方法
     */
	public void closeToolbar();
	/**
	 * 退出
	 */
	public void exitSystem();
	
	/**
	 * 返回登录模式
	 * @return
	 */
	public int getLoginMode();

    /**
     * 返回登录级别
     * @return
     */
    public int getLoginLevel();
	
}
