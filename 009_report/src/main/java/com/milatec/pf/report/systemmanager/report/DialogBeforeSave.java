/*
 * Modal dialog that collects a report name and also shows query-condition setup. The constructor
 * runs jbInit, which builds three tabs. The first holds the name field with OK and Cancel. The
 * second has a left list filled from the report service's parameter list and a right list parsed
 * out of the ext text passed in. The third, panelRetro, receives no components here. The OK and
 * Cancel handlers record a result code in m_option, which callers read through getOption; getFile
 * returns the typed name.
 */
package com.milatec.pf.report.systemmanager.report;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.milatec.pf.report.interfaces.IReportService;
import com.milatec.pf.report.systemmanager.glquery.integquery.gui.model.ReptPamProperty;
import com.milatec.pf.util.BeanFactoryUtil;
import com.runqian.base.tool.Tools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.FontUIResource;

import org.springframework.beans.factory.BeanFactory;

public class DialogBeforeSave extends JDialog {
  JTabbedPane mainTabb = new JTabbedPane();
  JPanel panelProperty = new JPanel();
  JPanel panelCondition = new JPanel();
  JPanel panelRetro = new JPanel();
  XYLayout xYLayout1 = new XYLayout();
  JLabel jLabel1 = new JLabel();
  JTextField jTFFileName = new JTextField();
  JButton btnOk = new JButton();
  JButton btnCancel = new JButton();

  JPanel leftPane = new JPanel();
  JScrollPane leftScroll = new JScrollPane();
  JPanel centerPane = new JPanel();
  JPanel rightPane = new JPanel();
  JPanel righttop = new JPanel();
  JPanel lefttop = new JPanel();
  JPanel leftBtnPanel = new JPanel();
  JPanel rightBtnPanel = new JPanel();
  JPanel rightPnlCenter = new JPanel();
  JScrollPane rightScroll = new JScrollPane();
  JPanel detailPane = new JPanel();
  JPanel detailTopPane = new JPanel();
  JPanel detailCenterPane = new JPanel();
  JList leftList = new JList();
  JList rightList = new JList();
  JButton btnAdd = new JButton("添加>>");
  JButton btnDel = new JButton("<<删除");

  JButton btnCheck = new JButton("查询条件校验");
  JLabel lblName;
  JLabel lblParamType;
  JLabel lblRelation;
  JLabel lblRelationValue;
  JLabel lblIsUsed;
  JTextField txtName;
  JTextField txtRelationValue;
  JComboBox cmbParamType;
  JComboBox cmbRelation;
  JCheckBox chkIsUsed;
  /**
   * Sizes shared by the detail-area labels, the detail text fields and combo boxes, and the
   * add/delete buttons with their spacer labels, in that order.
   */
  Dimension lblDimension = new Dimension(120,18);
  Dimension txtDimension = new Dimension(140,22);
  Dimension btnDimension = new Dimension(80,22);
  /**
   * Read only when nbDialogPlain is initialized, so changing it later leaves the font as it was;
   * that font is bold and styles both list titles.
   */
  int uiFontSize = 14;
  Font nbDialogPlain = new FontUIResource("Dialog", Font.BOLD,
      uiFontSize);
  /**
   * modelLeft gets the built-in parameter names from the report service and modelRight the
   * condition names parsed from ext; both are filled inside jbInit.
   */
  DefaultListModel modelLeft = new DefaultListModel();
  DefaultListModel modelRight = new DefaultListModel();
  String ext = "";

  public DialogBeforeSave(Frame frame, String title, String ext) {
    super(frame, title, true);
    // Must be assigned before jbInit runs, because jbInit parses ext to fill the right-hand list.
    this.ext = ext;
    try {
      // Any exception from setup, including one from parsing ext, lands in the catch below and is
      // shown with Tools.showException; pack, centering and default-button setup are then skipped.
      jbInit();
      pack();
      Tools.centerWindow(this);
      // Enter triggers OK, which still closes the dialog only when a name has been typed.
      getRootPane().setDefaultButton(btnOk);
      btnOk.requestFocus();

    }
    catch (Exception ex) {
      Tools.showException(ex);
    }
  }

  private void jbInit() throws Exception {
    panelProperty.setLayout(xYLayout1);
    jLabel1.setText("请输入报表名：");
    btnOk.setMnemonic('O');
    btnOk.setText("确定(O)");
    btnOk.addActionListener(new DialogBeforeSave_btnOk_actionAdapter(this));
    btnCancel.setMnemonic('C');
    btnCancel.setText("取消(C)");
    btnCancel.addActionListener(new DialogBeforeSave_btnCancel_actionAdapter(this));
    jTFFileName.setText("");
    // XYLayout places each component at fixed pixel coordinates (x, y, width, height); only the
    // name field gets an explicit width, 327.
    panelProperty.add(jLabel1, new XYConstraints(19, 17, -1, -1));
    panelProperty.add(jTFFileName, new XYConstraints(19, 42, 327, -1));
    panelProperty.add(btnCancel, new XYConstraints(266, 80, -1, -1));
    panelProperty.add(btnOk, new XYConstraints(188, 80, -1, -1));

    //查询条件tab 初始化
    initDefaultParam();
    JLabel lefttoptitle = new JLabel("内置查询条件");
    lefttoptitle.setHorizontalAlignment(SwingConstants.LEFT);
    lefttoptitle.setFont(nbDialogPlain);
    // Replaces the panel created at field initialization with a fresh one.
    lefttop = new JPanel();
    lefttop.setLayout(new BorderLayout());
    lefttop.add(lefttoptitle, BorderLayout.WEST);
    leftList.setModel(modelLeft);
    leftScroll = new JScrollPane(leftList);
    leftScroll.setAutoscrolls(true);
    btnAdd.setPreferredSize(btnDimension);
    btnDel.setPreferredSize(btnDimension);
    leftBtnPanel.setLayout(new FlowLayout());
    // With FlowLayout's default 5-pixel gaps, one 80-wide component needs 5+80+5 = 90 pixels. At
    // width 90 each spacer label and button therefore wraps onto its own row, stacking spacer,
    // add, spacer, delete vertically.
    leftBtnPanel.setPreferredSize(new Dimension(90, 200));
    JLabel label1 = new JLabel();
    JLabel label2 = new JLabel();
    label1.setPreferredSize(btnDimension);
    label2.setPreferredSize(btnDimension);
    leftBtnPanel.add(label1);
    leftBtnPanel.add(btnAdd);
    leftBtnPanel.add(label2);
    leftBtnPanel.add(btnDel);
    leftPane.setLayout(new BorderLayout());
    leftPane.add(lefttop, BorderLayout.NORTH);
    leftPane.add(leftScroll, BorderLayout.CENTER);
    leftPane.add(leftBtnPanel, BorderLayout.EAST);

    JLabel righttoptitle = new JLabel("已配置查询条件");
    //设置titile文本水平对齐方式
    righttoptitle.setHorizontalAlignment(SwingConstants.LEFT);
    righttoptitle.setFont(nbDialogPlain);
    righttop = new JPanel();
    righttop.setLayout(new BorderLayout());
    righttop.add(righttoptitle, BorderLayout.WEST);
    // 从报表定义文本中取出分隔符，再拆出已配置的查询条件名
    String ds = ext.substring(ext.indexOf("name")+5, ext.indexOf("sql")-1);

    // String.split treats ds as a regular expression, so characters with regex meaning in the
    // delimiter change how the text is cut.
    String[] parts = ext.split(ds);
    // The first two pieces are skipped. Each later piece yields one name by dropping its first
    // character and the three characters just before its first "<". For "Xcity123<..."
    // indexOf("<") is 8, giving substring(1,5) = "city". A piece whose first "<" is missing or
    // before index 4 throws.
    for(int i = 2; i<parts.length; i++){
      String ele = parts[i].substring(1,parts[i].indexOf("<")-3);
      modelRight.addElement(ele);
    }
    rightList.setModel(modelRight);
    rightScroll = new JScrollPane(rightList);
    rightScroll.setAutoscrolls(true);

    // The check button is 120 wide and sits at the east edge below the right list.
    btnCheck.setPreferredSize(new Dimension(new Dimension(120,22)));
    rightBtnPanel.setLayout(new BorderLayout());
    rightBtnPanel.add(btnCheck,BorderLayout.EAST);
    rightPnlCenter.setLayout(new BorderLayout());
    rightPnlCenter.add(rightScroll,BorderLayout.CENTER);
    rightPnlCenter.add(rightBtnPanel, BorderLayout.SOUTH);
    // Builds detailPane before it is placed at the bottom of rightPane.
    initDetailPane();
    rightPane.setLayout(new BorderLayout());
    rightPane.add(righttop, BorderLayout.NORTH);
    rightPane.add(rightPnlCenter, BorderLayout.CENTER);
    rightPane.add(detailPane, BorderLayout.SOUTH);
    panelCondition.setLayout(new BorderLayout());

    panelCondition.add(leftPane, BorderLayout.WEST);
    panelCondition.add(rightPane,BorderLayout.CENTER);

    this.getContentPane().add(mainTabb);
    // Tab order is name entry, query conditions, then panelRetro.
    mainTabb.add(panelProperty, "报表属性设置");
    mainTabb.add(panelCondition,"报表查询条件设置");
    mainTabb.add(panelRetro,"报表追溯设置");
    eventDeal();
  }

  /**
   * Looks up the report service bean from the Spring configuration. Appends each parameter's
   * display name, padded with five spaces, to modelLeft in the order the service returns them.
   * modelLeft is never cleared, so a second call adds the names again.
   */
  public void initDefaultParam() {
    BeanFactory cfactory = BeanFactoryUtil.getBeanFactory(
        "com/milatec/pf/report/interfaces/reportconf.xml");
    IReportService reportService = (IReportService) cfactory.getBean(
        "sys.reportService");

    Vector vec = reportService.getRepParam();
    if (vec.size() > 0) {
      for (int i = 0; i < vec.size(); i++) {
        ReptPamProperty fieldProperty = new
            ReptPamProperty();
        // Each vector element must be a ReptPamProperty or the cast throws ClassCastException.
        fieldProperty = (ReptPamProperty) vec.get(i);
        modelLeft.addElement(fieldProperty.
                                                      getdisp_name() +
            "     ");
      }

    }

  }

  /**
   * Builds the condition property editor as a two-column grid. Display name and relation use
   * column 0; parameter type and compare value use column 1. Each label sits one row above its
   * field: rows 0–1 and 2–3. Row 4 puts the normal-view label beside its checkbox. Labels get 10
   * pixels of space above and fields 10 on the left. Each call creates new components and adds
   * them to detailCenterPane again.
   */
  public void initDetailPane(){
    lblName = new JLabel();
    lblName.setText("显示名称");
    lblName.setPreferredSize(lblDimension);
    lblName.setHorizontalAlignment(SwingConstants.LEFT);
    txtName = new JTextField();
    txtName.setPreferredSize(txtDimension);
    lblParamType = new JLabel("参数类型");
    lblParamType.setPreferredSize(lblDimension);
    lblParamType.setHorizontalAlignment(SwingConstants.LEFT);
    cmbParamType = new JComboBox();
    cmbParamType.setPreferredSize(txtDimension);
    lblRelation = new JLabel("比较关系");
    lblRelation.setPreferredSize(lblDimension);
    lblRelation.setHorizontalAlignment(SwingConstants.LEFT);
    cmbRelation = new JComboBox();
    cmbRelation.setPreferredSize(txtDimension);
    lblRelationValue = new JLabel("比较值");
    lblRelationValue.setPreferredSize(lblDimension);
    lblRelationValue.setHorizontalAlignment(SwingConstants.LEFT);
    txtRelationValue = new JTextField();
    txtRelationValue.setPreferredSize(txtDimension);
    lblIsUsed = new JLabel("是否在普通界面显示");
    lblIsUsed.setPreferredSize(lblDimension);
    lblIsUsed.setHorizontalAlignment(SwingConstants.LEFT);
    chkIsUsed = new JCheckBox();
    detailCenterPane.setLayout(new GridBagLayout());
    detailCenterPane.add(lblName,
                         new GridBagConstraints(0,0,1,1,0,0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.NONE,
                                                new Insets(10,0,0,0),0,0));
    detailCenterPane.add(txtName,
                         new GridBagConstraints(0,1,1,1,0,0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.NONE,
                                                new Insets(0,10,0,0),0,0));
    detailCenterPane.add(lblParamType,
                         new GridBagConstraints(1,0,1,1,0,0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.NONE,
                                                new Insets(10,0,0,0),0,0));
    detailCenterPane.add(cmbParamType,
                         new GridBagConstraints(1,1,1,1,0,0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.NONE,
                                                new Insets(0,10,0,0),0,0));
    detailCenterPane.add(lblRelation,
                         new GridBagConstraints(0,2,1,1,0,0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.NONE,
                                                new Insets(10,0,0,0),0,0));
    detailCenterPane.add(cmbRelation,
                         new GridBagConstraints(0,3,1,1,0,0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.NONE,
                                                new Insets(0,10,0,0),0,0));
    detailCenterPane.add(lblRelationValue,
                         new GridBagConstraints(1,2,1,1,0,0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.NONE,
                                                new Insets(10,0,0,0),0,0));
    detailCenterPane.add(txtRelationValue,
                         new GridBagConstraints(1,3,1,1,0,0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.NONE,
                                                new Insets(0,10,0,0),0,0));
    detailCenterPane.add(lblIsUsed,
                         new GridBagConstraints(0,4,1,1,0,0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.NONE,
                                                new Insets(10,0,10,0),0,0));
    detailCenterPane.add(chkIsUsed,
                         new GridBagConstraints(1,4,1,1,0,0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.NONE,
                                                new Insets(0,0,10,0),0,0));
    detailPane.setBorder(BorderFactory.createTitledBorder("查询条件属性区"));
    detailPane.setLayout(new BorderLayout());
    detailPane.add(detailCenterPane, BorderLayout.CENTER);
  }

  /**
   * Attaches the add-button handler; jbInit calls this last, after every component exists.
   */
  public void eventDeal(){
    btnAdd.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e) {
          btnAddActionPerformed(e);
        }
      });
  }
  /**
   * Writes to standard output, with no newline, which branch the left list's selection state
   * takes; neither list model changes.
   */
  protected void btnAddActionPerformed(ActionEvent e){
    if(leftList.isSelectionEmpty()){
      System.out.print("is select");
    }else{
      System.out.print("is not select");
    }
  }
  /**
   * Result code: -1 until a button closes the dialog, 0 after a successful OK, 2 after Cancel.
   * Closing the window any other way leaves -1.
   */
  int m_option = -1;

  public int getOption() {
    return m_option;
  }

  void btnOk_actionPerformed(ActionEvent e) {
    // Closes only when the field holds at least one character, and whitespace counts. With an
    // empty field the dialog stays open and m_option keeps its value.
    if(jTFFileName.getText() != null && !"".equalsIgnoreCase(jTFFileName.getText())){
      m_option = 0;
      dispose();
    }
  }

  void btnCancel_actionPerformed(ActionEvent e) {
    m_option = 2;
    dispose();
  }

  /**
   * Puts the absolute path of the file Tools.getFile returns for ext into the name field; a null
   * result leaves the field untouched.
   */
  void jBFile_actionPerformed(ActionEvent e) {
    File f = Tools.getFile(ext);
    if (f != null)jTFFileName.setText(f.getAbsolutePath());
  }

  public String getFile() {
    return jTFFileName.getText();
  }

  /**
   * Lets callers preset the name before showing the dialog.
   */
  public void setFile(String fileName) {
    jTFFileName.setText(fileName);
  }

}
