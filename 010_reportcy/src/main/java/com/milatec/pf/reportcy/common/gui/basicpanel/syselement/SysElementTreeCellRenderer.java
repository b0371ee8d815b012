/*
 * Renders nodes of SysElementTreeB. The default renderer first sets the label colours, the
 * toString text and the standard icon. The icon, and for column beans the text, is then replaced
 * according to the node's user object: NameObject type folders get a closed-folder icon,
 * IFZSysElementIcon columns get a name and an icon chosen by data-source presence, and
 * SysElementDataBean elements get a dictionary icon. Other nodes keep the defaults.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.syselement;

import com.milatec.pf.reportcy.common.ifun.column.IFZSysElementIcon;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.object.SysElementDataBean;
import com.fr.base.core.NameObject;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class SysElementTreeCellRenderer extends DefaultTreeCellRenderer {

  private static final long serialVersionUID = 707503962188531591L;
  private final SysElementTreeB owner;

  //~ Constructors -----------------------------------------------------------------------------------------------------

  SysElementTreeCellRenderer(SysElementTreeB owner) {
    this.owner = owner;
  }

  //~ Methods ----------------------------------------------------------------------------------------------------------

  @Override
  public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                boolean selected, boolean expanded,
                                                boolean leaf, int row, boolean hasFocus) {
    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row,
        hasFocus);
    // The cast relies on the tree's nodes being DefaultMutableTreeNode instances.
    DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
    Object userObj = treeNode.getUserObject();
    if (userObj instanceof NameObject) {
      setIcon(DesignUtils.getIcon("/images/file/documentFolderClose.gif"));
    } else if (userObj instanceof IFZSysElementIcon) {
      IFZSysElementIcon bean = (IFZSysElementIcon) userObj;

      // With columnCh "部门编码" and name "BM_CODE" the label reads "部门编码(BM_CODE)". When the two are
      // equal, the name appears only once.
      String columnCh = StringEx.sNull(bean.getColumnCh());
      if (columnCh.equals(bean.getName())) {
        setText(columnCh);
      } else {
        setText(columnCh + "(" + bean.getName()
            + ")");
      }

      // Columns found in the current data source get a different icon from derived columns that
      // are not.
      if (bean.isColumnExistsInDataSource()) {
        setIcon(DesignUtils.getIcon("/images/bind/selectColumn.png"));
      } else {
        setIcon(DesignUtils.getIcon("/images/report/bindColumn.png"));
      }

    } else if (userObj instanceof SysElementDataBean) {
      setIcon(DesignUtils.getIcon("/images/file/dataDictionary.png"));
    }

    return this;
  }
}
