/*
 * Builds a modal designer dialog for importing Excel workbooks. The static showWindow factory
 * picks the Frame or Dialog constructor, and each constructor runs initComponents. That layout
 * puts an ExcelImportImpl panel at the top and the base class's control button pane at the bottom,
 * and doOK forwards to that panel before the base OK handling. A second builder, initComponents1,
 * lays out a file-list form. Its add, delete and convert handlers share the list model, the
 * save-directory picker and the results text area held in fields.
 */
package com.milatec.pf.reportcy.design.dialog;

import com.milatec.pf.reportcy.common.gui.env.DesignerEnvManager;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.MoreReportExcelImporter;
import com.milatec.pf.reportcy.design.dialog.panel.ExcelImportImpl;
import com.milatec.pf.reportcy.design.gui.ChooseFileFilter;
import com.milatec.pf.reportcy.design.gui.SelectFilePane;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.util.OnlyShowDirectoryFileFilter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Excel导入对话框
 */
public class ExcelImportDialog extends BaseDialog{

    /**
     * Holds full path strings. The add, delete and convert handlers and checkImportExcelFileName
     * all cast its model to DefaultListModel, so the model must stay that type.
     */
    private JList showXlsFileList; //需要导入的Excel文件的文件列表
    /**
     * Target directory chooser; when its path is null or empty, the convert handler uses each
     * Excel file's own parent folder instead.
     */
    private SelectFilePane selectFilePane; //Excel导入到FineReport的目录选择控件
    /**
     * Selected by default and grouped with the multiple-sheet button, so only one of the two
     * import types is on at a time.
     */
    private JRadioButton singleRadioButton; //一个Excel文件的一个sheet导入到一个模版中
    /**
     * Cleared at the start of every convert run.
     */
    private JTextArea showSaveFileInfoArea; // 显示固定表报文件保存的路径

    /**
     * Any window that is not a Frame is cast to Dialog, so passing some other Window subtype
     * throws ClassCastException.
     */
    public static ExcelImportDialog showWindow(Window window){
        if (window instanceof Frame) {
            return new ExcelImportDialog((Frame) window);
        }
        return new ExcelImportDialog((Dialog) window);
    }

    /**
     * Both constructors build the layout straight after the base constructor, so excelImportImpl
     * is set once showWindow returns.
     */
    private ExcelImportDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private ExcelImportDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * Created in initComponents; doOK delegates to it, so doOK depends on initComponents having
     * run.
     */
    private ExcelImportImpl excelImportImpl = null;

    /**
     * Runs super.initComponents first, then adds the import panel NORTH and the control buttons
     * SOUTH of the content pane, which this code casts to JPanel.
     */
    protected void initComponents() {
        super.initComponents();
        excelImportImpl = new ExcelImportImpl();
        JPanel contentPane = (JPanel) getContentPane();
        JPanel controlPane = new JPanel();
        contentPane.add(excelImportImpl.getPluginComponent(), BorderLayout.NORTH);

        controlPane.setLayout(new BorderLayout(0, 4));
        contentPane.add(super.createControlButtonPane(), BorderLayout.SOUTH); //创建"OK"确定按钮

        setTitle(DesignInter.getLocText("Import-Excel_Import"));
        setSize(500, 420);
        setModal(true);

        BuildPanelTools.setWindowCenter(this);
    }

    /**
     * 初始化界面上的组件
     */
    protected void initComponents1() {
        // Builds the file-list form: a source list with an Add, Delete, Convert and Close button
        // column, a save-directory row and a sheet-type choice at the top, and a read-only results
        // area in the centre.
        super.initComponents();
        JPanel contentPane = (JPanel)getContentPane();
        JPanel controlPane = new JPanel();
        contentPane.add(controlPane, BorderLayout.NORTH);
        controlPane.setLayout(new BorderLayout(0,4));
        controlPane.add(new JLabel(DesignInter.getLocText("ExcelImportD-Excel_Source_File") + ":"), BorderLayout.NORTH);

        JPanel filelistPane = new JPanel();
        controlPane.add(filelistPane, BorderLayout.CENTER);
        filelistPane.setLayout(new BorderLayout(4, 0));
        showXlsFileList = new JList(new DefaultListModel());  //Excel的文件列表
        filelistPane.add(new JScrollPane(showXlsFileList), BorderLayout.CENTER);

        JPanel controlButtonPane = new JPanel(); //"增加"  "删除"  "导入" "关闭"的按钮
        filelistPane.add(GUICoreUtils.createBorderPane(controlButtonPane, BorderLayout.NORTH), BorderLayout.EAST);
        // Four rows match the four buttons added below, so changing the button count means
        // changing this grid.
        controlButtonPane.setLayout(new GridLayout(4, 1, 4, 4));
        JButton addButton = new JButton(DesignInter.getLocText("Add"));  //加入Excel文件到对话框中的列表中
        JButton delButton = new JButton(DesignInter.getLocText("Delete")); //将不需要导入的Excel文件从文件列表中删除
        JButton convertButton = new JButton(DesignInter.getLocText("Convert")); //转换列表中的Excel文件
        JButton closeButton = new JButton(DesignInter.getLocText("Close")); //关闭对话框

        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
                // Opens in the directory remembered by the designer environment. On approval, the
                // selected file's path is stored back as that directory.
                JFileChooser fileChooser = new JFileChooser(designerEnvManager.getOpenDialogCurrentDirectory()); //初始化当前选择的路径
                ChooseFileFilter chooseFileFilter = new ChooseFileFilter(new String[]{"xls", "xlsx"}, DesignInter.getLocText("Import-Excel_File")); //导入Excel类型的文件
                fileChooser.setMultiSelectionEnabled(false);
                fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
                fileChooser.addChoosableFileFilter(chooseFileFilter);
                int saveValue = fileChooser.showOpenDialog(ExcelImportDialog.this);
                if (saveValue == JFileChooser.APPROVE_OPTION) {
                    if (fileChooser.getSelectedFile() != null) {
                        designerEnvManager.setOpenDialogCurrentDirectory(fileChooser.getSelectedFile().toString());
                    }
                    File[] file = fileChooser.getSelectedFiles();
                    DefaultListModel excelListModel = (DefaultListModel) showXlsFileList.getModel();
                    // Each path passes through checkImportExcelFileName, which rejects empty paths
                    // and paths already listed, so this handler never adds a duplicate string.
                    for (int i = 0; i < file.length; i++) {
                        if (checkImportExcelFileName(file[i].toString())) {
                            excelListModel.addElement(file[i].toString());
                        }
                    }
                    // Selects the first entry only when nothing is selected, so an existing
                    // selection is kept.
                    if (excelListModel.size() > 0 && showXlsFileList.getSelectedIndex() == -1) {
                        showXlsFileList.setSelectedIndex(0);
                    }
                }
            }
        });
        delButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (!showXlsFileList.isSelectionEmpty()) {
                    DefaultListModel excelListModel = (DefaultListModel) showXlsFileList.getModel();
                    int[] selectedIndices = showXlsFileList.getSelectedIndices();
                    // Removes from the highest selected index downward, because getSelectedIndices
                    // is ascending. With indices 1 and 3, removing 1 first would shift the old
                    // index 4 into slot 3, and the wrong file would be deleted.
                    for (int i = selectedIndices.length - 1; i >= 0; i--) {
                        excelListModel.removeElementAt(selectedIndices[i]);  //删除选择的Excel文件
                    }
                    // Removal clears the selection, so the first remaining entry is reselected
                    // whenever the list is not empty.
                    if (excelListModel.size() > 0 && showXlsFileList.getSelectedIndex() == -1) {
                        showXlsFileList.setSelectedIndex(0);
                    }
                } else {
                    JOptionPane.showMessageDialog(ExcelImportDialog.this, "No Excel file is selected right now.");
                }
            }
        });
        convertButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Clears the results area, then walks every listed path in list order.
                showSaveFileInfoArea.setText("");
                DefaultListModel excelListModel = (DefaultListModel) showXlsFileList.getModel();
                int size = excelListModel.size();
                for (int ii = 0; ii < size; ii++) {
                      String filePath = (String) excelListModel.getElementAt(ii);
                    File excelFile = new File(filePath);
                    // Read again for each file. When the picker is blank, a file C:/in/a.xls gets
                    // C:/in as its save directory.
                    String saveDirName = selectFilePane.getFilePath();
                    if (saveDirName == null || saveDirName.length() <= 0) {
                        saveDirName = excelFile.getParent();
                    }
                    try
                    {
                        // An exception for one file is logged, and the loop continues with the
                        // next file.
                        MoreReportExcelImporter excelImporter = new MoreReportExcelImporter(excelFile);
                        Report report = new GroupReport();
                        if (report instanceof GroupReport) {
                            GroupReport groupReport = (GroupReport) report;
                        }
                    }
                    catch (Exception exp)
                    {
                        Log.logger.error("", exp);
                    }
                }
            }
        });
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Hides the dialog, then disposes it to release its window resources.
                ExcelImportDialog.this.setVisible(false);
                ExcelImportDialog.this.dispose();
            }
        });
        controlButtonPane.add(addButton);
        controlButtonPane.add(delButton);
        controlButtonPane.add(convertButton);
        controlButtonPane.add(closeButton);

        JPanel controlDetailPane = new JPanel();  //选定导入Excel文件后的存放位置,与导入的Excel文件的类型的选择
        controlPane.add(controlDetailPane, BorderLayout.SOUTH);
        controlDetailPane.setLayout(new BorderLayout());

        JPanel selectDirPane = new JPanel();
        controlDetailPane.add(selectDirPane, BorderLayout.NORTH);
        selectDirPane.setLayout(new BorderLayout(4, 0));
        selectDirPane.add(new JLabel(DesignInter.getLocText("ExcelImportD-Save") + ":"), BorderLayout.WEST);
        // The filter limits the picker to directories.
        selectFilePane = new SelectFilePane(new OnlyShowDirectoryFileFilter());
        selectDirPane.add(selectFilePane, BorderLayout.CENTER); //选择导入到FineReport中的文件路径

        JPanel typePane = new JPanel(); //需要导入Excel文件的类型: 单个Sheet导入或多sheet导入为集合表
        controlDetailPane.add(typePane, BorderLayout.CENTER);
        typePane.setLayout(new GridLayout(1, 2));
        typePane.setBorder(BorderFactory.createTitledBorder(DesignInter.getLocText("ExcelImportD-Spreadsheet_Type"))); //电子表格类型
        singleRadioButton = new JRadioButton(DesignInter.getLocText("Import-Single_Sheet"), true);
        JRadioButton bookRadioButton = new JRadioButton(DesignInter.getLocText("Import-Multiple_Sheet"));
        typePane.add(GUICoreUtils.createFlowPane(singleRadioButton, 1));
        typePane.add(GUICoreUtils.createFlowPane(bookRadioButton, 1));
        // The ButtonGroup keeps the single-sheet and multiple-sheet buttons mutually exclusive.
        ButtonGroup bg = new ButtonGroup();
        bg.add(singleRadioButton);
        bg.add(bookRadioButton);

        showSaveFileInfoArea = new JTextArea(10, 50);
        showSaveFileInfoArea.setEditable(false);
        contentPane.add(new JScrollPane(showSaveFileInfoArea), BorderLayout.CENTER);

        setTitle(DesignInter.getLocText("Import-Excel_Import"));
        setSize(500, 420);
        setModal(true);

        BuildPanelTools.setWindowCenter(this);
    }

    //检测导入的Excel文件名
    private boolean checkImportExcelFileName(String filePath) {
        // Returns false after a message box when the path is null or empty, or when the list
        // already contains the exact same string. Otherwise it returns true.
        if (filePath == null || filePath.length() <= 0) {
            JOptionPane.showMessageDialog(this, "Need to select an Excel file.");
              return false;
          } else {
            DefaultListModel excelListModel = (DefaultListModel) showXlsFileList.getModel();
            if (excelListModel.contains(filePath)) {
                JOptionPane.showMessageDialog(this, "The file is already slected.");
                return false;
            }
              return true;      //可以进行转换操作
        }
    }

    //文件已存在时询问是否覆盖
    private boolean isFileNameExists(File saveFileName) {
        Object[] options = {"YES", "NO"};
        int choise;
        // Asks only when the file exists, and only a NO answer returns false. Closing the prompt
        // yields CLOSED_OPTION, which is not NO_OPTION, so closing also returns true.
        if (saveFileName.exists()){
             choise = JOptionPane.showOptionDialog(this, "The file name already exists, override it?", "Warnning Dialog", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
             if (choise == JOptionPane.NO_OPTION){
                return false;
             }
        }
        return true; //不需要警告, 或点击了"YES"按钮
    }

    /**
     * Lets the import panel act first, then runs the base class's OK handling.
     */
    protected void doOK() {
        excelImportImpl.doOK();
        super.doOK();
    }
}
