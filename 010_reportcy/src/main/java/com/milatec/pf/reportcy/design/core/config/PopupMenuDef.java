package com.milatec.pf.reportcy.design.core.config;

/**
 * 右键菜单的定义, 按报表类保存在 DesignerConfigManager 中.
 */
public class PopupMenuDef extends MenuDef {
}
