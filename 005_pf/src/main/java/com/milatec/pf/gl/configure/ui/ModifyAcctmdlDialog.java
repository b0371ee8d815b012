/*
 * Shows a dialog for editing the model held by one graph edge that joins a voucher template to an
 * account. Read-only fields show the template and account names, taken from the cells at the
 * edge's two ends. Two coded combo boxes set the primary flag and the control level, and a rule
 * panel shows the attached rule. OK writes everything back into the same model object and
 * re-validates the template graph's error messages. It then refreshes the messages and queues an
 * update command. The rule button opens a rule editor and stores the returned rule id on the model
 * at once.
 */
package com.milatec.pf.gl.configure.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.configure.BusVouAcctmdl;
import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.rule.systemmanager.ui.UIRuleDisplayPanel;
import com.milatec.pf.rule.systemmanager.ui.UIRuleEdit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;

/**
 *
 * <p>Title: 记账模板</p>
 *
 * <p>Description: 记账模板连接线编辑器</p>
 *
 */

public class ModifyAcctmdlDialog
    extends FDialog {

  private FPanel messagePanel = null;
  private FPanel buttonPanel = null;

  private FTextField bvTypeName = null;
  private FTextField accountName = null;
  private FComboBox isPrimaryCombo = null;
  private FComboBox ctrlLevelCombo = null;

  private FButton btnOk = null;
  private FButton btnCancel = null;

  private UIRuleDisplayPanel rulePanel = null;
  private FPanel ruleOperPanel = null;
  private FButton ruleOperBtn = null;

  private BusVouAcctmdl bvAcctmdl = null;
  private GlEdge edge = null;

  /**
   * Each option is "code#label" joined by "+"; getData parses the selected value as an integer, so
   * the digit before "#" is what is stored, e.g. the third control option gives 2.
   */
  public final static String ACCTMDL_SOURCE_ORIENT_STRING = "0#否+1#是";

  public final static String ACCTMDL_CTRL_LEVEL_STRING =
      "0#不控制+1#警告控制+2#严格控制";

  private DefaultGraphCell sourceCell = null;
  private DefaultGraphCell targetCell = null;
  
  private BVTypeGraphConfigPanel panel = null;

  public ModifyAcctmdlDialog(JFrame frame, GlEdge p_edge, BVTypeGraphConfigPanel p_panel) {
    super(frame);
    edge = p_edge;
    panel = p_panel;
    // The dialog edits this object in place rather than a copy, so every setter called on it
    // changes the edge's model directly.
    bvAcctmdl = (BusVouAcctmdl) p_edge.getUserObject();
    this.initVariable();
    this.addComponent();
    this.addListener();
  }

  private void initVariable() {

    bvTypeName = new FTextField("记账模板名称");
    bvTypeName.setEditable(false);
    accountName = new FTextField("科目名称");
    accountName.setEditable(false);

    isPrimaryCombo = new FComboBox("是否主流向");
    ctrlLevelCombo = new FComboBox("控制级别");

    btnOk = new FButton();
    btnOk.setText("确定");
    btnCancel = new FButton();
    btnCancel.setText("取消");

    rulePanel = new UIRuleDisplayPanel("0", "0");
    rulePanel.setPreferredSize(new Dimension(350, 280));
    ruleOperBtn = new FButton();
    ruleOperBtn.setText("设置权限");

    ruleOperPanel = new FPanel();
    messagePanel = new FPanel();
    buttonPanel = new FPanel();
    this.setComponentSize(new Dimension(350, 25));
    this.preparedData();
    // Edge ends are ports, and their parent cell holds the domain object; either end may be unset,
    // leaving the cell null.
    if (edge.getSource() != null)
      sourceCell = (DefaultGraphCell) ( (DefaultPort) edge.getSource()).getParent();
    if (edge.getTarget() != null)
      targetCell = (DefaultGraphCell) ( (DefaultPort) edge.getTarget()).getParent();
    this.setData(bvAcctmdl);
    this.setTitle("连接线编辑窗口");

  }

  private void preparedData() {
    this.isPrimaryCombo.setRefModel(ACCTMDL_SOURCE_ORIENT_STRING);
    this.ctrlLevelCombo.setRefModel(ACCTMDL_CTRL_LEVEL_STRING);
  }

  /**
   * Both ends are inspected the same way, so the template and account names are found whichever
   * way the edge points.
   */
  public void setData(BusVouAcctmdl bvAcctmdl) {

    if (sourceCell != null && sourceCell.getUserObject() != null) {
      if (sourceCell.getUserObject() instanceof BusVouType) {
        this.bvTypeName.setValue( ( ( (BusVouType) sourceCell.getUserObject()).
                                   getVou_type_name()));
      }
      else if (sourceCell.getUserObject() instanceof BusVouAccount) {
        this.accountName.setValue( ( ( (BusVouAccount) sourceCell.getUserObject()).
                                    getAccountName()));
      }
    }
    if (targetCell != null && targetCell.getUserObject() != null) {
      if (targetCell.getUserObject() instanceof BusVouType) {
        this.bvTypeName.setValue( ( ( (BusVouType) targetCell.getUserObject()).
                                   getVou_type_name()));
      }
      else if (targetCell.getUserObject() instanceof BusVouAccount) {
        this.accountName.setValue( ( ( (BusVouAccount) targetCell.getUserObject()).
                                    getAccountName()));
      }
    }

	if (bvAcctmdl!=null) {
      this.ctrlLevelCombo.setValue(new Integer(bvAcctmdl.getCtrl_level()));
      // The direction chooses which stored flag the combo shows: the target flag when the account
      // balance is increased, otherwise the source flag.
      if (bvAcctmdl.isPlusAccountBalance()) { //科目增加方向的连接线
        this.isPrimaryCombo.setValue(new Integer(bvAcctmdl.getIs_primary_target()));
      }
      else { //科目减少方向的连接线
        this.isPrimaryCombo.setValue(new Integer(bvAcctmdl.getIs_primary_source()));
      }
      this.rulePanel.setRuleDto(bvAcctmdl.getRule_id());
    }
  }

  /**
   * Ids are copied from both ends without regard to direction; the end holding a BusVouType sets
   * the template id, and the end holding a BusVouAccount sets the account id.
   */
  public BusVouAcctmdl getData() {
    if (targetCell != null && targetCell.getUserObject() != null) {
      if (targetCell.getUserObject() instanceof BusVouType) {
        bvAcctmdl.setVou_type_id(( (BusVouType) targetCell.getUserObject()).
                                 getVou_type_id());
      }
      else if (targetCell.getUserObject() instanceof BusVouAccount) {
        bvAcctmdl.setAccount_id( ( (BusVouAccount) targetCell.getUserObject()).
                                getAccountId());
      }
    }
    if (sourceCell != null && sourceCell.getUserObject() != null) {
      if (sourceCell.getUserObject() instanceof BusVouType) {
        bvAcctmdl.setVou_type_id( ( (BusVouType) sourceCell.getUserObject()).
                                 getVou_type_id());
      }
      else if (sourceCell.getUserObject() instanceof BusVouAccount) {
        bvAcctmdl.setAccount_id( ( (BusVouAccount) sourceCell.getUserObject()).
                                getAccountId());
      }
    }

    bvAcctmdl.setCtrl_level(Integer.valueOf( (String) this.ctrlLevelCombo.
                                            getValue()));
    // The primary flag is written back only when the model has an account. The boolean passed
    // follows the same direction test that setData used to pick which flag to display.
    if (bvAcctmdl != null && bvAcctmdl.getBusVouAccount() != null) {
    	boolean isdrct=bvAcctmdl.isPlusAccountBalance();
      if (isdrct) { //科目增加方向的连接线
    	  bvAcctmdl.resetIsPrimary(false,Integer.valueOf( (String) this.isPrimaryCombo.getValue()));
      }
      else{
    	  bvAcctmdl.resetIsPrimary(true,Integer.valueOf( (String) this.isPrimaryCombo.getValue()));
      }      
    }
    return bvAcctmdl;
  }

  private void setComponentSize(Dimension d) {
    this.bvTypeName.setPreferredSize(d);
    this.accountName.setPreferredSize(d);
    this.isPrimaryCombo.setPreferredSize(d);
    this.ctrlLevelCombo.setPreferredSize(d);
  }

  private void addComponent() {
    messagePanel.setPreferredSize(new Dimension(500, 140));
    messagePanel.add(bvTypeName);
    messagePanel.add(accountName);
    messagePanel.add(isPrimaryCombo);
    messagePanel.add(ctrlLevelCombo);

    ruleOperPanel.add(rulePanel);
    buttonPanel.add(ruleOperBtn);
    buttonPanel.add(btnOk);
    buttonPanel.add(btnCancel);
    this.getContentPane().setLayout(new BorderLayout());
    getContentPane().add(messagePanel,BorderLayout.NORTH);
    getContentPane().add(ruleOperPanel);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    this.setSize(new Dimension(450, 500));
    Point p = GraphHandler.calculateDialogVertex(450, 500);
    this.setLocation(p);
    this.setResizable(false);
    this.show();

  }

  private void addListener() {
    btnOk.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
         BusVouAcctmdl accmdl = getData();
         // getData returns the object already held by this edge, so this keeps the edge pointing
         // at the updated model.
         edge.setUserObject(accmdl);
         GlGraphCell bvTypeGraph = GraphHandler.getBvTypeGraph(edge);
	     if (bvTypeGraph != null) {
	       // Old errors are cleared first, so only the errors recomputed from the updated model
	       // remain.
	       bvTypeGraph.clearErrorMessage();
	       //refresh error info
	       panel.getMessageHandler().validateBvTypeErrorMessage(bvTypeGraph);
	     }
	     panel.refreshMessage();
	     //add command
	     if (GraphHandler.getBvTypeGraph(edge)!=null)
	      panel.getCommandReceiver().addBvTypeCommand(new GraphConfigCommandReceiver.
	                                           UpdateBvTypeCommand(GraphHandler.
	            getBvTypeGraph(edge).getUserObject()));
         
         ModifyAcctmdlDialog.this.dispose();    
        }
    });

    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
         ModifyAcctmdlDialog.this.dispose();
      }
    });
    
    ruleOperBtn.addActionListener(new ActionListener() {
	       public void actionPerformed(ActionEvent evt) {
							UIRuleEdit ruleUI = null;
		           
							// A rule id that is null, "", "null" or "0" counts as no rule, so the
							// editor opens in "new" mode; any other id is opened for modification.
							if(bvAcctmdl.getRule_id() == null || bvAcctmdl.getRule_id().equals("") || bvAcctmdl.getRule_id().equals("null") || bvAcctmdl.getRule_id().equals("0")){
								ruleUI = new UIRuleEdit("new","voucher",bvAcctmdl.getRule_id());
							}else{
								ruleUI = new UIRuleEdit("modify","voucher",bvAcctmdl.getRule_id());
							}
							
			           
							// The rule panel and the model are updated from the editor as soon as
							// this handler runs.
							rulePanel.setRuleDto(ruleUI.getReturnRuleDto());
			           
							// Because bvAcctmdl is the edge's own object, the new rule id stays on
							// the edge even if the dialog is later cancelled.
							bvAcctmdl.setRule_id(ruleUI.getRuleId());
			           
							ruleUI.dispose();
	       }

	   });
  }

}
