/*
 * A modal Swing dialog that lets a user choose one role from role arrays held in a map loaded by
 * the login service. initMessageRole fills that map, and select reads the logged-in user's code,
 * name and roles from it, builds the GUI, and blocks until OK or Cancel disposes the dialog, then
 * returns the result flag. In the map, the key "usercodename" holds the combo box entries, and
 * each user code holds a SysRole array. isOnlyOneRole and isAccreitRole search the same map
 * without showing anything.
 */
package com.milatec.pf.framework;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.framework.interfaces.ILogin;
import com.milatec.pf.util.BeanFactoryUtil;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import mappingfiles.sysdb.SysRole;

import org.springframework.beans.factory.BeanFactory;

public class RoleSelectDialog extends JDialog implements IRoleSelector {

    protected static final long serialVersionUID = 1L;

    protected String selectedRoleCode = null;

    /**
     * Starts true, so a dialog never shown reports success. Cancel, or closing the window (which
     * clicks Cancel), sets it to false, and a successful OK sets it to true again.
     */
    protected boolean result = true;
    protected SysRole roles[] = null;
    protected String userCodes[] = null;
    /**
     * Must be loaded through initMessageRole or setMessageRole before select, initGUI,
     * isOnlyOneRole or isAccreitRole, because each of them reads it without a null check.
     */
    protected Map messageRole = null;
    protected SysRole selectedRole = null;
    protected JButton btnOK;
    protected JButton btnCancel;
    protected JPanel mainPanel;
    protected JList lstRole;
    protected SysRole lastRole = null;
    protected JScrollPane rolePane;
    protected JComboBox userCodeBox;
    protected JLabel title;
    protected String userCode;
    protected String userName;
    protected String authorizedUserName;
    protected String authorizedUserCode;
    protected String authorizedUserId;

    public void initGUI() {
        title = new JLabel();
        title.setText("操 作 用 户：");

        // Each element is either the logged-in user's own code or a "code name" entry for another
        // user, and the combo box shows them as they are.
        String[] usercode = (String[]) messageRole.get("usercodename");
        userCodeBox = new JComboBox(usercode);
        userCodeBox.setPreferredSize(new Dimension(200, 25));
        // The box is disabled, so the user cannot switch to another acting user, and its action
        // listener runs only when the selection is changed from code.
        userCodeBox.setEnabled(false);
        // Closing the window is routed to the Cancel button so it counts as a cancel. This works
        // only because of the DO_NOTHING_ON_CLOSE set below, which stops Swing from hiding the
        // dialog by itself.
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                btnCancel.doClick();
            }
        });

        userCodeBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                String userCode_temp = String.valueOf(userCodeBox
                        .getSelectedItem());
                String userName_temp = null;
                // An entry equal to userCode means acting as oneself. Otherwise it is split at the
                // first space, so "u02 Li" gives code "u02" and name "Li", which become the
                // authorized user.
                if (!userCode_temp.equals(userCode)) {
                    // entries of other users read "code name"
                    int index = userCode_temp.indexOf(" ");
                    String temp = userCode_temp.substring(0, index);

                    userName_temp = userCode_temp.substring(index + 1);
                    userCode_temp = temp;
                    authorizedUserCode = userCode_temp;
                    authorizedUserName = userName_temp;
                } else {
                    authorizedUserCode = userCode;
                    authorizedUserName = userName;
                }
                // The roles are looked up under the bare code. A user with no entry gets an empty
                // list, so OK then shows the no-role message instead of closing.
                SysRole roles_tmp[] = (SysRole[]) messageRole.get(userCode_temp);
                if (roles_tmp == null) {
                    DefaultListModel model = new DefaultListModel();
                    lstRole.setModel(model);
                } else {
                    lstRole.removeAll();
                    DefaultListModel model = new DefaultListModel();
                    for (int i = 0; i < roles_tmp.length; i++) {
                        SysRole role = roles_tmp[i];
                        model.addElement(role);
                    }
                    lstRole.setModel(model);

                    // Preselects the first role so that Enter or OK works without a click first.
                    if (lstRole.getVisibleRowCount() > 0) {
                        lstRole.setSelectedIndex(0);
                    }
                }
            }
        });
        // The list is created after the combo listener that uses it. This is fine because the
        // listener reads lstRole only when it fires, which is later.
        lstRole = new JList();
        btnOK = new JButton("确定(O)");
        btnOK.setMnemonic('O');
        // Enter on the focused OK button clicks it, like the mouse.
        btnOK.addKeyListener(new KeyListener() {

            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    btnOK.doClick();
                }

            }

            public void keyReleased(KeyEvent e) {}

            public void keyTyped(KeyEvent e) {}

        });
        btnOK.addMouseListener(new MouseAdapter() {

            public void mouseEntered(MouseEvent e) {
                JButton b = (JButton) e.getSource();
                b.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }

            public void mouseExited(MouseEvent e) {
                JButton b = (JButton) e.getSource();
                b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
        btnCancel = new JButton("取消(C)");
        btnCancel.setMnemonic('C');

        btnCancel.addMouseListener(new MouseAdapter() {

            public void mouseEntered(MouseEvent e) {
                JButton b = (JButton) e.getSource();
                b.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }

            public void mouseExited(MouseEvent e) {
                JButton b = (JButton) e.getSource();
                b.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
        rolePane = new JScrollPane(lstRole);
        Dimension d = new Dimension(340, 180);
        rolePane.setPreferredSize(d);
        // A double left click on a role acts as OK.
        lstRole.addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1
                        && e.getClickCount() == 2) btnOK.doClick();
            }

            public void mousePressed(MouseEvent mouseEvent) {}

            public void mouseReleased(MouseEvent mouseEvent) {}

            public void mouseEntered(MouseEvent mouseEvent) {}

            public void mouseExited(MouseEvent mouseEvent) {}
        });
        lstRole.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
            }
        });
        btnOK.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnOKActionPerformed(e);
            }
        });
        btnCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnCancelActionPerformed(e);
            }
        });

        // This must come after every component is created, because buildUI places them.
        // setCentered must follow it, because it centres on the 420x290 size that buildUI sets.
        buildUI(false);
        this.getContentPane().add(mainPanel);
        this.setTitle("角色选择");
        setCentered();

        // Keeps the window open on the close button, so the close goes through the Cancel path
        // registered above.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        addWindowListener(new WindowListener() {

            public void windowActivated(WindowEvent e) {}

            public void windowClosed(WindowEvent e) {}

            public void windowClosing(WindowEvent e) {
            }

            public void windowDeactivated(WindowEvent e) {}

            public void windowDeiconified(WindowEvent e) {}

            public void windowIconified(WindowEvent e) {}

            public void windowOpened(WindowEvent e) {}

        });
        lstRole.addKeyListener(new KeyListener() {

            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    btnOK.doClick();
                }
            }

            public void keyReleased(KeyEvent e) {}

            public void keyTyped(KeyEvent e) {}
        });
        // Fills the list from roles, which select sets before calling initGUI.
        roleInit();
    }

    /**
     * Lays the fixed components out with absolute bounds (null layout) in a 420x290 window. When
     * called again, it clears the existing panel instead of making a new one. The isShowMessage
     * argument is not read.
     */
    protected void buildUI(boolean isShowMessage) {
        if (mainPanel == null)
            mainPanel = new JPanel();
        else
            mainPanel.removeAll();
        mainPanel.setLayout(null);
        this.setSize(420, 290);
        title.setBounds(6, 3, 100, 20);
        userCodeBox.setBounds(80, 3, 325, 20);
        rolePane.setBounds(5, 27, 403, 200);
        btnOK.setBounds(210, 230, 80, 22);
        btnCancel.setBounds(305, 230, 80, 22);
        mainPanel.add(title);
        mainPanel.add(userCodeBox);
        mainPanel.add(rolePane);
        mainPanel.add(btnOK);
        mainPanel.add(btnCancel);
    }

    /**
     * Shows every entry of roles in order, and a null roles array leaves the list empty.
     */
    protected void roleInit() {
        DefaultListModel model = new DefaultListModel();
        for (int i = 0; roles != null && i < roles.length; i++) {
            SysRole role = roles[i];
            model.addElement(role);
        }
        lstRole.setModel(model);
        if (lstRole.getVisibleRowCount() > 0) lstRole.setSelectedIndex(0);
    }

    /**
     * First clamps the dialog size to the screen, then centres it. For example, 420x290 on a
     * 1920x1080 screen gives the location (750, 395).
     */
    public void setCentered() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        setLocation((screenSize.width - frameSize.width) / 2,
                (screenSize.height - frameSize.height) / 2);
    }

    /**
     * This is the only path that records a choice: it stores the role and its code, marks success
     * and closes. Otherwise the dialog stays open with a message, one for an empty list and
     * another when nothing is selected.
     */
    protected void btnOKActionPerformed(ActionEvent e) {
        if (lstRole.getModel().getSize() != 0
                && lstRole.getSelectedValue() != null) {
            selectedRole = (SysRole) lstRole.getSelectedValue();
            setSelectedRoleCode(selectedRole.getROLE_CODE());
            setResult(true);
            this.dispose();
            return;
        }
        if (lstRole.getModel().getSize() == 0) {
            MessageBox.msgBox(RoleSelectDialog.this,
                    "此用户在本系统、本年度没有可用角色!", 1);
        } else {
            MessageBox.msgBox(RoleSelectDialog.this, "请您选择角色!",
                    1);
        }
    }

    /**
     * Closes the dialog and makes select return false.
     */
    protected void btnCancelActionPerformed(ActionEvent e) {
        setResult(false);
        this.dispose();
    }

    /**
     * setVisible on a modal dialog blocks until dispose is called, so isResult reads the final
     * choice. Each call runs initGUI again and creates new components and listeners.
     */
    public boolean select(LoginInfo loginInfo) {
        roles = (SysRole[]) messageRole.get(loginInfo.getUsercode());
        userCode = loginInfo.getUsercode();
        userName = loginInfo.getUsername();
        initGUI();
        this.setModal(true);
        this.setVisible(true);
        return isResult();
    }

    /**
     * Without showing the dialog, this copies the authorized user's id, code and name into
     * loginInfo. It then returns the first role, taking users in "usercodename" order, whose code
     * equals loginInfo's role code, or null if there is none.
     */
    public SysRole isAccreitRole(LoginInfo loginInfo) {
        String roleCode = loginInfo.getRolecode();
        SysRole back = null;
        String[] usercode = (String[]) messageRole.get("usercodename");
        // authorized user stored under the role id as "id,code,name"
        String[] authorizedInfo = ((String) messageRole.get(loginInfo.getRoleId()))
                .split(",");
        loginInfo.setAuthorizedUserId(authorizedInfo[0]);
        loginInfo.setAuthorizedUserCode(authorizedInfo[1]);
        loginInfo.setAuthorizedUserName(authorizedInfo[2]);
        int size_i = usercode.length;

        for (int i = 0; i < size_i; i++) {
            SysRole roles_tmp[];
            int index = usercode[i].indexOf(" ");
            if (index != -1) {
                // The name part is cut off in place, inside the array stored in the map. After
                // this, the combo entries and later lookups see bare codes.
                usercode[i] = usercode[i]
                        .substring(0, usercode[i].indexOf(" "));
            }
            roles_tmp = (SysRole[]) messageRole.get(usercode[i]);
            if (roles_tmp != null) {

                int size_j = roles_tmp.length;
                for (int j = 0; j < size_j; j++) {
                    if (roles_tmp[j].getROLE_CODE().equals(roleCode)) {
                        back = roles_tmp[j];
                        break;
                    }
                }
                if (back != null) return back;
            }

        }
        return back;
    }

    /**
     * Loads the role map for the user, set year and system through the login service bean taken
     * from the Spring configuration. This must run before select.
     */
    public void initMessageRole(String userCode, String setYear, String sysId) {
        BeanFactory factory = BeanFactoryUtil
                .getBeanFactory("com/milatec/pf/framework/interfaces/loginconf.xml");
        ILogin login = (ILogin) factory.getBean("sys.loginService");
        messageRole = login.findRoleMessageByUserCode(userCode, setYear, sysId);
    }

    /**
     * Returns true as soon as any listed user has a non-empty role array, and false if none do.
     * Like isAccreitRole, it cuts the "usercodename" entries down to bare codes in place.
     */
    public boolean isOnlyOneRole() {
        boolean back = false;
        String[] usercode = (String[]) messageRole.get("usercodename");

        int size_i = usercode.length;
        for (int i = 0; i < size_i; i++) {
            SysRole roles_tmp[];
            // Keeps the text before the first space, or the whole entry if there is no space, so
            // "u02 Li" becomes "u02".
            usercode[i] = usercode[i]
                    .substring(0, usercode[i].indexOf(" ") != -1 ? usercode[i]
                            .indexOf(" ") : usercode[i].length());
            roles_tmp = (SysRole[]) messageRole.get(usercode[i]);
            if (roles_tmp != null) {
                int size_j = roles_tmp.length;
                if (size_j > 0) back = true;
                if (back) return back;
            }

        }
        return back;
    }

    /**
     * selectedRole is set only by a successful OK or by setSelectedRole, so calling this before
     * then dereferences null.
     */
    public String getSelectRoleId() {
        return selectedRole.getROLE_ID();
    }

    /**
     * Set only by the combo box listener or by setAuthorizedUserCode, so it stays null while the
     * combo selection is never changed.
     */
    public String getSelectedAuthorizedUserCode() {
        return authorizedUserCode;
    }

    public void setSelectedAuthorizedUserCode(String selectedAuthorizedUserCode) {
    }

    public String getSelectedRoleCode() {

        return selectedRoleCode;
    }

    public void setSelectedRoleCode(String selectedRoleCode) {
        this.selectedRoleCode = selectedRoleCode;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public SysRole[] getRoles() {
        return roles;
    }

    public void setRoles(SysRole[] roles) {
        this.roles = roles;
    }

    public String[] getUserCodes() {
        return userCodes;
    }

    public void setUserCodes(String[] userCodes) {
        this.userCodes = userCodes;
    }

    public java.util.Map getMessageRole() {
        return messageRole;
    }

    public void setMessageRole(java.util.Map messageRole) {
        this.messageRole = messageRole;
    }

    public SysRole getSelectedRole() {
        return selectedRole;
    }

    public void setSelectedRole(SysRole selectedRole) {
        this.selectedRole = selectedRole;
    }

    public String getAuthorizedUserCode() {
        return authorizedUserCode;
    }

    public String getAuthorizedUserName() {
        return authorizedUserName;
    }

    public void setAuthorizedUserCode(String authorizedUserCode) {
        this.authorizedUserCode = authorizedUserCode;
    }

    public void setAuthorizedUserName(String authorizedUserName) {
        this.authorizedUserName = authorizedUserName;
    }

    public String getAuthorizedUserId() {
        return authorizedUserId;
    }

    public void setAuthorizedUserId(String authorizedUserId) {
        this.authorizedUserId = authorizedUserId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

}
