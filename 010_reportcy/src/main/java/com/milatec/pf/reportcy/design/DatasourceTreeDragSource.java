/*
 * Starts drag-and-drop from a data source JTree or a JList in the report designer. The constructor
 * creates one DragSource and registers this object as the gesture listener for the given
 * component. On a gesture, dragGestureRecognized checks the current selection. A qualifying tree
 * node is wrapped in a TransferableObj; a list value is passed straight to the transferable.
 * Either way it starts a link drag with this object as the source listener. For a field node it
 * also walks up two parent levels to build the data source name and display name. The drag-source
 * callbacks do nothing.
 */
package com.milatec.pf.reportcy.design;

import com.milatec.pf.reportcy.common.gui.dnd.TransferableObj;
import com.milatec.pf.reportcy.common.gui.dnd.TransferableObjTransferable;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.design.summary.bean.NodeObject;
import com.fr.base.core.NameDisplayName;
import com.fr.base.core.NameObject;

import java.awt.Component;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class DatasourceTreeDragSource implements DragSourceListener,
        DragGestureListener {
    /**
     * Created once in the constructor and reused by every startDrag call below.
     */
    private DragSource source = null;

    public DatasourceTreeDragSource(Component component, int actions) {
        source = new DragSource();
        source.createDefaultDragGestureRecognizer(component, actions, this);
    }

    public void dragGestureRecognized(DragGestureEvent dge) {
        Component comp = dge.getComponent();
        if (comp instanceof JTree) {
            TreePath path = ((JTree) comp).getSelectionPath();
            if (path == null) {
                return;
            }
            // A path count of 1 means only the root is selected, and the root may not be dragged.
            if (path.getPathCount() <= 1) {// 不让根目录DragDrop
                return;
            }
            // Every tree node is cast to ExpandMutableTreeNode; a node of another class would
            // throw ClassCastException here.
            ExpandMutableTreeNode segmentMutableTreeNode = (ExpandMutableTreeNode) path
                    .getLastPathComponent();
            Object userObj = segmentMutableTreeNode.getUserObject();
            TransferableObj transferableObj = new TransferableObj();
            Object nameDisplayName = null;
            // A NameDisplayName node is treated as a field. Its parent is read as the table node
            // and its grandparent as the database node.
            if (userObj instanceof NameDisplayName) {
                nameDisplayName = (NameDisplayName) userObj;
                StringBuffer dsNameBuf = new StringBuffer();
                StringBuffer dsDisplayNameBuf = new StringBuffer();
                // DatasheetExpandMutableTreeNode
                ExpandMutableTreeNode datasheetExpandMutableTreeNode = (ExpandMutableTreeNode) segmentMutableTreeNode
                        .getParent();
                Object parentUserObj = datasheetExpandMutableTreeNode
                        .getUserObject();
                // DatabaseExpandMutableTreeNode
                ExpandMutableTreeNode databaseExpandMutableTreeNode = (ExpandMutableTreeNode) datasheetExpandMutableTreeNode
                        .getParent();
                Object databaseUserObj = databaseExpandMutableTreeNode
                        .getUserObject();
                // The database prefix is taken only when the name contains " - " followed by the
                // localized DS-TABLE text. For example, "sales - " plus that text yields "sales:"
                // in both buffers. Without the suffix, nothing from this level is appended.
                if (databaseUserObj instanceof NameObject) {
                    NameObject nameObject = (NameObject) databaseUserObj;
                    String name = nameObject.getName();
                    // 去后缀
                    String TableTypeSource = " - "
                            + DesignInter
                                            .getLocText("DS-TABLE");
                    int endIndex = name.indexOf(TableTypeSource);
                    if (endIndex != -1) {
                        name = name.substring(0, endIndex);
                        dsNameBuf.append(name);
                        dsNameBuf.append(":");
                        dsDisplayNameBuf.append(name);
                        dsDisplayNameBuf.append(":");
                    }
                }
                // The table name is appended after the prefix, for example "sales:orders". If the
                // table has no display name, the display buffer is dropped to null, so the display
                // name is built from null.
                if (parentUserObj instanceof NameObject) {
                    NameObject nameObject = (NameObject) parentUserObj;
                    dsNameBuf.append(nameObject.getName());
                    if (nameObject.getDisplayName() != null) {
                        dsDisplayNameBuf.append(nameObject.getDisplayName());
                    } else {
                        dsDisplayNameBuf = null;
                    }
                }
                if (dsNameBuf.toString() == null) {
                    return;
                }
                transferableObj.setObject(nameDisplayName);
                transferableObj.setDataSourceName(StringEx.sNull(dsNameBuf));
                transferableObj.setDataSourceDisplaName(StringEx
                        .sNull(dsDisplayNameBuf));
                // DefaultLinkDrop is the cursor shown while dragging; the transferable carries the
                // field object plus both names.
                source.startDrag(dge, DragSource.DefaultLinkDrop,
                        new TransferableObjTransferable(transferableObj), this);
            } else if (userObj instanceof NodeObject) {// 只允许叶子节点拖动
                // Only leaf NodeObject nodes start a drag; a NodeObject with children is ignored.
                if (segmentMutableTreeNode.isLeaf() == false) {
                    return;
                }
                nameDisplayName = (NodeObject) userObj;
                transferableObj.setObject(nameDisplayName);
                source.startDrag(dge, DragSource.DefaultLinkDrop,
                        new TransferableObjTransferable(transferableObj), this);
            } else {
                return;
            }
        } else if (comp instanceof JList) {
            // The selected list value is handed to the transferable as it is, without a data
            // source name.
            JList list = (JList) comp;
            Object obj = list.getSelectedValue();
            if (Log.isDebugEnabled()) {
                StringBuffer txt = new StringBuffer();
                txt.append("").append(obj);
                Log.logger.debug(txt.toString());
            }
            source.startDrag(dge, DragSource.DefaultLinkDrop,
                    new TransferableObjTransferable(obj), this);
        }
    }

    /**
     * No drag feedback or cleanup is done; all five listener methods are empty.
     */
    public void dragEnter(DragSourceDragEvent dsde) {
    }

    public void dragExit(DragSourceEvent dse) {
    }

    public void dragOver(DragSourceDragEvent dsde) {
    }

    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    public void dragDropEnd(DragSourceDropEvent dsde) {
    }
}
