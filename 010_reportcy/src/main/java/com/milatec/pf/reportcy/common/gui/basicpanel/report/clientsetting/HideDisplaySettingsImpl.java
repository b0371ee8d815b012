/*
 * Splits a report's columns between two trees: the left tree lists the columns shown and the right
 * tree lists the hidden ones. Arrow buttons move nodes between the trees, and the up and down
 * buttons reorder only the left tree. populate fills the left tree from the report and the right
 * tree from a serialized report cached on disk. update writes the left tree into the live report,
 * then lets the right tree draw onto a cloned copy and serializes that copy to a temporary file,
 * whose location is kept on the report's runtime bean for the next populate. initComponents must
 * run before getPluginComponent returns anything but an empty panel.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.report.clientsetting;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.gui.util.MakeTreeFromReport;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.gui.util.TreeNodeMoveSupport;
import com.milatec.pf.reportcy.common.ifun.ui.reportsetting.IReportSettingTab;
import com.milatec.pf.reportcy.common.util.ExpandMutableTreeNode;
import com.milatec.pf.reportcy.common.util.FileEx;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.ReportTools;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.DBReportDetails;
import com.milatec.pf.reportcy.object.ReportParameterBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.fr.base.FRContext;
import com.fr.cell.ReportPane;
import com.fr.dialog.core.LeftCenterRightLayout;
import com.fr.dialog.core.VerticalFlowLayout;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.util.Utils;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class HideDisplaySettingsImpl implements IReportSettingTab {

  private static final long serialVersionUID = 6439800501779080734L;

  /**
   * Standalone harness: loads a report by a fixed ID through FunctionOpFactory and populates the
   * tab. It then shows the tab in a split pane beside the left tree's drawToReport component, with
   * the left tree's test panel underneath.
   */
  public static void main(String[] args) throws Exception {
    HideDisplaySettingsImpl applet = new HideDisplaySettingsImpl();
    applet.initComponents();
    String reportID = "100201";
    DBReportDetails details = FunctionOpFactory.getOP().getReportData(reportID);
    Report report = FunctionOpFactory.getOP().openReport(details);
    applet.populate(report);
    JSplitPane sp = new JSplitPane();
    sp.setLeftComponent(applet.getPluginComponent());
    sp.setRightComponent(applet.getColumnLevelTreeLeft().drawToReport);
    JFrame frame = new JFrame() {
      private static final long serialVersionUID = -5789803255816054121L;

      // Ends the JVM when the window closes, so the harness process stops with its only window.
      protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
          System.exit(0);
        }
      }

      /*
       * (non-Javadoc)
       * @see java.awt.Frame#setTitle(java.lang.String)
       */
      public synchronized void setTitle(String title) {
        super.setTitle(title);
        // Window events are enabled whenever the title is set; the setTitle call below triggers
        // this once while the frame is being built.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
      }
    };
    frame.setTitle("");
    frame.getContentPane().setLayout(new BorderLayout());
    frame.getContentPane().add(sp, BorderLayout.CENTER);
    frame.getContentPane().add(applet.getColumnLevelTreeLeft().getTestPanel(), BorderLayout.SOUTH);
    frame.setSize(500, 546);
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Centers the frame on screen; on a 1920x1080 screen it lands at x = (1920 - 500) / 2 = 710
    // and y = (1080 - 546) / 2 = 267.
    frame.setLocation((d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);
    frame.setVisible(true);

  }

  /**
   * Tree of the columns currently displayed; populate, update and the up/down reordering act on
   * it.
   */
  private ColumnLevelTree columnLevelTreeLeft = null;

  /**
   * Tree of the hidden columns; it is filled only from the disk cache or by the move buttons.
   */
  private ColumnLevelTree columnLevelTreeRight = null;

  private JPanel panelRoot = null;
  private JButton addButton;
  private JButton addAllButton;
  private JButton removeButton;
  private JButton removeAllButton;

  /**
   * Each listener only forwards to a move method; the buttons are wired to them in
   * initCenterButtons and getLeftTopControlPane.
   */
  private ActionListener addActionListener = new ActionListener() {
    public void actionPerformed(ActionEvent evt) {
      moveItemsToRight();
    }
  };
  private ActionListener addAllActionListener = new ActionListener() {
    public void actionPerformed(ActionEvent evt) {
      moveAllItemsToRight();
    }
  };
  private ActionListener removeActionListener = new ActionListener() {
    public void actionPerformed(ActionEvent evt) {
      moveItemsToLeft();
    }
  };
  private ActionListener removeAllActionListener = new ActionListener() {
    public void actionPerformed(ActionEvent evt) {
      moveAllItemsToLeft();
    }
  };
  private ActionListener upActionListener = new ActionListener() {
    public void actionPerformed(ActionEvent evt) {
      upNodes();
    }
  };

  private ActionListener downActionListener = new ActionListener() {
    public void actionPerformed(ActionEvent evt) {
      downNodes();
    }
  };
  private JButton upButton;
  private JButton downButton;
  private JLabel labelSelectedListTitle;
  private JLabel labelRightTitle;

  /**
   * The up and down buttons are created here because getLeftTopControlPane only configures them,
   * whereas the four move buttons are created inside initCenterButtons.
   */
  public HideDisplaySettingsImpl() {
    panelRoot = new JPanel();
    columnLevelTreeLeft = new ColumnLevelTree();
    columnLevelTreeRight = new ColumnLevelTree();
    upButton = new JButton();
    downButton = new JButton();
  }

  /**
   * Reordering is applied to the left tree only; the hidden tree has no up or down controls.
   */
  protected void downNodes() {
    columnLevelTreeLeft.downNodes();
  }

  protected void upNodes() {
    columnLevelTreeLeft.upNodes();
  }

  /**
   * Moves every hidden column back to the displayed tree.
   */
  protected void moveAllItemsToLeft() {
    // Moving everything from the right root to the left root; the right root is then cleared
    // explicitly, so it ends up empty whatever the transfer call leaves behind.
    ExpandMutableTreeNode sourceNode = columnLevelTreeRight.getRoot();
    ExpandMutableTreeNode targetNode = columnLevelTreeLeft.getRoot();
    nodeMoveSupport.whileRemoveAll(sourceNode, targetNode);
    sourceNode.removeAllChildren();

    // The nodes were changed directly rather than through the model, so both models are reloaded;
    // without this the trees would keep showing the old children. Both trees are then expanded
    // again.
    columnLevelTreeLeft.getDefaultTreeModelThis().reload(targetNode);
    columnLevelTreeRight.getDefaultTreeModelThis().reload(sourceNode);
    BuildPanelTools.expandTreeNode(columnLevelTreeLeft);
    BuildPanelTools.expandTreeNode(columnLevelTreeRight);
  }

  /**
   * Moves the selected hidden columns back to the displayed tree.
   */
  protected void moveItemsToLeft() {
    TreePath[] path = columnLevelTreeRight.getSelectionPaths();
    // An empty selection yields null, and then nothing moves and no tree is reloaded.
    if (path == null)
      return;
    ExpandMutableTreeNode targetRootNode = columnLevelTreeLeft.getRoot();
    ExpandMutableTreeNode sourceRootNode = columnLevelTreeRight.getRoot();

    // Source and target are passed in that order; moveItemsToRight calls the same method with the
    // roots swapped.
    nodeMoveSupport.moveSelectedPathToOther(path, sourceRootNode, targetRootNode);
    columnLevelTreeRight.getDefaultTreeModelThis().reload(sourceRootNode);
    columnLevelTreeLeft.getDefaultTreeModelThis().reload(targetRootNode);
    BuildPanelTools.expandTreeNode(columnLevelTreeLeft);
    BuildPanelTools.expandTreeNode(columnLevelTreeRight);
  }

  private TreeNodeMoveSupport nodeMoveSupport = new TreeNodeMoveSupport();

  /**
   * Moves every displayed column to the hidden tree.
   */
  protected void moveAllItemsToRight() {
    // Mirror of moveAllItemsToLeft: the left root is emptied after its children are handed to the
    // right root, which makes isTreeEmpty return true.
    ExpandMutableTreeNode rightRoot = columnLevelTreeRight.getRoot();
    ExpandMutableTreeNode leftRoot = columnLevelTreeLeft.getRoot();
    nodeMoveSupport.whileRemoveAll(leftRoot, rightRoot);
    leftRoot.removeAllChildren();
    columnLevelTreeLeft.getDefaultTreeModelThis().reload(leftRoot);
    columnLevelTreeRight.getDefaultTreeModelThis().reload(rightRoot);
    BuildPanelTools.expandTreeNode(columnLevelTreeLeft);
    BuildPanelTools.expandTreeNode(columnLevelTreeRight);
  }

  /**
   * Moves the selected displayed columns to the hidden tree.
   */
  protected void moveItemsToRight() {
    // Reads the same left tree field through its getter; with no selection nothing is moved.
    TreePath[] path = getColumnLevelTreeLeft().getSelectionPaths();
    if (path == null)
      return;
    ExpandMutableTreeNode targetRootNode = columnLevelTreeRight.getRoot();
    ExpandMutableTreeNode sourceRootNode = columnLevelTreeLeft.getRoot();

    nodeMoveSupport.moveSelectedPathToOther(path, sourceRootNode, targetRootNode);
    columnLevelTreeLeft.getDefaultTreeModelThis().reload(sourceRootNode);
    columnLevelTreeRight.getDefaultTreeModelThis().reload(targetRootNode);
    BuildPanelTools.expandTreeNode(columnLevelTreeLeft);
    BuildPanelTools.expandTreeNode(columnLevelTreeRight);
  }

  public String getTabTitle() {
    // Tab title meaning "column hide/display settings"; the tab has no icon and no tooltip.
    return "列隐藏显示设置";
  }

  public Icon getTabIcon() {
    return null;
  }

  public String getTabTip() {
    return null;
  }

  public void initComponents() {
    // The three panels are placed with the LEFT, CENTER and RIGHT constraints. Building the left
    // side also wires the up/down buttons, so calling this twice would attach a second set of
    // listeners.
    panelRoot.setLayout(new LeftCenterRightLayout());

    panelRoot.add(getLeftComponent(), "LEFT");
    panelRoot.add(initCenterButtons(), "CENTER");
    panelRoot.add(getRightComponent(), "RIGHT");
  }

  /**
   * @return JComponent
   */
  private JComponent getRightComponent() {
    // Right side: a title label at the north-west, an optional control pane at the north-east, the
    // hidden tree in a scroll pane in the center, and an optional pane at the south.
    JPanel rightPane = new JPanel();
    rightPane.setLayout(new java.awt.BorderLayout(0, 4));

    JPanel rightNorthPane = new JPanel();
    rightPane.add(rightNorthPane, BorderLayout.NORTH);
    rightNorthPane.setLayout(new BorderLayout());
    labelRightTitle = new JLabel(getRightTitle());
    rightNorthPane.add(labelRightTitle, BorderLayout.WEST);
    JPanel selectedTopControlPane = getRightTopControlPane();
    // Both hooks return null here, so these slots stay empty unless a subclass overrides the
    // protected methods.
    if (selectedTopControlPane != null) {
      rightNorthPane.add(selectedTopControlPane, BorderLayout.EAST);
    }

    JScrollPane selectedConditionScrollPane = new JScrollPane(columnLevelTreeRight.getPluginComponent());
    rightPane.add(selectedConditionScrollPane, BorderLayout.CENTER);
    // Matches the left scroll pane's 200 x 220 preferred size, so the two lists start out the same
    // size.
    selectedConditionScrollPane.setPreferredSize(new Dimension(200, 220));

    JPanel rightBottomControlPane = getRightBottomControlPane();
    if (rightBottomControlPane != null) {
      rightPane.add(rightBottomControlPane, BorderLayout.SOUTH);
    }
    return rightPane;
  }

  /**
   * Hook for a subclass to add controls above the hidden tree; null means nothing is added.
   */
  protected JPanel getRightTopControlPane() {
    return null;
  }

  protected JPanel getRightBottomControlPane() {
    return null;
  }

  public String getRightTitle() {
    return "隐藏的列";
  }

  /**
   * @return JPanel
   */
  private JPanel initCenterButtons() {
    JPanel lrCenterButtonPane = new JPanel();
    lrCenterButtonPane.setLayout(new VerticalFlowLayout(1, 8, 5));

    // All four move buttons share one 28 x 28 preferred size.
    Dimension buttonSize = new Dimension(28, 28);

    addButton = new JButton(DesignUtils.getIcon("/images/bind/updown/right.png"));
    lrCenterButtonPane.add(addButton);
    addButton.setAlignmentX(Component.CENTER_ALIGNMENT);
    addButton.setPreferredSize(buttonSize);
    // Both add buttons share the "Add" tooltip, and both remove buttons share "Remove"; only the
    // icons tell single moves from move-all.
    addButton.setToolTipText(DesignInter.getLocText("Add"));
    addButton.addActionListener(addActionListener);

    addAllButton = new JButton(DesignUtils.getIcon("/images/bind/updown/rightright.png"));
    lrCenterButtonPane.add(addAllButton);
    addAllButton.setAlignmentX(Component.CENTER_ALIGNMENT);
    addAllButton.setPreferredSize(buttonSize);
    addAllButton.setToolTipText(DesignInter.getLocText("Add"));
    addAllButton.addActionListener(addAllActionListener);

    // A 50-pixel strut separates the pair that hides columns from the pair that shows them again.
    lrCenterButtonPane.add(Box.createVerticalStrut(50));

    removeButton = new JButton(DesignUtils.getIcon("/images/bind/updown/left.png"));
    lrCenterButtonPane.add(removeButton);
    removeButton.setAlignmentX(Component.CENTER_ALIGNMENT);
    removeButton.setPreferredSize(buttonSize);
    removeButton.setToolTipText(DesignInter.getLocText("Remove"));
    removeButton.addActionListener(removeActionListener);

    removeAllButton = new JButton(DesignUtils.getIcon("/images/bind/updown/leftleft.png"));
    lrCenterButtonPane.add(removeAllButton);
    removeAllButton.setAlignmentX(Component.CENTER_ALIGNMENT);
    removeAllButton.setPreferredSize(buttonSize);
    removeAllButton.setToolTipText(DesignInter.getLocText("Remove"));
    removeAllButton.addActionListener(removeAllActionListener);

    return lrCenterButtonPane;
  }

  /**
   *  控制向上或向下移动的按钮
   * @return JPanel
   */
  protected JPanel getLeftTopControlPane() {
    JPanel rightNorthUpDownPane = new JPanel();

    // One row with two cells and a 2-pixel horizontal gap, holding the up and down buttons side by
    // side.
    rightNorthUpDownPane.setLayout(new GridLayout(1, 2, 2, 0));

    // Up and down buttons are capped at 18 x 18, smaller than the 28 x 28 move buttons.
    Dimension updownDimension = new Dimension(18, 18);

    rightNorthUpDownPane.add(upButton);
    upButton.setIcon(DesignUtils.getIcon("/images/bind/updown/up.png"));
    upButton.setAlignmentX(Component.CENTER_ALIGNMENT);
    upButton.setPreferredSize(updownDimension);
    upButton.setMaximumSize(updownDimension);
    upButton.setToolTipText(DesignInter.getLocText("Move_Up"));
    // A listener is added on every call, so this pane is meant to be built once; getLeftComponent
    // builds it during initComponents.
    upButton.addActionListener(upActionListener);

    rightNorthUpDownPane.add(downButton);
    downButton.setIcon(DesignUtils.getIcon("/images/bind/updown/down.png"));
    downButton.setAlignmentX(Component.CENTER_ALIGNMENT);
    downButton.setPreferredSize(updownDimension);
    downButton.setMaximumSize(updownDimension);
    downButton.setToolTipText(DesignInter.getLocText("Move_Down"));
    downButton.addActionListener(downActionListener);

    return rightNorthUpDownPane;
  }

  /**
   * @return JPanel
   */
  private JPanel getLeftComponent() {
    // Same layout as the right side, but the north-east slot holds the up/down buttons that this
    // class always supplies.
    JPanel leftPane = new JPanel();
    leftPane.setLayout(new java.awt.BorderLayout(0, 4));

    JPanel leftNorthPane = new JPanel();
    leftPane.add(leftNorthPane, BorderLayout.NORTH);
    leftNorthPane.setLayout(new BorderLayout());
    labelSelectedListTitle = new JLabel(getLeftTitle());
    leftNorthPane.add(labelSelectedListTitle, BorderLayout.WEST);
    JPanel leftTopControlPane = getLeftTopControlPane();
    if (leftTopControlPane != null) {
      leftNorthPane.add(leftTopControlPane, BorderLayout.EAST);
    }

    JScrollPane selectedConditionScrollPane = new JScrollPane(columnLevelTreeLeft.getPluginComponent());
    leftPane.add(selectedConditionScrollPane, BorderLayout.CENTER);
    selectedConditionScrollPane.setPreferredSize(new Dimension(200, 220));

    // Always null here, so the left panel has no south component.
    JPanel selectedBottomControlPane = getSelectedBottomControlPane();
    if (selectedBottomControlPane != null) {
      leftPane.add(selectedBottomControlPane, BorderLayout.SOUTH);
    }

    return leftPane;
  }

  /**
   * @return JPanel
   */
  private JPanel getSelectedBottomControlPane() {
    return null;
  }

  /**
   * @return String
   */
  private String getLeftTitle() {
    return "当前显示的列";
  }

  /**
   * Empty hook, called nowhere in this class.
   */
  protected void checkInnerButtonEnabled() {

  }

  public void populate(Object objectData) {

    // The left tree is given the raw argument whatever its type; other types than the three below
    // populate only the left tree.
    columnLevelTreeLeft.populate(objectData);
    if (objectData instanceof Report) {
      populateHiddenTreeFromCatch((Report) objectData);
    } else if (objectData instanceof ReportPane) {
      ReportPane reportPaneData = (ReportPane) objectData;
      populateHiddenTreeFromCatch(reportPaneData.getReport());
    } else if (objectData instanceof Object[]) {
      ReportPane reportPane = null;
      Report report = null;
      Object[] array = (Object[]) objectData;
      reportPane = (ReportPane) array[0];
      report = (Report) array[1];
      columnLevelTreeRight.setReportPane(reportPane);
      populateHiddenTreeFromCatch(report);
    }

  }

  /**
   * Fills the hidden-column tree from the report cached on disk for the given report, if any.
   */
  private void populateHiddenTreeFromCatch(Report displayReport) {
    // With no report, the right tree is left as it was.
    if (null == displayReport)
      return;
    ReportParameterBean rpb = ReportTools.getReportParameterBean(displayReport);

    SimpleDetialRuntimeBean runtimeBean = ReportTools.getSimpleDetialRuntimeBean(rpb);
    // Null when the last update found nothing to cache; getReadReportFromCatch then returns null
    // and the right tree keeps its current contents.
    File cacheFile = runtimeBean.getCacheFile_ColumnLevelTree();
    Report report = getReadReportFromCatch(cacheFile);
    if (report != null) {
      columnLevelTreeRight.populate(report);
    }
  }

  public void update(Object toUpdate) {
    // Null is rejected with an exception whose message says the object to update must not be null.
    if (toUpdate == null) {
      throw new IllegalArgumentException("进行更新的对象不允许为null.");
    }
    if (toUpdate instanceof ReportPane) {
      update((ReportPane) toUpdate);
    } else if (toUpdate instanceof Report) {
      update((Report) toUpdate);
    } else if (toUpdate instanceof Object[]) {
      ReportPane reportPane = null;
      Report report = null;
      Object[] array = (Object[]) toUpdate;
      reportPane = (ReportPane) array[0];
      report = (Report) array[1];
      update(report);
    }
  }

  public void update(ReportPane reportPane) {
    if (reportPane == null) {
      throw new IllegalArgumentException("进行更新的对象不允许为null.");
    }
    Report report = reportPane.getReport();
    // There is no GroupReport overload, so both branches call update(Report); a pane with a null
    // report does nothing.
    if (report instanceof GroupReport) {
      update((GroupReport) report);
    } else if (report instanceof Report) {
      update(report);
    }
  }

  /**
   * Applies the displayed columns to the report and caches a copy holding the hidden columns on disk.
   */
  public void update(Report groupReport) {
    // The live report is written from the displayed-columns tree first; everything after this
    // works on copies.
    columnLevelTreeLeft.update(groupReport);
    try {
      // The tree builder and the report are both cloned, so the right tree draws the hidden
      // columns onto the copy and the live report is not changed. A report that is not a
      // GroupReport fails the cast and is reported through the message box.
      MakeTreeFromReport mtfr = columnLevelTreeLeft.getMakeTreeFromReport();
      mtfr = (MakeTreeFromReport) mtfr.clone();
      GroupReport groupReportSaveFile = (GroupReport) groupReport.clone();
      mtfr.setReport(groupReportSaveFile);
      columnLevelTreeRight.setMakeTreeFromReport(mtfr);
      columnLevelTreeRight.setTheOperatReport(groupReportSaveFile);
      boolean isSaveCatch = columnLevelTreeRight.toDrawReport();
      ReportParameterBean rpb = ReportTools.getReportParameterBean(groupReport);
      SimpleDetialRuntimeBean runtimeBean = ReportTools.getSimpleDetialRuntimeBean(rpb);
      // When drawing reports nothing to save, the cache reference is cleared, so the next populate
      // leaves the hidden tree unchanged.
      if (!isSaveCatch) {
        runtimeBean.setCacheFile_ColumnLevelTree(null);
        return;
      }
      // saveFileToDisk can return null, in which case null is stored just as in the branch above.
      File cacheFile = saveFileToDisk(groupReportSaveFile);
      runtimeBean.setCacheFile_ColumnLevelTree(cacheFile);
    } catch (Exception ex) {
      MessageBox.showErrorMessge(ex, panelRoot);
    }
  }

  /**
   * Reads a serialized report from the cache file; returns null if the file is missing or unreadable.
   * @return Report
   */
  public static Report getReadReportFromCatch(File cacheFile) {

    // Null or missing files give null without any logging; only a failed read is logged, with the
    // message "error reading the hidden-column file", and that path also returns null.
    if (cacheFile == null) {
      return null;
    } else {
      if (cacheFile != null && cacheFile.exists()) {
        Report report = null;
        ObjectInputStream reportInput = null;
        FileInputStream fileInput = null;
        try {
          fileInput = new java.io.FileInputStream(cacheFile);
          reportInput = new ObjectInputStream(fileInput);
          report = (Report) reportInput.readObject();
          reportInput.close();
        } catch (Exception ex) {
          Log.logger.error("读取隐藏列的文件出错", ex);
        } finally {
          // Closing the object stream also closes the file stream under it; the file stream is
          // closed on its own only when the object stream was never created. Errors while closing
          // are ignored.
          if (reportInput != null) {
            try {
              reportInput.close();
            } catch (IOException ex1) {
            }
            reportInput = null;
          } else if (fileInput != null) {
            try {
              fileInput.close();
            } catch (IOException ex1) {
            }
          }
        }
        return report;
      }
    }
    return null;
  }

  /**
   * @return String
   */
  private static String getFileNameByTime() {
    // Builds a name from the current milliseconds and a random number from 0 to 999; for example,
    // 123456789 ms and a random value of 0.4567 give "TITLETREE123456789_456".
    return "TITLETREE" + System.currentTimeMillis() + "_" +
        (int) (Math.random() * 1000);
  }

  /**
   * Serializes the report into a new temporary file.
   * @return the cache file, or null if it could not be created
   */
  public static File saveFileToDisk(Report groupReport) {
    File cacheFile = null;
    try {
      String fileName = getFileNameByTime();
      // The file's location and suffix are left to FileEx; the name only makes clashes between
      // calls unlikely.
      cacheFile = FileEx.createTempFile(fileName, null);
      if (Log.isDebugEnabled()) {
        StringBuffer txt1 = new StringBuffer();
        txt1.append("cacheFile=").append(cacheFile);
        Log.logger.debug(txt1.toString());
      }
      // The inner finally closes the file stream even if serialization throws. Any Throwable is
      // printed and swallowed, so a failure after the file is created still returns that file.
      FileOutputStream out = new FileOutputStream(cacheFile);
      try {
        ObjectOutputStream reportPageObjectOutput = new ObjectOutputStream(out);
        reportPageObjectOutput.writeObject(groupReport);
        reportPageObjectOutput.flush();
        reportPageObjectOutput.close();
      } finally {
        out.close();
      }
    } catch (Throwable ioe) {
      ioe.printStackTrace();
    }
    return cacheFile;
  }

  private File saveFileToDiskB(Report groupReport) {
    File cacheFile = null;
    try {
      // Same naming scheme as getFileNameByTime, but in the cache directory. While a name exists,
      // a fresh one is built with a counter appended; for example, a retry with counter 0 after
      // "TITLETREE123_456" gives something like "TITLETREE124_7890".
      cacheFile = new File(getCacheDirectory(), "TITLETREE" +
          System.currentTimeMillis() + "_" + (int) (Math.random() * 1000));
      int i = 0;
      while (cacheFile.exists()) {
        cacheFile = new File(getCacheDirectory(), "TITLETREE" +
            System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + i);
        i++;
      }
      if (Log.isDebugEnabled()) {
        StringBuffer txt1 = new StringBuffer();
        txt1.append("cacheFile=").append(cacheFile);
        Log.logger.debug(txt1.toString());
      }
      FileOutputStream out = new FileOutputStream(cacheFile);
      ObjectOutputStream reportPageObjectOutput = new ObjectOutputStream(out);
      reportPageObjectOutput.writeObject(groupReport);
      reportPageObjectOutput.flush();
      reportPageObjectOutput.close();
      // The file is registered for deletion when the JVM exits.
      cacheFile.deleteOnExit();
    } catch (Throwable ioe) {
      ioe.printStackTrace();
    }
    return cacheFile;
  }

  private File cacheDirectory;

  /**
   * Looked up from FRContext once and reused. The directory is created if needed and registered
   * for deletion on JVM exit.
   */
  private File getCacheDirectory() {
    if (cacheDirectory == null) {
      cacheDirectory = FRContext.getFRContext().getCacheDirectory();
      Utils.mkdirs(cacheDirectory);
      cacheDirectory.deleteOnExit();
    }
    return cacheDirectory;
  }

  /**
   * Returns the root panel; it stays empty until initComponents has run.
   */
  public JComponent getPluginComponent() {
    return panelRoot;
  }

  public ColumnLevelTree getColumnLevelTreeLeft() {
    return columnLevelTreeLeft;
  }

  /**
   * The tab is always displayed.
   */
  public boolean isDisplay() {
    return true;
  }

  /**
   * Drops both trees; after this, isTreeEmpty returns true.
   */
  public void release() {
    columnLevelTreeLeft = null;
    columnLevelTreeRight = null;

  }

  /**
   * Empty means the left tree has been released or its root has no children, for example after
   * move-all-to-right or before any populate.
   */
  public boolean isTreeEmpty() {
    if (columnLevelTreeLeft == null) {
      return true;
    }
    TreeNode root = columnLevelTreeLeft.getRoot();
    int childNum = root.getChildCount();
    if (childNum > 0) {
      return false;
    }
    return true;
  }

}
