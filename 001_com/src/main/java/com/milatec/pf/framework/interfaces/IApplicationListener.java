/*
 * Single-method callback contract that passes an ApplicationEvent to implementers through handle.
 */
package com.milatec.pf.framework.interfaces;

/**
 * 系统程序在启动的时候，可以调用系统预置的一些初始化程序
 * 类需要实现这个接口
 * 
 * */
public interface IApplicationListener {

	public void handle(ApplicationEvent event);
}
