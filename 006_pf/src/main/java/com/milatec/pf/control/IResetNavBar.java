/*
 * A single-method callback that receives one untyped argument to reset navigation state.
 */
package com.milatec.pf.control;

/**
 * 提供按后台进程数据重设是否上一步下一步状态
 */
public interface IResetNavBar {
	void resetNavBar(Object reserved);
}
