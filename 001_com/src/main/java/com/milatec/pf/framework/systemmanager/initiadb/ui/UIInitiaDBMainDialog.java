/*
 * Runs the modal dialog that collects connection settings for creating a new-year database, then
 * passes control to a run dialog. The constructor first reads two year-operation statuses. It
 * opens the form only when they don't show initialization as complete and the status read doesn't
 * fail. The form is filled from the InitiaDBDTO held by UIInitiaDBOperation. "Next" validates the
 * fields, writes edited values back into that DTO and runs the operation's connection, TNS and
 * user-existence checks. It then hides this dialog and shows a UIInitiaDBRunDialog that shares the
 * same operation object.
 */
package com.milatec.pf.framework.systemmanager.initiadb.ui;

import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FPasswordField;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.framework.SysYearOpStatus;
import com.milatec.pf.framework.interfaces.ISysYearOpStatus;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.exception.InitiaDBException;
import com.milatec.pf.util.sec.InitiaDBDTO;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * <p>Title: 一键建库</p>
 * <p>Description:一键建库主操作窗口</p>
 */
public class UIInitiaDBMainDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    private FTextField dbYearFTF;
    private FTextField dbHostFTF;
    private FTextField dbPortFTF;
    private FTextField dbSidFTF;
    private FTextField dbUserFTF;
    private FPasswordField dbPasswordFPF;
    private FTextField dbTnsnameFTF;
    private FTextField dbNewYearFTF;
    private FTextField dbNewUserFTF;
    private FPasswordField dbNewPasswordFPF;
    JButton nextJBT;
    JButton exitJBT;
    /**
     * Created on the first successful "Next" and reused after that; Exit disposes it together with
     * this dialog.
     */
    private UIInitiaDBRunDialog runDialog;
    /**
     * Stays null when checkYearOpIsFinished returns true. Its DTO is the shared state that both
     * this dialog and the run dialog read and write.
     */
    private UIInitiaDBOperation initiaDBOperation;
    /**
     * Status for operation id 1, set by checkYearOpIsFinished before the GUI exists. showRunDialog
     * prompts differently for 1 and 0 and shows no prompt for other values.
     */
    private int op_status = 0;
    /**
     * Status for operation id 2; used only in the finished check, together with op_status.
     */
    private int op_status_sql = 0;

    public UIInitiaDBMainDialog() {
        super(Global.mainFrame, "初始化新年度数据库", true);
        // This check must run first because it fills op_status. Since the dialog is modal,
        // setVisible(true) returns only once the dialog is hidden or disposed.
        if (!checkYearOpIsFinished()) {
            initiaDBOperation = new UIInitiaDBOperation();
            initiaGUI();
            setVisible(true);
        }
    }

    private void initiaGUI() {
        this.setSize(460, 430);
        this.setResizable(false);
        JPanel mainPanel = (JPanel) this.getContentPane();
        // Null layout, so every child panel and field depends on its explicit setBounds.
        mainPanel.setLayout(null);
        mainPanel.setBounds(0, 0, 460, 430);
        mainPanel.add(getCurrentDBPanel());
        mainPanel.add(getNewDBPanel());
        mainPanel.add(getControlPanel());
        // Must follow getNewDBPanel, because it writes into dbNewYearFTF and dbNewUserFTF, which
        // that panel creates.
        initiaCurrentDBControl();
        Tools.centerWindow(this);
    }

    /**
     * 得到显示当前数据库信息的面板
     * @return FPanel
     */
    private FPanel getCurrentDBPanel() {
        FPanel currentDBPanel = new FPanel();
        currentDBPanel.setTitle("当前年度数据库参数");
        currentDBPanel.setLayout(null);
        currentDBPanel.setBounds(15, 10, 420, 220);
        // Fields sit at x=23, with y advancing 25 pixels per row inside the panel.
        dbYearFTF = UIIntiaDBTool.getFTextFieldByName("数据库年度:", 23, 25);
        dbHostFTF = UIIntiaDBTool.getFTextFieldByName("数据库IP地址:", 23, 50);
        dbPortFTF = UIIntiaDBTool.getFTextFieldByName("数据库端口号:", 23, 75);
        dbSidFTF = UIIntiaDBTool.getFTextFieldByName("数据库SID:", 23, 100);
        dbTnsnameFTF = UIIntiaDBTool.getFTextFieldByName("数据库tnsname:", 23, 125);
        dbUserFTF = UIIntiaDBTool.getFTextFieldByName("数据库用户名:", 23, 150);
        dbPasswordFPF = UIIntiaDBTool.getFPasswordFieldByName("数据库用户密码:", 23, 175);
        //设置tnsname和用户密码允许编辑
        dbTnsnameFTF.setEditable(true);
        dbPasswordFPF.setEditable(true);
        currentDBPanel.add(dbYearFTF);
        currentDBPanel.add(dbHostFTF);
        currentDBPanel.add(dbPortFTF);
        currentDBPanel.add(dbSidFTF);
        currentDBPanel.add(dbUserFTF);
        currentDBPanel.add(dbPasswordFPF);
        currentDBPanel.add(dbPasswordFPF);
        currentDBPanel.add(dbTnsnameFTF);
        return currentDBPanel;
    }

    /**
     * 初始化当前数据库信息控制
     */
    private void initiaCurrentDBControl() {
        if (null == initiaDBOperation) {
            return;
        }
        // On failure the error is shown and every field stays unfilled, but the dialog still
        // opens.
        try {
            initiaDBOperation.initiaCurrentDBInformation();
        } catch (Exception e) {
            e.printStackTrace();
            // 获取当前数据库信息失败，提示错误后返回
            UIIntiaDBTool
                    .showErrorMessage(null, "从服务端获取当前年度数据库信息失败,请检查相关配置之后再使用一键初始化功能!");
            return;
        }
        InitiaDBDTO initiaDBDTO = this.initiaDBOperation.getInitiaDBDTO();
        if (null != initiaDBDTO) {
            // The displayed year comes from Global.getSetYear, not from the DTO.
            dbYearFTF.setValue(Global.getSetYear());
            dbHostFTF.setValue(initiaDBDTO.getDbHost());
            dbPortFTF.setValue(initiaDBDTO.getDbPort());
            dbSidFTF.setValue(initiaDBDTO.getDbSid());
            dbUserFTF.setValue(initiaDBDTO.getDbUser());
            dbPasswordFPF.setValue(initiaDBDTO.getDbPassword());
            // A non-numeric set year makes parseInt throw NumberFormatException, which this method
            // does not catch.
            int newYear = Integer.parseInt(Global.getSetYear()) + 1;
            String newYearStr = String.valueOf(newYear);
            initiaDBDTO.setDbYear(Global.getSetYear());
            initiaDBDTO.setDbNewYear(newYearStr);
            dbNewYearFTF.setValue(newYearStr);
            // The index must be greater than 0, so a year found at position 0 falls through to the
            // append branch. Examples with year 2023: "fin2023" becomes "fin2024"; "2023fin"
            // becomes "2023fin2024"; "fin" becomes "fin2024". replaceAll replaces every occurrence
            // of the year.
            int userIndex = initiaDBDTO.getDbUser().indexOf(Global.getSetYear());
            String newUser = "";
            if (userIndex > 0) {
                newUser = initiaDBDTO.getDbUser().replaceAll(Global.getSetYear(), newYearStr);
            } else {
                newUser = initiaDBDTO.getDbUser() + newYearStr;
            }
            dbNewUserFTF.setValue(newUser);
        }
    }

    /**
     * 得到新数据库信息面板
     * @return FPanel
     */
    private FPanel getNewDBPanel() {
        FPanel newDBPanel = new FPanel();
        newDBPanel.setTitle("新年度数据库参数");
        newDBPanel.setLayout(null);
        // Placed directly below the current-database panel, which ends at y=230.
        newDBPanel.setBounds(15, 230, 420, 120);
        dbNewYearFTF = UIIntiaDBTool.getFTextFieldByName("新数据库年度:", 23, 25);
        dbNewUserFTF = UIIntiaDBTool.getFTextFieldByName("新数据库用户名:", 23, 55);
        dbNewPasswordFPF = UIIntiaDBTool.getFPasswordFieldByName("新数据库用户密码:", 23, 80);
        //设置用户名可编辑
        dbNewUserFTF.setEditable(true);
        newDBPanel.add(dbNewYearFTF);
        newDBPanel.add(dbNewUserFTF);
        newDBPanel.add(dbNewPasswordFPF);
        return newDBPanel;
    }

    /**
     * 得到控制面板
     * @return JPanel
     */
    private JPanel getControlPanel() {
        JPanel controlPanel = new JPanel();
        controlPanel.setLayout(null);
        controlPanel.setBounds(15, 350, 420, 120);
        nextJBT = UIIntiaDBTool.getJButtonByName("下一步(N)", 220, 10);
        exitJBT = UIIntiaDBTool.getJButtonByName("退出(E)", 320, 10);
        // Plain N and E keys, with no modifier, are bound for the whole window, in addition to the
        // buttons' mnemonics.
        nextJBT.registerKeyboardAction(new RefActionListener(this), KeyStroke.getKeyStroke(
                KeyEvent.VK_N, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
        nextJBT.setMnemonic(KeyEvent.VK_N);
        exitJBT.registerKeyboardAction(new RefActionListener(this), KeyStroke.getKeyStroke(
                KeyEvent.VK_E, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
        exitJBT.setMnemonic(KeyEvent.VK_E);
        nextJBT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showRunDialog();
            }
        });
        nextJBT.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                nextJBT.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }

            public void mouseExited(MouseEvent e) {
                nextJBT.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
        exitJBT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The run dialog is disposed first, so neither window is left open after Exit.
                if (null != runDialog) {
                    runDialog.dispose();
                }
                dispose();
            }
        });
        exitJBT.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                exitJBT.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }

            public void mouseExited(MouseEvent e) {
                exitJBT.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
        controlPanel.add(nextJBT);
        controlPanel.add(exitJBT);
        return controlPanel;
    }

    /**
     * 调用新生成的窗口
     */
    private void showRunDialog() {
        // Order matters: validation, then copying the fields into the DTO, then the remote checks.
        // getDbNewUser below therefore sees the value the user edited.
        boolean checkOk = checkoutDBInformation();
        if (!checkOk) {
            return;
        }
        // 将改正后的数据库配置信息更新到数据源
        updateDataSourceDTO();
        try {
            // 验证测试DB用户的连接
            if (!initiaDBOperation.checkDBUserConnection()) {
                return;
            }
            // 测试本机tnsname配置是否正确
            if (!initiaDBOperation.executeTestTNSCommand()) {
                return;
            }
            // 判断新数据库用户是否已经存在
            String dbUser = this.initiaDBOperation.getInitiaDBDTO().getDbNewUser();
            boolean isExist = this.initiaDBOperation.isDBUserExist(dbUser);
            // When op_status is 1, Yes (result 1) sets re-import to true. Any other choice sets it
            // to false and still continues to the run dialog. When op_status is 0, Yes sets
            // re-import to true and any other choice returns to the form. Other statuses continue
            // without a prompt. When the user does not exist, ExImportdb is left untouched here.
            if (isExist) {
                if (op_status == 1) {
                    MessageBox mb = new MessageBox(this,
                            "新年度数据库用户名已存在，并且已成功导入数据库，确认是否要重新导入？如果选择取消则会直接配置数据源和执行脚本！", 3, 3);
                    mb.setVisible(true);
                    if (mb.result == 1) {
                        // 选择Yes会重新导入数据库
                        this.initiaDBOperation.getInitiaDBDTO().setExImportdb(true);
                    } else {
                        // 选择否则不重新导入
                        this.initiaDBOperation.getInitiaDBDTO().setExImportdb(false);
                    }
                }
                if (op_status == 0) {
                    MessageBox mb = new MessageBox(this, "新年度数据库用户名已存在，确认是否要覆盖？如果不覆盖则请重新输入新数据库用户", 3,
                            3);
                    mb.setVisible(true);
                    if (mb.result == 1) {
                        //选择Yes会直接调用导入
                        this.initiaDBOperation.getInitiaDBDTO().setExImportdb(true);
                    } else {
                        // 选择否则会直接退出
                        return;
                    }
                }
            }
        } catch (InitiaDBException e) {
            e.printStackTrace();
            // Any InitiaDBException from the checks above is shown and keeps the user on this
            // dialog.
            UIIntiaDBTool.showErrorMessage(null, e.getErrMessage());
            return;
        }
        // 以上都测试成功可以直接进入生成数据库窗口
        if (null == runDialog) {
            // Built once with the shared operation, so later attempts reuse the same run dialog.
            // This dialog is only hidden, not disposed, so it can be shown again.
            runDialog = new UIInitiaDBRunDialog(this, this.initiaDBOperation);
        }
        this.setVisible(false);
        runDialog.setVisible(true);
    }

    /**
     * 检测数据库窗口信息，如果信息错误给出相应提示
     * @return boolean
     */
    private boolean checkoutDBInformation() {
        // Checks run in a fixed order and stop at the first failure. showErrorMessage(value, text)
        // returns false for a value it rejects. Its result becomes checkOk.
        boolean checkOk = true;
        //继续检测不能为空的项
        checkOk = UIIntiaDBTool.showErrorMessage(this.dbTnsnameFTF.getValue(), "本地客户端连接数据库服务的tnsname不能为空!");
        if (!checkOk) {
            return checkOk;
        }
        checkOk = UIIntiaDBTool.showErrorMessage(this.dbPortFTF.getValue(), "数据库服务器IP地址不能为空!");
        if (!checkOk) {
            return checkOk;
        }
        checkOk = UIIntiaDBTool.showErrorMessage(this.dbUserFTF.getValue(), "当前年度数据库用户不能为空!");
        if (!checkOk) {
            return checkOk;
        }
        checkOk = UIIntiaDBTool.showErrorMessage(this.dbPasswordFPF.getValue(), "当前年度数据库用户密码不能为空!");
        if (!checkOk) {
            return checkOk;
        }
        // The value is cast to String. The limit is 30 characters, so a 31-character password is
        // rejected.
        if (((String) this.dbPasswordFPF.getValue()).length() > 30) {
            UIIntiaDBTool.showErrorMessage(null, "数据库用户的密码长度不能大于30!");
            return false;
        }
        checkOk = UIIntiaDBTool.showErrorMessage(this.dbNewUserFTF.getValue(), "新年度数据库用户不能为空!");
        if (!checkOk) {
            return checkOk;
        }
        if (((String) this.dbNewUserFTF.getValue()).length() > 30) {
            UIIntiaDBTool.showErrorMessage(null, "新年度数据库用户的名称长度不能大于30!");
            return false;
        }
        Object dbNewPwd = this.dbNewPasswordFPF.getValue();
        checkOk = UIIntiaDBTool.showErrorMessage(dbNewPwd, "新年度数据库用户密码不能为空!");
        if (!checkOk) {
            return checkOk;
        }
        if (((String) this.dbNewPasswordFPF.getValue()).length() > 30) {
            UIIntiaDBTool.showErrorMessage(null, "新年度数据库用户的密码长度不能大于30!");
            return false;
        }
        //oracle中 密码不能以数字开头
        boolean exists = UIIntiaDBTool.validateIsExist(dbNewPwd.toString(), "^(\\d+)\\s*");
        if (exists) {
            MessageBox mb = new MessageBox("新数据库用户密码不能以数字开头!", 1);
            mb.setVisible(true);
            return false;
        }
        //新数据库用户不能与原始数据库用户相同
        if (((String) this.dbUserFTF.getValue()).trim().equals(((String) this.dbNewUserFTF.getValue()).trim())) {
            MessageBox mb = new MessageBox("新数据库用户不能与当前年度数据库用户相同!", 1);
            mb.setVisible(true);
            return false;
        }
        if (!checkOk) {
            return checkOk;
        }
        return checkOk;
    }

    /**
     * 将改正后的配置更新到数据源
     */
    private void updateDataSourceDTO() {
        // Only the four user-editable values are copied, and null values are skipped. Host, port,
        // SID and current user keep the values loaded from the server.
        if (null == this.initiaDBOperation) {
            return;
        }
        Object object = this.dbPasswordFPF.getValue();
        if (null != object) {
            this.initiaDBOperation.getInitiaDBDTO().setDbPassword(object.toString());
        }
        object = this.dbTnsnameFTF.getValue();
        if (null != object) {
            this.initiaDBOperation.getInitiaDBDTO().setDbTnsName(object.toString());
        }
        object = this.dbNewUserFTF.getValue();
        if (null != object) {
            this.initiaDBOperation.getInitiaDBDTO().setDbNewUser(object.toString());
        }
        object = this.dbNewPasswordFPF.getValue();
        if (null != object) {
            this.initiaDBOperation.getInitiaDBDTO().setDbNewPassword(object.toString());
        }
    }

    public void actionPerformed(ActionEvent e) {
    }

    /**
     * 判断年度结转是否已经完结
     */
    public boolean checkYearOpIsFinished() {
        // Returning true means "do not open the dialog". That happens when both statuses equal 1,
        // or when reading them throws InitiaDBException. The statuses are kept in fields for later
        // use by showRunDialog.
        try {
            ISysYearOpStatus iSysYearOPStatus = new SysYearOpStatus();
            op_status = iSysYearOPStatus.getSysYearOpStatusByOpId(1);
            op_status_sql = iSysYearOPStatus.getSysYearOpStatusByOpId(2);
            if (op_status == 1 && op_status_sql == 1) {
                MessageBox mb = new MessageBox(Global.mainFrame, "新年度数据库初始化已经成功！不能重复进行初始化！", 3);
                mb.setVisible(true);
                return true;
            }
            return false;
        } catch (InitiaDBException e) {
            e.printStackTrace();
            UIIntiaDBTool.showErrorMessage(null, e.getErrMessage());
        }
        // Reached only after an exception, so a failed status read also blocks the dialog.
        return true;
    }

    public static void main(String[] agrs) {
    }
}
