/*
 * Shows a dialog for editing the code and name of the accounting entry shared by a group of graph
 * edges. The constructor reads the model from the first edge, fills the fields from its entry if
 * there is one, lays out and shows the window, and then attaches the button listeners. On OK it
 * validates and writes the fields into the entry. It then links every edge's model to the entry,
 * registers the entry with the template, and queues an update command only when the code or name
 * changed. Finally it refreshes each edge, selects the template's connected cells, caches the
 * entry and closes.
 */
package com.milatec.pf.gl.configure.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.gl.configure.AccountEntry;
import com.milatec.pf.gl.configure.BusVouAcctmdl;
import com.milatec.pf.gl.configure.BusVouType;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFrame;

/**
 * <p>Title: 记账模板</p>
 *
 * <p>Description: 会计分录编辑窗口</p>
 *
 */

public class ModifyAccountEntryDialog extends FDialog {

    private FPanel messagePanel = null;
    private FPanel buttonPanel = null;
    private FTextField entryCode = null;
    private FTextField entryName = null;
    private FButton btnOk = null;
    private FButton btnCancel = null;
    private AccountEntry entry = null;
    private BVTypeGraphConfigPanel panel = null;
    private Object[] edges = null;
    /**
     * Stays "" when no entry existed, so validData then runs the duplicate-code check for any
     * non-empty code.
     */
    private String oldCode = "";
    /**
     * Stays null for a new entry, so the name comparison in the OK handler is then always unequal
     * and an update command is always queued.
     */
    private String oldName; //修改了会计分录名称时更新图表
  
    BusVouAcctmdl acctmdl = null;

    public ModifyAccountEntryDialog(JFrame frame, Object edges[],
                                    BVTypeGraphConfigPanel panel) {
        super(frame);
        this.edges = edges;
        this.panel = panel;
        this.initVariable();
        this.addComponent();
        this.addListener();
    }

    private void initVariable() {
        entryCode = new FTextField("会计分录编码");
        entryName = new FTextField("会计分录名称");
        entryCode.setMaxLength(20);
        entryName.setMaxLength(20);
        btnOk = new FButton();
        btnOk.setText("确定");
        btnCancel = new FButton();
        btnCancel.setText("取消");
        messagePanel = new FPanel();
        buttonPanel = new FPanel();
        this.setComponentSize(new Dimension(350, 25));
        this.setTitle("会计分录编辑窗口");
        // Only the first edge decides which entry is edited; edges must be non-empty and hold
        // GlEdge objects whose user object is a BusVouAcctmdl.
        acctmdl = (BusVouAcctmdl) ( (GlEdge) edges[0]).getUserObject();
        entry = acctmdl.getAccountEntry();
        if (entry != null)
            this.setData(entry);
    }

    public void setData(AccountEntry entry) {
        this.entryCode.setValue(entry.getEntryCode());
        this.entryName.setValue(entry.getEntryName());
        // Kept so the OK handler can tell whether anything changed, and so validData skips the
        // duplicate check when the code is unchanged.
        oldCode = entry.getEntryCode();
        oldName = entry.getEntryName();
    }


    public AccountEntry getData() {
        // Creates the entry lazily when the edges had none; the OK handler then works on this same
        // field.
        if (entry == null)
        	entry = new AccountEntry();
        entry.setEntryCode( ( (String) entryCode.getValue()));
        entry.setEntryName( ( (String) entryName.getValue()));
        return entry;
    }

    private void setComponentSize(Dimension d) {
        entryName.setPreferredSize(d);
        entryCode.setPreferredSize(d);
    }

    private void addComponent() {
        messagePanel.add(entryCode);
        messagePanel.add(entryName);
        buttonPanel.add(btnOk);
        buttonPanel.add(btnCancel);
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(messagePanel);
        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        this.setSize(new Dimension(450, 150));
        Point p = GraphHandler.calculateDialogVertex(450, 150);
        this.setLocation(p);
        this.setResizable(false);
        // The window is shown here, before the constructor attaches the button listeners.
        this.show();

    }

    private void addListener() {
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (validData()) {
                    getData();
                    //找到记账模板对象
                    BusVouType bvType = acctmdl.getBvType();                    
                    //找到分录对象包含的连接线对象,并扩展
                    List acctmlds = entry.getAcctmdlList();                     
                    // Adds each edge's model to the entry once; the contains check stops repeats
                    // when the dialog is confirmed again for edges already linked.
                    for (int i = 0; i < edges.length; i++) {
                    	Object acctmdlObj = ((GlEdge) edges[i]).getUserObject();
                    	if(!acctmlds.contains(acctmdlObj))
                    		acctmlds.add(acctmdlObj);
                    }
                    entry.setAcctmdlList(acctmlds);
                    
                    //设置记账模板的分录对象
                    List entrys = bvType.getAccountEntryList();
                    // The template may have no list yet, so a fresh one is created and stored back
                    // below.
                    if(entrys == null) entrys = new LinkedList();
                    if(!entrys.contains(entry))
                    	entrys.add(entry);
                    bvType.setAccountEntryList(entrys);
                    
                    // For example, old code "A1" and new code "A1" with an unchanged name queue no
                    // command, but renaming alone does queue one.
                    if(!entry.getEntryCode().equals(oldCode) || !entry.getEntryName().equals(oldName)){                    
                    	//命令处理器,保存
                    	panel.getCommandReceiver().addBvTypeCommand(new GraphConfigCommandReceiver.
	                                UpdateBvTypeCommand(bvType));
                    }

                    //对于每条线,重新刷新其显示内容
                    for (int i = 0; i < edges.length; i++) {
                        panel.getCommandPanel().getAcctmdlHandler() 
                           .refreshGraphContent(edges[i], panel.getGraph());    
                    }
                    
                    //选中记账模板的连接图
                    GlGraphCell bvTypeGraph = GraphHandler.getBvTypeGraph((GlEdge) edges[0]);
                    if (bvTypeGraph != null)
                    	 panel.getGraph().setSelectionCells(bvTypeGraph.getConnectGraph().toArray());
                  
                    //缓存会计分录对象
                    panel.addAccountEntryCache(bvType,entry);
                    panel.setGraphHandler(null);
                    //关闭对话框
                    ModifyAccountEntryDialog.this.dispose();   
                }
            }
        });

        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ModifyAccountEntryDialog.this.dispose();
            }
        });
    }

    /**
     * Checks run in order and each failure replaces the message, so only the last one is shown.
     * With both fields empty, the name message appears. The duplicate check needs both fields
     * filled.
     */
    private boolean validData() {
        MessageBox msg = null;
        if ("".equals(entryCode.getValue()))
            msg = new MessageBox("会计分录编码不能为空");
        if ("".equals(entryName.getValue()))
            msg = new MessageBox("会计分录名称不能为空");
        if (entry == null || ( !oldCode.equals(entryCode.getValue())))
            if ( !entryCode.getValue().equals("")
                && !entryName.getValue().equals("") &&
                panel.isContainsEntry(entryCode.getValue().toString()))
                msg = new MessageBox("会计分录编码已存在");
        if (msg != null) {
            msg.show();
            return false;
        }
        return true;
    }
}
