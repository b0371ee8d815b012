/*
 * Clicking execute takes the selected text, or all text when nothing is selected, treats it as a
 * query when it starts with "select" in any case, and hands it to an ExeThread while only the stop
 * button stays enabled. The worker opens a connection into the shared conn field, runs the
 * statement, posts either a table of rows or a success message back to the event thread, then
 * closes conn and re-enables execute in its finally block. Driver errors are shown in a message
 * box.
 */
package com.milatec.pf.framework.offservice;

import com.milatec.pf.framework.systemmanager.FModuleDialog;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.Tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.plaf.FontUIResource;

/**
 * Modal dialog that runs user-typed SQL against the local database (Global.localDbUrl). Each run uses its own thread
 * and a fresh connection that is closed afterwards.
 */
public class LocalDBToolDlgAction extends FModuleDialog {
    
    private static final long serialVersionUID = 1L;
    
    private JTextArea sqlArea = null;

    private JTextArea resArea = null;

    private JTable resTable = null;

    /**
     * Written on the event thread just before the worker starts and read by the worker;
     * Thread.start makes that write visible to it.
     */
    private boolean isSelect = false;

    JPanel resPanel = new JPanel();

    JPanel sqlPanel = new JPanel();

    JSplitPane splitPane = null;

    /**
     * Shared between the worker, which opens and closes it, and btnStopCommand.
     */
    Connection conn = null;

    JButton btnExe = new JButton("", Resource.getImage("modify.gif"));

    JButton btnStop = new JButton("", Resource.getImage("delete.gif"));

    /**
     * Holds the most recent worker; each run replaces it.
     */
    ExeThread exeThread = null;
    
    public LocalDBToolDlgAction() {
        super(Global.mainFrame, "本地Sybase数据库SQL执行工具", true);
        try {
            initGUI();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    private void initGUI() {
        getContentPane().setLayout(new BorderLayout());
        // tool bar -------------------------------------------
        JPanel toolbar = new JPanel();
        toolbar.setLayout(new FlowLayout());
        
        btnExe.setToolTipText("执行SQL语句");
        btnExe.setSize(50, 50);
        btnExe.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {

                String sql = "";
                // Selected text takes precedence so one statement can be run out of a longer
                // script.
                if (sqlArea.getSelectedText() == null) {
                    sql = sqlArea.getText().trim();
                } else {
                    sql = sqlArea.getSelectedText().trim();
                }

                // Case-insensitive check of the first six characters after trimming: "Select *
                // from t" counts as a query, while a statement starting with "with" or a comment
                // goes through execute and shows only the success text.
                if (sql.regionMatches(true, 0, "select", 0, 6)) {
                    isSelect = true;
                } else {
                    isSelect = false;
                }

                btnExeCommand(sql);

            }
        });
        
        btnExe.addMouseListener(new MouseAdapter() {

            public void mouseEntered(MouseEvent e) {

                btnExe.setCursor(new Cursor(Cursor.HAND_CURSOR));

            }

            public void mouseExited(MouseEvent e) {

                btnExe.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            }

        });
        
        btnStop.setToolTipText("中断执行");
        btnStop.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {

                btnStopCommand(sqlArea.getText().trim());
            }
        });
        
        btnStop.addMouseListener(new MouseAdapter() {

            public void mouseEntered(MouseEvent e) {
                btnStop.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }

            public void mouseExited(MouseEvent e) {

                btnStop.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

            }

        });
        // add to tool panel --------------------------------
        toolbar.add(btnExe);
        toolbar.add(btnStop);
        getContentPane().add(toolbar, BorderLayout.NORTH);
        // sql panel ---------------------------------------
        sqlPanel = new JPanel();
        sqlPanel.setLayout(new BorderLayout());
        JLabel label = new JLabel("SQL Statements");
        label.setBorder(BorderFactory.createEtchedBorder());
        label.setBackground(Color.blue);
        label.setFont(new FontUIResource("Dialog", Font.BOLD, 12));
        sqlPanel.add(label, BorderLayout.NORTH);
        sqlArea = new JTextArea(10, 100);
        JScrollPane scrollpane = new JScrollPane(sqlArea);
        sqlPanel.add(scrollpane, BorderLayout.CENTER);
        
        //res panel
        resPanel = new JPanel();
        resPanel.setLayout(new BorderLayout());
        JLabel reslabel = new JLabel("Results");
        reslabel.setBorder(BorderFactory.createEtchedBorder());
        reslabel.setBackground(Color.blue);
        resPanel.add(reslabel, BorderLayout.NORTH);
        resArea = new JTextArea(20, 100);
        scrollpane = new JScrollPane(resArea);
        resPanel.add(scrollpane, BorderLayout.CENTER);
        
        //splitPane---------------------------------------------
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, sqlPanel,
                resPanel);
        // Divider placed 300 pixels from the top, leaving the rest to results.
        splitPane.setDividerLocation(300);
        getContentPane().add(splitPane, BorderLayout.CENTER);
        
        this.setSize(800, 800);
        // pack() resizes from the components' preferred sizes, replacing the 800 by 800 set just
        // before; setCentered then uses the packed size.
        this.pack();
        setCentered();
        // 设置默认关闭操作(关闭窗口时释放对话框)
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        btnExe.setEnabled(true);
        // Stop starts disabled; only btnExeCommand enables it.
        btnStop.setEnabled(false);

        this.setResizable(true);
    }
    
    public static void main(String[] args) {
        new LocalDBToolDlgAction();
    }

    private void btnExeCommand(String sql) {

        // A new thread per click; execute is disabled right after start and re-enabled only from
        // the worker's finally block.
        exeThread = new ExeThread(this,sql);

        exeThread.start();

        btnExe.setEnabled(false);

        btnStop.setEnabled(true);

    }
    
    // 内部类执行sql功能
    static class ExeThread extends Thread {

        String sql;
        /**
         * The nested class is static, so every dialog field is reached through owner, and UI
         * changes are posted with invokeLater.
         */
        private final LocalDBToolDlgAction owner;

        public ExeThread(LocalDBToolDlgAction owner, String sql) {

            this.owner = owner;

            this.sql = null;

            this.sql = sql;

        }

        public void run() {

            Statement stmt = null;

            ResultSet rs = null;

            try {

                // Kept on the owner so btnStopCommand can reach it; a null result means the user
                // already saw a message, and finally still restores the buttons.
                owner.conn = owner.getConnection();

                if (owner.conn == null) {

                    return;
                }

                stmt = owner.conn.createStatement();

                if (owner.isSelect) {

                    
                    // get rs
                    rs = stmt.executeQuery(sql);
                    ResultSetMetaData metadata = rs.getMetaData();
                    // JDBC columns are numbered from 1, so both loops run 1 to count inclusive.
                    int count = metadata.getColumnCount();
                    // 查找列名
                    Vector vecColName = new Vector();
                    Vector vecData = new Vector();
                    for (int i = 1; i <= count; i++) {
                        // Column names are lower-cased for the table headers.
                        vecColName.add(metadata.getColumnName(i).toLowerCase());

                    }
                    // 将Recordset转换成Vector
                    while (rs.next()) {
                        Vector row = new Vector();
                        for (int j = 1; j <= count; j++) {
                            row.add(rs.getObject(j));
                        }
                        vecData.add(row);
                    }
                    // The results are shown on the event dispatch thread, not on this worker.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            owner.resTable = new JTable(vecData, vecColName);
                            // Fixed preferred size of 4000 by 400 pixels, independent of how many
                            // rows came back.
                            owner.resTable.setPreferredSize(new Dimension(4000,400));
                            owner.resTable.setPreferredScrollableViewportSize(new Dimension(500, 50));
                            // 将Jtable置于RESULT PANEL中
                            owner.resPanel.removeAll();
                            owner.resPanel.setLayout(new BorderLayout());
                            JLabel reslabel = new JLabel("Results");
                            reslabel.setBorder(BorderFactory.createEtchedBorder());
                            reslabel.setBackground(Color.blue);
                            owner.resPanel.add(reslabel, BorderLayout.NORTH);
                            owner.resPanel.add(owner.resTable, BorderLayout.CENTER);
                            owner.splitPane.setBottomComponent(new JScrollPane(owner.resPanel));
                            owner.splitPane.setDividerLocation(300);
                            owner.resPanel.repaint();
                            owner.resPanel.revalidate();
                        }
                    });

                } else {

                    // Non-query statements go through execute; any result or update count it
                    // reports is not read.
                    stmt.execute(sql);
                    
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            owner.resPanel.removeAll();
                            owner.resPanel.setLayout(new BorderLayout());
                            JLabel reslabel = new JLabel("Results");
                            reslabel.setBorder(BorderFactory.createEtchedBorder());
                            reslabel.setBackground(Color.blue);
                            reslabel.setBackground(Color.blue);
                            owner.resPanel.add(reslabel, BorderLayout.NORTH);

                            // A new text area replaces resArea on each successful run.
                            owner.resArea = new JTextArea(20, 100);
                            owner.resArea.setText(
                                ">>>>>>>>>>"
                                    + "当前执行时间："
                                    + Tools.getCurrDate()
                                    + "\n"
                                    + ">>>>>>>>>>"
                                    + "当前执行结果："
                                    + "SQL语句执行成功！");
                            JScrollPane scrollpane = new JScrollPane(owner.resArea);
                            owner.resPanel.add(scrollpane, BorderLayout.CENTER);
                            owner.splitPane.setBottomComponent(new JScrollPane(owner.resPanel));
                            owner.splitPane.setDividerLocation(300);
                            owner.resPanel.repaint();
                            owner.resPanel.revalidate();
                        }
                    });

                }

            } catch (Exception e) {
                e.printStackTrace();
                // Shows the driver's message to the user; finally still closes the connection and
                // restores the buttons.
                JOptionPane.showMessageDialog(owner, e.getMessage());
                return;
            }
            finally {
                // The connection is closed and cleared on every path, so each run opens a new one.
                if (owner.conn != null) {
                    try {
                        owner.conn.close();
                        owner.conn = null;
                    } catch (Exception ex) {
                    }
                }
                // Buttons are restored on the event thread after every run, whether it succeeded
                // or failed.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        owner.btnExe.setEnabled(true);
                        owner.btnStop.setEnabled(false);
                    }
                });
            }
        }
    }

    private void btnStopCommand(String sql) {
        btnStop.setEnabled(false);
        try {
            if (exeThread != null) {
                exeThread.wait();
            }
            exeThread = null;
        } catch (Exception ex) {
            if (conn != null) {
                try {
                    if (conn.isClosed() == false) {
                        conn.close();
                    }
                    conn = null;
                } catch (Exception e) {
                }
            }
        }
        btnExe.setEnabled(true);
    }

    /**
     * Returns null when the driver or database is unavailable, after telling the user; callers must
     * check for null.
     */
    private Connection getConnection() {
        String driver = Global.localDbDriver;
        String url = Global.localDbUrl;
        Connection conn = null;
        try {
            // The driver class is loaded by name before connecting, and only the URL is passed, so
            // it must carry any login details.
            Class.forName(driver);
            conn = DriverManager.getConnection(url);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "本地数据库不可用");
        }

        return conn;
    }
    
    /**
     * Clamps the size to the screen before centering: a 1000-wide dialog on an 800-wide screen
     * gets x = (800 - 800) / 2 = 0.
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
        this.setLocation((screenSize.width - frameSize.width) / 2,
                (screenSize.height - frameSize.height) / 2);
    }
}
