/*
 * Shows the stored function templates in a table and imports new ones from compiled .class files.
 * The table model is created lazily and shared: getTempletTable binds it to the table during
 * jbInit, and showData refills it from FunctionOpFactory.getOP().getAllFunctionTemplets(). Import
 * goes through a file chooser into load, which instantiates the chosen class through LoadClasses
 * and passes it to impFunctionTemplets when it is an IFunction. load then reloads the table and
 * reports the result. The no-argument constructor builds the layout and then loads the data, in
 * that order.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.common.gui.model.TableModelM;
import com.milatec.pf.reportcy.common.gui.util.MessageBox;
import com.milatec.pf.reportcy.common.util.LoadClasses;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.functionm.exception.FunctionMException;
import com.milatec.pf.reportcy.functionm.ibs.IFunction;
import com.milatec.pf.reportcy.functionm.op.FunctionOpFactory;
import com.milatec.pf.reportcy.object.FunctionBean;
import com.milatec.pf.reportcy.object.FunctionTempletBean;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

public class TempletManageDialog
        extends JDialog {
  /**
   * Points at this dialog so the anonymous listeners below can reach it, where a bare this would
   * mean the listener.
   */
  JDialog dialog = this;

  /**
   * Headers for the five columns; their order matches the COL_INX_TPL indexes in the table model.
   */
  private static final String[] columnName = {"函数模板ID", "模板英文名称", "模板中文名称", "模板包路径全名", "函数模板说明"};
  /**
   * Returned by the model's getColumnWidth, one value per column index.
   */
  private static final int[] COLUMN_WIDTH = {100, 200, 200, 200, 150, 150};

  private JTable templetTable;

  /**
   * Maps each row object to the five template columns, reading either a FunctionBean or a
   * FunctionTempletBean.
   */
  private static class TempletTableModel extends TableModelM {
    public static final int COL_INX_TPL_0_ID = 0;
    public static final int COL_INX_TPL_1_EN_NAME = 1;
    public static final int COL_INX_TPL_2_CH_NAME = 2;
    public static final int COL_INX_TPL_3_PATH = 3;
    public static final int COL_INX_TPL_4_REMARK = 4;
    private static final long serialVersionUID = 4792650220851339447L;
    private final TempletManageDialog dialog;

    public int[] getColumnWidth() {
      return COLUMN_WIDTH;
    }

    public TempletTableModel(TempletManageDialog dialog, String[] columnName) {
      super(columnName);
      this.dialog = dialog;
    }


    /**
     * Rows that hold neither a FunctionBean nor a FunctionTempletBean, and columns past the last index,
     * show as empty strings instead of throwing.
     */
    public Object getValueAt(int row, int column) {
      Object obj = getObjectByRow(row);
      if (obj instanceof FunctionBean) {
        // getAllFunctionTemplets gives each template as a FunctionBean, its path in the class slot.
        FunctionBean bean = (FunctionBean) obj;
        String[] values = {bean.getFuncID(), bean.getFuncEName(), bean.getFuncName(), bean.getFuncClassify(), bean.getFuncRemark()};
        // Example: column 3 of a FunctionBean row returns getFuncClassify(), and column 7 returns
        // an empty string.
        return column < values.length ? values[column] : "";
      }
      if (!(obj instanceof FunctionTempletBean)) {
        return "";
      }
      FunctionTempletBean func = (FunctionTempletBean) obj;
      switch (column) {
        case COL_INX_TPL_0_ID:
          return func.getTempletID();
        case COL_INX_TPL_1_EN_NAME:
          return func.getTempletEnName();
        case COL_INX_TPL_2_CH_NAME:
          return func.getTempletChName();
        case COL_INX_TPL_3_PATH:
          return func.getTempletPath();
        case COL_INX_TPL_4_REMARK:
          return func.getTempletRemark();
        default:
          return "";
      }

    }
  }

  /**
   * Created on first use by getTableModel; showData and the table share this one instance.
   */
  private TempletTableModel tableModel = null;
  private JScrollPane scrollPane;
  private JLabel jlabel;
  private JComboBox jcbTemplet;
  private JButton jbtImport;
  private JButton jbtExit;

  public TempletManageDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    this.setSize(600, 400);
    try {
      this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      jbInit();
      pack();
    } catch(Exception exception) {
      exception.printStackTrace();
    }
  }


  /**
   * This reloads every template into the table. On a FunctionMException the existing rows stay and
   * the error is printed and shown to the user.
   */
  public void showData() {
    try {
      // Templates arrive as FunctionBean objects and are turned into a list before the model shows
      // them.
      FunctionBean[] beans = FunctionOpFactory.getOP().
                             getAllFunctionTemplets();
      List list = StringEx.asList(beans);
      getTableModel().showData(list);
    } catch(FunctionMException ex) {
      ex.printStackTrace();
      MessageBox.showErrorMessge(ex, this);
    }
  }

  public TempletManageDialog() {
    // The owner is a new, never-shown Frame, and the dialog is not modal. The menu opens it this
    // way, so it starts with the stored templates.
    this(new Frame(), "函数模板管理界面", false);
    showData();
  }

  public JButton getJbtExit() {
    // Built once; later calls return the same button with its single close listener.
    if (jbtExit == null) {
      jbtExit = new JButton("关闭");
      jbtExit.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          TempletManageDialog.this.dispose();
        }
      });
    }
    return jbtExit;
  }

  public JButton getJbtImport() {
    if (jbtImport == null) {
      jbtImport = new JButton("导入");
      jbtImport.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          try {
            // The wait cursor stays on through the file dialog and the import, and the finally
            // block below restores it even when loading fails.
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            JFileChooser choose = new JFileChooser();
            choose.addChoosableFileFilter(new FileFilter() {
              // The filter ignores case and a null name, and it accepts directories.
              public boolean accept(java.io.File file) {
                String filename = StringEx.sNullTrim(file.getName()).
                                  toLowerCase();
                return (file.isDirectory() || filename.endsWith(".class"));
              }

              public String getDescription() {
                return (".class");
              }

            });
            // Directories can be chosen too, but the check below only loads a selected file whose
            // name contains .class.
            choose.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            int returnVal = choose.showOpenDialog(dialog);
            String funcKind = "";
            if (returnVal == JFileChooser.APPROVE_OPTION) {
              // The index must be above 0, so Foo.class (index 3) loads while a file named only
              // .class does not; unlike the filter, this check is case-sensitive.
              if (choose.getSelectedFile().getName().indexOf(".class") > 0) {
                File file = choose.getSelectedFile();
                String path = file.getParent();
                String javaName = file.getName();
                load(file);
              }
            }
          }
          catch (Exception ex) {
            // Every exception from choosing or loading is printed here and is not shown to the
            // user.
            ex.printStackTrace();
          }
          finally {
            dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          }
        }
      });
    }
    return jbtImport;
  }

  /**
   * Returns silently on a null file, or when the loaded object is not an IFunction, so neither
   * case gives the user any message.
   */
  final void load(File file) {
    if (file == null) {
      return;
    }
    String path = file.getParent();
    String javaName = file.getName();
    Object obj = LoadClasses.forName(path, javaName);
    IFunction func;
    if (obj instanceof IFunction) {
      func = (IFunction) obj;
    } else {
      return;
    }

    try {
      // The table is reloaded before the message whether or not the import succeeded; a
      // FunctionMException skips both and shows the error instead.
      boolean isImp = FunctionOpFactory.getOP().impFunctionTemplets(func);
      showData();
      if (isImp)
        MessageBox.showMessageDialog("导入模板类成功.");
      else
        MessageBox.showMessageDialog("导入模板类失败.");
    } catch(FunctionMException ex) {
      MessageBox.showErrorMessge(ex, this);
    }
  }

  public JTable getTempletTable() {
    if (null == templetTable) {
      templetTable = new JTable();
      templetTable.setModel(getTableModel());
      // Gives the model a reference back to the table it feeds.
      this.getTableModel().setTable(templetTable);
      templetTable.setRowSelectionAllowed(true);
      // With auto-resize off, columns keep their set widths, and the scroll pane scrolls sideways
      // when they are wider than the view.
      templetTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      templetTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
      templetTable.setRowHeight(20);
      templetTable.setAutoscrolls(true);
    }
    return templetTable;
  }

  public void jbInit() throws Exception {
    JPanel jpnImport = (JPanel) this.getContentPane();
    jpnImport.setLayout(new BorderLayout());

    // The buttons sit above the table, and the titled scroll pane fills the rest.
    jpnImport.add(getButtonsPanelOnTop(), java.awt.BorderLayout.NORTH);

    JScrollPane scp = new JScrollPane(getTempletTable());
    scp.setBorder(BorderFactory.createTitledBorder(BorderFactory.
            createEtchedBorder(), "模板列表", TitledBorder.DEFAULT_JUSTIFICATION,
            TitledBorder.DEFAULT_POSITION));

    jpnImport.add(scp, java.awt.BorderLayout.CENTER);

  }

  private JPanel getButtonsPanelOnTop() {
    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.LEFT));
    panel.add(getJbtImport());
    panel.add(getJbtExit());
    return panel;
  }

  public static void main(String[] args) {
    // This only constructs the dialog (and loads the templates). It is never made visible.
    new TempletManageDialog();
  }

  public TempletTableModel getTableModel() {
    // Creating the model here lets getTempletTable and showData use one model in whichever order
    // they run.
    if(tableModel == null){
      tableModel = new TempletTableModel(this, columnName);
    }
    return tableModel;
  }

}
