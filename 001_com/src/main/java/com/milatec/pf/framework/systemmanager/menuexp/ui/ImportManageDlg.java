/*
 * Builds and shows a window for importing from a file. initize lays out three areas: a top row
 * with the path field, browse button and version labels; a scrollable center panel holding only a
 * placeholder label; and a bottom row of display-mode radio buttons, the conflict-check button,
 * the ignore-conflicts box and the import button. The browse button opens a file chooser, while
 * the check and import buttons carry only cursor listeners. main creates the window and calls
 * initize.
 */
package com.milatec.pf.framework.systemmanager.menuexp.ui;

import com.milatec.pf.dictionary.systemmanager.expAndImp.ImpFileFilter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ImportManageDlg extends JFrame
{

  private static final long serialVersionUID = 8456368325676702594L;

  private BorderLayout borderLayout = new BorderLayout();
  // 导入文件地址
  private JLabel impLabel = new JLabel("请选择导入文件:");
  private JTextField impFilePath = new JTextField();
  /**
   * This button and the other two are package-private, so other classes in the same package can
   * reach them.
   */
  JButton impFileButton = new JButton("浏览...");    // 浏览按钮
  // 版本号
  private JLabel versionLabel = new JLabel("版本号：");
  /**
   * Shows fixed placeholder text that nothing in this class changes.
   */
  private JLabel theVersion = new JLabel("当前版本号");

  // 浏览按钮的选择对话框
  private JFileChooser selectFile = new JFileChooser("C:\\");

  // 检查冲突项的显示方式选择框
  private JRadioButton showModeButton1 = new JRadioButton("显示全部");
  private JRadioButton showModeButton2 = new JRadioButton("显示冲突项");
  private JRadioButton showModeButton3 = new JRadioButton("显示不冲突项");
  /**
   * The group allows at most one of the three modes to be selected, and none is selected at start.
   */
  private ButtonGroup showModeButtonGroup = new ButtonGroup();
  // 检查冲突 按钮
  JButton checkClashButton = new JButton("检查冲突项");
  // 忽略冲突 复选框
  private JCheckBox ignoreClashCheck = new JCheckBox("导入时忽略冲突项");
  // 导入 按钮
  JButton impButton = new JButton("导入");
  // topPanel  最上侧的panel
  private JPanel topPanel = new JPanel();
  // centerPanel  中间部分的panel
  private JPanel centerPanel = new JPanel();
  // buttomPanel  最下侧按钮所在的panel
  private JPanel buttomPanel = new JPanel();
  // centerPanel 的滚动条
  private JScrollPane scrollPane;
  Container contentPane;
  
  /**
   * 初始化界面并显示
   */
  public void initize()
  {
    // Each call adds every component and chooser filter again, so initize should run only once per
    // window.
    contentPane = this.getContentPane();
    contentPane.setLayout(borderLayout);
    // 导入标签文本 居中
    impLabel.setVerticalAlignment(SwingConstants.CENTER);
    impLabel.setHorizontalAlignment(SwingConstants.CENTER);
    
    // 版本标签 右对齐
    versionLabel.setVerticalAlignment(SwingConstants.CENTER);
    versionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    // 当前版本号  居中
    theVersion.setVerticalAlignment(SwingConstants.CENTER);
    theVersion.setHorizontalAlignment(SwingConstants.CENTER);
    
    // 布局基于网格的布局管理器
    GridLayout gl = new GridLayout(1, 5);
    // GridLayout(1, 5) places the five components in one row of equal-width cells.
    topPanel.setLayout(gl);
    topPanel.add(impLabel);
    topPanel.add(impFilePath);
    topPanel.add(impFileButton);
    topPanel.add(versionLabel);
    topPanel.add(theVersion);
    
    contentPane.add(topPanel, BorderLayout.NORTH);
    
    // 中间部分
    JLabel tempLabel = new JLabel("temp label");
    centerPanel.add(tempLabel);
    // The center panel is wrapped in a scroll pane so that content larger than the view can be
    // scrolled.
    scrollPane = new JScrollPane(centerPanel);
    contentPane.add(scrollPane, BorderLayout.CENTER);
    
    // 设置最下面部分
    GridBagLayout gridbagLayout = new GridBagLayout();
    buttomPanel.setLayout(gridbagLayout);
    // 单元格所在的列和行
    int gridx = 0;
    int gridy = 0;
    // 单元格所占的列数和行数
    int gridwidth = 1;
    int gridheight = 1;
    // 额外空间的分配权重
    double weightx = 3;
    double weighty = 1;
    // 组件位置
    int anchor = GridBagConstraints.CENTER;
    // 填充对齐方式
    int fill = GridBagConstraints.HORIZONTAL;
    Insets inset = new Insets(1, 1, 1, 1);
    int ipadx = 1;
    int ipady = 1;
    // All bottom cells share the same weights, so extra width is split equally among them; only
    // gridx changes between the constraint objects built below.
    GridBagConstraints c = new GridBagConstraints(gridx, gridy, gridwidth,
     gridheight, weightx, weighty, anchor, fill, inset, ipadx, ipady);
    // GridBagLayout stores a copy of the constraints, so the same local variables can be reused
    // for the next component.
    gridbagLayout.setConstraints(showModeButton1, c);
    buttomPanel.add(showModeButton1);
    
    gridx = 1;
    c = new GridBagConstraints(gridx, gridy, gridwidth,
        gridheight, weightx, weighty, anchor, fill, inset, ipadx, ipady);
    gridbagLayout.setConstraints(showModeButton2, c);
    buttomPanel.add(showModeButton2);
    
    // Column 2 receives no component, and the third radio button goes into column 3.
    gridx = 3;
    c = new GridBagConstraints(gridx, gridy, gridwidth,
        gridheight, weightx, weighty, anchor, fill, inset, ipadx, ipady);
    gridbagLayout.setConstraints(showModeButton3, c);
    buttomPanel.add(showModeButton3);
    
    showModeButtonGroup.add(showModeButton1);
    showModeButtonGroup.add(showModeButton2);
    showModeButtonGroup.add(showModeButton3);
    
    gridx = 4;
    c = new GridBagConstraints(gridx, gridy, gridwidth,
        gridheight, weightx, weighty, anchor, fill, inset, ipadx, ipady);
    gridbagLayout.setConstraints(checkClashButton, c);
    // 为“检查冲突项”按钮添加鼠标监听函数
    checkClashButton.addMouseListener(new MouseAdapter()
    {
      // 光标在本按钮上时，光标的形状为“手型”
      public void mouseEntered(MouseEvent e)
      {
        // The cursor turns to a hand on hover and returns to the default on exit; the browse and
        // import buttons use the same pair of listeners.
        checkClashButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
      }

      // 光标在本按钮之外时，光标的形状为“默认指针”
      public void mouseExited(MouseEvent e)
      {
        checkClashButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
    });
    
    buttomPanel.add(checkClashButton);
    
    gridx = 5;
    c = new GridBagConstraints(gridx, gridy, gridwidth,
        gridheight, weightx, weighty, anchor, fill, inset, ipadx, ipady);
    gridbagLayout.setConstraints(ignoreClashCheck, c);
    buttomPanel.add(ignoreClashCheck);
    
    gridx = 6;
    c = new GridBagConstraints(gridx, gridy, gridwidth,
        gridheight, weightx, weighty, anchor, fill, inset, ipadx, ipady);
    // The import button's constraints are set here, but the button is added to the panel only
    // after the listeners below.
    gridbagLayout.setConstraints(impButton, c);
    
    // 为选择对话框添加文件过滤器
    selectFile.addChoosableFileFilter(new ImpFileFilter("scf"));
    // Filters are added for scf, xml and sql, and the chooser's default accept-all filter also
    // stays available.
    selectFile.addChoosableFileFilter(new ImpFileFilter("xml"));
    selectFile.addChoosableFileFilter(new ImpFileFilter("sql"));
    
    // 为浏览按钮添加监听函数
    impFileButton.addActionListener(new ActionListener()
    {
      // Each click sets the approve-button text and title again, then opens the dialog with a null
      // parent, so it is centered on the screen rather than on this frame.
      public void actionPerformed(ActionEvent e)
      {
        // 确认按钮文本
        selectFile.setApproveButtonText("确定");
        // 对话框标题
        selectFile.setDialogTitle("选择文件");
        // 显示对话框    
        selectFile.showOpenDialog(null);
      }
    });
    
    // 为“浏览...”按钮添加鼠标监听函数
    impFileButton.addMouseListener(new MouseAdapter()
    {
      // 光标在本按钮上时，光标的形状为“手型”
      public void mouseEntered(MouseEvent e)
      {
        impFileButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
      }

      // 光标在本按钮之外时，光标的形状为“默认指针”
      public void mouseExited(MouseEvent e)
      {
        impFileButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
    });
    
    // 为“导入”按钮设置鼠标事件相应函数
    impButton.addMouseListener(new MouseAdapter()
    {
      // 光标在本按钮上时，光标的形状为“手型”
      public void mouseEntered(MouseEvent e)
      {
        impButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
      }

      // 光标在本按钮之外时，光标的形状为“默认指针”
      public void mouseExited(MouseEvent e)
      {
        impButton.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
    });
    
    buttomPanel.add(impButton);
    contentPane.add(buttomPanel, BorderLayout.SOUTH);
    
    // The size is fixed at 700x400 before the window is shown, with no pack call.
    this.setSize(700,400);
    this.setVisible(true);

  }
  
  /**
   * Launches the window on its own, outside any larger application frame.
   */
  public static void main(String[] args)
  {
    ImportManageDlg impManageDlg = new ImportManageDlg();
    impManageDlg.initize();
  }

}
