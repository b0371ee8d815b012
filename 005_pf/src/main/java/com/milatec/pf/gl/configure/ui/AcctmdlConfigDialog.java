/*
 * Modal dialog that edits the account templates (BusVouAcctmdl) of a business voucher type. The
 * constructor clones the type's current templates as a snapshot, lays out the panel and buttons,
 * wires the listeners and only then shows the dialog. Saving validates the input and asks whether
 * to force the save. A forced save goes straight to the quiet update; otherwise the accounts and
 * the rules are checked before persisting and closing. Exit and window close copy the snapshot
 * values back into the live template objects.
 */
package com.milatec.pf.gl.configure.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.gl.configure.BusVouAcctmdl;
import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.gl.configure.IBusVouTypeService;
import com.milatec.pf.gl.core.util.StringUtil;
import com.milatec.pf.gl.core.util.UiUtil;
import com.milatec.pf.gl.exceptions.ExistOnWayDataOfBusVouException;
import com.milatec.pf.gl.exceptions.IllegalEleLevelOfDownStreamCoaException;
import com.milatec.pf.gl.exceptions.LackEleOfDownStreamCoaException;
import com.milatec.pf.rule.systemmanager.ui.UIRuleEdit;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.apache.commons.beanutils.BeanUtils;

public class AcctmdlConfigDialog extends JDialog
{
	// 业务类型对象
	private BusVouType busVouType;

	// 科目面板
	private AcctmdlConfigPanel busVouAcctmdlPanel;

	// 按钮面板
	private FPanel buttonPanel;

	// 保存按钮
	private FButton saveBtn;

	// 退出按钮
	private FButton cancelBtn;

	// 清空按钮
	private FButton refreshBtn;

	// 记账模板的service
	private IBusVouTypeService busVouTypeService;

	private BusVouTypeConfigPanel panel;

	private FPanel operatePanel = null;

	private FButton ruleOperBtn = null;

	/**
	 * Result codes compared with checkRule's return value; either code lets the save go ahead.
	 */
	private static final String inputMode = "1";
	private static final String updateMode = "2";

	/**
	 * Clones taken when the dialog opens. restoreData copies matching ones back and removes each
	 * clone it uses.
	 */
	private List oldAcctmdlList = null;

	/**
	 * Builds nothing; all fields stay null.
	 */
	public AcctmdlConfigDialog()
	{

	}

	public AcctmdlConfigDialog(JFrame parent, BusVouType busVouType, IBusVouTypeService busVouTypeService,
			BusVouTypeConfigPanel panel)
	{
		super(parent, true);
		this.busVouTypeService = busVouTypeService;
		this.busVouType = busVouType;
		this.panel = panel;
		initVariable();
		addComponet();
		addListener();
		// Must be the last step. setVisible on a modal dialog blocks until the dialog closes, so
		// the components and listeners have to be in place first.
		showDialog();
	}

	private void initVariable()
	{

		busVouAcctmdlPanel = new AcctmdlConfigPanel(busVouType);
		operatePanel = new FPanel();
		ruleOperBtn = new FButton();
		ruleOperBtn.setText("设置权限");
		buttonPanel = new FPanel();
		saveBtn = new FButton();
		cancelBtn = new FButton();
		refreshBtn = new FButton();
		saveBtn.setText("保存");
		refreshBtn.setText("清空");
		cancelBtn.setText("退出");

		/*
		 * 复制原先记账模板设置
		 */
		try
		{
			if (this.busVouType != null)
			{
				// Cloned rather than referenced, so edits made to the live templates leave the
				// snapshot unchanged. If busVouType is null, the list stays null.
				oldAcctmdlList = new ArrayList(this.busVouType.getBusVouAcctmdl().size());

				Iterator iterator = this.busVouType.getBusVouAcctmdl().iterator();
				while (iterator.hasNext())
				{
					oldAcctmdlList.add(((BusVouAcctmdl) iterator.next()).clone());
				}
			}
		}
		catch (CloneNotSupportedException e)
		{
			// On a clone failure, the snapshot keeps only the templates copied before the failure.
			new MessageBox("修改时复制旧记账模板异常").show();
		}

	}

	private void addComponet()
	{
		Container container = this.getContentPane();
		container.setLayout(new BorderLayout());

		operatePanel.setLayout(new BorderLayout());
		operatePanel.add(busVouAcctmdlPanel);
		container.add(operatePanel);

		buttonPanel.setLayout(new FlowLayout());

		// Index 0 places the rule button first in the flow row.
		buttonPanel.add(ruleOperBtn, 0);
		buttonPanel.add(saveBtn);
		buttonPanel.add(refreshBtn);
		buttonPanel.add(cancelBtn);

		container.add(buttonPanel, BorderLayout.SOUTH);

	}

	private void showDialog()
	{
		// Sized at 51% of screen width and 70% of height, then centred. For example, a 1920-wide
		// screen with a 980-wide dialog gives x = (1920 - 980) / 2 = 470.
		this.setSize(new Dimension(UiUtil.getScreenDivWidth(0.51), UiUtil.getScreenDivHeight(0.7)));
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setResizable(false);
		this.setTitle("列表详细信息");

		Dimension dim = this.getToolkit().getScreenSize();
		this.setLocation((dim.width - this.getWidth()) / 2, (dim.height - this.getHeight()) / 2);
		this.setModal(true);
		this.setVisible(true);

	}

	private void addListener()
	{
		saveBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				boolean result = inputValide();
				if (result)
				{
					MessageBox msgBox = new MessageBox("是否强制保存记账模板配置?", 2, 3);
					msgBox.show();
					// A result of 1 is taken as a request to force the save.
					int isForce = msgBox.getResult();
					if (isForce == 1)
					{
						// The forced path skips checkCoa and checkRule and does not dispose the
						// dialog.
						persistData(true);
					}
					else
					{
						if (!checkCoa())
						{
							return;
						}

						// 调用后台服务验证权限，验证通过后保存
						String check = checkRule();

						// Saving goes ahead on "", inputMode or updateMode. A declined rule prompt
						// returns "0", which stops here and leaves the dialog open.
						if (StringUtil.isEmpty(check) || check.equals(inputMode) || check.equals(updateMode))
						{
							persistData(false);
							dispose();
						}
					}
				}
			}

			private void persistData(boolean isForce)
			{
				MessageBox box = null;

				long busVouTypeId = busVouType.getVou_type_id();
				BusVouType vouType = busVouAcctmdlPanel.getData();
				try
				{
					// An id of 0 means the type is not stored yet, so it is inserted; otherwise it
					// is updated, using the quiet variant when forced.
					if (busVouTypeId != 0)// 更新
					{
						if (!isForce)
						{
							busVouTypeService.updateSetBusVouType(vouType);
						}
						else
						{
							busVouTypeService.updateSetBusVouTypeQuiet(vouType);
						}
						box = new MessageBox("更新成功");
					}
					else
					// 插入
					{
						busVouTypeService.saveSetBusVouType(vouType);
						box = new MessageBox("录入成功");
					}

				}
				catch (IllegalEleLevelOfDownStreamCoaException ex)
				{
					box = new MessageBox(ex.getMessage());
				}
				catch (LackEleOfDownStreamCoaException ex)
				{
					box = new MessageBox(ex.getMessage());
				}
				catch (ExistOnWayDataOfBusVouException ex)
				{
					box = new MessageBox(ex.getMessage());
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					box = new MessageBox(ex.getMessage());
				}

				box.show();
				// The panel cache is refreshed from the dialog data even when the save failed.
				panel.refreshCache(busVouAcctmdlPanel.getData());
			}
		});

		this.refreshBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				busVouAcctmdlPanel.reset();
			}
		});

		this.cancelBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Puts the snapshot back before closing, so unsaved edits to the live templates
				// are undone.
				restoreData();
				dispose();
			}
		});
		// closing the window restores the templates, as the exit button does
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				restoreData();
			}
		});
		ruleOperBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				MessageBox box = null;
				BusVouAcctmdl acctmdl = busVouAcctmdlPanel.getSelectData();
				// 判断是否选择了配置好科目的记账模板
				if ((acctmdl == null) || acctmdl.getBusVouAccount() == null)
				{
					box = new MessageBox("请选择要设置权限的科目");
				}
				else
				// 打开那个拥有规则设置权限的窗口
				{
					UIRuleEdit ruleUI;
					// A rule id of null, "", "null" or "0" counts as unset and opens the rule
					// editor in "new" mode; any other id opens it in "modify" mode.
					if ((acctmdl.getRule_id() == null) || acctmdl.getRule_id().equals("")
							|| acctmdl.getRule_id().equals("null") || acctmdl.getRule_id().equals("0"))
					{
						ruleUI = new UIRuleEdit("new", "voucher", acctmdl.getRule_id());
					}
					else
					{
						ruleUI = new UIRuleEdit("modify", "voucher", acctmdl.getRule_id());
					}
					// The rule editor's resulting rule and id are written back to the rule panel
					// and the selected template.
					busVouAcctmdlPanel.getRulePanel().setRuleDto(ruleUI.getReturnRuleDto());
					acctmdl.setRule_id(ruleUI.getRuleId());
					ruleUI.dispose();
				}
				if (box != null)
				{
					box.show();
				}
			}
		});

	}

	/**
	 * 还原数据
	 * 
	 */
	private void restoreData()
	{
		BusVouAcctmdl tempAcctmdl = null;
		try
		{
			// Each live template is matched to the snapshot with the same account_id, acctmdl_id,
			// rg_code and set_year. Its properties are copied back, and that snapshot is then
			// removed so it can match only once. Templates added after the dialog opened have no
			// snapshot and are left as they are. Copy failures are ignored.
			Iterator iterator = this.busVouType.getBusVouAcctmdl().iterator();

			while (iterator.hasNext())
			{
				BusVouAcctmdl acctmdl = (BusVouAcctmdl) iterator.next();

				for (int i = 0; i < oldAcctmdlList.size(); i++)
				{
					tempAcctmdl = ((BusVouAcctmdl) oldAcctmdlList.get(i));

					if (acctmdl.getAccount_id().equals(tempAcctmdl.getAccount_id())
							&& acctmdl.getAcctmdl_id() == tempAcctmdl.getAcctmdl_id()
							&& acctmdl.getRg_code().equals(tempAcctmdl.getRg_code())
							&& acctmdl.getSet_year() == tempAcctmdl.getSet_year())
					{
						BeanUtils.copyProperties(acctmdl, tempAcctmdl);
						oldAcctmdlList.remove(tempAcctmdl);
						break;
					}
				}
			}
		}
		catch (IllegalAccessException e)
		{
		}
		catch (InvocationTargetException e)
		{
		}
	}

	/**
	 * 校验录入的数据
	 * 
	 * @return
	 */
	private boolean inputValide()
	{
		// Every failing check replaces msgBox, so only the last failing check is shown. For
		// example, an empty code together with two primary targets shows only the primary-target
		// message. The checks read the panel's data, not the busVouType field.
		int isPrimarySoucre = 0;
		int isPrimaryTarget = 0;

		boolean check = false;
		MessageBox msgBox = null;

		BusVouType busVouType = busVouAcctmdlPanel.getData();
		BusVouAcctmdl busVouAcctmdl = null;
		String busVouTypeCode = busVouType.getVou_type_code();
		String busVouTypeName = busVouType.getVou_type_name();
		List busVouAcctmdlList = busVouType.getBusVouAcctmdl();

		if (busVouTypeCode == null || busVouTypeCode.trim().equals(""))
		{
			msgBox = new MessageBox("请输入记账模板编码");
		}

		if (busVouTypeName == null || busVouTypeName.trim().equals(""))
		{
			msgBox = new MessageBox("请输入记账模板名称");
		}

		boolean result = panel.busVouCodeIsExist(busVouType);
		if (result)
		{
			msgBox = new MessageBox("此记账模板编码已存在");
		}

		if (busVouAcctmdlList == null || !(busVouAcctmdlList.size() > 0))
		{
			msgBox = new MessageBox("请配置科目信息");
		}

		if (busVouTypeCode != null && busVouTypeCode.trim().length() > 20)
		{
			msgBox = new MessageBox("输入的记账模板编码过长");
		}

		if (busVouTypeName != null && busVouTypeName.trim().length() > 20)
		{
			msgBox = new MessageBox("输入的记账模板名称过长");
		}

		// The loop stops at the first template without an account, so primary flags are counted
		// only for the templates before it.
		for (int i = 0; busVouAcctmdlList != null && i < busVouAcctmdlList.size(); i++)
		{
			busVouAcctmdl = (BusVouAcctmdl) busVouAcctmdlList.get(i);
			if (busVouAcctmdl.getIs_primary_source() == 1)
			{
				isPrimarySoucre++;
			}
			if (busVouAcctmdl.getIs_primary_target() == 1)
			{
				isPrimaryTarget++;
			}
			if (busVouAcctmdl.getBusVouAccount() == null)
			{
				msgBox = new MessageBox("请配置好科目信息后保存");
				break;
			}
		}

		if (isPrimarySoucre > 1)
		{
			msgBox = new MessageBox("科目列表中有多个主来源");
		}

		if (isPrimaryTarget > 1)
		{
			msgBox = new MessageBox("科目列表中有多个主去向");
		}

		if (msgBox != null)
		{
			msgBox.show();
		}
		else
		{
			check = true;
		}

		return check;
	}

	/**
	 * 调用后台校验规则是否正确
	 * 
	 */
	private String checkRule()
	{
		// Returns "" when the service reports no messages, inputMode when it reports messages and
		// the user confirms, and "0" (no save) when the user declines.
		String result = "";

		// Validates the panel's current data; an empty message list skips the prompt.
		List messageList = this.busVouTypeService.validateRule(this.busVouAcctmdlPanel.getData());
		if (messageList.size() > 0)
		{
			StringBuffer strBuffer = new StringBuffer();
			for (int j = 0; j < messageList.size(); j++)
			{
				// Messages are joined with runs of spaces, and the save question is appended at
				// the end.
				strBuffer.append(messageList.get(j)).append("              ");
			}
			strBuffer.append(" 是否保存权限配置?");
			MessageBox box = new MessageBox(strBuffer.toString(), 2, 3);
			box.show();
			int choice = box.getResult();
			if (choice == 1)
			{
				result = inputMode;
			}
			else
			{
				result = "0";
			}
		}

		return result;
	}

	/**
	 * 校验科目
	 * 
	 */
	private boolean checkCoa()
	{
		// Returns false when the service rejects the accounts or throws one of the three caught
		// exceptions, whose message is shown. Any other exception propagates to the caller.
		boolean result = false;

		try
		{
			result = this.busVouTypeService.validCoa(this.busVouAcctmdlPanel.getData().getBusVouAcctmdl());
		}
		catch (IllegalEleLevelOfDownStreamCoaException e)
		{
			new MessageBox(e.getMessage()).show();
		}
		catch (LackEleOfDownStreamCoaException e)
		{
			new MessageBox(e.getMessage()).show();
		}
		catch (IllegalArgumentException e)
		{
			new MessageBox(e.getMessage()).show();
		}

		return result;
	}
}
