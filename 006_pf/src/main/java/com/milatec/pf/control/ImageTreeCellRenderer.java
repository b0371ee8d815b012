/*
 * Renders tree cells with folder and leaf icons from Resource. For a leaf below the root whose
 * user object is a PfTreeNode, it loads an image from the node's value, scales it to 16x16 and
 * shows the node's display text. When that value equals the history string, it stores the node's
 * TreePath. The path is set only while cells are painted, so getHistoryTreePath returns null until
 * a matching leaf has been rendered.
 */
package com.milatec.pf.control;

import com.milatec.pf.util.Resource;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

class ImageTreeCellRenderer extends DefaultTreeCellRenderer{

  public static final long serialVersionUID = -1L;
  protected String history = "";       // 历史节点
  protected TreePath historyTreePath = null; // 历史节点的TreePath

  public void setHistory(String history) {
    this.history = history;
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                boolean sel, boolean expanded,
                                                boolean leaf, int row,
                                                boolean hasFocus) {

    // The default icons are set before super is called, so super uses them for the default
    // rendering.
    super.setLeafIcon(Resource.getImage("son-node.gif"));
    super.setOpenIcon(Resource.getImage("father-node.gif"));
    super.setClosedIcon(Resource.getImage("father-node.gif"));
    super.getTreeCellRendererComponent(tree, value, sel,
                                       expanded, leaf, row, hasFocus);
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
    Object obj = node.getUserObject();
    try {
      if (obj instanceof PfTreeNode) {
        PfTreeNode curNode = (PfTreeNode) obj;
        // The root and non-leaf nodes keep the default icon and text.
        if (node.getParent() != null && node.isLeaf()) {
          ImageIcon image = null;
          String path = curNode.getValue();
          image = Resource.getImage(path);
          // If no image is found, the cell keeps the defaults and the history match is skipped.
          if (image != null) {
            image.setImage(image.getImage().getScaledInstance(16, 16,
                Image.SCALE_DEFAULT));

            setIcon(image);
            setText(curNode.getShowContent());
            // A null or empty history turns matching off. A stored path is never cleared here, so
            // it holds the last match rendered.
            if (this.history != null && !this.history.equals("") &&
                path.equals(this.history)) {
              this.historyTreePath = new TreePath(node.getPath());
            }
          }
        }
      }
    }
    catch (Exception e) {
      // Any failure is printed, and the cell is still returned with whatever was set before the
      // failure.
      e.printStackTrace();
    }
    return this;
  }

  public TreePath getHistoryTreePath() {
    return this.historyTreePath;
  }
}
