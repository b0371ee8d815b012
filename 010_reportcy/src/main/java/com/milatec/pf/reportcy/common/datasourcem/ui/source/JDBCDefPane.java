/*
 * Builds the panel for a JDBC connection: an editable driver combo box, a URL field, a username
 * field and a password field, arranged as label and field pairs in a compact 4x2 grid. The combo
 * is filled from JdbcDriverUrlName's list, and selecting a driver fills the URL field with that
 * driver's template. populate and update convert between the fields and a JDBCDatabase. getDbProp
 * builds a DbProp from trimmed values, and checkValid throws on the first empty field among
 * driver, URL and username.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.reportcy.design.gui2.core.DesignUtils;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.milatec.pf.reportcy.object.DbProp;
import com.fr.data.impl.JDBCDatabase;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class JDBCDefPane extends JPanel {
    /**
     * Editable, so a driver outside the list can be typed in; all readers use the editor's item
     * rather than the selected item, so typed text counts.
     */
    private JComboBox driverComboBox;
    private JTextField urlTextField;
    private JTextField userNameTextField;
    private JPasswordField passwordTextField;

    public JDBCDefPane() {
        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createTitledBorder(DesignInter
                .getLocText("JDBC") + ":"));

        JPanel leftLabelPane = new JPanel();
        this.add(leftLabelPane, BorderLayout.WEST);
        leftLabelPane.setLayout(new SpringLayout());

        leftLabelPane.add(new JLabel(DesignInter.getLocText("Driver") + ":")); //$NON-NLS-1$
        driverComboBox = new JComboBox();
        driverComboBox.setEditable(true);

        // The number of known drivers; it is also used at the end of the constructor to decide
        // whether a default can be selected.
        int size = JdbcDriverUrlName.jdbcDriverUrlNameList.size();
        for (int i = 0; i < size; i++) {
            driverComboBox
                    .addItem(((DriverURLName) JdbcDriverUrlName.jdbcDriverUrlNameList
                            .get(i)).getDriver());
        }
        // Only SELECTED events fill the URL, and doing so overwrites whatever URL was there;
        // DESELECTED events are ignored.
        driverComboBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent evt) {

                Object item = evt.getItem();
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    fillUrl(StringEx.sNull(item));

                } else if (evt.getStateChange() == ItemEvent.DESELECTED) {
                }
            }

        });

        leftLabelPane.add(createLeftPane(driverComboBox));

        leftLabelPane.add(new JLabel(DesignInter.getLocText("URL") + ":")); //$NON-NLS-1$ //$NON-NLS-2$

        // Logs the combo box's preferred width, and only when debug logging is on.
        if (Log.isDebugEnabled()) {
            StringBuffer txt1 = new StringBuffer();
            txt1.append("driverComboBox.size")
                    .append(driverComboBox.getPreferredSize().getWidth());
            Log.logger.debug(txt1.toString());
        }

        urlTextField = new JTextField(58);

        leftLabelPane.add(createLeftPane(urlTextField));

        leftLabelPane.add(new JLabel(DesignInter.getLocText("Username") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
        userNameTextField = new JTextField((15));

        leftLabelPane.add(createLeftPane(userNameTextField));

        leftLabelPane.add(new JLabel(DesignInter.getLocText("Password") + ":")); //$NON-NLS-1$ //$NON-NLS-2$
        passwordTextField = new JPasswordField(15);

        leftLabelPane.add(createLeftPane(passwordTextField));

        // Exactly eight children have been added as label and field pairs, which matches 4 rows by
        // 2 columns; adding a field means changing the row count here as well.
        DesignUtils.makeCompactGrid(leftLabelPane, 4, 2, // rows, cols
                6, 6, //initX, initY  
                2, 2);//xPad, yPad

        // Adding the first item already selected it before the listener was attached, so no event
        // reached the listener. Clearing the selection first makes selecting index 0 a real
        // change, which fires SELECTED and fills the URL from the first template. With an empty
        // list, nothing is selected.
        if (size > 0) {
            driverComboBox.setSelectedItem(null);
            driverComboBox.setSelectedIndex(0);
        }
    }

    /**
     * Looks for an exact match on the driver name and uses the first match. The template gets the
     * literal text DatabaseName appended, for example "jdbc:odbc:" becomes
     * "jdbc:odbc:DatabaseName". An unknown, null or empty name leaves the URL field as it is.
     */
    private void fillUrl(String driverName) {
        if (driverName == null || driverName.length() <= 0) {
            return;
        }
        int size = JdbcDriverUrlName.jdbcDriverUrlNameList.size();
        for (int i = 0; i < size; i++) {
            DriverURLName driverURLName = (DriverURLName) JdbcDriverUrlName.jdbcDriverUrlNameList
                    .get(i);
            if (driverURLName.getDriver().equals(driverName)) {
                urlTextField.setText(driverURLName.getURL() + "DatabaseName");
                return;
            }
        }
    }

    /**
     * Reads the text typed into the combo's editor and fills the URL for it, the same way the item
     * listener does for a selection.
     */
    ActionListener driverUrlNameActionListener = new ActionListener() {

        public void actionPerformed(ActionEvent evt) {
            String driverName = (String) JDBCDefPane.this.driverComboBox
                    .getEditor().getItem();
            JDBCDefPane.this.fillUrl(driverName);

        }

    };

    /**
     * A null argument is replaced by a default JDBCDatabase. The driver is written through the
     * editor, so no selection event fires and fillUrl does not run; the URL set on the next line
     * stands as given.
     */
    public void populate(JDBCDatabase jdbcDatabase) {
        if (jdbcDatabase == null) {
            jdbcDatabase = new JDBCDatabase();
        }

        driverComboBox.getEditor().setItem(jdbcDatabase.getDriver());
        urlTextField.setText(jdbcDatabase.getURL());
        userNameTextField.setText(jdbcDatabase.getUser());
        passwordTextField.setText(jdbcDatabase.getPassword());
    }

    /**
     * Copies the fields as typed without trimming, unlike getDbProp and checkValid; the password
     * is built from the char array.
     */
    public JDBCDatabase update() {
        JDBCDatabase jdbcDatabase = new JDBCDatabase();
        jdbcDatabase.setDriver((String) driverComboBox.getEditor().getItem());
        jdbcDatabase.setURL(urlTextField.getText());
        jdbcDatabase.setUser(userNameTextField.getText());
        jdbcDatabase.setPassword(new String(passwordTextField.getPassword()));

        return jdbcDatabase;

    }

    /**
     * Checks are made in order driver, URL, username, and the first empty one throws; the password
     * is never checked, so an empty password passes.
     */
    public void checkValid() throws Exception {
        String driver = StringEx.sNullTrim(driverComboBox.getEditor().getItem());
        if (StringEx.isEmpty(driver)) {
            throw new Exception("请选择\"驱动器\".");
        }

        String url = StringEx.sNullTrim(urlTextField.getText());
        if (StringEx.isEmpty(url)) {
            throw new Exception("请设置\"URL\".");
        }
        String userName = StringEx.sNullTrim(userNameTextField.getText());
        if (StringEx.isEmpty(userName)) {
            throw new Exception("请设置\"用户名\"");
        }
    }

    /**
     * @return DbProp
     */
    public DbProp getDbProp() {
        // Driver, URL and username go through StringEx.sNullTrim, while the password is taken
        // exactly as entered.
        String driver = StringEx.sNullTrim(driverComboBox.getEditor().getItem());

        String url = StringEx.sNullTrim(urlTextField.getText());

        String userName = StringEx.sNullTrim(userNameTextField.getText());

        char[] pass = passwordTextField.getPassword();
        String password = new String(pass);

        DbProp prop = new DbProp();
        prop.setDriverClassName(driver);
        prop.setUrl(url);
        prop.setUsername(userName);
        prop.setPassword(password);
        return prop;
    }

    /**
     * Wrapping a field in a left-aligned FlowLayout with zero gaps keeps it at its preferred width
     * instead of being stretched to the width of its grid cell.
     */
    private JPanel createLeftPane(JComponent comp) {
        return createLeftPane(comp, null);
    }

    private JPanel createLeftPane(JComponent comp, JComponent comp2) {
        JPanel leftPane = new JPanel();
        leftPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        leftPane.add(comp);
        if (comp2 != null) {
            leftPane.add(comp2);
        }

        return leftPane;
    }

    /**
     * The same as createLeftPane, but centred and with 2-pixel gaps.
     */
    private JPanel createCenterPane(JComponent comp, JComponent comp2) {
        JPanel leftPane = new JPanel();
        leftPane.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
        leftPane.add(comp);
        if (comp2 != null) {
            leftPane.add(comp2);
        }

        return leftPane;
    }

}
