/*
 * Marker object for a divider; menus and toolbars recognise it by type, not by identity.
 */
package com.milatec.pf.reportcy.design.core.config;

/**
 * 菜单或工具条中的分隔线.
 */
public class SeparatorDef {

	/** 所有菜单和工具条共用的分隔线 */
	public static final SeparatorDef DEFAULT = new SeparatorDef();

	public SeparatorDef() {
	}
}
