/*
 * Builds and runs a modal dialog for adding or editing one record of a dictionary element, picked
 * by the element code given to the constructor. The constructor calls initize, which picks
 * per-element size and title text, builds the form from an XML layout plus an FInputPanel for
 * inputUIID, and wires element-specific listeners on the parent, bank and account fields. Pressing
 * OK (by click, Enter or Alt+O) runs front checks and then insertEle or modifyEle, which both run
 * validate before saving and closing the dialog. The saved result replaces modifyData, which the
 * caller reads with getModifyData once the modal dialog returns.
 */
package com.milatec.pf.dictionary.systemmanager.element.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefActionListener;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.dictionary.client.CDD_Element;
import com.milatec.pf.dictionary.control.FAssistComboBox;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.systemmanager.element.operation.EleOperation;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.service.Log;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * 功能：要素维护复合窗口
 */
public class UIEleModify extends JDialog {

	private static final long serialVersionUID = 1L;

	private String element = null; // 要素维护类型

	private boolean isNew = true; // 判断更新数据还是新增数据

	private boolean isChange = false; // true:设置的宽/高是在xml中进行的

	/**
	 * Read only inside insertEle, so it can still be set after construction and before the OK
	 * press. It changes the insert call only when element is EN.
	 */
	private boolean withRight = false;

	/**
	 * Set by initize from element. Later, only the value "enSet.xml" matters: it selects the fixed
	 * 500x680 size and the sources for the reform and secret-degree combo boxes.
	 */
	private String dialogXml = null;

	/**
	 * Input panel built from inputUIID. It holds the record being edited, and the OK checks,
	 * validate and both save methods read their data from it.
	 */
	private FInputPanel card_01 = null;
	//增加要素的显示码和显示名
	private FTextField chr_code = null;
	private FTextField chr_name = null;
	
	private FTreeAssistInput parent_id = null;

	private FTreeAssistInput bank_code = null; // 开户行
	private FButton btn_ok = null;
	private FButton btn_cancel = null;
	private XMLData cardData = null;
	private FRadioGroup enableRB = null;
	private FTimeChooser start_date; // 开始启用时间
	private FTimeChooser end_date; // 结束启用时间
	/**
	 * Assigned only when element is BAP, where its value-change listener shows or hides
	 * owner_code.
	 */
	private FComboBox accTypeCom = null; // 账户类型，和owerCode 配合使用
	/**
	 * Assigned only inside the BAP account-type listener, so it stays null until that listener
	 * first fires.
	 */
	private FTreeAssistInput owner_code = null;
	/**
	 * Server-side settings for this element; validate reads its code_rule to check the code length
	 * per level.
	 */
	private XMLData eleSet = null;
	// 报表是否改制的信源
	private String sIsReform = "is_reform"; 
	//单位涉密程度信源
	private String sSecretDegree = "secret_degree";

	private String titleDetail = "";

	private String inputUIID = ""; // 输入页面的界面ID

	// 上级节点数据
	private XMLData parentData = null;

	// 输入界面的数据
	private XMLData modifyData = null;

	public UIEleModify(XMLData parentData, XMLData modifyData, String element,
			boolean isNew, String inputUIID) {

		// Modal over the application main frame, so setVisible(true) blocks the caller until
		// dispose runs.
		super(Global.mainFrame, true);

		this.element = element;
		this.isNew = isNew;
		this.modifyData = modifyData;
		this.parentData = parentData;

		this.inputUIID = inputUIID;

		// The whole form is built here, so every control lookup below depends on the layout XML
		// already being loaded.
		initize();

	}

	/**
	 * Meant to be read after the modal dialog closes; see modifyData for what a null value means.
	 */
	public XMLData getModifyData() {
		return modifyData;
	}

	public void setWithRight(boolean withRight) {
		this.withRight = withRight;
	}

	 /**
	  * Runs once from the constructor. It loads the layouts, adds the input card, sets default
	  * values, attaches per-element listeners and button handlers, and then sizes, titles and
	  * centres the window. An exception while building the controls is printed and skipped, but
	  * sizing and the title still run afterwards.
	  */
	 public void initize()
	 {
		String layoutXmlStr = "";
		int height = 0;
		FPanel mainPanel = null;
		try {
			// isChange is never set in this class, so this mapping always runs. Element codes are
			// compared case-insensitively. Any unlisted code, and EAS, leave height at 0, which
			// gives the default 300x200 size below.
			if (!this.isChange) {
				// 根据element找到xml文件
				if (element.equalsIgnoreCase("BIS")) {
					dialogXml = "bisSet.xml";
					height = 250;
				} else if (element.equalsIgnoreCase("EN")
						|| element.equalsIgnoreCase("ENMANAGER")) {
					titleDetail = "预算单位";
					dialogXml = "enSet.xml";
					height = 600;
				} else if (element.equalsIgnoreCase("AS")) {
					dialogXml = "asSet.xml";
					height = 230;
				} else if (element.equalsIgnoreCase("EAS")) {
					dialogXml = "easSet.xml";
				} else if (element.equalsIgnoreCase("BAC")) // 清算账户
				{
					titleDetail = "清算账户";
					dialogXml = "bankAccountClearSet.xml";
					height = 320;
				} else if (element.equalsIgnoreCase("BAP")) // 支付账户
				{
					titleDetail = "支付账户";
					dialogXml = "bankAccountPaySet.xml";
					height = 320;
				} else if (element.equalsIgnoreCase("FSBAP")) {
					titleDetail = "资金调度系统账户";
					dialogXml = "bankAccountFsSet.xml";
					height = 320;
				} else if (element.equalsIgnoreCase("BAI")) // 收入账户
				{
					titleDetail = "收入账户";
					dialogXml = "bankAccountIncomeSet.xml";
					height = 320;
				} else if (element.equalsIgnoreCase("AGENT_ACCOUNT")) //划款账户
				{
					titleDetail = "划款账户";
					dialogXml = "agentBankAccountSet.xml";
					height = 320;
				} else if (element.equalsIgnoreCase("BLACK_ACCOUNT")) // 过滤账户
				{
					titleDetail = "过滤账户";
					dialogXml = "blackAccountSet.xml";
					height = 320;
				} else if (element.equalsIgnoreCase("PAYEE_ACCOUNT")) // 收款人账户
				{
					titleDetail = "收款人账户";
					dialogXml = "payeeAccountSet.xml";
					height = 320;
				} else if (element.equalsIgnoreCase("CB")) // 清算银行
				{
					titleDetail = "清算银行";
					dialogXml = "clearBankSet.xml";
					height = 350;
				} else if (element.equalsIgnoreCase("PB")) // 代理银行
				{
					titleDetail = "代理银行";
					dialogXml = "payBankSet.xml";
					height = 350;
				} else if (element.equalsIgnoreCase("IB")) // 收入银行
				{
					titleDetail = "收入银行";
					dialogXml = "incomeBankSet.xml";
					height = 350;
				} else if (element.equalsIgnoreCase("TB")) // 代发银行
				{
					titleDetail = "工资代发银行";
					dialogXml = "salaryBankSet.xml";
					height = 350;
				} else if (element.equalsIgnoreCase("PAYEE_ACCOUNT")) {
					dialogXml = "paccSet.xml";
					height = 320;
				} else if (element.equalsIgnoreCase("ST")) {
					dialogXml = "bookset.xml";
					height = 250;
				} else if (element.equalsIgnoreCase("IN_BS")) // 收支单位
				{
					dialogXml = "inBsSet.xml";
					height = 250;
				} else if (element.equalsIgnoreCase("BS"))// 经济分类
				{
					dialogXml = "BsSet.xml";
					height = 250;
				} else if (element.equalsIgnoreCase("BSI"))// 支出经济分类
				{
					dialogXml = "BsiSet.xml";
					height = 300;
				} else {
					dialogXml = "templateSet.xml";  
				}
			}
			// Loads the layout named by dialogXml. If it cannot be read, templateSet.xml is tried
			// instead.
			layoutXmlStr = ParseXML
					.toXMLStr("com/milatec/pf/dictionary/systemmanager/element/xml/"
							+ dialogXml);
		} catch (Exception e){
			try {
				layoutXmlStr = ParseXML
						.toXMLStr("com/milatec/pf/dictionary/systemmanager/element/xml/templateSet.xml");
			} catch (Exception ex) {
				// If even the template fails, the first error is printed and initize returns
				// before any control, size or title is set.
				e.printStackTrace();
				return;
			}
		}

		try {
			// The panel is built from UIEleModify.xml. dialogXml still decides the window size and
			// the enSet-specific sources further down.
			layoutXmlStr = ParseXML
					.toXMLStr("com/milatec/pf/dictionary/systemmanager/element/xml/UIEleModify.xml");

			UIControlFactory c = new UIControlFactory(null);
			mainPanel = (FPanel) c.createControlByXmlStr(layoutXmlStr);

			this.getContentPane().add(mainPanel);
			card_01 = new FInputPanel();
			card_01.create(inputUIID);
			// The card is placed inside the layout's main_panel, so that id must exist in
			// UIEleModify.xml.
			FPanel p = (FPanel) UITools.getFirstControlById(this, "main_panel");

			p.add(card_01);
			FLabel title = (FLabel) UITools.getFirstControlById(this, "title");
			if (title != null) {
				title.setTitle(isNew ? "数据新增" : "数据修改");
			}
			enableRB = (FRadioGroup) UITools
					.getFirstControlById(this, "enabled");
			if (enableRB != null) {
				// New and edited records both start as enabled ("1"). When editing, the card data
				// loaded later may set its own value.
				enableRB.setValue("1");
			}
			// 上级要素对应放大镜
			parent_id = (FTreeAssistInput) UITools.getFirstControlById(this,
					"parent_id");
			// For BIS the selector gets the full tree in numeric chr_code order, each row enriched
			// with parent_name. Other elements let the selector load rows from the element source
			// itself.
			if ("BIS".equalsIgnoreCase(element)) {
				parent_id.setIsSetValueByExistingData(false);
				EleOperation op = new EleOperation();
				XMLData treeData = op.getEle(0, 0, element,
						new String[] { "*" }, " order by to_number(chr_code) ");
				handleTreeDataParentName(treeData);

				parent_id.setData(treeData);
			} else {
				parent_id.setIsSetValueByExistingData(false);
				parent_id.setSource(element);
			}
			// When a parent node is given, it is preselected as the parent of the new record.
			if (parentData != null) {
				parent_id.setValue(parentData.get("chr_id"));
			}
			// 收款人账户
			if (element.equalsIgnoreCase("PAYEE_ACCOUNT")) {
				FComboBox accountType = (FComboBox) card_01
						.getSubControl("account_type");
				accountType.addValueChangeListener(new ValueChangeListener() {
					public void valueChanged(ValueChangeEvent vce) {
						FTreeAssistInput bankCode = (FTreeAssistInput) UITools
								.getFirstControlById(card_01, "bank_code");
						// Account type 61 switches the bank selector to the TB source; any other
						// type uses PB. These are the same codes the mapping above gives the
						// salary-paying bank and the agent bank.
						if ("61".equalsIgnoreCase((String) vce.getNewValue())) {
							bankCode.setSource("TB");
						} else {
							bankCode.setSource("PB");
						}
					}
				});
			}

			// FSBAP skips both bank and owner wiring.
			if (!element.equalsIgnoreCase("FSBAP")) {
				if (element.equalsIgnoreCase("AGENT_ACCOUNT")) {
					bank_code = (FTreeAssistInput) UITools.getFirstControlById(
							this, "bank_code");
					EleOperation op = new EleOperation();
					// Only banks flagged as agent or clearing banks are offered for AGENT_ACCOUNT.
					bank_code.setData(op
							.getBank("and (agentflag=1 or clearflag=1)"));
					bank_code.setIsSetValueByExistingData(false);
				} else if (element.equalsIgnoreCase("BAP")) {
					FTreeAssistInput ownercodeinput = (FTreeAssistInput) UITools
							.getFirstControlById(card_01, "owner_code");
					// Hidden until an account type is chosen; the listener below decides whether
					// it shows.
					ownercodeinput.setVisible(false);

					this.accTypeCom = (FComboBox) card_01
							.getSubControl("account_type");
					this.accTypeCom
							.addValueChangeListener(new ValueChangeListener() {

								public void valueChanged(ValueChangeEvent vce) {
									owner_code = (FTreeAssistInput) UITools
											.getFirstControlById(card_01, "owner_code");
									// Clears the owner on every type change, so a stale owner
									// never carries over. Type 11 (basic account) hides the field
									// and makes it optional; any other type shows it and makes it
									// required.
									owner_code.setValue(null);
									if ("11".equalsIgnoreCase((String) vce
											.getNewValue())) // 如果是基本账户则不显示账户所属
									{
										owner_code.setVisible(false);
										owner_code.setIs_must_input(false);
									} else {
										owner_code.setVisible(true);
										owner_code.setIs_must_input(true);
									}

								}
							});

				}
			}
			// 读取要素设置
			EleOperation op = new EleOperation();
			this.eleSet = op.getEleSet(element);
			FPageRoller pageRoller = (FPageRoller) com.milatec.pf.control.UITools
					.getFirstControlById(this, "pr_01");

			if (this.element.equalsIgnoreCase("BIS")
					|| "EN".equalsIgnoreCase(this.element)
					|| "ENMANAGER".equalsIgnoreCase(this.element)) { // 预算级次、预算单位
				this.start_date = (FTimeChooser) UITools
						.getFirstControlById(this, "start_date"); // 开始启用时间：
				this.end_date = (FTimeChooser) UITools.getFirstControlById(
						this, "end_date"); // 结束启用时间：
			}

			// Only the EN/ENMANAGER layout has these two combo boxes; their sources come from the
			// sIsReform and sSecretDegree fields.
			if ("enSet.xml".equals(this.dialogXml)) {
				// 改制单位下拉框信源
				FAssistComboBox isReform = (FAssistComboBox) mainPanel
						.getSubControl("is_reform");
				isReform.setSource(this.sIsReform);
				FAssistComboBox secretDegree = (FAssistComboBox) mainPanel
						.getSubControl("secretdegree");
				secretDegree.setSource(this.sSecretDegree);
			}

			if (isNew) { // 当要素是新增，并且要素是预算级次，预算单位
				if (this.element.equalsIgnoreCase("BIS")
						|| "EN".equalsIgnoreCase(this.element)
						|| "ENMANAGER".equalsIgnoreCase(this.element)) {

					// 设置 默认启用日期：当前年度1月1日 和 默认停用日期：当前年度+10年1月1日
					this.start_date = (FTimeChooser) UITools
							.getFirstControlById(this, "start_date");
					// Defaults for a new BIS/EN/ENMANAGER record: start on January 1 of the
					// current year Y, end on January 1 of Y+10, written as "Y-01-01" and
					// "(Y+10)-01-01".
					this.start_date.setValue(DateHandler.getCurrentYear()
							+ "-01-01");
					this.end_date = (FTimeChooser) UITools
							.getFirstControlById(this, "end_date");
					this.end_date.setValue((DateHandler.getCurrentYear() + 10)
							+ "-01-01");
				}

			} else { // 当要素修改，并且要素是预算级次，预算单位
				if (this.modifyData != null) {
					// A clone of the record is loaded into the card.
					this.card_01.setData((com.milatec.pf.util.XMLData) this.modifyData.clone()); //card_01	
					this.card_01.getData();
				}
				if (this.element.equalsIgnoreCase("BIS")
						|| "EN".equalsIgnoreCase(this.element)
						|| "ENMANAGER".equalsIgnoreCase(this.element)) {

					this.start_date = (FTimeChooser) UITools
							.getFirstControlById(this, "start_date");
					// The same defaults as for a new record, applied only where the loaded record
					// has no date, so stored dates are kept.
					if (this.start_date.getValue() == null)
						this.start_date.setValue(DateHandler
								.getCurrentYear()
								+ "-01-01");
					this.end_date = (FTimeChooser) UITools
							.getFirstControlById(this, "end_date");
					if (this.end_date.getValue() == null)
						this.end_date
								.setValue((DateHandler.getCurrentYear() + 10)
										+ "-01-01");
				}
			}
			chr_code = (FTextField) UITools.getFirstControlById(this, "chr_code");
			chr_name = (FTextField) UITools.getFirstControlById(this, "chr_name");
			btn_cancel = (FButton) UITools.getFirstControlById(this,
					"btn_cancel");
			btn_ok = (FButton) UITools.getFirstControlById(this, "btn_ok");

			// Enter anywhere in the window is routed to actionPerformed, which clicks btn_ok.
			btn_ok.registerKeyboardAction(new RefActionListener(this),
					KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
					JComponent.WHEN_IN_FOCUSED_WINDOW);
			// Alt+O and Alt+C click the buttons, so the same action listeners run.
			btn_ok.setMnemonic('O');
			btn_cancel.setMnemonic('C');

			btn_ok.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					// 检查必录入项
					try {
						// Required fields are checked first; any failure, including the checks
						// below, shows its message and leaves the dialog open.
						card_01.checkMustInputFields();
						
						// 要素显示码只能是数字
						if(!idNumber((String)card_01.getData().get("chr_code"))){
							throw new Exception("要素显示码只能是数字！");			
						}//当要素显示名中含有'时报错
						else if((((String)card_01.getData().get("chr_name")).indexOf("'"))!=-1){
							throw new Exception("要素显示名中不能含有单引号！");	
						}
						else if(element.equals("BAP")
								&&"12".equals(accTypeCom.getValue())
									&& owner_code.getValue() == null ){
							throw new Exception("录入框 账户所属 不能为空！");
						}
					} catch (Exception ex) {
						new MessageBox(ex.getMessage()).show();						
						return;
					}
					// A failed save returns null, so modifyData becomes null while the dialog
					// stays open.
					if (isNew) {
						modifyData = insertEle();
					} else {
						modifyData = modifyEle();
					}
				}
				
			});

			btn_cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});

			// Every button except btn_ok also gets the mouse adapter, whose clicks reach
			// mouseClicked. Leaving out btn_ok keeps its save from running twice per click.
			List list = UITools.getControlByType(this, "button");
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i) == btn_ok) {
					continue;
				}
				((FButton) list.get(i)).addMouseListener(new RefMouseAdapter(
						this));
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		setResizable(false);

		StringBuffer title = new StringBuffer();
		if (isNew) {
			title.append("增加");
		} else {
			title.append("修改");
		}

		// Width is height times 1.2 truncated: a height of 320 gives 384x320, and 350 gives
		// 420x350.
		if("enSet.xml".equals(this.dialogXml))
		{
			this.setSize(500, 680);	
		}else if (height != 0) {// 按高度设置弹出框大小
			this.setSize((int) (height * 1.2), height);
		} else {
			this.setSize(300, 200);
		}

		title.append(titleDetail);
		// The title joins the action word with titleDetail, which stays empty for elements that
		// set none.
		this.setTitle(title.toString());

		com.milatec.pf.util.Tools.centerWindow(this);
	}

	/**
	 * Enter is bound to RefActionListener(this) with WHEN_IN_FOCUSED_WINDOW. This replays Enter as
	 * a click on btn_ok, so its action listener runs the save.
	 */
	public void actionPerformed(ActionEvent e) {
		btn_ok.doClick();
	}

	/**
	 * The control id is read through reflection. If the source has no getId, id stays "" and
	 * neither branch runs. btn_ok has no mouse listener, so its save runs in the action listener
	 * and only btn_cancel reaches this method.
	 */
	public void mouseClicked(MouseEvent e) {
		Method m;
		String id = "";
		try {
			m = e.getSource().getClass().getMethod("getId", null);
			id = (String) m.invoke(e.getSource(), null);
		} catch (Exception e1) {
			Log.error(e1.getMessage());
		}
		if (id.equalsIgnoreCase("btn_ok")) {
			try {
				card_01.checkMustInputFields();
					// The mouse path repeats the required-field and BAP owner checks, but not the
					// digit and quote checks of the button listener.
					if(element.equals("BAP")
							&&"12".equals(accTypeCom.getValue())
								&& owner_code.getValue() == null )
				throw new Exception("录入框 账户所属 不能为空！");
				} catch (Exception ex) {
					new MessageBox(ex.getMessage()).show();
					return;
			}

			if (isNew) {
				modifyData = insertEle();
			} else {
				modifyData = modifyEle();
			}
		} else if (id.equalsIgnoreCase("btn_cancel")) {
			dispose();
		}

	}
	
	//判断字符串是否为0，1，2，3，4，5,6，7，8，9
	private boolean idNumber(String menuCode) {
		/*
		 * 根据ASCII码 数字码为48--57
		 */
		boolean flag = true;
		// Checks each char against the codes for '0'..'9'. A null or empty string passes; "0102"
		// passes, and "01a" fails at 'a'.
		for(int i=0;menuCode!=null&&i<menuCode.length();i++){
			if(menuCode.charAt(i)<48 || menuCode.charAt(i)>57){
				flag = false;
					break;
			}
		}
		return flag;
		
	}

	// 增加要素数据
	public XMLData insertEle() {
		// For a basic account (type 11), owner_code is forced to "000" before validation, since
		// that field is hidden and optional for this type.
		XMLData info = this.card_01.getCardData();

		if ("11".equalsIgnoreCase((String) info.get("account_type"))) // 基本账户的账户所属设为000
		{
			info.put("owner_code", "000");
		}
		try {
			this.validate(info);
		} catch (UIControlException ex) {
			MessageBox msg = new MessageBox(this, ex.getMessage(), 1, 1);
			msg.setVisible(true);
			// The failing control is focused as a text field when the exception names one. The
			// date-order error passes no id, so nothing gets focus.
			if (ex.getControlId() != null) {
				((FTextField) UITools.getFirstControlById(this, ex
						.getControlId())).setFocus();
			}
			return null;
		}
		try {
			CDD_Element op = new CDD_Element();
			XMLData xml = null;
			// Without withRight the generic insert is used. With withRight, only EN uses the
			// insert that also grants data rights.
			if (withRight == false) {
				xml = op.insertEle(element, info);
			} else if (element.equalsIgnoreCase("EN")) { // 预算单位增加数据权限
				xml = op.insertEnterpriseWithRight(info);
			}
			MessageBox msg = new MessageBox("保存成功!", 2, 1);
			msg.setVisible(true);
			// Closing here ends the modal wait of the caller, which then reads the returned record
			// through modifyData.
			this.dispose();
			return xml;
		} catch (Exception e) {
			MessageBox msg = new MessageBox(e.getMessage(), 2, 1);
			msg.show();
			return null;
		}
	}

	// 修改要素数据
	public XMLData modifyEle() {

		// Follows the same owner_code and validate steps as insertEle, but saves through
		// modifyDataAndRefreshCCID, keyed by the record's chr_id.
		EleOperation op = new EleOperation();
		XMLData info = this.card_01.getCardData();

		if ("11".equalsIgnoreCase((String) info.get("account_type"))) // 基本账户的账户所属设为000
		{
			info.put("owner_code", "000");
		}

		try {
			this.validate(info);

		} catch (UIControlException ex) {
			MessageBox msg = new MessageBox(this, ex.getMessage(), 1, 1);
			msg.setVisible(true);
			if (ex.getControlId() != null) {
				((FTextField) UITools.getFirstControlById(this, ex
						.getControlId())).setFocus();
			}
			return null;
		} try {
			
			XMLData returnData = op.modifyDataAndRefreshCCID(
					(String) info.get("chr_id"), this.element, info);
			this.dispose();
			return returnData;
		} catch (Exception e) {
			// Server errors are not shown in a message box. They are rethrown unchecked out of the
			// button handler, and the dialog stays open.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 验证数据，成功不抛异常，失败抛异常 UIControlException的Message 将用于提示
	 * UIControlException的controlId 将用于判断哪个data不合法
	 * 
	 * @param data
	 * @throws UIControlException
	 */
	private void validate(Map data) throws UIControlException {
		// 1.要素编码-输入要素编码不能为空
		String chr_code = (String) data.get("chr_code");
		// Checks run in order, and the first failure throws with the id of the field to focus.
		if (chr_code == null || chr_code.trim().equalsIgnoreCase("")) {
			throw new UIControlException(this, "显示码不能为空", "chr_code");
		}
		// \w here covers ASCII letters, digits and underscore, plus a literal hyphen. So "A-01_x"
		// passes and a code with spaces or CJK characters fails.
		if (!chr_code.matches("[\\w-_]+")) {
			throw new UIControlException(this, "要素编码只允许字母、数字、中横杠-以及下横杠_!",
					"chr_code");
		}
		
		// code_rule lists the digit count per level, separated by hyphens. An empty or missing
		// rule skips the length check.
		String code_rule = ((eleSet == null) ? "" : (String) eleSet
				.get("code_rule")); // 规则
		// ①要素编码规则若没设置，代表无限制，直接通过验证.
		if (code_rule != null && !"".equals(code_rule)) {
			int totalLength = 0; // 总长度
			int totallevel = 0; // 当前级次可编码长度
			boolean isReach = false; // 是否达到最大层次

			int eleLevelNum = 1; // 当前要素级次
			try {
				CDD_Element op = new CDD_Element();
				// The level of the new record is the parent's level_num plus one, read from the
				// server; with no parent selected, it is level 1.
				if (this.parent_id.getValue() != null) {
					XMLData xd = op.getEleById(this.element, this.parent_id
							.getValue().toString());
					List ls = (List) xd.get("row");
					XMLData xd2 = (XMLData) ls.get(0);
					String parentLevelNum = xd2.get("level_num").toString();
					eleLevelNum = Integer.parseInt(parentLevelNum) + 1;
				}
				String[] eleRules = code_rule.split("-");
				// 判断是否已经达到最大层次.
				if (eleLevelNum > eleRules.length) {
					isReach = false;
				} else {
					// The allowed length is the sum of the first eleLevelNum segments. With rule
					// "2-2-3" and a level-1 parent, level 2 needs 2+2 = 4 characters, such as
					// "0101".
					for (int i = 0; i < eleLevelNum; i++) {
						totalLength += Integer.parseInt(eleRules[i]);
						totallevel += Integer.parseInt(eleRules[i]);
					}
					// ②判断当前要素显示码是否为合法长度
					if (chr_code.length() == totallevel) {
						isReach = true;
					} else {
						isReach = false;
					}
				}
			} catch (Exception e) {
				throw new UIControlException(this, "要素编码规则设置有误,请检查配置!",
						"chr_code");
			}
			if (!isReach)
				throw new UIControlException(this, "根据要素编码格式："
						+ code_rule + ",显示码长度应为" + totalLength, "chr_code");
		}

		// 2.显示全称-输入要素全称不能为空
		String chr_name = (String) data.get("chr_name");
		if (chr_name == null || chr_name.trim().equalsIgnoreCase("")) {
			throw new UIControlException(this, "显示名不能为空", "chr_name");
		}
		
		if (chr_name.indexOf("'") != -1) {
			throw new UIControlException(this, "填写内容中不能包含单引号", "chr_name");
		}
		
		
		// ③上级要素不能是自身
		String parent_id = (String) data.get("parent_id");
		// Compared case-insensitively against the record's own chr_id; an empty parent passes.
		if (parent_id != null && !parent_id.equalsIgnoreCase("")
				&& parent_id.equalsIgnoreCase((String) data.get("chr_id"))) {
			throw new UIControlException(this, "不能以自身为父节点", "parent_id");
		}

		// 3.账号验证
		if (element.equalsIgnoreCase("AGENT_ACCOUNT") // 划款账户
				|| element.equalsIgnoreCase("BAC") // 清算账户
				|| element.equalsIgnoreCase("BAI") // 收入账户
				|| element.equalsIgnoreCase("BAP") // 支付账户
				|| element.equalsIgnoreCase("BLACK_ACCOUNT") // 过滤账户
				|| element.equalsIgnoreCase("PAYEE_ACCOUNT") // 收款人账户
		) {
			// All six account elements need both an account number and an opening bank.
			String account_no = (String) data.get("account_no");
			// ④账户账号录入验证
			if (account_no == null || "".equalsIgnoreCase(account_no)) {
				throw new UIControlException(this, "请指定账号!", "account_no");
			}
			String bank_code = (String) data.get("bank_code");
			// ⑤账户开户行录入验证
			if (bank_code == null || "".equalsIgnoreCase(bank_code)) {
				throw new UIControlException(this, "请指定开户行!", "bank_code");
			}
		}

		if (element.equalsIgnoreCase("PAYEE_ACCOUNT")) {
			// 收款人账户
			FTreeAssistInput input = (FTreeAssistInput) UITools
					.getFirstControlById(this, "bank_code");
			// The bank_name in the data map is replaced with the chr_name of the selected bank, so
			// the saved record carries the selected bank's name.
			XMLData bankCode = input.getSelectedData();
			data.remove("bank_name");
			data.put("bank_name", bankCode.get("chr_name"));
		}

		// ⑥预算单位/预算级次-启用日期：停用日期
		if (this.element.equals("BIS") || "EN".equalsIgnoreCase(this.element)
				|| "ENMANAGER".equalsIgnoreCase(this.element)) {
			if (start_date.getValue() != null && !"".equals(start_date.getValue())
					&& end_date.getValue() != null && !"".equals(end_date.getValue())) {
				// Dates are compared as strings, which orders correctly for the "yyyy-MM-dd"
				// values set above. An end earlier than the start fails, and equal dates pass.
				if ( (end_date.getValue().toString().compareTo(start_date.getValue().toString())) < 0 ) {
					throw new UIControlException(this, "启用时间不能晚于停用时间!",
							null);
				}
			}
		}
	}

	/**
	 * Carries the message to show and the id of the control to focus; a null id means no control
	 * gets focus.
	 */
	static class UIControlException extends Exception {
		// 引起异常的控件的id
		String controlId = null;

		/**
		 * The owner argument is not kept.
		 */
		UIControlException(UIEleModify owner, String msg, String controlId) {
			super(msg);
			this.controlId = controlId;
		}

		public String getControlId() {
			return controlId;
		}
	}

	/** 为树数据的每一行补充上级要素名称 parent_name
	 * @param treeData
	 */
	private void handleTreeDataParentName(XMLData treeData) {
		// Fills parent_name in place on every row of treeData, so the caller sees the change in
		// the same rows.
		List ls = (List) treeData.get("row");
		Map m = new HashMap();
		XMLData xd = null;
		String chr_id = null;
		String chr_name = null;
		String parent_name = null;
		String parent_id = null;
		// 将要素id和要素名放入Map
		for (int i = 0; i < ls.size(); i++) {
			xd = (XMLData) ls.get(i);
			// First pass maps chr_id to chr_name, skipping rows without an id; when an id repeats,
			// the later row's name wins.
			chr_id = (xd.get("chr_id") == null ? "" : xd.get("chr_id")
					.toString());
			chr_name = (xd.get("chr_name") == null ? "" : xd.get("chr_name")
					.toString());
			if (!chr_id.equals("")) {
				m.put(chr_id, chr_name);
			}
		}
		// 将所有parent_id与父名字建立联系
		for (int i = 0; i < ls.size(); i++) {
			xd = (XMLData) ls.get(i);
			parent_id = (xd.get("parent_id") == null ? "" : xd.get("parent_id")
					.toString());

			// Second pass: a row whose parent_id is missing from the map, such as a root row, gets
			// an empty parent_name. For example, a row with parent_id "1" takes the name of the
			// row whose chr_id is "1".
			parent_name = (m.get(parent_id) == null ? "" : m.get(parent_id)
					.toString());
			xd.put("parent_name", parent_name);
		}
	}
}
