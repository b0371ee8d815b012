/*
 * A modal dialog collects an automatic task's fields through a form panel and saves them through a
 * service bean obtained from a bean factory. The constructors fix add or edit mode and an optional
 * existing record, then call jbInit, which builds the layout and shows the dialog. The OK button
 * runs addAutoTask, which validates the form and checks the registered task. It then fills the
 * shared TimerJobInfo and calls saveTask. When a record was supplied, form values are first copied
 * into it by copy.
 */
package com.milatec.pf.framework.systemmanager.autotask.ui;

import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FEtchedLine;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.framework.systemmanager.autotask.ibs.ISysAutoTask;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.CheckNumber;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public class UIAutoTaskAdd extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Resolved in jbInit; the haveJob check and every saveTask call go through it.
	 */
	private ISysAutoTask autoTask = null;

	private FInputPanel input = new FInputPanel();

	private FButton btnOK = null;

	private FButton btnCancel = null;

	/**
	 * Record passed by the caller; edit mode reads its jobnum, and add mode uses it as a template
	 * whose values are overwritten from the form.
	 */
	private XMLData data = null;

	/**
	 * Kept across OK clicks, so its fields hold whatever the last attempt set; it is handed to
	 * saveTask only when is_job is "1".
	 */
	TimerJobInfo tmpJob = new TimerJobInfo();

	/**
	 * true for add, false for edit; edit mode dereferences data, so it needs the two-argument
	 * constructor.
	 */
	private boolean save = true;

	public UIAutoTaskAdd(boolean addType) {
		super(Global.mainFrame, "", true);
		if (addType) {
			this.setTitle("新增任务窗口");
		} else {
			this.setTitle("修改任务窗口");
		}
		this.save = addType;
		try {
			this.jbInit();
		} catch (Exception ex) {
			LogClient.error(ex.getMessage());
		}
	}

	public UIAutoTaskAdd(XMLData data, boolean addType) {
		super(Global.mainFrame, "", true);
		if (addType) {
			this.setTitle("新增任务窗口");
		} else {
			this.setTitle("修改任务窗口");
		}
		this.save = addType;
		this.data = data;
		try {
			this.jbInit();
		} catch (Exception ex) {
			LogClient.error(ex.getMessage());
		}
	}

	public void jbInit() {

		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.getContentPane().setLayout(new BorderLayout());
		// Looked up before the try block, so a lookup failure propagates to the constructor's
		// catch and the dialog is never shown.
		autoTask = (ISysAutoTask) BeanFactoryUtil.getBeanFactory(
				"com/milatec/pf/framework/systemmanager/autotask/conf/autotaskconf.xml").getBean(
						"sys.sysAutoTaskService");
		try {
			FPanel panel1 = new FPanel();
			panel1.setLeftInset(20);
			panel1.setTopInset(20);
			panel1.setLayout(new RowPreferedLayout(20));
			input.create("001003020");

			// Prefills the form only when a record was given.
			if (data != null) {
				input.setData(data);
			}

			FPanel panel2 = new FPanel();
			panel2.setLayout(new RowPreferedLayout(5));
			btnOK = new FButton();
			btnOK.setText("确定");
			btnCancel = new FButton();
			btnCancel.setText("取消");
			btnOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addAutoTask();
				}
			});
			btnCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
			// Row order: an etched line spanning 5 columns, then spacer, OK, spacer, Cancel, then
			// a blank row spanning 5.
			panel2.addControl(new FEtchedLine(), new TableConstraints(1, 5, true));
			panel2.addControl(new FPanel(), new TableConstraints(1, 1, true));
			panel2.addControl(btnOK, new TableConstraints(1, 1, true));
			panel2.addControl(new FPanel(), new TableConstraints(1, 1, true));
			panel2.addControl(btnCancel, new TableConstraints(1, 1, true));
			panel2.addControl(new FBlankPanel(), new TableConstraints(1, 5, true));

			panel1.addControl(input, new TableConstraints(1, 19, true));
			this.getContentPane().add(panel1, BorderLayout.CENTER);
			this.getContentPane().add(panel2, BorderLayout.SOUTH);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		this.setBounds((dim.width - 650) / 2, (dim.height - 610) / 2, 500, 400);
		// The dialog is modal, so this call blocks and the constructor returns only after the
		// dialog is disposed.
		this.setVisible(true);
	}

	/**
	 * 增加自动任务
	 */
	private void addAutoTask() {
		// Checks run in a fixed order and stop at the first failure: code, name, start date,
		// interval, numeric interval, bean.
		XMLData dat = input.getData();
		if (dat.get("autotask_code") == null
				|| dat.get("autotask_code").equals("")) {
			new MessageBox(this, "任务编号不能为空！", 2)
			.setVisible(true);
			return;
		} else if (dat.get("autotask_name") == null
				|| dat.get("autotask_name").equals("")) {
			new MessageBox(this, "任务名称不能为空！", 2)
			.setVisible(true);
			return;
		} else if (dat.get("start_date") == null
				|| dat.get("start_date").equals("")) {
			new MessageBox(this, "开始时间不能为空！", 2)
			.setVisible(true);
			return;
		} else if (dat.get("timespan") == null || dat.get("timespan").equals("")) {
			new MessageBox(this, "时间间隔不能为空！", 2)
			.setVisible(true);
			return;
		} else {
			String interval = (String) dat.get("timespan");
			if (!CheckNumber.isNumber(interval)) {
				new MessageBox(this, "时间间隔必须是数字！", 2)
				.setVisible(true);
				return;
			}
		}

		if (dat.get("autotask_bean") == null
				|| dat.get("autotask_bean").equals("")) {
			new MessageBox(this, "注册任务不能为空！", 2)
			.setVisible(true);
			return;
		}
		// Non-job tasks must name a loadable class; Class.forName failures fall into the catch and
		// show the same message.
		if (dat.get("is_job").equals("0")) {
			try {
				if (!implementsAutoTask(Class.forName((String) dat.get("autotask_bean")))) {
					new MessageBox(this, "注册的任务不合法或者没有实现IAutoTask接口！",
							2).setVisible(true);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				new MessageBox(this, "注册的任务不合法或者没有实现IAutoTask接口！",
						2).setVisible(true);
				return;
			}
		}
		// Job tasks are checked by the service instead of by reflection.
		if (dat.get("is_job").equals("1")) {
			try {
				if (!autoTask.haveJob((String) dat.get("autotask_bean"))) {
					new MessageBox(this, "您当前注册的任务是Job,但是注册的存储过程服务不存在！",
							2).setVisible(true);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				new MessageBox(this, "您当前注册的任务是Job,但是注册的存储过程服务不存在！",
						2).setVisible(true);
				return;
			}
		}

		// Maps 1 to day, 2 to hour, 3 to minute, 4 to second; any other value leaves the unit from
		// an earlier attempt or the default.
		String timeUnit = (String) dat.get("interval_type"); // 当前选择的间隔类型
		if (timeUnit.equals("1")) {
			tmpJob.setTimeUnit("天");
		} else if (timeUnit.equals("2")) {
			tmpJob.setTimeUnit("小时");
		} else if (timeUnit.equals("3")) {
			tmpJob.setTimeUnit("分");
		} else if (timeUnit.equals("4")) {
			tmpJob.setTimeUnit("秒");
		}
		String interval = (String) dat.get("timespan"); // 当前选择的时间间隔

		tmpJob.setInterval(interval);
		if (!save) {
			// Edit mode carries the existing job number so the service can update that job.
			tmpJob.setJobId((String) data.get("jobnum"));
		}

		tmpJob.setNextDate((String) dat.get("start_date")); // 开始时间
		tmpJob.setTaskName((String) dat.get("autotask_bean")); // 执行的任务Bean

		boolean flag = false;

		try {

			if (save) {
					tmpJob.setIsAdd(true);
					// No template: the form data itself gets a fresh id and is saved.
					if (data == null) {
						dat.put("autotask_id", UUIDRandom.generate());

						if (dat.get("is_job").equals("1")) {
							flag = autoTask.saveTask(dat, tmpJob);
						} else {
							flag = autoTask.saveTask(dat, null);
						}

					} else {
						// Template present in add mode: form values go into data, then a fresh id
						// makes it a new record.
						this.copy(dat);
						data.put("autotask_id", UUIDRandom.generate());
						if (dat.get("is_job").equals("1")) {
							flag = autoTask.saveTask(data, tmpJob);
						} else {
							flag = autoTask.saveTask(data, null);
						}
					}
			} else {
				tmpJob.setIsAdd(false);
				// Edit mode keeps data's own autotask_id and any keys copy does not overwrite.
				this.copy(dat);
				if (dat.get("is_job").equals("1")) {
					flag = autoTask.saveTask(data, tmpJob);
				} else {
					flag = autoTask.saveTask(data, null);
				}
			}
			// Only a successful save closes the dialog; on failure it stays open for correction.
			if (flag) {
				new MessageBox(this, "任务保存成功！", 3)
				.setVisible(true);
				dispose();
			} else {
				new MessageBox(this, "任务保存失败！", 3)
				.setVisible(true);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			new MessageBox(this, "任务保存失败！", 3).setVisible(
					true);
		}
	}

	/**
	 * Walks cls and its superclasses; for each, an interface whose name contains IAutoTask, or
	 * whose superinterfaces do (through recursion), gives true. For example, class A extends B,
	 * where B implements x.IAutoTask, returns true when the loop reaches B.
	 */
	private boolean implementsAutoTask(Class cls) {
		for (Class c = cls; c != null; c = c.getSuperclass()) {
			// The c != cls test stops the class's own name from counting, but a superclass whose
			// name contains IAutoTask does count.
			if (c != cls && c.getName().indexOf("IAutoTask") != -1) {
				return true;
			}
			Class[] ifs = c.getInterfaces();
			for (int i = 0; i < ifs.length; i++) {
				if (ifs[i].getName().indexOf("IAutoTask") != -1 || implementsAutoTask(ifs[i])) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 复制定时器的各项值
	 */
	private XMLData copy(XMLData tmp) {
		// Copies the twelve editable keys from the form into data, leaving its other keys intact;
		// it does nothing when data is null.
		if (data != null) {
			data.put("autotask_code", tmp.get("autotask_code"));
			data.put("autotask_name", tmp.get("autotask_name"));
			data.put("start_date", tmp.get("start_date"));
			data.put("timespan", tmp.get("timespan"));
			data.put("interval_type", tmp.get("interval_type"));
			data.put("is_workday", tmp.get("is_workday"));
			data.put("enabled", tmp.get("enabled"));
			data.put("autotask_bean", tmp.get("autotask_bean"));
			data.put("autotask_param", tmp.get("autotask_param"));
			data.put("user_id", tmp.get("user_id"));
			data.put("isonlysenderror", tmp.get("isonlysenderror"));
			data.put("is_job", tmp.get("is_job"));
		}
		return data;
	}
}
