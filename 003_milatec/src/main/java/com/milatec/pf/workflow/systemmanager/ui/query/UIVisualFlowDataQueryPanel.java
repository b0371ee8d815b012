/*
 * Shows a tree of all workflows on the left and a LayoutPanel drawing of the selected workflow on
 * the right, with toolbar buttons to view tasks and to refresh. Clicking or releasing a key in the
 * tree calls getWorkFlowByte, which fetches that workflow's bytes through queryOp and loads them
 * into the layout page. A single click on the drawing goes to curTool's MouseDown. The View button
 * reads the page's selected shape and the tree's wf_id to open UIDataFlowQueryDialog. Two separate
 * scrollbars move the page, and the constructor must run init before InitScollBar, which uses
 * panels that init creates.
 */
package com.milatec.pf.workflow.systemmanager.ui.query;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.util.Global;
import com.milatec.pf.workflow.systemmanager.operation.UIVisualDataFlowQueryOperation;
import com.milatec.pf.workflow.systemmanager.ui.AbstractTool;
import com.milatec.pf.workflow.systemmanager.ui.ActivityShape;
import com.milatec.pf.workflow.systemmanager.ui.BeginActivityShape;
import com.milatec.pf.workflow.systemmanager.ui.DefaultRender;
import com.milatec.pf.workflow.systemmanager.ui.EndActivityShape;
import com.milatec.pf.workflow.systemmanager.ui.IShapeRender;
import com.milatec.pf.workflow.systemmanager.ui.LayoutPanel;
import com.milatec.pf.workflow.systemmanager.ui.PointD;
import com.milatec.pf.workflow.systemmanager.ui.RectangleD;
import com.milatec.pf.workflow.systemmanager.ui.SelectTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class UIVisualFlowDataQueryPanel extends JPanel {
   private static final long serialVersionUID = -3769404799946184863L;
   private FButton refreshBtn;
   private FButton displayBtn;
   private FTree workFlowTree;
   private JSplitPane splitPane;
   /**
    * Receives every single click on the drawing; its panel field is set again before each
    * MouseDown.
    */
   AbstractTool curTool = new SelectTool();
   /**
    * Replaced by a new instance in init before the first query.
    */
   private UIVisualDataFlowQueryOperation queryOp = new UIVisualDataFlowQueryOperation();
   LayoutPanel layoutPanel;
   private JPanel rightPanel;
   private JPanel hscrollPanel;
   private JPanel vscrollPanel;
   /**
    * Applied to layoutPanel after each workflow load and after each click on the drawing.
    */
   IShapeRender render = new DefaultRender();

   public UIVisualFlowDataQueryPanel() {
      this.init();
      this.InitScollBar();
   }

   public void init() {
      this.setLayout(new BorderLayout());
      FToolBar extGrid = new FToolBar();
      this.displayBtn = new FButton();
      this.displayBtn.setText(" 查看 ");
      this.displayBtn.setIcon("chakan.gif");
      this.displayBtn.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Both stay empty when nothing suitable is selected, and the dialog then gets empty
            // strings.
            String instanceNodeCode = "";
            String wfCode = "";
            if(null != UIVisualFlowDataQueryPanel.this.workFlowTree.getSelectedData()) {
               if(null != UIVisualFlowDataQueryPanel.this.workFlowTree.getSelectedData().get("wf_id")) {
                  wfCode = UIVisualFlowDataQueryPanel.this.workFlowTree.getSelectedData().get("wf_id").toString();
               }

               if(null != UIVisualFlowDataQueryPanel.this.layoutPanel.getPage().getSelected()) {
                  // Shape codes 0, 3 and 4 are cast to ActivityShape, BeginActivityShape and
                  // EndActivityShape to read the node ID; any other code leaves instanceNodeCode
                  // empty.
                  int shape = UIVisualFlowDataQueryPanel.this.layoutPanel.getPage().getSelected().getShape();
                  if(shape == 0) {
                     ActivityShape activity = (ActivityShape)UIVisualFlowDataQueryPanel.this.layoutPanel.getPage().getSelected();
                     instanceNodeCode = activity.getNode_info().getNODE_ID();
                  }

                  if(shape == 3) {
                     BeginActivityShape beginActivity = (BeginActivityShape)UIVisualFlowDataQueryPanel.this.layoutPanel.getPage().getSelected();
                     instanceNodeCode = beginActivity.getNode_info().getNODE_ID();
                  }

                  if(shape == 4) {
                     EndActivityShape endActivity = (EndActivityShape)UIVisualFlowDataQueryPanel.this.layoutPanel.getPage().getSelected();
                     instanceNodeCode = endActivity.getNode_info().getNODE_ID();
                  }
               }

               new UIDataFlowQueryDialog(Global.mainFrame, "流程任务查询", wfCode, instanceNodeCode);
            } else {
               new UIDataFlowQueryDialog(Global.mainFrame, "流程任务查询", "", "");
            }

         }
      });
      extGrid.addControl(this.displayBtn);
      this.refreshBtn = new FButton();
      this.refreshBtn.setText(" 刷新 ");
      this.refreshBtn.setIcon("refresh.gif");
      this.refreshBtn.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            List workFlowsList = UIVisualFlowDataQueryPanel.this.queryOp.getAllWorkFlows();
            // The selection is saved and restored by row number, so after a reload that changes
            // the list order it lands on whatever workflow now sits at that row.
            int x = UIVisualFlowDataQueryPanel.this.workFlowTree.getRowForPath(UIVisualFlowDataQueryPanel.this.workFlowTree.getLeadSelectionPath());
            UIVisualFlowDataQueryPanel.this.workFlowTree.setDataBySpecCode(workFlowsList, "wf_code", "wf_name", "流程");
            UIVisualFlowDataQueryPanel.this.workFlowTree.setSelectionRow(x);
            // Clears the drawing and its undo history before reloading; if the restored row has no
            // wf_id, the page stays empty.
            UIVisualFlowDataQueryPanel.this.layoutPanel.page.removeAll();
            UIVisualFlowDataQueryPanel.this.layoutPanel.page.undoRedo.clear();
            UIVisualFlowDataQueryPanel.this.getWorkFlowByte();
            UIVisualFlowDataQueryPanel.this.repaint();
         }
      });
      extGrid.addControl(this.refreshBtn);
      this.add(extGrid, BorderLayout.NORTH);
      this.rightPanel = new JPanel();
      this.workFlowTree = new FTree();
      this.queryOp = new UIVisualDataFlowQueryOperation();
      // Row 0 is selected here, but its drawing is not loaded until the user clicks or types in
      // the tree.
      List workFlowsList = this.queryOp.getAllWorkFlows();
      this.workFlowTree.setDataBySpecCode(workFlowsList, "wf_code", "wf_name", "流程");
      this.workFlowTree.setId("tree_WorkFlow");
      this.workFlowTree.setSelectionRow(0);
      this.workFlowTree.addMouseListener(new RefMouseAdapter(this));
      // Any key release reloads, so arrow-key moves show the newly selected workflow, and keys
      // that change nothing fetch the same one again.
      this.workFlowTree.addKeyListener(new KeyAdapter() {
         public void keyReleased(KeyEvent e) {
            UIVisualFlowDataQueryPanel.this.getWorkFlowByte();
         }
      });
      JScrollPane leftList = new JScrollPane(this.workFlowTree);
      // Tree left, drawing right (HORIZONTAL_SPLIT), laid out continuously while the divider is
      // dragged.
      this.splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, leftList, this.rightPanel);
      FPanel panel = new FPanel();
      panel.setLayout(new BorderLayout());
      panel.setInsets(new Insets(10, 10, 10, 10));
      panel.add(this.splitPane, BorderLayout.CENTER);
      this.add(panel, BorderLayout.CENTER);
      this.rightPanel.setLayout(new BorderLayout());
      this.layoutPanel = new LayoutPanel();
      this.rightPanel.add(this.layoutPanel, BorderLayout.CENTER);
      // BorderLayout resets the bounds of its centre child, so only the preferred size of 400 by
      // 600 guides sizing.
      this.layoutPanel.setBounds(0, 0, 754, 600);
      this.layoutPanel.setPreferredSize(new Dimension(400, 600));
      // hscrollPanel (south) and vscrollPanel (east) are empty here; InitScollBar puts a scrollbar
      // into each.
      this.hscrollPanel = new JPanel();
      this.hscrollPanel.setLayout(new BorderLayout());
      this.rightPanel.add(this.hscrollPanel, BorderLayout.SOUTH);
      this.vscrollPanel = new JPanel();
      this.vscrollPanel.setLayout(new BorderLayout());
      this.rightPanel.add(this.vscrollPanel, BorderLayout.EAST);
      // Adds a second click listener beside RefMouseAdapter; every click, including both clicks of
      // a double-click, reloads the selected workflow.
      this.workFlowTree.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            UIVisualFlowDataQueryPanel.this.getWorkFlowByte();
         }
      });
      this.layoutPanel.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            // Only the first click of a sequence is handled, because the second event of a
            // double-click has a count of 2.
            if(e.getClickCount() == 1) {
               UIVisualFlowDataQueryPanel.this.layoutPanel.setRender(UIVisualFlowDataQueryPanel.this.render);
               // The tool receives the point converted by the page's DPToLP, not the raw
               // e.getPoint().
               PointD pt = UIVisualFlowDataQueryPanel.this.layoutPanel.getPage().DPToLP(e.getPoint());
               UIVisualFlowDataQueryPanel.this.curTool.panel = UIVisualFlowDataQueryPanel.this.layoutPanel;
               UIVisualFlowDataQueryPanel.this.curTool.MouseDown(e, pt);
               UIVisualFlowDataQueryPanel.this.layoutPanel.validate();
               UIVisualFlowDataQueryPanel.this.repaint();
            }
         }
      });
   }

   final void getWorkFlowByte() {
      HashMap data = this.workFlowTree.getSelectedData();
      // Does nothing when no node is selected or the node has no wf_id, so the current drawing
      // stays on screen.
      if(null != data && null != data.get("wf_id")) {
         byte[] bts = this.queryOp.getWorkFlow(data.get("wf_id").toString());
         this.layoutPanel.getPage().setBytes(bts);
         this.layoutPanel.validate();
         this.layoutPanel.setRender(this.render);
         this.repaint();
      }

   }

   private void InitScollBar() {
      JScrollBar jsbHorizontal = new JScrollBar();
      jsbHorizontal.addAdjustmentListener(new AdjustmentListener() {
         public void adjustmentValueChanged(AdjustmentEvent e) {
            // Each adjustment event pushes the page onto undoRedo before scrolling, so a drag adds
            // one entry per event; validate and repaint wait until the drag ends.
            UIVisualFlowDataQueryPanel.this.layoutPanel.page.undoRedo.push(UIVisualFlowDataQueryPanel.this.layoutPanel.page);
            UIVisualFlowDataQueryPanel.this.layoutPanel.page.ScrollPageX(e.getValue());
            if(!e.getValueIsAdjusting()) {
               UIVisualFlowDataQueryPanel.this.layoutPanel.validate();
               UIVisualFlowDataQueryPanel.this.layoutPanel.repaint();
            }

         }
      });
      this.hscrollPanel.add(jsbHorizontal, BorderLayout.CENTER);
      // A new JScrollBar is vertical by default, so jsbVertical needs no call.
      jsbHorizontal.setOrientation(JScrollBar.HORIZONTAL);
      jsbHorizontal.setVisible(true);
      JScrollBar jsbVertical = new JScrollBar();
      jsbVertical.addAdjustmentListener(new AdjustmentListener() {
         public void adjustmentValueChanged(AdjustmentEvent e) {
            UIVisualFlowDataQueryPanel.this.layoutPanel.page.undoRedo.push(UIVisualFlowDataQueryPanel.this.layoutPanel.page);
            UIVisualFlowDataQueryPanel.this.layoutPanel.page.ScrollPageY(e.getValue());
            if(!e.getValueIsAdjusting()) {
               UIVisualFlowDataQueryPanel.this.layoutPanel.validate();
               UIVisualFlowDataQueryPanel.this.layoutPanel.repaint();
            }

         }
      });
      this.vscrollPanel.add(jsbVertical, BorderLayout.CENTER);
      jsbVertical.setVisible(true);
      this.layoutPanel.setLayout(new BorderLayout());
      this.layoutPanel.setAutoscrolls(true);
      // InitLayoutScollBar skips any axis whose field is null, so both fields must be set before
      // that call.
      this.layoutPanel.hScrollbar = jsbHorizontal;
      this.layoutPanel.vScrollbar = jsbVertical;
      this.InitLayoutScollBar(this.layoutPanel);
   }

   // The scroll range is doubled and the page starts scrolled to its middle.
   private void InitLayoutScollBar(LayoutPanel layoutPanel) {
      RectangleD r = layoutPanel.page.getScrollRange();
      int min;
      int max;
      // Example: with r.x 0 and r.width 1000, min is 0 and max is 1000, so the bar spans 0 to 2000
      // and starts at 1000, and the page is scrolled there too. Doubles are truncated to int, and
      // max is doubled rather than the width: with r.x -200, max is 800 and the bar ends at 1600.
      if(layoutPanel.hScrollbar != null) {
         min = (int)r.x;
         max = (int)r.x + (int)r.width;
         layoutPanel.hScrollbar.setMinimum(min);
         layoutPanel.hScrollbar.setMaximum(max << 1);
         layoutPanel.hScrollbar.setValue(max);
         layoutPanel.page.ScrollPageX(max);
      }

      // The same steps for the vertical axis, using r.y and r.height.
      if(layoutPanel.vScrollbar != null) {
         min = (int)r.y;
         max = (int)r.y + (int)r.height;
         layoutPanel.vScrollbar.setMinimum(min);
         layoutPanel.vScrollbar.setMaximum(max << 1);
         layoutPanel.vScrollbar.setValue(max);
         layoutPanel.page.ScrollPageY(max);
      }

   }
}
