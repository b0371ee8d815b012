/*
 * Gives menu-opened dialog modules a JDialog base: one constructor with no owner, one with owner,
 * title and modality.
 */
package com.milatec.pf.framework.systemmanager;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * 从菜单打开的对话框模块的基类（FFrame按父类名含"Dialog"以模态方式显示）
 */
public class FModuleDialog extends JDialog {

    public FModuleDialog() {
        super();
    }

    public FModuleDialog(JFrame owner, String title, boolean modal) {
        super(owner, title, modal);
    }
}
