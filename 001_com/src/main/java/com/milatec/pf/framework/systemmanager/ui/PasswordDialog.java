/*
 * Shows a modal dialog in which the logged-in user changes their password. The constructor picks
 * the sysFrameService by login mode, builds the form, and then blocks in setVisible until the
 * dialog is disposed. Three checks share the red alert label and the enabled state of the update
 * button. Leaving the old-password field, the first new-password field or the confirmation field
 * runs one check, and whichever check ran last decides the label text and the button state.
 * Pressing update reruns all three checks in order and calls changePwd with encrypted values. On
 * success it stores the new encrypted password in Global and in the client context.
 */
package com.milatec.pf.framework.systemmanager.ui;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.interfaces.ISysFrame;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.EncryptUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;

@SuppressWarnings({"rawtypes", "unchecked"})
public class PasswordDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    JButton btnUpdate;

    JButton btnCancel;

    JPasswordField txtOld;

    JPasswordField txtNew1;

    JPasswordField txtNew2;

    // Service that performs the password change; it is set in the constructor and used only by the
    // update handler.
    ISysFrame sysFrameBean = null;

    // Shared message line: each check writes its failure text here, and checkOldPassword and
    // checkPasswordEqual clear it when they pass.
    private JLabel lblAlert = null;

    private String switch01 = null;

    // With login mode 0 the service comes from the sysframeconf.xml bean factory; otherwise it
    // comes from SessionUtil's off-server bean. An exception here skips initGUI, so no dialog
    // appears and an error message is shown instead.
    public PasswordDialog(String title) {
        super(Global.mainFrame, title, true);
        try {
            if (Global.loginmode == 0) {
                sysFrameBean = (ISysFrame) BeanFactoryUtil.getBeanFactory(
                        "com/milatec/pf/framework/interfaces/sysframeconf.xml").getBean(
                        "sys.sysFrameService");
            } else {
                sysFrameBean = (ISysFrame) SessionUtil.getOffServerBean(
                        "sys.sysFrameService");
            }
            initGUI();
            // The dialog is modal (third super argument), so this call returns only once the
            // dialog has been closed or disposed.
            setVisible(true);
        } catch (Exception ex) {
            ex.printStackTrace();
            MessageBox.msgBox(this, "无法打开修改密码窗口！", 0);
        }
    }

    // Uses the standard change-password title and, like the other constructor, opens the dialog at
    // once.
    public PasswordDialog() {
        this("修改密码");
    }

    /**
     * 初始化GUI
     */
    private void initGUI() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        JPanel panel = new JPanel();
        // Null layout: every label, field and button below is placed by absolute setBounds
        // coordinates.
        panel.setLayout(null);
        getContentPane().add(panel, BorderLayout.CENTER);

        txtOld = new JPasswordField();
        txtNew1 = new JPasswordField();
        txtNew2 = new JPasswordField();

        Dimension d = new Dimension(120, 20);
        txtOld.setPreferredSize(d);
        txtNew1.setPreferredSize(d);
        txtNew2.setPreferredSize(d);

        setResizable(false);
        btnUpdate = new JButton("修改(M)");
        btnCancel = new JButton("取消(C)");
        btnUpdate.setMnemonic(java.awt.event.KeyEvent.VK_M);
        btnCancel.setMnemonic(java.awt.event.KeyEvent.VK_C);

        btnUpdate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnUpdateActionPerformed(evt);
            }

        });
        btnUpdate.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent e) {
                btnUpdate.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }


            public void mouseExited(java.awt.event.MouseEvent e) {
                btnUpdate.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });

        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });
        btnCancel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent e) {
                btnCancel.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }


            public void mouseExited(java.awt.event.MouseEvent e) {
                btnCancel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });

        // These bounds are later replaced by setSize(300, 210), which is applied before
        // Tools.centerWindow at the end of this method.
        this.setBounds(100, 100, 400, 280);

        JLabel label = new JLabel();
        label.setText("原密码");
        label.setBounds(10, 10, 80, 25);
        panel.add(label);
        txtOld.setBounds(80, 12, 195, 20);
        txtOld.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            }

            public void focusLost(FocusEvent e) {
                // Runs the old-password check only when something other than whitespace was typed,
                // so tabbing through an empty field leaves the alert untouched.
                String oldPwd = txtOld.getText().trim();
                if (oldPwd.length() > 0) {
                    checkOldPassword();
                }
            }
        });
        panel.add(txtOld);

        JLabel lblNew1 = new JLabel();
        lblNew1.setText("新密码");
        lblNew1.setBounds(10, 40, 80, 25);
        panel.add(lblNew1);
        txtNew1.setBounds(80, 42, 195, 20);
        txtNew1.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            }

            public void focusLost(FocusEvent e) {
                // Skips the check for a blank field; a blank new password is still rejected by
                // checkPasswordReg when update is pressed.
                String newPwd1 = txtNew1.getText().trim();
                if (newPwd1.length() > 0) {
                    checkPasswordReg();
                }
            }
        });
        panel.add(txtNew1);

        JLabel lblNew2 = new JLabel();
        lblNew2.setText("新密码确认");
        lblNew2.setBounds(10, 70, 80, 25);
        panel.add(lblNew2);
        txtNew2.setBounds(80, 72, 195, 20);
        txtNew2.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            }

            public void focusLost(FocusEvent e) {
                // Unlike the other two fields, this check runs even when both new fields are
                // blank: two empty strings match, so the alert is cleared and update is enabled
                // again.
                checkPasswordEqual();
            }
        });
        panel.add(txtNew2);

        //提示字段
        lblAlert = new JLabel();
        lblAlert.setBounds(10, 100, 265, 25);
        lblAlert.setForeground(Color.red);
        panel.add(lblAlert);

        JSeparator separator = new JSeparator();
        separator.setBounds(10, 135, 265, 2);
        panel.add(separator);

        btnUpdate.setBounds(100, 140, 81, 25);
        panel.add(btnUpdate);

        btnCancel.setBounds(190, 140, 81, 25);
        panel.add(btnCancel);

        setSize(300, 210);
        Tools.centerWindow(this);

        addWindowListener(new WindowListener() {

            public void windowActivated(WindowEvent e) {
            }

            public void windowClosed(WindowEvent e) {
            }

            public void windowClosing(WindowEvent e) {
            }

            public void windowDeactivated(WindowEvent e) {
            }

            public void windowDeiconified(WindowEvent e) {
            }

            public void windowIconified(WindowEvent e) {
            }

            public void windowOpened(WindowEvent e) {
            }

        });
    }

    /**
     * 修改
     */
    protected void btnUpdateActionPerformed(ActionEvent evt) {
        // The checks run in a fixed order and stop at the first failure, so the alert shows that
        // failure's message and the update button stays disabled; for example, a wrong old
        // password stops here even if the two new fields also disagree.
        if (!checkOldPassword()) {
            return;
        }
        if (!checkPasswordReg()) {
            return;
        }
        if (!checkPasswordEqual()) {
            return;
        }

        try {
            // Both login modes make the same call and take the same follow-up steps; they differ
            // only by an exclamation mark in the success message.
            if (Global.loginmode == 0) {
                // Old and new passwords are sent through EncryptUtil.EncryptString trimmed,
                // matching the text the checks compare.
                if (sysFrameBean.changePwd((String) Global.clientContext.getAttribute("user_code"),
                        EncryptUtil.EncryptString(txtOld.getText().trim()),
                        EncryptUtil.EncryptString(txtNew1.getText().trim()))) {
                    MessageBox.msgBox(this, "密码修改成功!", 0);

                    // The client context attribute must be updated because checkOldPassword
                    // compares against it, so a second change in the same session must give the
                    // new password as the old one.
                    Global.password = EncryptUtil.EncryptString(txtNew1.getText().trim());
                    Global.clientContext.setAttribute("password", Global.password);

                    //清空文本框内容
                    txtOld.setText("");
                    txtNew1.setText("");
                    txtNew2.setText("");

                    //关闭对话框
                    dispose();
                } else {
                    // A false result leaves the fields, Global.password and the context untouched,
                    // so the user can correct the input and retry.
                    MessageBox.msgBox(this, "密码修改不成功，请重新检查!", 0);
                }
            } else {
                if (sysFrameBean.changePwd((String) Global.clientContext.getAttribute("user_code"),
                        EncryptUtil.EncryptString(txtOld.getText().trim()),
                        EncryptUtil.EncryptString(txtNew1.getText().trim()))) {
                    MessageBox.msgBox(this, "密码修改成功", 0);

                    Global.password = EncryptUtil.EncryptString(txtNew1.getText().trim());
                    Global.clientContext.setAttribute("password", Global.password);

                    //清空文本框内容
                    txtOld.setText("");
                    txtNew1.setText("");
                    txtNew2.setText("");

                    //关闭对话框
                    dispose();
                } else {
                    MessageBox.msgBox(this, "密码修改不成功，请重新检查!", 0);
                }
            }
        } catch (Exception ex) {
            // A failure is printed and reported, and the dialog stays open.
            ex.printStackTrace();
            MessageBox.msgBox(this, "密码修改不成功，请重新检查!", 0);
        }
    }

    /**
     * 检查原密码是否正确
     *
     * @return true - 匹配 false-不匹配
     */
    private boolean checkOldPassword() {
        // Encrypts the trimmed input and compares it with the client context's password attribute,
        // which holds the encrypted current password; for example, ' abc ' is checked as
        // EncryptString("abc"). A pass also clears any message left by another check and
        // re-enables update.
        boolean bSuccess = false;
        String oldPwd = txtOld.getText().trim();
        oldPwd = EncryptUtil.EncryptString(oldPwd);
        if (!oldPwd.equals(Global.clientContext.getAttribute("password"))) {
            lblAlert.setText("原密码不正确，请重新输入！");
            btnUpdate.setEnabled(false);
            bSuccess = false;
        } else {
            bSuccess = true;
            lblAlert.setText("");
            btnUpdate.setEnabled(true);
        }

        return bSuccess;
    }

    /**
     * 原密码和输入的新密码是否相同
     *
     * @return true - 不相同 false-相同
     */
    private boolean checkPasswordReg() {
        // Rejects an empty new password and compares the trimmed new and old passwords. On
        // success it neither clears the alert nor re-enables the update button.
        String newPwd1 = txtNew1.getText().trim();
        String oldPwd = txtOld.getText().trim();

        if (newPwd1.length() == 0) {
            lblAlert.setText("新密码不能为空，请重新输入！");
            btnUpdate.setEnabled(false);
            return false;
        }

        // Compares plain trimmed text rather than encrypted values, so an old ' pw' and a new 'pw
        // ' count as the same and are rejected.
        if (oldPwd.equals(newPwd1)) {
            lblAlert.setText("新密码不能与旧密码一致，请重新输入新密码！");
            btnUpdate.setEnabled(false);
            return false;
        }

        return true;
    }

    /**
     * 检查两次输入的新密码是否一致
     *
     * @return true -一致 false-不一致
     */
    private boolean checkPasswordEqual() {
        boolean bSuccess = false;
        String newPwd1 = txtNew1.getText().trim();
        String newPwd2 = txtNew2.getText().trim();

        // Compares trimmed strings, so 'pw' and 'pw ' are treated as equal; a pass clears the
        // alert and enables update even if a check on another field had failed, which is why the
        // update handler reruns every check.
        if (!newPwd1.equals(newPwd2)) {
            lblAlert.setText("密码两次输入不一致，请重新输入！");
            btnUpdate.setEnabled(false);
            bSuccess = false;
        } else {
            bSuccess = true;
            lblAlert.setText("");
            btnUpdate.setEnabled(true);
        }

        return bSuccess;
    }

    /**
     * 取消
     */
    protected void btnCancelActionPerformed(ActionEvent evt) {
        this.dispose();
    }

    /**
     * 设置窗口居中
     */
    public void setCentered() {
        // Only the Dimension copy returned by getSize is clamped, so the window keeps its size
        // while the location can never go negative; for example, a 300x210 dialog on a 1920x1080
        // screen is placed at (810, 435).
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.getSize();

        if (frameSize.height > screenSize.height)
            frameSize.height = screenSize.height;
        if (frameSize.width > screenSize.width)
            frameSize.width = screenSize.width;

        this.setLocation((screenSize.width - frameSize.width) / 2,
                (screenSize.height - frameSize.height) / 2);
    }
}
