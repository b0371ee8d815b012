/*
 * Lets implementers expose a help page's HTML address as a string.
 */
package com.milatec.pf.framework.systemmanager.help.action;

/**
 * 帮助系统帮助地址接口
 */
public interface IFrameHelp {
    String getHtmlAddress();
}
