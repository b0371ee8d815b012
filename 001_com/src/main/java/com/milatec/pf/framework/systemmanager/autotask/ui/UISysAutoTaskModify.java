/*
 * Shows a modal dialog that edits the automatic task selected in a tree, saves it and, if the user
 * agrees, restarts the task. jbInit builds the form from an XML layout and fills three cards from
 * the selected node's data: general info, the simple schedule (dates, run count, interval) and the
 * cron schedule (a radio group plus twelve combos). It then wires the listeners and shows the
 * dialog. switchAutotask_type keeps the simple card or the cron combos editable according to the
 * task type and the cron mode. The OK handler calls modifySysAutoTask, which merges the cards,
 * runs inputValidated and saves. The handler then reloads the record, relabels or moves the tree
 * node, and may stop and start the task.
 */
package com.milatec.pf.framework.systemmanager.autotask.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.framework.systemmanager.sysapp.ui.UISysAppOperation;
import com.milatec.pf.util.CheckNumber;
import com.milatec.pf.util.Checker;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class UISysAutoTaskModify extends JDialog {
    private static final long serialVersionUID = 10000000000L;

    // 业务对象
    private UISysAutoTaskOperation saop = new UISysAutoTaskOperation();

    // 业务对象
    private UISysAppOperation sysappOp = new UISysAppOperation();

    // 主面板
    private FPanel panel_sysautotaskedit = null;

    // 卡片1(卡片信息)
    private FCard card_info = null;

    // 卡片2(每天选项，即Simple方式)
    private FCard card_info2 = null;

    // 卡片3(定制选项，即Cron方式)
    private FCard card_info3 = null;

    // 旧任务信息
    private XMLData oldXmlData = null;

    // 新任务信息
    private XMLData newXmlData = null;

    // 树
    private FTree tree = null;

    // 修改时卡片上的数据：第一部分(卡片信息)
    private XMLData newCardDataAll = null;
    // 修改时卡片上的数据：第二部分(每天选项，即Simple方式)
    private XMLData newCardData2 = null;
    // 修改时卡片上的数据：第三部分(定制选项，即Cron方式)
    private XMLData newCardData3 = null;

    // 每年选项：月份
    FComboBox comboBox21 = null;
    // 每年选项：日期
    FComboBox comboBox31 = null;
    // 每年选项：小时
    FComboBox comboBox61 = null;
    /**
     * Further cron combos as bound in jbInit: comboBox62 is shour (yearly minute), comboBox63
     * endMod, comboBox64 eday and comboBox71 ehour (monthly day, hour, minute), comboBox72 week,
     * comboBox73 eweek and comboBox81 hour (weekly day, hour, minute), and comboBox82 ehour1 and
     * comboBox83 ehour2 (daily hour, minute).
     */
    FComboBox comboBox62 = null;
    FComboBox comboBox63 = null;
    FComboBox comboBox64 = null;
    FComboBox comboBox71 = null;
    FComboBox comboBox72 = null;
    FComboBox comboBox73 = null;
    FComboBox comboBox81 = null;
    FComboBox comboBox82 = null;
    FComboBox comboBox83 = null;
    //设置下拉列表的菜单
    FComboBox comboBox_type = null;
    /**
     * System combo on card 1, filled from sysappOp; when its value changes, the OK handler moves
     * the tree node under another parent.
     */
    FComboBox sys_id = null;
    
    // 日期下拉项：分别对应29天、30天、31天的月份
    private String month1 = "0#00+1#01+2#02+3#03+4#04+"+
    	"5#05+6#06+7#07+8#08+9#09+10#10+11#11+12#12+13#13+"+
    	"14#14+15#15+16#16+17#17+18#18+19#19+20#20+21#21+"+
    	"22#22+23#23+24#24+25#25+26#26+27#27+28#28+29#29";
    
    /**
     * Same format, running 0 to 30; comboBox21 uses it for any month value other than "2" and the
     * 31-day months.
     */
    private String month2 = "0#00+1#01+2#02+3#03+4#04+"+
		"5#05+6#06+7#07+8#08+9#09+10#10+11#11+12#12+13#13+"+
		"14#14+15#15+16#16+17#17+18#18+19#19+20#20+21#21+"+
		"22#22+23#23+24#24+25#25+26#26+27#27+28#28+29#29+"+
		"30#30";
    /**
     * Same format, running 0 to 31; used when comboBox21 holds "1", "3", "5", "7", "8", "10" or
     * "12".
     */
    private String month3 = "0#00+1#01+2#02+3#03+4#04+"+
		"5#05+6#06+7#07+8#08+9#09+10#10+11#11+12#12+13#13+"+
		"14#14+15#15+16#16+17#17+18#18+19#19+20#20+21#21+"+
		"22#22+23#23+24#24+25#25+26#26+27#27+28#28+29#29+"+
		"30#30+31#31";
    
    /**
     * Cron mode selector: "0" yearly, "1" monthly, "2" weekly and "3" daily, matching the keys
     * setData4Card_displayed3 loads for each case.
     */
    FRadioGroup schedule_crontype = null;
    
    /**
     * Start and end date choosers on card 2.
     */
    FTimeChooser datatimeStart = null, datatimeEnd = null;
    
    /**
     * Card 2 fields for run_times and taskinterval.
     */
    FTextField text1 = null, text2 = null;

    // 确定按钮
    private FButton btn_ok = null;

    // 取消按钮
    private FButton btn_cancel = null;
    /**
     * Owner panel; the OK handler uses it to refresh the tree and redisplay the saved task.
     */
    private UISysAutoTaskMainPanel parentPanel = null;

    /**
     * 构造方法
     * @param frame JFrame
     * @param parentPanel UISysAutoTaskMainPanel
     * @param tree FTree
     */
    public UISysAutoTaskModify(JFrame frame,
			UISysAutoTaskMainPanel parentPanel, FTree tree) {
		// Modal, so this dialog blocks input to the frame while open.
		super(frame, "修改自动任务", true);
		this.tree = tree;
		this.parentPanel = parentPanel;
		try {
			// jbInit catches its own failures and still shows the dialog, so this catch only logs
			// what escapes that handling.
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

    /**
     * 初始化方法
     * @throws Exception
     */
    public void jbInit() throws Exception {
        try {
            // Builds the whole form, with its cards, combos and buttons, from an XML layout
            // resource; every getSubControl call below looks up a control by the name given in
            // that layout.
            UIControlFactory factory = new UIControlFactory(
                "com/milatec/pf/framework/systemmanager/autotask/ui/UISysAutoTaskNew.xml", true);
            panel_sysautotaskedit = (FPanel) factory.createControl();
            this.getContentPane().setLayout(new BorderLayout());
            this.getContentPane().add(panel_sysautotaskedit, BorderLayout.CENTER);
            // The selected node's data is the source of every initial value; with no selection
            // this throws, and the catch below logs it.
            oldXmlData = tree.getSelectedData();
            oldXmlData.get("autotask_id");
            card_info = (FCard) panel_sysautotaskedit.getSubControl("card_displayed1");
            sys_id = (FComboBox)card_info.getSubControl("sys_id");
            // Element 0 holds the Vector and element 1 the String[] for setRefModel; a null result
            // leaves the combo without a reference list.
            Object[] userSyslist = sysappOp.getAllSysAppforFComboBox();

            if (userSyslist != null) {
                sys_id
                    .setRefModel((Vector) userSyslist[0],
                                 (String[]) userSyslist[1]);
            }
            // The system list is loaded first so that setData can show the stored sys_id against
            // it.
            card_info.setData(oldXmlData);
            card_info2 = (FCard) panel_sysautotaskedit.getSubControl("card_displayed2");

            // 卡片2
            card_info2.setData(oldXmlData);
            card_info3 = (FCard) panel_sysautotaskedit.getSubControl("card_displayed3");
            schedule_crontype = (FRadioGroup) card_info3.getSubControl("schedule_crontype");
            comboBox21 = (FComboBox) card_info3.getSubControl("startMod");
            comboBox31 = (FComboBox) card_info3.getSubControl("smonth");
            comboBox61 = (FComboBox) card_info3.getSubControl("sday");
            comboBox62 = (FComboBox) card_info3.getSubControl("shour");
            comboBox63 = (FComboBox) card_info3.getSubControl("endMod");
            comboBox64 = (FComboBox) card_info3.getSubControl("eday");
            comboBox71 = (FComboBox) card_info3.getSubControl("ehour");
            comboBox72 = (FComboBox) card_info3.getSubControl("week");
            comboBox73 = (FComboBox) card_info3.getSubControl("eweek");
            comboBox81 = (FComboBox) card_info3.getSubControl("hour");
            comboBox82 = (FComboBox) card_info3.getSubControl("ehour1");
            comboBox83 = (FComboBox) card_info3.getSubControl("ehour2");
            datatimeStart = (FTimeChooser)card_info2.getSubControl("start_date");
            datatimeEnd = (FTimeChooser)card_info2.getSubControl("end_date");
            text1 = (FTextField)card_info2.getSubControl("run_times");
            text2 = (FTextField)card_info2.getSubControl("taskinterval");
            // Must run before switchAutotask_type, because that method reads the radio group value
            // this call sets.
            setData4Card_displayed3(oldXmlData);
            if(oldXmlData.get("autotask_type")!=null){
            	// A non-numeric type throws NumberFormatException here, which skips the listener
            	// wiring; the catch logs it and the dialog still opens.
            	int type = Integer.parseInt((String)oldXmlData.get("autotask_type"));
            	switchAutotask_type(type);
            }
            else{
            	switchAutotask_type(1);
            }
            comboBox_type = (FComboBox) card_info.getSubControl("autotask_type");
            // The listeners are added after the initial values are filled, so loading the cards
            // does not trigger them.
            comboBox_type.addValueChangeListener(new ValueChangeListener() {

                @Override
 public void valueChanged(ValueChangeEvent e) {
                	String newvalue = (String)e.getNewValue();
                	// An empty type counts as "1".
                	switchAutotask_type(newvalue == null || "".equals(newvalue) ? 1
                			: Integer.parseInt(newvalue));
                }
            });
            schedule_crontype.addValueChangeListener(new ValueChangeListener() {

                @Override
 public void valueChanged(ValueChangeEvent vce) {
                	// Any argument other than 1 takes the cron branch, so passing 0 only
                	// re-applies the combo enabling for the newly chosen mode.
                	switchAutotask_type(0);
                }
            });
            
            comboBox21.addValueChangeListener(new ValueChangeListener() {

                @Override
 public void valueChanged(ValueChangeEvent e) {
                    // Fits the day list to the chosen month. For example, "2" gives 0–29 and "4"
                    // gives 0–30; a null value fails every test and also gets month2.
                    if("2".equals(e.getNewValue())){
                    	comboBox31.setRefModel(month1);
                    }
                    else if(!"1".equals(e.getNewValue())&&
                    		!"3".equals(e.getNewValue())&&
                    		!"5".equals(e.getNewValue())&&
                    		!"7".equals(e.getNewValue())&&
                    		!"8".equals(e.getNewValue())&&
                    		!"10".equals(e.getNewValue())&&
                    		!"12".equals(e.getNewValue())){
                    	comboBox31.setRefModel(month2);
                    }
                    else
                    comboBox31.setRefModel(month3);
                }
            });
            // 按钮
            List list = UITools.getControlByType(this, "button");

            // Every control of type "button" in the dialog gets the same mouse adapter.
            for (int i = 0; (list != null) && i < list.size(); i++)
                ((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
                        this));
            btn_ok = (FButton) panel_sysautotaskedit.getSubControl("btn_ok");
            btn_cancel = (FButton) panel_sysautotaskedit.getSubControl("btn_cancel");
            // Alt+S triggers OK and Alt+C triggers Cancel.
            btn_ok.setMnemonic(KeyEvent.VK_S);
            btn_cancel.setMnemonic(KeyEvent.VK_C);
            // Needs btn_ok and btn_cancel to be assigned, which the two lines above do.
            doEvent();
           
        } catch (Exception e) {
        	e.printStackTrace();
            LogClient.error(e.getMessage());
        }

        // Runs even after a failed initialisation. Because the dialog is modal, setVisible(true)
        // blocks until dispose is called.
        this.setResizable(false);
        this.setSize(700, 440);
        Tools.centerWindow(this);
        this.setVisible(true);
        
    }

    /**
     * 事件
     */
    public void doEvent() {
        btn_ok.addActionListener(new ActionListener() {

            @Override
 public void actionPerformed(ActionEvent e) {
                try {
                    // modifySysAutoTask has already shown its own message on a validation or save
                    // failure, so this handler just stops.
                    if (!modifySysAutoTask()) {
                        return;
                    }

                    String newSyscode = (String) newXmlData.get("autotask_code");
                    String newSysId = (String) newXmlData.get("sys_id");
                    String oldSysId = (String) oldXmlData.get("sys_id");
                    String newSysname = (String) newXmlData.get("autotask_name");
                    // The id came from the card data, which was seeded from the selected node, and
                    // the record is then reloaded so the node holds the stored form.
                    int syscode = Integer.parseInt((String)newXmlData.get("autotask_id"));
                    newXmlData = saop.getXMLDataByAutoTaskId(syscode);
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.
                        getLastSelectedPathComponent();
                    PfTreeNode newPfNode = (PfTreeNode) node.getUserObject();
                    // The node label is "code name", and its value is the code.
                    newPfNode.setShowContent(newSyscode + " " + newSysname);
                    newPfNode.setValue(newSyscode);
                    newPfNode.setCustomerObject(newXmlData);

                    // A changed system moves the node. The parent is the node whose code is the
                    // sys_id followed by "000"; for example, sys_id "12" looks up "12000", and the
                    // root is used when none is found. A null new sys_id throws and ends up in the
                    // catch below.
                    if (!newSysId.equals(oldSysId)) {
                        node.removeFromParent();

                        DefaultMutableTreeNode newParentNode = tree.
                            getParentNodeByChildCode(newSysId + "000");

                        if (newParentNode == null) {
                            newParentNode = (DefaultMutableTreeNode) tree.getModel().
                                getRoot();
                        }

                        newParentNode.add(node);
                    }

                    tree.scrollPathToVisible(new TreePath(node.getPath()));
                    tree.setSelectionPath(new TreePath(node.getPath()));
                    // Selecting and scrolling to the node keeps it in view after a possible move.
                    tree.updateUI();
                    parentPanel.setData4DispCard(newXmlData);
                    // The dialog closes before the restart prompt; the rest of this handler keeps
                    // running after dispose.
                    UISysAutoTaskModify.this.dispose();
                    
                   
                    
                    // The status comes from the data loaded when the dialog opened, not from the
                    // reloaded record.
                    String taskId = (String) oldXmlData.get("autotask_id");
                    String taskName = (String) oldXmlData.get("autotask_name");
                    String taskStatus = (String) oldXmlData.get("task_status");
                    String msg = "";
                    // Status "1" skips the restart. Status "4" only tells the user to stop and
                    // restart the task by hand. Any other status, including null, leads to the
                    // prompt.
                    if(taskStatus !=null && taskStatus.equals("1"))
                    	return;
                    else if(taskStatus!=null && taskStatus.equals("4")){
                    	 msg = "自动任务["+taskName+"]正在执行！请手动停用和重启以更新自动任务数据！";
                    	 new MessageBox(msg, 2, 1).setVisible(true);
                    	return;
                    }
             
                    MessageBox msgbox = new MessageBox("是否重启自动任务？点击确定重启自动任务。",
                                                   3,
                                                   3);
                    msgbox.setVisible(true);
                    // Only result 1 (confirm) goes on to the restart.
                    if(msgbox.result!=1){
                    	return;
                    }
                    // Restarting means calling excuteTask with 4 and then with 1. If the first
                    // call fails, the message tells the user to restart by hand, and the start
                    // call is never made.
                    try{
                    	//先停用任务
             		   saop.excuteTask(Long.parseLong(taskId),4);
             		   
                    }
                    catch(Exception taskExc){
                    	msg = "自动任务["+taskName+"]停用失败！请手动重启该自动任务！";
                    	msgbox = new MessageBox(msg, 2, 1);
        	            msgbox.setVisible(true);
        	            return;
                    }
                    try{
         	         //启用任务
         	         saop.excuteTask(Long.parseLong(taskId),1);
         	         // The selected row indexes are captured before refreshTree rebuilds the tree
         	         // and restored afterwards, so the same row positions stay selected.
         	         int[]rows = tree.getSelectionRows();
                      parentPanel.refreshTree();
                      tree.setSelectionRows(rows);
                      parentPanel.setData4DispCard(tree.getSelectedData());
                      return;
         			}catch (Exception taskExc){
         				// When the start fails, excuteWasExed is called with false. An error from
         				// that call is ignored, and the same failure message is shown either way.
         				try
         				{	boolean isSuccess = false;
         					saop.excuteWasExed(Long.parseLong(taskId), isSuccess);
         					
         				}
         				catch(Exception taskExca){
         					msg = "自动任务["+taskName+"]启动失败！";
         				}
         				msg = "自动任务["+taskName+"]启动失败！";
         				LogClient.error(taskExc.getMessage());
         				new MessageBox(msg, 2, 1).setVisible(true);
         				return;
         			}
                   

                } catch (Exception ex) {
                	ex.printStackTrace();
                    MessageBox msg = new MessageBox("修改数据失败，请检查!",
                                                    1,
                                                    1);
                    msg.setVisible(true);
                    return;
                }
            }

        });
        btn_cancel.addActionListener(new ActionListener() {

            @Override
 public void actionPerformed(ActionEvent e) {
            	// Closes without saving; the tree and the task are left unchanged.
            	UISysAutoTaskModify.this.dispose();
            }

        });
    }

    /**
     * 修改
     * @return boolean
     */
    public boolean modifySysAutoTask() {
    	// Card 1 holds the code, name, bean, system and type; the schedule cards are read only for
    	// the matching type.
    	newCardDataAll = card_info.getData();
	    // 卡片2选项
	    newCardData2 = null;
	    // 卡片3选项
	    newCardData3 = null;
	    // A null autotask_type throws here; the exception escapes to the OK handler's catch.
	    if(newCardDataAll.get("autotask_type").equals("1")){
	    	newCardData2 = card_info2.getData();
	    }
	    else if(newCardDataAll.get("autotask_type").equals("2")){
	    	newCardData3 = getDatafromCard_displayed3();
	    }
	    if(newCardDataAll.get("autotask_type").equals("1")) {
	    	String startTime1 = (String)newCardData2.get("start_date");
	    	// Both dates get a " 00:00:00" suffix before validation, so the ordering check in
	    	// inputValidated compares the full strings.
	    	if(startTime1!=null)startTime1 = startTime1.concat(" 00:00:00");
	    	
	    	String endTime1 = (String)newCardData2.get("end_date");
	    	if(endTime1!=null)endTime1 = endTime1.concat(" 00:00:00");
	    	newCardData2.put("start_date", startTime1);
	    	newCardData2.put("end_date", endTime1);
	   }
	    // For any type other than "1", the simple-schedule keys are set to null so that stale
	    // values are not saved. For any type other than "2", the cron keys are cleared the same
	    // way; a type that is neither clears both sets.
	    if ((newCardData2 != null) && newCardDataAll.get("autotask_type").equals("1")) {
	      newCardDataAll.putAll(newCardData2);
	
	    } else {
	      newCardDataAll.put("start_date", null);
	              newCardDataAll.put("end_date", null);
	              newCardDataAll.put("run_times",null);
	              newCardDataAll.put("taskinterval", null);
	    }
	
	    if ((newCardData3 != null) && newCardDataAll.get("autotask_type").equals("2")) {
	
	      newCardDataAll.putAll(newCardData3);
	    } else {
	      newCardDataAll.put("schedule_crontype", null);
	              newCardDataAll.put("month_of_year", null);
	              newCardDataAll.put("day_of_week", null);
	              newCardDataAll.put("day_of_month", null);
	              newCardDataAll.put("hour_of_day", null);
	              newCardDataAll.put("minute_of_day", null);
	    }
	    // The year comes from the client context; a missing or non-numeric value throws
	    // NumberFormatException.
	    String setYear = (String)Global.clientContext.getAttribute("set_year");
	              newCardDataAll.put("set_year", new Integer(Integer.parseInt(setYear)));
       // Every saved task is stored with enabled set to 1.
       newCardDataAll.put("enabled", new Integer("1"));
       //校验输入量是否合法
       if (!inputValidated(newCardDataAll)) {
         return false;
       }
        try {
            saop.saveorUpdateSysAutoTask(newCardDataAll);
        }
        catch (Exception ex) {
            MessageBox msg = new MessageBox("修改失败，请检查!", 1,
                                            1);
            msg.setVisible(true);
            return false;
        }

        // The new data goes into the tree node and newXmlData only after a successful save; the OK
        // handler reads newXmlData next.
        tree.updateSelectedData(newCardDataAll);
        tree.updateUI();
        newXmlData = newCardDataAll;

        return true;
    }

    /**
     * 校验输入
     * @param newCardData XMLData
     * @return boolean
     */
    private boolean inputValidated(XMLData newCardData) {

        String autoTaskCode = (String)newCardData.get("autotask_code");
        String autoTaskName = (String) newCardData.get("autotask_name");
        String autoTaskBean = (String) newCardData.get("autotask_bean");
    	String runTimes = (String)newCardData.get("run_times");
    	String taskInterval = (String)newCardData.get("taskinterval");
     
        String syear = (String) comboBox21.getValue();
        String smonth = (String) comboBox31.getValue();
        String sday = (String) comboBox61.getValue();
        String shour = (String) comboBox62.getValue();
        String aday = (String) comboBox63.getValue();
        String eday = (String) comboBox64.getValue();
        String ehour = (String) comboBox71.getValue();
        String aweek = (String) comboBox72.getValue();
        String eweek = (String) comboBox73.getValue();
        String hour = (String) comboBox81.getValue();
        String ehour1 = (String) comboBox82.getValue();
        String ehour2 = (String) comboBox83.getValue();
        String beginTime = (String)newCardData.get("start_date");
        String endTime = (String)newCardData.get("end_date");
        
        if (autoTaskCode == null || autoTaskCode.equals("")) {
            MessageBox msg = new MessageBox("任务编码不能为空！", 1,
                                            1);
            msg.setVisible(true);
            ( (FTextField) panel_sysautotaskedit.getSubControl("autotask_code")).
                setFocus();
            return false;
        }
        if (autoTaskName == null || autoTaskName.equals("")) {
            MessageBox msg = new MessageBox("任务名称不能为空！", 1,
                                            1);
            msg.setVisible(true);
            ( (FTextField) panel_sysautotaskedit.getSubControl("autotask_name")).
                setFocus();
            return false;
        }
        if (autoTaskBean == null || autoTaskBean.equals("")) {
            MessageBox msg = new MessageBox("实现类不能为空！", 1,
                                            1);
            msg.setVisible(true);
            ( (FTextField) panel_sysautotaskedit.getSubControl("autotask_bean")).
                setFocus();
            return false;
        }
        // Uses the type combo's current value, not the map, to choose which group of checks to
        // run.
        if(comboBox_type.getValue().equals("1")){
        	
	        if (beginTime == null || beginTime.equals("")){
	        	MessageBox msg = new MessageBox("开始时间不能为空！", 1,
                        1);
	        	msg.setVisible(true);
	        	return false;
	        }
	        if(endTime == null || endTime.equals("")){
	        	MessageBox msg = new MessageBox("结束时间不能为空！", 1,
                        1);
	        	msg.setVisible(true);
	        	return false;
	        }
	        
	        // Compares the strings lexicographically; a start that sorts after the end is
	        // rejected, and equal values pass.
	        if(	endTime != null &&
	        			!endTime.equals("")&&
	        			beginTime != null && 
	    	        	!beginTime.equals("") &&
	    	        	beginTime.compareTo(endTime)>0){
	        	MessageBox msg = new MessageBox("开始时间不能大于结束时间！", 1,
                        1);
	        	msg.setVisible(true);
	        	return false;
	        }
	        if(runTimes == null || runTimes.equals("")){
	        	MessageBox msg = new MessageBox("运行次数不能为空！", 1,
                        1);
	        	msg.setVisible(true);
	        	( (FTextField) panel_sysautotaskedit.getSubControl("run_times")).
                setFocus();
	        	return false;
	        }
	        // CheckNumber decides what counts as a valid run count; the message states that
	        // negatives and letters are rejected.
	        if(!CheckNumber.isNumber(runTimes)){
	        	MessageBox msg = new MessageBox("运行次数不能小于0或为字符！", 1,
                        1);
	        	msg.setVisible(true);
	        	( (FTextField) panel_sysautotaskedit.getSubControl("run_times")).
                setFocus();
	        	return false;
	        }
	        if(taskInterval == null || taskInterval.equals("")){
	        	MessageBox msg = new MessageBox("间隔秒数不能为空！", 1,
                        1);
	        	msg.setVisible(true);
	        	( (FTextField) panel_sysautotaskedit.getSubControl("taskinterval")).
                setFocus();
	        	return false;
	        }
	        if(!CheckNumber.isNumber(taskInterval)){
	        	MessageBox msg = new MessageBox("间隔秒数不能小于0或为字符！", 1,
                        1);
	        	msg.setVisible(true);
	        	( (FTextField) panel_sysautotaskedit.getSubControl("taskinterval")).
                setFocus();
	        	return false;
	        }
        }
        if(comboBox_type.getValue().equals("2")){
	        
	        // Yearly mode requires month, day, hour and minute; the three other modes check only
	        // their own combos.
	        if(schedule_crontype.getValue().equals("0")){
	        
		        
		        if (syear == null || "".equals(syear)) {
		            MessageBox msg = new MessageBox("每年选项中月份不能为空！",
		                                            1,
		                                            1);
		            msg.setVisible(true);
		            return false;
		        }
		        if (smonth == null || "".equals(smonth)) {
		            MessageBox msg = new MessageBox("每年选项中日期不能为空！",
		                                            1,
		                                            1);
		            msg.setVisible(true);
		            return false;
		        }
		        if (sday == null || "".equals(sday)) {
		            MessageBox msg = new MessageBox("每年选项中小时不能为空！",
		                                            1,
		                                            1);
		            msg.setVisible(true);
		            return false;
		        }
		        if (shour == null || "".equals(shour)) {
		            MessageBox msg = new MessageBox("每年选项中分钟不能为空！",
		                                            1,
		                                            1);
		            msg.setVisible(true);
		            return false;
		        }
		        // February 29 opens a confirm box; result 2 cancels the save, and any other result
		        // keeps it.
		        if("2".equals(syear)&& "29".equals(smonth)){
		        	MessageBox msg = new MessageBox(
		        			"只有闰年有2月29日，是否确定把定期性任务设定在2月29日！",
		        			null,
		                    3,
		                    3,
		                    true);
		        	msg.setVisible(true);
		        	if(msg.result==2)
		        		return false;
		        		
		        }
	        }
	        
	        if(schedule_crontype.getValue().equals("1")){
	        
		        
		        if (aday == null || "".equals(aday)) {
		            MessageBox msg = new MessageBox("每月选项中日期不能为空！",
		                                            1,
		                                            1);
		            msg.setVisible(true);
		            return false;
		        }
		        if (eday == null || "".equals(eday)) {
		            MessageBox msg = new MessageBox("每月选项中小时不能为空！",
		                                            1,
		                                            1);
		            msg.setVisible(true);
		            return false;
		        }
		        if (ehour == null || "".equals(ehour)) {
		            MessageBox msg = new MessageBox("每月选项中分钟不能为空！",
		                                            1,
		                                            1);
		            msg.setVisible(true);
		            return false;
		        }
	        }
	        if(schedule_crontype.getValue().equals("2")){
		        
		        
		        if (aweek == null || "".equals(aweek)) {
		            MessageBox msg = new MessageBox("每周选项中日期不能为空！",
		                                            1,
		                                            1);
		            msg.setVisible(true);
		            return false;
		        }
		        if (eweek == null || "".equals(eweek)) {
		            MessageBox msg = new MessageBox("每周选项中小时不能为空！",
		                                            1,
		                                            1);
		            msg.setVisible(true);
		            return false;
		        }
		        if (hour == null || "".equals(hour)) {
		            MessageBox msg = new MessageBox("每周选项中分钟不能为空！",
		                                            1,
		                                            1);
		            msg.setVisible(true);
		            return false;
		        }
	        }
	        if(schedule_crontype.getValue().equals("3")){
		        
		        if (ehour1 == null || "".equals(ehour1)) {
		            MessageBox msg = new MessageBox("每日选项中小时不能为空！",
		                                            1,
		                                            1);
		            msg.setVisible(true);
		            return false;
		        }
		        if (ehour2 == null || "".equals(ehour2)) {
		            MessageBox msg = new MessageBox("每日选项中分钟不能为空！",
		                                            1,
		                                            1);
		            msg.setVisible(true);
		            return false;
		        }
	        }
        }
        // 任务编号:只允许字母、数字、中横杠-以及下横杠_
        if (!Checker.isLogicalBusinessCode(autoTaskCode)) {
            MessageBox msg = new MessageBox(
                    "任务编码只允许字母、数字、中横杠-以及下横杠_!",
                    1, 1);
            msg.setVisible(true);
            ( (FTextField) panel_sysautotaskedit.getSubControl("menu_code")).
                    setFocus();
            return false;
        }
        // The code must come in three-character sections; for example, "001002" (six characters)
        // passes and "0012" (four) fails.
        if((autoTaskCode.length()%3)!=0){
            MessageBox msg = new MessageBox("菜单编号不规范,请按照三位一节输入菜单编号!",
                    1, 1);
        msg.setVisible(true);
        ( (FTextField) panel_sysautotaskedit.getSubControl("auto_code")).
                setFocus();
        return false;
        }	
        return true;

    }
    /**
     * Loads the cron card from stored data. A null or empty schedule_crontype returns at once,
     * leaving the radio group unset, so switchAutotask_type later defaults it to "3". A
     * non-numeric value throws NumberFormatException to jbInit.
     */
    private void setData4Card_displayed3(XMLData data){
    	if (null == data.get("schedule_crontype")
                || "".equals(data.get("schedule_crontype")))
            return;

    	((FRadioGroup) card_info3.getSubControl("schedule_crontype"))
    	.setValue(data
				.get("schedule_crontype"));
    	int schedule_crontype = Integer.parseInt((String)data
				.get("schedule_crontype"));
 
    	// Each mode fills only its own combos from the stored keys. A missing key leaves that
    	// combo as it was, and an unknown mode sets the radio group but no combos.
    	switch(schedule_crontype){
    		case 0:
    			if(data.get("month_of_year") != null) {
    		        ((FComboBox) card_info3.getSubControl("startMod")).setValue(data.get("month_of_year"));
    		    }
    		    if(data.get("day_of_month") != null) {
    		        ((FComboBox) card_info3.getSubControl("smonth")).setValue(data.get("day_of_month"));
    		    }
    		    if(data.get("hour_of_day") != null) {
    		        ((FComboBox) card_info3.getSubControl("sday")).setValue(data.get("hour_of_day"));
    		    }
    		    if(data.get("minute_of_day") != null) {
    		        ((FComboBox) card_info3.getSubControl("shour")).setValue(data.get("minute_of_day"));
    		    }
    			break;
    		case 1:
    			if(data.get("day_of_month") != null) {
    		        ((FComboBox) card_info3.getSubControl("endMod")).setValue(data.get("day_of_month"));
    		    }
    		    if(data.get("hour_of_day") != null) {
    		        ((FComboBox) card_info3.getSubControl("eday")).setValue(data.get("hour_of_day"));
    		    }
    		    if(data.get("minute_of_day") != null) {
    		        ((FComboBox) card_info3.getSubControl("ehour")).setValue(data.get("minute_of_day"));
    		    }
    		    break;
    		case 2:
    			if(data.get("day_of_week") != null) {
    		        ((FComboBox) card_info3.getSubControl("week")).setValue(data.get("day_of_week"));
    		    }
    		    if(data.get("hour_of_day") != null) {
    		        ((FComboBox) card_info3.getSubControl("eweek")).setValue(data.get("hour_of_day"));
    		    }
    		    if(data.get("minute_of_day") != null) {
    		        ((FComboBox) card_info3.getSubControl("hour")).setValue(data.get("minute_of_day"));
    		    }
    			break;
    		case 3:
    			if(data.get("hour_of_day") != null) {
    		        ((FComboBox) card_info3.getSubControl("ehour1")).setValue(data.get("hour_of_day"));
    		    }
    		    if(data.get("minute_of_day") != null) {
    		        ((FComboBox) card_info3.getSubControl("ehour2")).setValue(data.get("minute_of_day"));
    		    }
    			break;
    		default:
    	}
    }
    /**
     * Builds the cron part of the save data from the card's current values, as Integers. Only the
     * keys of the selected mode are added, and modifySysAutoTask sets the others to null. An unset
     * radio group, or an empty or non-numeric combo, throws here before inputValidated runs, and
     * the exception reaches the OK handler's catch.
     */
    private XMLData getDatafromCard_displayed3(){
    	XMLData data = new XMLData();
    	
    	int schedule_crontype = Integer.parseInt((String)((FRadioGroup) card_info3.getSubControl("schedule_crontype"))
				.getValue());
    	data.put("schedule_crontype", new Integer(schedule_crontype));
	    switch(schedule_crontype){
	    	// Yearly mode: startMod, smonth, sday and shour supply month_of_year, day_of_month,
	    	// hour_of_day and minute_of_day.
	    	case 0:
	    		data.put("month_of_year", new Integer(Integer.parseInt((String)((FComboBox) card_info3.getSubControl("startMod"))
				.getValue())));
	    		data.put("day_of_month", new Integer(Integer.parseInt((String)((FComboBox) card_info3.getSubControl("smonth"))
				.getValue())));
	    		data.put("hour_of_day", new Integer(Integer.parseInt((String)((FComboBox) card_info3.getSubControl("sday"))
				.getValue())));
	    		data.put("minute_of_day", new Integer(Integer.parseInt((String)((FComboBox) card_info3.getSubControl("shour"))
				.getValue())));
	    		break;
	    	// Monthly mode: endMod, eday and ehour supply day_of_month, hour_of_day and
	    	// minute_of_day.
	    	case 1:
	    		data.put("day_of_month", new Integer(Integer.parseInt((String)((FComboBox) card_info3.getSubControl("endMod"))
				.getValue())));
	    		data.put("hour_of_day", new Integer(Integer.parseInt((String)((FComboBox) card_info3.getSubControl("eday"))
				.getValue())));
	    		data.put("minute_of_day", new Integer(Integer.parseInt((String)((FComboBox) card_info3.getSubControl("ehour"))
				.getValue())));
	    		break;
	    	// Weekly mode: week, eweek and hour supply day_of_week, hour_of_day and minute_of_day.
	    	case 2:
	    		data.put("day_of_week", new Integer(Integer.parseInt((String)((FComboBox) card_info3.getSubControl("week"))
				.getValue())));
	    		data.put("hour_of_day", new Integer(Integer.parseInt((String)((FComboBox) card_info3.getSubControl("eweek"))
				.getValue())));
	    		data.put("minute_of_day", new Integer(Integer.parseInt((String)((FComboBox) card_info3.getSubControl("hour"))
				.getValue())));
	    	    break;
	    	// Daily mode: ehour1 and ehour2 supply hour_of_day and minute_of_day.
	    	case 3:
	    		data.put("hour_of_day", new Integer(Integer.parseInt((String)((FComboBox) card_info3.getSubControl("ehour1"))
				.getValue())));
	    		data.put("minute_of_day", new Integer(Integer.parseInt((String)((FComboBox) card_info3.getSubControl("ehour2"))
				.getValue())));
	    	    break;
	    	default:
	    		
    	}
	    return data;
    }
    /**
     * Type 1 makes card 2 editable and locks the whole cron section. Any other value makes card 2
     * read-only, unlocks the radio group and enables only the combos of the current mode.
     */
    private void switchAutotask_type(int autotask_type){
    	if(autotask_type==1){
    		card_info2.setEditable(true);
    		schedule_crontype.setEditable(false);
    		comboBox21.setEnabled(false);
    		comboBox31.setEnabled(false);
    		comboBox61.setEnabled(false);
    		comboBox62.setEnabled(false);
    		comboBox63.setEnabled(false);
    		comboBox64.setEnabled(false);
    		comboBox71.setEnabled(false);
    		comboBox72.setEnabled(false);
    		comboBox73.setEnabled(false);
    		comboBox81.setEnabled(false);
    		comboBox82.setEnabled(false);
    		comboBox83.setEnabled(false);
    	}
    	else{
    		card_info2.setEditable(false);
    		schedule_crontype.setEditable(true);
    		// An unset mode defaults to "3" (daily); only the daily hour and minute combos are
    		// then enabled.
    		if(((FRadioGroup) card_info3.getSubControl("schedule_crontype")).getValue()==null){
    			((FRadioGroup) card_info3.getSubControl("schedule_crontype"))
    			.setValue("3");
    			
    			
	            comboBox21.setEnabled(false);
	    		comboBox31.setEnabled(false);
	    		comboBox61.setEnabled(false);
	    		comboBox62.setEnabled(false);
	    		comboBox63.setEnabled(false);
	    		comboBox64.setEnabled(false);
	    		comboBox71.setEnabled(false);
	    		comboBox72.setEnabled(false);
	    		comboBox73.setEnabled(false);
	    		comboBox81.setEnabled(false);
	    		comboBox82.setEnabled(true);
	    		comboBox83.setEnabled(true);
    		}
    		else{
    		    String newvalue = (String)((FRadioGroup)card_info3.getSubControl("schedule_crontype")).getValue();
            	// Mode "0" enables the four yearly combos, "1" the three monthly ones and "2" the
            	// three weekly ones; any other value, including "3", enables the two daily ones.
            	if("0".equals(newvalue)){  
            		comboBox21.setEnabled(true);
            		comboBox31.setEnabled(true);
            		comboBox61.setEnabled(true);
            		comboBox62.setEnabled(true);
            		comboBox63.setEnabled(false);
            		comboBox64.setEnabled(false);
            		comboBox71.setEnabled(false);
            		comboBox72.setEnabled(false);
            		comboBox73.setEnabled(false);
            		comboBox81.setEnabled(false);
            		comboBox82.setEnabled(false);
            		comboBox83.setEnabled(false);
        	        }
	             else if("1".equals(newvalue)){	            
		        	    
		        	    comboBox21.setEnabled(false);
	            		comboBox31.setEnabled(false);
	            		comboBox61.setEnabled(false);
	            		comboBox62.setEnabled(false);
	            		comboBox63.setEnabled(true);
	            		comboBox64.setEnabled(true);
	            		comboBox71.setEnabled(true);
	            		comboBox72.setEnabled(false);
	            		comboBox73.setEnabled(false);
	            		comboBox81.setEnabled(false);
	            		comboBox82.setEnabled(false);
	            		comboBox83.setEnabled(false);
		        	  
		            }else if("2".equals(newvalue)){		
		        	     
		        	    comboBox21.setEnabled(false);
		        	 	comboBox31.setEnabled(false);
	            		comboBox61.setEnabled(false);
	            		comboBox62.setEnabled(false);
	            		comboBox63.setEnabled(false);
	            		comboBox64.setEnabled(false);
	            		comboBox71.setEnabled(false);
	            		comboBox72.setEnabled(true);
	            		comboBox73.setEnabled(true);
	            		comboBox81.setEnabled(true);
	            		comboBox82.setEnabled(false);
	            		comboBox83.setEnabled(false);
	            					
			        }
	             else {	            		
			        	
	            	    comboBox21.setEnabled(false);
			        	comboBox31.setEnabled(false);
		        		comboBox61.setEnabled(false);
		        		comboBox62.setEnabled(false);
		        		comboBox63.setEnabled(false);
		        		comboBox64.setEnabled(false);
		           	    comboBox71.setEnabled(false);
		           	    comboBox72.setEnabled(false);
		           	    comboBox73.setEnabled(false);
		           	    comboBox81.setEnabled(false);
		           	    comboBox82.setEnabled(true);
		           	    comboBox83.setEnabled(true);
			        	 }   
    		}
    	}
    }
}
