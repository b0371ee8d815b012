/*
 * Dialog that collects a new automatic task, validates it, saves it through the auto-task
 * operation object and inserts it into the task tree. The form is built from an XML layout and has
 * three cards: basic task fields, a date range for type 1 tasks, and a schedule for type 2 tasks.
 * jbInit pre-fills the cards from the tree's selected data and wires listeners.
 * switchAutotask_type enables only the controls that belong to the chosen type and schedule mode.
 * On OK, createSysAutoTask merges the cards, runs inputValidated, saves, and the handler in
 * doEvent then adds and selects the new node.
 */
package com.milatec.pf.framework.systemmanager.autotask.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextField;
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
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Dialog for creating a new automatic task.
 */
public class UISysAutoTaskNew extends JDialog {

	private static final long serialVersionUID = 10000000000L;

	/**
	 * Task service used to check for duplicate codes, save the new task and reload it by id after
	 * saving.
	 */
	private UISysAutoTaskOperation saop = new UISysAutoTaskOperation();

	/**
	 * Supplies the system list for the sys_id combo.
	 */
	private UISysAppOperation sysappOp = new UISysAppOperation();

	private FPanel panel_sysautotaskedit = null;
	/**
	 * card_info holds the basic task fields, card_info2 the start and end dates read for type 1,
	 * and card_info3 the schedule controls read for type 2.
	 */
	private FCard card_info = null;
	private FCard card_info2 = null;
	private FCard card_info3 = null;
	/**
	 * Null until createSysAutoTask succeeds; it then holds the saved card data, which the OK
	 * handler replaces with the copy reloaded from the service.
	 */
	private XMLData xmlData = null;
	FRadioGroup schedule_crontype;
	private FTree tree = null;
	/**
	 * These combos are bound in jbInit to card_info3 controls, going by the keys
	 * getDatafromCard_displayed3 writes: 21, 31, 61 and 62 give month, day, hour and minute for
	 * schedule mode 0; 63, 64 and 71 give day, hour and minute for mode 1; 72, 73 and 81 give
	 * weekday, hour and minute for mode 2; 82 and 83 give hour and minute for mode 3.
	 */
	FComboBox comboBox21;

	FComboBox comboBox31;

	FComboBox comboBox61;

	FComboBox comboBox62;

	FComboBox comboBox63;

	FComboBox comboBox64;

	FComboBox comboBox71;

	FComboBox comboBox72;

	FComboBox comboBox73;

	FComboBox comboBox81;

	FComboBox comboBox82;

	FComboBox comboBox83;

	FComboBox comboBox_type;

	FComboBox sys_id;

	/**
	 * Day lists for the day combo, as entries joined by "+", each pairing a number with its
	 * two-digit text: month1 runs 0 to 29, month2 0 to 30 and month3 0 to 31.
	 */
	private String month1 = "0#00+1#01+2#02+3#03+4#04+5#05+6#06+7#07+8#08+9#09+10#10+11#11+12#12+"
 +
			"13#13+14#14+15#15+16#16+17#17+18#18+19#19+20#20+21#21+22#22+" +
			"23#23+24#24+25#25+26#26+27#27+28#28+29#29";

	private String month2 = "0#00+1#01+2#02+3#03+4#04+5#05+6#06+7#07+8#08+9#09+10#10+11#11+"
 +
			"12#12+13#13+14#14+15#15+16#16+17#17+18#18+19#19+20#20+" +
			"21#21+22#22+23#23+24#24+25#25+26#26+27#27+28#28+29#29+30#30";

	private String month3 = "0#00+1#01+2#02+3#03+4#04+5#05+6#06+7#07+8#08+9#09+10#10+11#11+" +
			"12#12+13#13+14#14+15#15+16#16+17#17+18#18+19#19+20#20+" +
			"21#21+22#22+23#23+24#24+25#25+26#26+27#27+28#28+29#29+30#30+31#31";

	/**
	 * Main panel whose display card is refreshed with the new task after a successful save.
	 */
	private UISysAutoTaskMainPanel parentPanel = null;

	public UISysAutoTaskNew(JFrame frame, UISysAutoTaskMainPanel parentPanel,
			FTree tree) {
		// Modal dialog, so the setVisible(true) at the end of jbInit blocks and the constructor
		// only returns once the dialog is closed. Any exception thrown by jbInit is only logged.
		super(frame, "增加自动任务", true);
		this.tree = tree;
		this.parentPanel = parentPanel;
		try {
			jbInit();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
		}
	}

	private FButton btn_ok = null;

	private FButton btn_cancel = null;

	/**
	 * jbInit
	 * 
	 * @throws Exception
	 */
	public void jbInit() throws Exception {
		try {
			// The layout file defines every sub-control looked up by name below, and each cast
			// assumes the control type given there.
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/framework/systemmanager/autotask/ui/UISysAutoTaskNew.xml",
					true);

			panel_sysautotaskedit = (FPanel) factory.createControl();
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(panel_sysautotaskedit, BorderLayout.CENTER);
			card_info = (FCard) panel_sysautotaskedit
					.getSubControl("card_displayed1");
			card_info2 = (FCard) panel_sysautotaskedit
					.getSubControl("card_displayed2");
			card_info3 = (FCard) panel_sysautotaskedit
					.getSubControl("card_displayed3");

			// The schedule radio group and combos must be fetched before switchAutotask_type runs,
			// because that method enables and disables them.
			schedule_crontype = (FRadioGroup) card_info3
					.getSubControl("schedule_crontype");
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

			sys_id = (FComboBox) card_info.getSubControl("sys_id");
			// Element 0 is used as the combo's value Vector and element 1 as its String[] labels;
			// a null result leaves the combo's model unchanged.
			Object[] userSyslist = sysappOp.getAllSysAppforFComboBox();
			if (userSyslist != null)
				sys_id.setRefModel((Vector) userSyslist[0],
						(String[]) userSyslist[1]);
			// The form starts as a copy of whatever node is selected in the tree, so the type and
			// schedule come from it when present.
			card_info.setData(tree.getSelectedData());
			// A missing type falls back to 1, the date-range mode.
			if (tree.getSelectedData() != null
					&& tree.getSelectedData().get("autotask_type") != null) {
				int type = Integer.parseInt((String) tree.getSelectedData()
						.get("autotask_type"));
				switchAutotask_type(type);
			} else {
				switchAutotask_type(1);
			}
			card_info2.setData(tree.getSelectedData());
			// Schedule controls are filled only when something is selected;
			// setData4Card_displayed3 itself reads from the data.
			if (tree.getSelectedData() != null) {
				setData4Card_displayed3(tree.getSelectedData());
			}
			comboBox_type = (FComboBox) card_info.getSubControl("autotask_type");
			// A cleared type combo is treated as type 1; any other value goes to
			// switchAutotask_type, which treats every value except 1 as the schedule mode.
			comboBox_type.addValueChangeListener(new ValueChangeListener() {

				public void valueChanged(ValueChangeEvent e) {
					String newvalue = (String) e.getNewValue();
					switchAutotask_type(newvalue == null || "".equals(newvalue) ? 1
							: Integer.parseInt(newvalue));

				}
			});
			schedule_crontype.addValueChangeListener(new ValueChangeListener() {

				public void valueChanged(ValueChangeEvent vce) {
					// 0 is not 1, so this re-runs the schedule branch and re-enables the combos
					// for the newly chosen mode.
					switchAutotask_type(0);

				}
			});
			// fill the day list according to the selected month
			comboBox21.addValueChangeListener(new ValueChangeListener() {

				public void valueChanged(ValueChangeEvent e) {
					// Month "2" gets days up to 29, months 1, 3, 5, 7, 8, 10 and 12 up to 31, and
					// every other value, including blank, up to 30.
					if ("2".equals(e.getNewValue())) {
						comboBox31.setRefModel(month1);
					} else if ("1".equals(e.getNewValue()) || "3".equals(e.getNewValue())
							|| "5".equals(e.getNewValue()) || "7".equals(e.getNewValue())
							|| "8".equals(e.getNewValue()) || "10".equals(e.getNewValue())
							|| "12".equals(e.getNewValue())) {
						comboBox31.setRefModel(month3);
					} else {
						comboBox31.setRefModel(month2);
					}

				}
			});

			// Each button found on the dialog gets a RefMouseAdapter bound to this dialog.
			List list = UITools.getControlByType(this, "button");
			for (int i = 0; list != null && i < list.size(); i++) {
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}
			btn_ok = (FButton) panel_sysautotaskedit.getSubControl("btn_ok");
			btn_cancel = (FButton) panel_sysautotaskedit
					.getSubControl("btn_cancel");
			// Alt+S triggers OK and Alt+C triggers cancel.
			btn_ok.setMnemonic(KeyEvent.VK_S);
			btn_cancel.setMnemonic(KeyEvent.VK_C);
			// btn_ok and btn_cancel must already be assigned here, because doEvent adds listeners
			// to them.
			this.doEvent();
		} catch (Exception e) {
			e.printStackTrace();
			LogClient.error(e.getMessage());
		}
		// Size, centring and showing run even when setup failed, so a partly built dialog can
		// still appear.
		setResizable(false);
		this.setSize(700, 430);
		Tools.centerWindow(this);
		this.setVisible(true);

	}

	/**
	 * doEvent
	 */
	public void doEvent() {
		// OK does nothing visible when createSysAutoTask returns false, because that method has
		// already shown its own message and the dialog stays open.
		btn_ok.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				if (createSysAutoTask()) {
					DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree
							.getModel().getRoot();
					// Code, name, id and system are read from the saved card data before xmlData
					// is overwritten by the reloaded copy two lines below.
					String autoTaskCode = (String) xmlData.get("autotask_code");
					String autoTaskName = (String) xmlData.get("autotask_name");
					int autotask_id = Integer.parseInt((String) xmlData
							.get("autotask_id"));
					String sys_id = (String) xmlData.get("sys_id");
					xmlData = saop.getXMLDataByAutoTaskId(autotask_id);
					// 创建树结点
					PfTreeNode pfNode = new PfTreeNode();
					pfNode.setShowContent(autoTaskCode + " " + autoTaskName);
					pfNode.setValue(autoTaskCode);
					pfNode.setCustomerObject(xmlData);
					DefaultMutableTreeNode newAutoTaskNode = new DefaultMutableTreeNode(
							pfNode);
					// Each system's parent node is found by the system id plus "000"; for example
					// system "101" gives code "101000". If no such node exists, the task goes
					// under the root.
					DefaultMutableTreeNode parentNode = tree
							.getParentNodeByChildCode(sys_id + "000");
					if (parentNode == null) {
						parentNode = rootNode;
					}
					parentNode.add(newAutoTaskNode);
					// updateUI repaints the tree so the added child shows, then the new node is
					// scrolled into view and selected.
					tree.updateUI();
					tree.scrollPathToVisible(new TreePath(newAutoTaskNode
							.getPath()));
					tree.setSelectionPath(new TreePath(newAutoTaskNode
							.getPath()));
					// 设置工作区里面的数据
					parentPanel.setData4DispCard(xmlData);

					// The dialog closes only after the tree and main panel have been updated.
					dispose();
				}
			}
		});
		btn_cancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}

	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * createSysAutoTask
	 */
	public boolean createSysAutoTask() {
		// Fields from the other cards are merged into this card's data, and the merged map is what
		// gets validated and saved.
		XMLData newCardData = card_info.getData();
		XMLData newCardData2 = null;
		XMLData newCardData3 = null;
		// Only the card that matches the chosen type is read: 1 reads the date card and 2 reads
		// the schedule card, while any other type reads neither.
		if (null != newCardData.get("autotask_type")
				&& newCardData.get("autotask_type").equals("1")) {
			newCardData2 = card_info2.getData();
		} else if (null != newCardData.get("autotask_type")
				&& newCardData.get("autotask_type").equals("2")) {
			try {
				newCardData3 = getDatafromCard_displayed3();
			} catch (NumberFormatException ex) {
				newCardData3 = null;
			}
		}

		String startTime1 = null;
		String startTime2 = null;
		if (null != newCardData.get("autotask_type")
				&& newCardData.get("autotask_type").equals("1")) {
			// The date card's values get a " 00:00:00" time appended so they are stored as
			// midnight timestamps; a missing date stays null.
			startTime1 = (String) newCardData2.get("start_date");
			if (startTime1 != null) {
				startTime2 = startTime1.concat(" 00:00:00");
			}

			String endTime1 = (String) newCardData2.get("end_date");
			String endTime2 = null;
			if (endTime1 != null) {
				endTime2 = endTime1.concat(" 00:00:00");
			}

			newCardData2.put("start_date", startTime2);
			newCardData2.put("end_date", endTime2);
		}
		// Matching entries from the date or schedule card overwrite those in the basic card data.
		if (newCardData2 != null
				&& newCardData.get("autotask_type").equals("1")) {
			newCardData.putAll(newCardData2);
		}
		if (newCardData3 != null
				&& newCardData.get("autotask_type").equals("2")) {
			newCardData.putAll(newCardData3);
		}
		// The client's working year is read from the global context and must parse as an int, or a
		// NumberFormatException escapes from here.
		String setYear = (String) Global.clientContext.getAttribute("set_year");
		newCardData.put("set_year", new Integer(Integer.parseInt(setYear)));
		// New tasks are always saved as enabled.
		newCardData.put("enabled", new Integer("1"));
		if (!inputValidated(newCardData)) {
			return false;
		}

		// Any id copied in from the selected tree node is dropped, and a fresh id is drawn from
		// the sequence.
		newCardData.remove("autotask_id");
		newCardData.put("autotask_id", UUIDRandom
				.generateNumberBySeq("SEQ_SYS_FRAME_ID"));
		try {
			saop.saveorUpdateSysAutoTask(newCardData);
		} catch (Exception ex) {
			// A failed save shows a creation-failure message and keeps the dialog open.
			MessageBox msg = new MessageBox("创建失败，请检查!", 1, 1);
			msg.setVisible(true);
			return false;
		}

		/**
		 * 给XMLData赋值
		 */
		xmlData = newCardData;
		// After a successful save the data is also passed to the tree's own addData.
		tree.addData(newCardData);
		return true;
	}

	/**
	 * Checks fields in a fixed order and stops at the first failure, showing a message and, for
	 * text fields, moving focus there. Schedule values are read straight from the combos rather
	 * than from the merged data.
	 */
	private boolean inputValidated(XMLData newCardData) {
		String autoTaskCode = (String) newCardData.get("autotask_code");
		String autoTaskName = (String) newCardData.get("autotask_name");
		String autoTaskBean = (String) newCardData.get("autotask_bean");
		String runTimes = (String) newCardData.get("run_times");
		String taskInterval = (String) newCardData.get("taskinterval");
		String syear = (String) comboBox21.getValue();
		String smonth = (String) comboBox31.getValue();
		String sday = (String) comboBox61.getValue();
		String shour = (String) comboBox62.getValue();
		String aday = (String) comboBox63.getValue();
		String eday = (String) comboBox64.getValue();
		String ehour = (String) comboBox71.getValue();
		String aweek = (String) comboBox72.getValue();
		String eweek = (String) comboBox73.getValue();
		String ehour1 = (String) comboBox82.getValue();
		String ehour2 = (String) comboBox83.getValue();
		String beginTime = (String) newCardData.get("start_date");
		String endTime = (String) newCardData.get("end_date");
		// Code, name, implementing class and type are required for every task.
		if (autoTaskCode == null || autoTaskCode.equals("")) {
			MessageBox msg = new MessageBox("任务编码不能为空！", 1, 1);
			msg.setVisible(true);
			((FTextField) panel_sysautotaskedit.getSubControl("autotask_code"))
					.setFocus();
			return false;
		} else if (autoTaskName == null || autoTaskName.equals("")) {
			MessageBox msg = new MessageBox("任务名称不能为空！", 1, 1);
			msg.setVisible(true);
			((FTextField) panel_sysautotaskedit.getSubControl("autotask_name"))
					.setFocus();
			return false;
		} else if (autoTaskBean == null || autoTaskBean.equals("")) {
			MessageBox msg = new MessageBox("实现类不能为空！", 1, 1);
			msg.setVisible(true);
			((FTextField) panel_sysautotaskedit.getSubControl("autotask_bean"))
					.setFocus();
			return false;
		} else if (null == comboBox_type.getValue()
				|| comboBox_type.getValue().equals("")) {
			MessageBox msg = new MessageBox("任务类型不能为空！", 1, 1);
			msg.setVisible(true);
			return false;
		} else {
			// Type 1 needs both dates, a start not later than the end, and a numeric run count and
			// interval.
			if (comboBox_type.getValue().equals("1")) {
				if (beginTime == null || beginTime.equals("")) {
					MessageBox msg = new MessageBox("开始时间不能为空！", 1, 1);
					msg.setVisible(true);
					return false;
				} else if (endTime == null || endTime.equals("")) {
					MessageBox msg = new MessageBox("结束时间不能为空！", 1, 1);
					msg.setVisible(true);
					return false;
				} else if (endTime != null && !endTime.equals("")) {
					// Both dates carry the same time suffix, so they are compared as strings,
					// character by character.
					if (beginTime != null && !beginTime.equals("")
							&& beginTime.compareTo(endTime) > 0) {
						MessageBox msg = new MessageBox("开始时间不能大于结束时间！", 1,
								1);
						msg.setVisible(true);
						return false;
					}
				}
				if (runTimes == null || runTimes.equals("")) {
					MessageBox msg = new MessageBox("运行次数不能为空！", 1, 1);
					msg.setVisible(true);
					((FTextField) panel_sysautotaskedit
							.getSubControl("run_times")).setFocus();
					return false;
				} else if (!CheckNumber.isNumber(runTimes)) {
					MessageBox msg = new MessageBox("运行次数不能小于0或为字符！", 1,
							1);
					msg.setVisible(true);
					((FTextField) panel_sysautotaskedit
							.getSubControl("run_times")).setFocus();
					return false;
				} else if (taskInterval == null || taskInterval.equals("")) {
					MessageBox msg = new MessageBox("间隔秒数不能为空！", 1, 1);
					msg.setVisible(true);
					((FTextField) panel_sysautotaskedit
							.getSubControl("taskinterval")).setFocus();
					return false;
				} else if (!CheckNumber.isNumber(taskInterval)) {
					MessageBox msg = new MessageBox("间隔秒数不能小于0或为字符！", 1,
							1);
					msg.setVisible(true);
					((FTextField) panel_sysautotaskedit
							.getSubControl("taskinterval")).setFocus();
					return false;
				}
			}
			if (comboBox_type.getValue().equals("2")) {
				// For type 2, the fields checked depend on the schedule mode: 0 needs month, day,
				// hour and minute, 1 needs day, hour and minute, 2 needs weekday and hour, and 3
				// needs hour and minute.
				if (schedule_crontype.getValue().equals("0")) {
					if (syear == null || "".equals(syear)) {
						MessageBox msg = new MessageBox("每年选项中月份不能为空！", 1,
								1);
						msg.setVisible(true);
						return false;
					} else if (smonth == null || "".equals(smonth)) {
						MessageBox msg = new MessageBox("每年选项中日期不能为空！", 1,
								1);
						msg.setVisible(true);
						return false;
					} else if (sday == null || "".equals(sday)) {
						MessageBox msg = new MessageBox("每年选项中小时不能为空！", 1,
								1);
						msg.setVisible(true);
						return false;
					} else if (shour == null || "".equals(shour)) {
						MessageBox msg = new MessageBox("每年选项中分钟不能为空！", 1,
								1);
						msg.setVisible(true);
						return false;
					} else {
						// Month 2 with day 29 asks for confirmation instead of failing, since that
						// date exists only in leap years.
						if ("2".equals(syear) && "29".equals(smonth)) {
							MessageBox msg = new MessageBox("只有闰年有2月29日，是否确定把定期性任务设定在2月29日！",
									null, 3, 3,
									true);
							msg.setVisible(true);
							// A result of 2 cancels the save; any other answer lets validation go
							// on.
							if (msg.result == 2) {
								return false;
							}
						}
					}
				}
				if (schedule_crontype.getValue().equals("1")) {
					if (aday == null || "".equals(aday)) {
						MessageBox msg = new MessageBox("每月选项中日期不能为空！", 1,
								1);
						msg.setVisible(true);
						return false;
					} else if (eday == null || "".equals(eday)) {
						MessageBox msg = new MessageBox("每月选项中小时不能为空！", 1,
								1);
						msg.setVisible(true);
						return false;
					} else if (ehour == null || "".equals(ehour)) {
						MessageBox msg = new MessageBox("每月选项中分钟不能为空！", 1,
								1);
						msg.setVisible(true);
						return false;
					}
				}
				if (schedule_crontype.getValue().equals("2")) {
					if (aweek == null || "".equals(aweek)) {
						MessageBox msg = new MessageBox("每周选项中日期不能为空！", 1,
								1);
						msg.setVisible(true);
						return false;
					} else if (eweek == null || "".equals(eweek)) {
						MessageBox msg = new MessageBox("每周选项中小时不能为空！", 1,
								1);
						msg.setVisible(true);
						return false;
					}
				}
				if (schedule_crontype.getValue().equals("3")) {
					if (ehour1 == null || "".equals(ehour1)) {
						MessageBox msg = new MessageBox("每日选项中小时不能为空！", 1,
								1);
						msg.setVisible(true);
						return false;
					} else if (ehour2 == null || "".equals(ehour2)) {
						MessageBox msg = new MessageBox("每日选项中分钟不能为空！", 1,
								1);
						msg.setVisible(true);
						return false;
					}
				}
			}
			// These checks apply to every type. A run count without an interval fails, the code
			// must pass the business-code check, it must not already exist, and its length must be
			// a multiple of three.
			if (runTimes != null && !runTimes.equals("")
					&& (taskInterval == null || taskInterval.equals(""))) {
				MessageBox msg = new MessageBox("间隔秒数不能为空！", 1, 1);
				msg.setVisible(true);
				((FTextField) panel_sysautotaskedit
						.getSubControl("taskinterval")).setFocus();
				return false;
			} else if (!Checker.isLogicalBusinessCode(autoTaskCode)) {
				MessageBox msg = new MessageBox(
						"任务编码只允许字母、数字、中横杠-以及下横杠_!", 1, 1);
				msg.setVisible(true);
				((FTextField) panel_sysautotaskedit
						.getSubControl("autotask_code")).setFocus();
				return false;
			} else if (this.saop.isAutoTaskCodeExist(autoTaskCode)) {
				MessageBox msg = new MessageBox("已经存在相同的任务编码！", 1,
						1);
				msg.setVisible(true);
				((FTextField) panel_sysautotaskedit
						.getSubControl("autotask_code")).setFocus();
				return false;
			} else if (autoTaskCode.length() % 3 != 0) {
				MessageBox msg = new MessageBox("任务编码不规范,请按照三位一节输入任务编码!",
						1, 1);
				msg.setVisible(true);
				((FTextField) panel_sysautotaskedit.getSubControl("autotask_code"))
						.setFocus();
				return false;
			}
		}
		return true;
	}

	/**
	 * Mirror of getDatafromCard_displayed3: it maps the stored schedule keys back to the combos
	 * for the mode. In jbInit it runs before the radio and month listeners are attached, so the
	 * values set here don't trigger them.
	 */
	private void setData4Card_displayed3(XMLData data) {
		if (data.get("schedule_crontype") != null) {
			((FRadioGroup) card_info3.getSubControl("schedule_crontype"))
					.setValue(data.get("schedule_crontype"));
			// A blank mode falls back to 0, the month, day, hour and minute layout.
			int schedule_crontype = 0;
			if (null != data.get("schedule_crontype")
					&& !"".equals(data.get("schedule_crontype"))) {
				schedule_crontype = Integer.parseInt((String) data
						.get("schedule_crontype"));
			}
			// hour_of_day and minute_of_day are shared keys, so each mode routes them to its own
			// combos; unknown modes set only the radio.
			switch (schedule_crontype) {
			case 0:
				if (data.get("month_of_year") != null) {
					((FComboBox) card_info3.getSubControl("startMod"))
							.setValue(data.get("month_of_year"));
				}
				if (data.get("day_of_month") != null) {
					((FComboBox) card_info3.getSubControl("smonth"))
							.setValue(data.get("day_of_month"));
				}
				if (data.get("hour_of_day") != null) {
					((FComboBox) card_info3.getSubControl("sday"))
							.setValue(data.get("hour_of_day"));
				}
				if (data.get("minute_of_day") != null) {
					((FComboBox) card_info3.getSubControl("shour"))
							.setValue(data.get("minute_of_day"));
				}
				break;
			case 1:
				if (data.get("day_of_month") != null) {
					((FComboBox) card_info3.getSubControl("endMod"))
							.setValue(data.get("day_of_month"));
				}
				if (data.get("hour_of_day") != null) {
					((FComboBox) card_info3.getSubControl("eday"))
							.setValue(data.get("hour_of_day"));
				}
				if (data.get("minute_of_day") != null) {
					((FComboBox) card_info3.getSubControl("ehour"))
							.setValue(data.get("minute_of_day"));
				}
				break;
			case 2:
				if (data.get("day_of_week") != null) {
					((FComboBox) card_info3.getSubControl("week"))
							.setValue(data.get("day_of_week"));
				}
				if (data.get("hour_of_day") != null) {
					((FComboBox) card_info3.getSubControl("eweek"))
							.setValue(data.get("hour_of_day"));
				}
				if (data.get("minute_of_day") != null) {
					((FComboBox) card_info3.getSubControl("hour"))
							.setValue(data.get("minute_of_day"));
				}
				break;
			case 3:
				if (data.get("hour_of_day") != null) {
					((FComboBox) card_info3.getSubControl("ehour1"))
							.setValue(data.get("hour_of_day"));
				}
				if (data.get("minute_of_day") != null) {
					((FComboBox) card_info3.getSubControl("ehour2"))
							.setValue(data.get("minute_of_day"));
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Builds the schedule fields for the mode picked in the radio group. Values are stored as
	 * Integer, and only the keys of that mode are written.
	 */
	private XMLData getDatafromCard_displayed3() {
		XMLData data = new XMLData();
		// A null or non-numeric mode throws NumberFormatException here, and createSysAutoTask
		// catches it.
		int schedule_crontype = Integer.parseInt((String) ((FRadioGroup) card_info3
				.getSubControl("schedule_crontype")).getValue());
		data.put("schedule_crontype", new Integer(schedule_crontype));
		switch (schedule_crontype) {
		// Each selected combo must hold a numeric string, or parsing throws.
		case 0:
			data.put("month_of_year", new Integer(Integer
					.parseInt((String) ((FComboBox) card_info3
							.getSubControl("startMod")).getValue())));
			data.put("day_of_month", new Integer(Integer
					.parseInt((String) ((FComboBox) card_info3
							.getSubControl("smonth")).getValue())));
			data.put("hour_of_day", new Integer(Integer
					.parseInt((String) ((FComboBox) card_info3
							.getSubControl("sday")).getValue())));
			data.put(
					"minute_of_day",
					new Integer(Integer
							.parseInt((String) ((FComboBox) card_info3
									.getSubControl("shour")).getValue())));
			break;
		case 1:
			data.put("day_of_month", new Integer(Integer
					.parseInt((String) ((FComboBox) card_info3
							.getSubControl("endMod")).getValue())));
			data.put("hour_of_day", new Integer(Integer
					.parseInt((String) ((FComboBox) card_info3
							.getSubControl("eday")).getValue())));
			data.put("minute_of_day", new Integer(Integer
					.parseInt((String) ((FComboBox) card_info3
							.getSubControl("ehour")).getValue())));
			break;
		case 2:
			data.put("day_of_week", new Integer(Integer
					.parseInt((String) ((FComboBox) card_info3
							.getSubControl("week")).getValue())));
			data.put("hour_of_day", new Integer(Integer
					.parseInt((String) ((FComboBox) card_info3
							.getSubControl("eweek")).getValue())));
			data.put("minute_of_day", new Integer(Integer
					.parseInt((String) ((FComboBox) card_info3
							.getSubControl("hour")).getValue())));
			break;
		case 3:
			data.put("hour_of_day", new Integer(Integer
					.parseInt((String) ((FComboBox) card_info3
							.getSubControl("ehour1")).getValue())));
			data.put("minute_of_day", new Integer(Integer
					.parseInt((String) ((FComboBox) card_info3
							.getSubControl("ehour2")).getValue())));
			break;
		default:
			break;
		}
		return data;
	}

	/**
	 * Type 1 makes the date card editable and locks the schedule; any other value unlocks the
	 * schedule and enables only the combos of the current mode.
	 */
	private void switchAutotask_type(int autotask_type) {
		if (autotask_type == 1) {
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
		} else {
			// The radio group is made editable both through the field and through a fresh lookup
			// on card_info3.
			card_info2.setEditable(false);
			schedule_crontype.setEditable(true);
			((FRadioGroup) card_info3.getSubControl("schedule_crontype"))
					.setEditable(true);
			// With no mode chosen yet, mode 3 is selected and only its hour and minute combos are
			// enabled.
			if (((FRadioGroup) card_info3.getSubControl("schedule_crontype"))
					.getValue() == null) {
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
			} else {
				// Modes 0, 1 and 2 each enable their own combos; any other value, including 3,
				// enables the hour and minute combos for mode 3.
				String newvalue = (String) ((FRadioGroup) card_info3
						.getSubControl("schedule_crontype")).getValue();
				if ("0".equals(newvalue)) {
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
				} else if ("1".equals(newvalue)) {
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
				} else if ("2".equals(newvalue)) {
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
				} else {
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
