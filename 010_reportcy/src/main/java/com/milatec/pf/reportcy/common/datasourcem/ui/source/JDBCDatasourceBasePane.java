/*
 * Builds a titled panel for editing a JDBC query: a pair of radio buttons chooses between an SQL
 * query and a stored procedure, a text area holds the query, and a Wizard button sits beside it.
 * Below that, a read-only help text explains the parameter markers, and two small buttons insert
 * those markers at the caret. populate copies a DBTableData into the controls, and update builds a
 * new DBTableData from them, taking its Database from the DatabasePane given to the constructor.
 * The wizard calls update first to get the current database, then opens the procedure or select
 * wizard depending on the chosen radio button.
 */
package com.milatec.pf.reportcy.common.datasourcem.ui.source;

import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.ProcedureWizardDialog;
import com.milatec.pf.reportcy.common.datasourcem.ui.source.sql.SelectWizardDialog;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.design.core.QueryTextArea;
import com.milatec.pf.reportcy.design.locale.DesignInter;
import com.fr.base.core.GraphHelper;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.source.sql.SelectSQL;
import com.fr.dialog.core.FlowTableLayoutHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class JDBCDatasourceBasePane extends UpdatePane {
    
    /**
     * Read on every update call rather than copied once, so the Database attached to the result
     * always reflects the current state of that pane.
     */
    private DatabasePane databasePane;
    private javax.swing.JRadioButton sqlRadioButton;
    private javax.swing.JRadioButton procedureRadioButton;
    /**
     * Cache for the lazily built SQL panel; createSQLPane fills it on its first call and returns
     * it afterwards.
     */
    private JPanel sqlPane = null;
    /**
     * Created only inside createSQLPane, so populate, update and the wizard all depend on the
     * constructor having called createSQLPane before they run.
     */
    private JTextArea sqlTextArea;

    
    public JDBCDatasourceBasePane(DatabasePane databasePane) {
        super();

        this.databasePane = databasePane;

        setBorder(BorderFactory.createTitledBorder(BorderFactory
                .createEtchedBorder(), DesignInter
                .getLocText("Datasource-JDBC_Datasource")));
        setLayout(new BorderLayout());

        // The layout of the pane from createNorthPane is replaced here; the type selector goes to
        // NORTH and the SQL panel to CENTER.
        JPanel northPane = createNorthPane();
        northPane.setLayout(new BorderLayout());
        
        JPanel typePane = new JPanel();
        northPane.add(typePane, BorderLayout.NORTH);
        typePane.setLayout(new BorderLayout());
        typePane.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 24));
        typePane.add(new JLabel(DesignInter.getLocText("Datasource-Query_Type")  + ":  "),
                BorderLayout.WEST);
        
        JPanel typeControPane = new JPanel();
        typePane.add(typeControPane, BorderLayout.CENTER);
        typeControPane.setLayout(new GridLayout(1, 2));
        
        // SQL starts selected, so update on a fresh pane yields type 0 until the user or populate
        // changes it.
        sqlRadioButton = new JRadioButton(DesignInter.getLocText("Datasource-SQL_Query"), true);
        procedureRadioButton = new JRadioButton(DesignInter
        		.getLocText("Datasource-Stored_Procedure"));
        
        typeControPane.add(sqlRadioButton);
        typeControPane.add(procedureRadioButton);

        // The group makes the two buttons exclusive, so update and popupSQLWizard only need to
        // test procedureRadioButton to tell the two types apart.
        ButtonGroup typeBG = new ButtonGroup();
        typeBG.add(sqlRadioButton);
        typeBG.add(procedureRadioButton);
        
        // Must run inside the constructor because it is what creates sqlTextArea.
        northPane.add(createSQLPane(), BorderLayout.CENTER);
    }

    
    private JPanel createSQLPane() {
        // Builds the panel only once; later calls return the cached panel, so sqlTextArea is never
        // replaced after the listeners and marker buttons have been bound to it.
        if (sqlPane == null) {
            // Both labelled rows are made through this one helper so that adjustLabelWidth at the
            // end can act on both labels together.
            FlowTableLayoutHelper flowTableLayoutHelper = new FlowTableLayoutHelper();
            sqlPane = new JPanel();
            sqlPane.setLayout(new BoxLayout(sqlPane, BoxLayout.Y_AXIS));
            sqlPane.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
            JPanel sqlTextAreaPane = new JPanel();
            sqlTextAreaPane.setLayout(new BorderLayout(1, 0));
            sqlTextArea = new QueryTextArea(7);
            sqlTextAreaPane.add(new JScrollPane(sqlTextArea),
                    BorderLayout.CENTER);
            JButton wizardButton = new JButton(DesignInter.getLocText("Wizard"));
            wizardButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    popupSQLWizard();
                }
            });
            JPanel wizardPane = new JPanel();
            wizardPane.setLayout(new BorderLayout());
            wizardPane.add(wizardButton, BorderLayout.NORTH);
            sqlTextAreaPane.add(wizardPane, BorderLayout.EAST);
            sqlPane.add(flowTableLayoutHelper.createLabelBorderPane(DesignInter
                    .getLocText("SQL") + ":", sqlTextAreaPane));
            sqlPane.add(Box.createVerticalStrut(1));

            JPanel sqlParameterPane = new JPanel();
            sqlParameterPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0,
                    1));
            sqlPane.add(flowTableLayoutHelper.createLabelBorderPane(
                    DesignInter.getLocText("Parameter") + ":",
                    sqlParameterPane));
            sqlParameterPane.setLayout(new BorderLayout(2, 0));

            // Read-only help text describing the [? ?] parameter syntax; it only explains the
            // markers and plays no part in parsing them.
            JTextArea paramTA = new JTextArea(
                    "The name between \"[?\" and \"?]\" is the parameter, for "
                    + "example: \"select * from customers "
                    + "where id > '[?ID?]'\". The ID is parameter name, which will "
                    + "get value in C\\S and B\\S system dynamically.");
            paramTA.setRows(2);
            // A null background makes the area take its parent's background, so it reads as a
            // label rather than an input field.
            paramTA.setBackground(null);
            paramTA.setLineWrap(true);
            paramTA.setWrapStyleWord(true);
            paramTA.setEditable(false);
            sqlParameterPane.add(paramTA);

            JPanel queryParamControlPane = new JPanel();
            sqlParameterPane.add(queryParamControlPane, BorderLayout.WEST);
            queryParamControlPane.setLayout(new BorderLayout());

            JPanel queryParamControlButtonPane = new JPanel();
            queryParamControlPane.add(queryParamControlButtonPane,
                    BorderLayout.NORTH);

            queryParamControlButtonPane.setLayout(new GridLayout(1, 2, 2, 2));
            // Both buttons write into the same text area at the caret; clicking "[?", typing ID
            // and clicking "?]" produces [?ID?] in the query.
            queryParamControlButtonPane.add(new OperateButton("[?", sqlTextArea));
            queryParamControlButtonPane.add(new OperateButton("?]", sqlTextArea));

            flowTableLayoutHelper.adjustLabelWidth();
        }
        return sqlPane;
    }

    
    /**
     * A null argument is replaced by a default DBTableData. Type 1 selects the procedure button
     * and any other value selects SQL, so an unknown type shows as an SQL query.
     */
    public void populate(DBTableData tableData) {
        if (tableData == null) {
            tableData = new DBTableData();
        }
        if (tableData.getType() == 1) {
            procedureRadioButton.setSelected(true);
        } else {
            sqlRadioButton.setSelected(true);
        }
        sqlTextArea.setText(tableData.getQuery());
        sqlTextArea.requestFocus();
    }

    
    /**
     * Returns a new object on each call; the type is 1 when the procedure button is selected and 0
     * otherwise, matching what populate reads back.
     */
    public Object update() {
        DBTableData dbTableData = new DBTableData();
        dbTableData.setDatabase((Database) databasePane.update());
        dbTableData.setQuery(sqlTextArea.getText());
        if (procedureRadioButton.isSelected()) {
            dbTableData.setType(1);
        } else {
            dbTableData.setType(0);
        }
        return dbTableData;
    }

    
    /**
     * update is called only to get the currently configured Database for the wizard. The procedure
     * wizard receives the current query text to start from, while the select wizard receives only
     * the database and its result replaces the text entirely. Any exception is logged and leaves
     * the text area unchanged.
     */
    private void popupSQLWizard() {
        DBTableData tableData = (DBTableData) update();
        Database database = tableData.getDatabase();
        try {
            if (procedureRadioButton.isSelected()) {
                ProcedureWizardDialog procedureWizardDialog = ProcedureWizardDialog
                        .showWindow(SwingUtilities
                                .getWindowAncestor(JDBCDatasourceBasePane.this));

                procedureWizardDialog.populate(database, sqlTextArea.getText());
                procedureWizardDialog.setVisible(true);
                // The return value is read as soon as setVisible returns, so the result depends on
                // setVisible blocking until the dialog is closed.
                int returnValue = procedureWizardDialog.getReturnValue();
                // Only OK replaces the text; any other value leaves it unchanged.
                if (returnValue == JOptionPane.OK_OPTION) {
                    sqlTextArea.setText(procedureWizardDialog.update());
                }
            } else {
                SelectWizardDialog selectWizardDialog = SelectWizardDialog
                        .showWindow(SwingUtilities
                                .getWindowAncestor(JDBCDatasourceBasePane.this));

                selectWizardDialog.populate(database);
                selectWizardDialog.setVisible(true);
                int returnValue = selectWizardDialog.getReturnValue();
                if (returnValue == JOptionPane.OK_OPTION) {
                    SelectSQL selectSQL = selectWizardDialog
                            .update();
                    // The select wizard returns a SelectSQL object rather than text, so it is
                    // turned into an SQL string here before it replaces the query.
                    sqlTextArea.setText(selectSQL.createSQLString());
                }
            }
        } catch (Exception exp) {
            Log.logger.error("", exp);
        }
    }
    /**
     * Button that inserts its text at the caret of the SQL text area.
     */
    static class OperateButton extends JButton implements ActionListener {
        /**
         * The area this button inserts into; it is shared with the other marker button.
         */
        private JTextArea textArea;
        /**
         * The marker string, which is inserted on click and also drawn as the button face.
         */
        private String text = "";

        public OperateButton(String text, JTextArea textArea) {
            this.text = text;
            this.textArea = textArea;
            addActionListener(this);
        }

        /**
         * A fixed 25x25 size regardless of the text; in the GridLayout(1, 2, 2, 2) row this gives
         * a preferred width of 2*25+2 = 52 pixels.
         */
        public Dimension getPreferredSize() {
            return new Dimension(25, 25);
        }

        /**
         * The button is built without a label, so the text is drawn here, centred by hand. With
         * width 25, text width 11, height 25, font height 15 and ascent 12, x = (25-11)/2.0 = 7.0
         * and y = (25-15)/2+12 = 17, where the y division is integer.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            Dimension size = getSize();
            FontMetrics fm = GraphHelper.getFontMetrics(g.getFont());
            GraphHelper.drawString(g, text,
                    (size.getWidth() - fm.stringWidth(text)) / 2.0, (size.height
                            - fm.getHeight()) / 2 + fm.getAscent());
        }

        /**
         * A null or empty text is a no-op. Otherwise the text is inserted at the caret without
         * replacing any selection, and focus goes back to the area so typing can continue.
         */
        public void actionPerformed(ActionEvent evt) {
            if (this.text == null || this.text.length() <= 0) {
                return;
            }
            this.textArea.insert(this.text, this.textArea.getCaretPosition());
            this.textArea.requestFocus();
        }
    }

}
