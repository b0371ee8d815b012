/*
 * A non-modal dialog that lists the current user's system messages in pages, with a left tree that
 * switches between unread (msgType 0) and read (msgType 1) lists and a lower pane that shows the
 * clicked message. Both constructors stop the global MsgTimer and call jbInit, which loads the
 * ISysMessage service from a Spring bean factory, lays out the components, wires the listeners,
 * starts a polling java.util.Timer and shows the dialog. jump is the shared reload path: tree
 * selection, polling, receive and delete all call it, and it refreshes the page roller, the table,
 * msgCount and the main frame's message indicator. Closing the window cancels the poll timer and
 * restarts MsgTimer, undoing what the constructor did.
 */
package com.milatec.pf.framework.systemmanager.message.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FProgressBarDlg;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTableModel;
import com.milatec.pf.framework.systemmanager.FFrame;
import com.milatec.pf.framework.systemmanager.FMainFrame;
import com.milatec.pf.framework.systemmanager.message.ibs.ISysMessage;
import com.milatec.pf.framework.util.MsgTimer;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.MultiThreadHelp;
import com.milatec.pf.util.PropertiesFile;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.springframework.beans.factory.BeanFactory;

/**
 * 消息列表窗体主程序
 */
public class UIMessageView extends JDialog implements Rollable {
    private static final long serialVersionUID = 1L;

    /**
     * Message service, assigned in jbInit; every query, delete and mark-as-read call below goes
     * through it.
     */
    ISysMessage msgService = null;
    FListPanel messageTable = new FListPanel();
    FPageRoller pageRoller = new FPageRoller();
    private FButton delete = new FButton();
    private FButton send = new FButton();
    private FButton reply = new FButton();
    private FButton receive = new FButton();
    /**
     * Last page result from getMessages, holding "total_count" and the "customrow" row list.
     */
    private XMLData messageUsers = null;
    FPanel title = null;
    FLabel label = null;
    FLabel lbltitle = null;
    JTextArea msgContent = null;
    JPanel content = null;
    JScrollPane spContent = null;
    JSplitPane splitPanel = null;
    /**
     * Polling timer scheduled at the end of jbInit; a cancelled java.util.Timer cannot be
     * scheduled again, so each dialog uses it once.
     */
    public Timer timer = new Timer();

    /**
     * Client settings file whose "msgtime" property is the time of the last new message seen; the
     * poll and receiveMsg read it and write it back.
     */
    PropertiesFile clientconf = new PropertiesFile(
            "configure.properties", false);

    private MsgLeftTree leftTree = new MsgLeftTree(this);

    /**
     * Selects the list that getMessages asks for; the tree sets it to 0 (unread) or 1 (read).
     */
    private int msgType = 0;        //初始消息状态为未读，查询未读的消息

    private static UIMessageView mesViewInstance = null;

    public static UIMessageView getMsgViewInstance() {
        if (mesViewInstance == null)
            return null;
        return mesViewInstance;
    }

    /**
     * Row count of the page last loaded by jump; in the unread list, clicking a row lowers it and
     * pushes it to the frame's message count.
     */
    private int msgCount = 0;   //当前列表中的消息数

    public UIMessageView() {
        // The false argument makes the dialog non-modal, so the main frame stays usable while it
        // is open.
        super(Global.mainFrame, "消息列表", false);
        // opened from the menu: the frame whose message count it keeps is the main frame
        this.fframe = (FFrame) Global.mainFrame;
        try {
            //停止消息定时器
            MsgTimer.stopTimer();
            // jbInit also shows the dialog, so building an instance is enough to open it; any
            // failure here is only logged.
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    public FFrame fframe;

    /**
     * Used when the caller gives the frame whose current message count this dialog should update,
     * instead of the main frame.
     */
    public UIMessageView(FFrame fframe) {
        super(Global.mainFrame, "消息列表", false);
        this.fframe = fframe;
        try {
            //停止消息定时器
            MsgTimer.stopTimer();
            jbInit();
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        }
    }

    public void jbInit() {
        // Together with the windowClosing handler, closing both disposes the dialog and restores
        // the global timer.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        BeanFactory logFac = BeanFactoryUtil.getBeanFactory(
                "com/milatec/pf/framework/systemmanager/message/conf/sysmsgconf.xml");
        // Looked up outside the layout try block, so a failed lookup reaches the constructor's
        // catch and the rest of jbInit is skipped.
        msgService = (ISysMessage) logFac.getBean("sys.sysMsgService");

        try {
            FPanel mainPanel = new FPanel();
            msgContent = new JTextArea();
            content = new JPanel();

            title = new FPanel();
            title.setLayout(new RowPreferedLayout(1));
            label = new FLabel();
            lbltitle = new FLabel();
            label.setText("发送人          发送时间");
            lbltitle.setText("主题");
            title.addControl(label, new TableConstraints(1, 1));
            title.addControl(lbltitle, new TableConstraints(1, 1));

            title.setBackground(Color.CYAN);
            content.setLayout(new BorderLayout());
            content.add(title, BorderLayout.NORTH);
            content.add(msgContent, BorderLayout.CENTER);
            spContent = new JScrollPane(content);

            // Each request asks the service for at most 100 rows.
            pageRoller.setPageRows(100);
            messageTable.setId("msgtable");
            messageTable.create("001002010");        //列表组件初始化
            /**根据列类型来实现动态的显示颜色*/
            FBaseTableColumn[] columns = messageTable.getAllColumns();
            for (int i = 0; i < columns.length; i++) {
                columns[i].setCellRenderer(new MsgTableRender());
            }

            //功能按钮初始化
            delete.setText("删除消息");
            delete.setIcon(Resource.getImage("images/delete.gif"));
            delete.setHorizontalTextPosition(AbstractButton.CENTER);
            delete.setVerticalTextPosition(AbstractButton.BOTTOM);
            delete.setIconTextGap(0);

            //发送消息按钮初始化
            send.setText("发送消息");
            send.setIcon(Resource.getImage("images/tuihui1.gif"));
            send.setHorizontalTextPosition(AbstractButton.CENTER);
            send.setVerticalTextPosition(AbstractButton.BOTTOM);
            send.setIconTextGap(0);

            //回复消息按钮初始化
            reply.setText("回复消息");
            reply.setIcon(Resource.getImage("images/chexiao.gif"));
            reply.setHorizontalTextPosition(AbstractButton.CENTER);
            reply.setVerticalTextPosition(AbstractButton.BOTTOM);
            reply.setIconTextGap(0);
            //接收消息按钮初始化
            receive.setText("接收消息");
            receive.setIcon(Resource.getImage("images/messagebak.gif"));
            receive.setHorizontalTextPosition(AbstractButton.CENTER);
            receive.setVerticalTextPosition(AbstractButton.BOTTOM);
            receive.setIconTextGap(0);

            mainPanel.setLayout(new RowPreferedLayout(1));
            JPanel toolbarPanel = new JPanel();
            toolbarPanel.setLayout(new BorderLayout());
            FToolBar toolbar = new FToolBar();
            toolbar.setFloatable(false);
            toolbar.addControl(send);
            toolbar.addSeparator();
            toolbar.addControl(reply);
            toolbar.addSeparator();
            toolbar.addControl(receive);
            toolbar.addSeparator();
            toolbar.addControl(delete);
            toolbarPanel.add(toolbar, BorderLayout.CENTER);
            //加入事件侦听机制
            delete.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    deleteMsg();
                }
            });

            send.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    sendMsg();
                }
            });
            reply.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    replyMsg();
                }
            });
            receive.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The receive work runs on a separate ReceiveMsg thread. That same thread is
                    // also passed, with this dialog, to a MultiThreadHelp thread.
                    ReceiveMsg recMsg = new ReceiveMsg(UIMessageView.this);
                    recMsg.start();
                    new MultiThreadHelp(UIMessageView.this, recMsg).start();
                }
            });

            //将表加入到panel，并将panel加入到frame中
            mainPanel.addControl(pageRoller, new TableConstraints(1, 1));
            mainPanel.addControl(messageTable, new TableConstraints(1, 1, true));

            JPanel rightPanel = new JPanel();
            rightPanel.setLayout(new BorderLayout());
            rightPanel.add(mainPanel, BorderLayout.CENTER);
            rightPanel.add(toolbarPanel, BorderLayout.NORTH);
            // The list and toolbar sit above the message text, with the divider 300 pixels from
            // the top; mouseClicked puts the divider back there after replacing the bottom pane.
            splitPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, rightPanel, spContent);
            splitPanel.setDividerLocation(300);

            //左侧消息管理器面板
            JSplitPane split = new JSplitPane();
            split.add(leftTree, "left");
            split.add(splitPanel, "right");
            split.setDividerLocation(130);

            getContentPane().add(split);

            // The adapter receives this dialog; mouseClicked below reads the event source's id to
            // decide what to do.
            messageTable.addMouseListener(new RefMouseAdapter(this));

            // The page roller is handed this dialog as its Rollable; jump takes the same page
            // index and row count that the roller reports.
            pageRoller.setRollable(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Stops this dialog's polling before the global MsgTimer is started again, so the
                // two do not both poll.
                timer.cancel();
                MsgTimer.startTimer();
                FFrame frame = (FFrame) Global.mainFrame;
                frame.getTaskAlertPanel().refresh(2);
            }
        });

        leftTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                // Only the two leaf nodes change the list. The header node (id -1) keeps msgType
                // and the page as they are, and only repaints the table.
                TreePath path = e.getNewLeadSelectionPath();
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
                Node msgNode = (Node) node.getUserObject();

                if (msgNode.getId() == 0) {
                    msgType = 0;
                    // Reloads the page the roller is on, now fetched with the new msgType.
                    jump(pageRoller.getCurrentPageIndex(), pageRoller.getPageRows());         //重新显示列表
                } else if (msgNode.getId() == 1) {
                    msgType = 1;
                    jump(pageRoller.getCurrentPageIndex(), pageRoller.getPageRows());         //重新显示列表
                }
                messageTable.revalidate();
                messageTable.repaint();
            }
        });

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers an 850 by 610 window; on a 1920 by 1080 screen the top-left corner is (535,
        // 235).
        setBounds((screenSize.width - 850) / 2, (screenSize.height - 610) / 2, 850, 610);
        // Polls for new messages on the Timer's own thread; the list itself is reloaded on the
        // event thread. The first run is after 60 000 ms, then every 120 000 ms, until
        // windowClosing cancels this timer.
        timer.schedule(new TimerTask() {
            @SuppressWarnings("unchecked")
            public void run() {
                try {
                    String curtime = clientconf.getProperty("msgtime");
                    Map map = msgService.haveNewMessage(Global.getUserId(),
                            Global.getRoleId(), curtime);

                    // When the service reports new messages, the returned "time" becomes the new
                    // "msgtime", so the next poll asks only for messages after it.
                    if (map.get("result").toString().equals("true")) {
                        clientconf.setProperty("msgtime",
                                map.get("time").toString());
                        // The list is reloaded on the event thread, which also runs the clicks on it.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                jump(pageRoller.getCurrentPageIndex(), pageRoller.getPageRows());         //重新显示列表
                                messageTable.revalidate();
                                messageTable.repaint();
                            }
                        });
                    } else if (map.get("new").toString().equals("false")) {
                    }
                    ((FMainFrame) Global.mainFrame).pnlCtrl.revalidate();
                    ((FMainFrame) Global.mainFrame).pnlCtrl.repaint();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000 * 60, 1000 * 120);		//调度执行时间起点1分钟;调度执行间隔2分钟
        // Shown last, after all listeners and the timer are in place.
        this.setVisible(true);
    }

    //发送消息界面
    private void sendMsg() {
        UISendMessageView sendView = new UISendMessageView();
        // Sender field is set to the user code followed directly by the user name, with no
        // separator.
        sendView.getTxtsend().setValue(Global.clientContext.getAttribute("user_code") + Global.getUserName());
    }

    //回复消息
    private void replyMsg() {

        //判断是否已选
        if ((messageTable.getSelectedData() == null) ||
                (messageTable.getSelectedData().size()) == 0) {
            MessageBox msg = new MessageBox(this, "请选择一条消息！", 2);
            msg.setVisible(true);
            return;
        }
        UISendMessageView sendView = new UISendMessageView();

        //消息已选
        if (messageTable.getSelectedData().size() > 0) {
            // Only the first selected row is used, so replying to a multi-row selection answers
            // the first one.
            XMLData msg = (XMLData) messageTable.getSelectedData().get(0);

            // Each table cell holds a MsgCellObject, and its getValue gives the text for that
            // column.
            String fromuser = ((MsgCellObject) msg.get("fromuser")).getValue();
            String msgTitle = ((MsgCellObject) msg.get("msg_title")).getValue();
            if (msgTitle == null)
                msgTitle = "";
            String sendtime = ((MsgCellObject) msg.get("sent_time")).getValue();
            String t = ((MsgCellObject) msg.get("msg_title")).getValue();
            if (t == null)
                t = "";
            String c = ((MsgCellObject) msg.get("msg_content")).getValue();
            if (c == null)
                c = "";
            // The reply goes to the original sender's id, which is taken from the hidden
            // "fromuserid" column.
            String recuserid = ((MsgCellObject) msg.get("fromuserid")).getValue();

            sendView.getTxtsend().setValue(Global.clientContext.getAttribute("user_code") + Global.getUserName());
            sendView.getRecuser().setValue(recuserid);
            // Title becomes "Re：" plus the old title, with a null title treated as empty.
            sendView.getTxttitle().setValue("Re：" + msgTitle);

            // The body starts with two blank lines for the answer, followed by the quoted original
            // message.
            sendView.getMsgContent().setText("");
            sendView.getMsgContent().append("\n");
            sendView.getMsgContent().append("\n");
            sendView.getMsgContent().append("--------------原消息--------------\n");
            sendView.getMsgContent().append(">>发送人：" + fromuser + "\n");
            sendView.getMsgContent().append(">>接收人：" + fromuser + "\n");
            sendView.getMsgContent().append(">>发送时间" + sendtime + "\n");
            sendView.getMsgContent().append(">>主题：" + t + "\n");
            sendView.getMsgContent().append(">>消息内容：\n");
            sendView.getMsgContent().append(c + "\n");
            // Caret moved to the start so the editor opens at the blank answer lines rather than
            // at the end of the quote.
            sendView.getMsgContent().setCaretPosition(0);
        }
    }

    //删除消息
    private void deleteMsg() {
        // Deletion works on the highlighted rows, not on getSelectedData as reply does.
        int count = messageTable.getHighLightRows().size();
        if (count == 0) {
            MessageBox msg = new MessageBox(this, "请选择要删除的消息！", 2);
            msg.setVisible(true);
            return;
        }
        if (count > 0) {
            String mes = "这条";
            if (count > 1) {
                // Confirmation wording depends on the count: one row gives "确认删除这条消息吗？", three
                // give "确认删除这3条消息吗？".
                mes = "这" + count + "条";
            }
            XMLData msg = null;
            String msgid = null;
            try {
                MessageBox msgBox = new MessageBox("确认删除" + mes + "消息吗？",
                        3, 3);
                msgBox.setVisible(true);
                // Only a result of 1 from the confirmation box goes on to delete.
                if (msgBox.getResult() == 1) {
                    for (int i = 0; i < count; i++) {
                        msg = (XMLData) messageTable.getHighLightRows().get
                                (i);
                        msgid = ((MsgCellObject) msg.get("msg_id")).getValue();

                        // Messages are deleted one request at a time. If one request throws, the
                        // earlier deletions stay done and the list is not reloaded.
                        msgService.deleteMessage(msgid);
                    }
                    // Clears the content pane, because the message shown there may have just been
                    // deleted.
                    this.content.removeAll();
                    content.revalidate();
                    content.repaint();
                    // Reloads the current page, so the deleted rows disappear and the page totals
                    // are recalculated.
                    jump(pageRoller.getCurrentPageIndex(), pageRoller.getPageRows());         //重新显示列表
                    messageTable.revalidate();
                    messageTable.repaint();
                    msgBox = new MessageBox(this, "删除消息成功！",
                            4);
                    msgBox.setVisible(true);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 在后台线程中接收消息
     */
    static class ReceiveMsg extends Thread {
        private final UIMessageView owner;

        ReceiveMsg(UIMessageView owner) {
            this.owner = owner;
        }

        public void run() {
            owner.receiveMsg();
        }
    }

    //接收消息
    @SuppressWarnings("unchecked")
    private void receiveMsg() {
        // Progress dialog shown for the length of the service call. It is hidden and disposed on
        // both the success path and the exception path.
        FProgressBarDlg dlg = new FProgressBarDlg(this, "系统正在接收消息，请稍侯...", false, 0, 5);

        try {
            dlg.getProgressbar().setIndeterminate(true);
            dlg.getProgressbar().setStringPainted(false);
            dlg.setVisible(true);

            String curtime = clientconf.getProperty("msgtime");
            Map map = msgService.haveNewMessage(Global.getUserId(), Global.getRoleId(),
                    curtime);
            // When the service returns "newcount", it becomes the frame's current message count;
            // when it is absent, the count stays as it was.
            Object obj = map.get("newcount");
            if (obj != null) {
                fframe.setCount_curr(Integer.parseInt(obj.toString()));
            }
            // Both branches reload the current page. Only the "true" result also moves "msgtime"
            // forward to the returned time.
            if (map.get("result").toString().equals("true")) {
                clientconf.setProperty("msgtime",
                        map.get("time").toString());
                jump(pageRoller.getCurrentPageIndex(), pageRoller.getPageRows());         //重新显示列表

                messageTable.revalidate();
                messageTable.repaint();
            } else {
                jump(pageRoller.getCurrentPageIndex(), pageRoller.getPageRows());
                messageTable.revalidate();
                messageTable.repaint();
            }
            dlg.setVisible(false);
            dlg.dispose();
        } catch (Exception e) {
            e.printStackTrace();
            dlg.setVisible(false);
            dlg.dispose();
        }
    }

    public void mouseClicked(MouseEvent e) {
        String id = "";
        // Only left clicks read the source's id. Any other button leaves id empty, so none of the
        // checks below match.
        if (e.getButton() == MouseEvent.BUTTON1) {
            try {
                // The id is read by calling getId() through reflection. If the source has no such
                // method, the error is logged and the click is ignored.
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }
        //发送消息
        if (id.equalsIgnoreCase("send")) {
        }
        //回复消息
        if (id.equalsIgnoreCase("reply")) {
        }
        //删除消息
        if (id.equalsIgnoreCase("delete")) {
        }

        //显示消息内容
        if (id.equalsIgnoreCase("message_list_panel")) {

            FTableModel model = (FTableModel) messageTable.getModel();
            // Nothing happens unless a row is selected.
            if (messageTable.getSelectedData().size() > 0) {
                int row = messageTable.getSelectedRowModelIndex();

                //修改消息计数
                //等于0时修改消息计数为0,否则为消息总数count的值减去点击的发送人和主题的数
                if (msgType == 0) {
                    // Example: with 5 unread rows loaded, clicking one sets msgCount to 4 and the
                    // frame count to 4. At 0 the count is kept at 0 rather than going negative.
                    if (msgCount == 0) {
                        fframe.setCount_curr(msgCount);
                    } else {
                        msgCount -= messageTable.getHighLightRows().size();
                        fframe.setCount_curr(msgCount);
                    }
                }

                // The message shown is the first highlighted row, while row above is the model
                // index of the selected row; the read-flag update below uses row.
                XMLData msg = (XMLData) messageTable.getHighLightRows().get(0);

                String msgid = ((MsgCellObject) msg.get("msg_id")).getValue();
                String cancelid = ((MsgCellObject) msg.get("cancel_relation_id")).getValue();
                String senduser = ((MsgCellObject) msg.get("fromuser")).getValue();
                String sendtime = ((MsgCellObject) msg.get("sent_time")).getValue();
                String t = ((MsgCellObject) msg.get("msg_title")).getValue();
                String c = ((MsgCellObject) msg.get("msg_content")).getValue();
                String receivetime = ((MsgCellObject) msg.get("receive_time")).getValue();

                //构造消息内容TITLE
                content.removeAll();
                title = null;
                title = new FPanel();
                title.setLayout(new RowPreferedLayout(1));
                label = new FLabel();
                lbltitle = new FLabel();
                label.setText("发送人：" + (senduser == null ? "" : senduser) +
                        "  发送时间：" + (sendtime == null ? "" : sendtime));
                lbltitle.setText("主题：" + (t == null ? "" : t));
                title.addControl(label, new TableConstraints(1, 1));
                title.addControl(lbltitle, new TableConstraints(1, 1));
                title.setBackground(Color.CYAN);

                //构造消息内容areatext
                msgContent.setText(c);
                msgContent.setCaretPosition(0);

                content.setLayout(new BorderLayout());
                content.add(title, BorderLayout.NORTH);
                content.add(msgContent, BorderLayout.CENTER);
                spContent = new JScrollPane(content);
                spContent.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
                // Replacing the bottom component moves the divider, so it is set back to 300.
                splitPanel.setBottomComponent(spContent);
                splitPanel.setDividerLocation(300);

                MsgCellObject obj = (MsgCellObject) msg.get("fromuser");
                boolean isNewMsg = false;
                // Read state is taken from the "fromuser" cell; only unread messages are sent to
                // cancelMessage, with isNewMsg true.
                if (obj.isReaded() == false) {
                    isNewMsg = true;

                    try {
                        //将消息标为已读的实现
                        msgService.cancelMessage(msgid, receivetime, cancelid, isNewMsg);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                //一条消息点击完之后要刷新一下消息提示,需要重新获得当前的消息数
                if (obj.isReaded() == false) {
                    // Marks the clicked row as read in the model, for columns 1 to cols minus 2,
                    // so the renderer redraws it. For 6 columns that means columns 1 to 4; the
                    // first and last columns are left as they were.
                    int cols = messageTable.getColumnCount();
                    for (int i = 1; i < (cols - 1); i++) {
                        obj = (MsgCellObject) model.getValueAt(row, i);
                        obj.setReaded(true);
                        model.setValueAt(obj, row, i);
                    }
                }
                // Asks the service again so the main frame's message indicator follows the message
                // just read.
                repaintMsgTooltip();
                messageTable.getRightActiveTable().revalidate();
                messageTable.getRightActiveTable().repaint();
                title.revalidate();
                title.repaint();
                splitPanel.revalidate();
                splitPanel.repaint();
            }
        }
    }

    //更新消息条显示
    @SuppressWarnings("unchecked")
    private void repaintMsgTooltip() {
        try {
            // A null time is passed here, and the reply does not update "msgtime", so this check
            // does not disturb the poll's bookkeeping.
            Map map = msgService.haveNewMessage(Global.getUserId(),
                    Global.getRoleId(), null);
            // Only when there is no new message and "new" is "false" are the frame label's tooltip
            // reset and its child components removed.
            if (!map.get("result").toString().equals("true")) {
                if (map.get("new").toString().equals("false")) {
                    ((FFrame) Global.mainFrame).lblmsg.setToolTipText("点击查看您的消息列表");
                    ((FFrame) Global.mainFrame).lblmsg.removeAll();
                }
            }
            ((FMainFrame) Global.mainFrame).pnlCtrl.revalidate();
            ((FMainFrame) Global.mainFrame).pnlCtrl.repaint();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int jump(int pageIndex, int pageRows) {
        messageUsers = getMessages(pageIndex, pageRows);
        // "total_count" must be an Integer in the result, because it is cast directly.
        int ret = ((Integer) messageUsers.get("total_count")).intValue();
        // getMessages treats page 0 as page 1, so after a first load that finds rows, the roller
        // is moved to page 1 to match.
        if (ret != 0 && pageIndex == 0) {
            pageRoller.setCurrentPageIndex(1);
        }
        pageRoller.setTotalRows(ret);
        List data = (List) messageUsers.get("customrow");
        messageTable.setData(data);

        if (data != null) {
            // msgCount is the number of rows on this page, not the total; a null row list leaves
            // the previous value.
            msgCount = data.size();
        }

        messageTable.getRightActiveTable().setShowGrid(false);
        repaintMsgTooltip();
        // Returns the total row count across all pages, not the size of this page.
        return ret;
    }

    public XMLData getMessages(int pageIndex, int pageRows) {
        // Page numbers start at 1, so an index of 0 (nothing loaded yet) is fetched as the first
        // page.
        if (pageIndex == 0) pageIndex = 1;
        try {
            FPaginationDTO page = new FPaginationDTO();
            page.setCurrpage(pageIndex);
            page.setRows(pageRows);
            // The current msgType chooses between the unread and read lists; the empty string is
            // passed as the third query argument.
            return msgService.findMessage2(Global.getUserId(),
                    Global.getRoleId(), "", page, msgType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after a service exception, which has already been printed; callers get
        // null.
        return null;
    }


    /**
     * Inner class, so instances are created through a UIMessageView (owner.new Node). Its id
     * drives both the tree renderer and the selection listener: -1 for the header, 0 for unread, 1
     * for read.
     */
    class Node {
        //节点的id和title
        private String title = "";
        private int id = 0;

        public Node(int id, String title) {
            this.id = id;
            this.title = title;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * The title is returned so the tree shows it even when the custom renderer is not used.
         */
        public String toString() {
            return title;
        }
    }

    /**
     * Scroll pane wrapping a JTree whose hidden root holds one header node with the unread and
     * read nodes under it.
     */
    static class MsgLeftTree extends JScrollPane {
        private static final long serialVersionUID = 1L;
        private JTree tree;
        private final UIMessageView owner;

        public MsgLeftTree(UIMessageView owner) {
            this.owner = owner;
            tree = new JTree();
            init();
        }

        private void init() {
            DefaultMutableTreeNode root = new DefaultMutableTreeNode();
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(owner.new Node(-1, "消息管理器"));
            DefaultMutableTreeNode node1 = new DefaultMutableTreeNode(owner.new Node(0, "未读消息"));
            DefaultMutableTreeNode node2 = new DefaultMutableTreeNode(owner.new Node(1, "已读消息"));

            root.add(node);
            node.add(node1);
            node.add(node2);

            tree.setRootVisible(false);
            tree.setModel(new DefaultTreeModel(root));
            tree.setCellRenderer(new MsgTreeCellRender(owner));
            this.getViewport().add(tree);

            // Expands the header node, which is row 0 because the root is hidden, so both list
            // nodes are visible from the start.
            tree.expandRow(0);
        }

        /**
         * Hands the listener to the inner JTree, so callers do not need access to the tree itself.
         */
        public void addTreeSelectionListener(TreeSelectionListener l) {
            tree.addTreeSelectionListener(l);
        }
    }

    static class MsgTreeCellRender extends DefaultTreeCellRenderer {
        private static final long serialVersionUID = 1L;
        private final UIMessageView owner;

        MsgTreeCellRender(UIMessageView owner) {
            this.owner = owner;
        }

        //树型控件的节点显示格式形式
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                      boolean sel, boolean expanded, boolean leaf, int row,
                                                      boolean hasFocus) {
            // Every node except the hidden root must carry a Node as its user object, because this
            // cast does not check the type.
            Node msgNode = (Node) ((DefaultMutableTreeNode) value).getUserObject();

            this.hasFocus = hasFocus;
            this.setSize(100, 30);
            this.setText(msgNode.getTitle());
            if (sel) {
                setForeground(getTextSelectionColor());
            } else {
                setForeground(getTextNonSelectionColor());
            }

            // The header has no icon. Unread and read nodes get closed and open envelope images,
            // chosen by id.
            if (msgNode.getId() == -1) {
                this.setIcon(null);
            }
            if (msgNode.getId() == 0) {
                this.setIcon(Resource.getImage("images/msgclose.gif"));
            }
            if (msgNode.getId() == 1) {
                this.setIcon(Resource.getImage("images/msgopen.gif"));
            }
            this.setComponentOrientation(tree.getComponentOrientation());
            // Sets the inherited selected flag so DefaultTreeCellRenderer paints the selection
            // background. The same renderer instance is returned for every cell.
            selected = sel;
            return this;
        }
    }

}
