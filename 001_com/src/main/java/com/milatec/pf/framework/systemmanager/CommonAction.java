/*
 * Base class for main-window actions. It extends AbstractAction with an optional owning
 * FModulePanel, a type tag for grouping in toolbars and button bars, a display title, an id, and a
 * name-keyed parameter map that subclasses can read when they run. actionPerformed does nothing
 * here, so a subclass overrides it to give the action its behaviour.
 */
package com.milatec.pf.framework.systemmanager;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * 主界面使用的动作基类
 */
public abstract class CommonAction extends AbstractAction {
	private FModulePanel modulePanel = null;
	private String actionType;// 工具栏，按钮栏等使用，方便统一管理
	private String display_title;
	private String actionID;

	/**
	 * Parameters live in a per-instance HashMap. Adding a name again replaces its value, null keys
	 * and values are accepted, and a missing name reads as null.
	 */
	private HashMap map = new HashMap();

	public CommonAction() {
	}

	public CommonAction(String actionName, Icon icon) {
		super(actionName, icon);
	}

	public CommonAction(FModulePanel modulePanel) {
		this.modulePanel = modulePanel;
	}

	public CommonAction(FModulePanel modulePanel, String actionName) {
		super(actionName);
		this.modulePanel = modulePanel;
	}

	public CommonAction(FModulePanel modulePanel, String actionName, Icon icon) {
		super(actionName, icon);
		this.modulePanel = modulePanel;
	}

	public FModulePanel getModulePanel() {
		return modulePanel;
	}

	public void setModulePanel(FModulePanel modulePanel) {
		this.modulePanel = modulePanel;
	}

	public void addParameter(String paraName, Object paraValue) {
		map.put(paraName, paraValue);
	}

	/**
	 * Entries of the given map are copied in, replacing existing entries with the same names; the
	 * map itself is not kept.
	 */
	public void addParameter(Map map) {
		this.map.putAll(map);
	}

	public Object getParameter(String paraName) {
		return map.get(paraName);
	}

	public void setActionType(String actiontype) {
		this.actionType = actiontype;
	}

	public String getActionType() {
		return actionType;
	}

	public void actionPerformed(ActionEvent e) {

	}

	public String getDisplay_title() {
		return display_title;
	}

	public void setDisplay_title(String display_title) {
		this.display_title = display_title;
	}

	public String getActionID() {
		return actionID;
	}

	public void setActionID(String actionID) {
		this.actionID = actionID;
	}
}
