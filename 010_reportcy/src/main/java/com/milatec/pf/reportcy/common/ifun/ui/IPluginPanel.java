/*
 * Serializable base for plugins that expose one Swing component as their content.
 */
package com.milatec.pf.reportcy.common.ifun.ui;

import java.io.Serializable;

import javax.swing.JComponent;

/**
 * 插件内容的描述接口
 */
public interface IPluginPanel extends Serializable
{
	JComponent getPluginComponent();
}
