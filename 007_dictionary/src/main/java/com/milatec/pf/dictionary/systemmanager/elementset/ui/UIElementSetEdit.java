/*
 * Modal dialog for creating or editing one element record that is shown in a parent FTable and
 * saved through ElementSetOperation. The constructor builds the form from an XML layout, fills the
 * card from the table's current row (a cloned template for "new", the row itself otherwise), and
 * then blocks until the dialog closes. On OK, btnOkCheck validates the card. The user may first
 * confirm a rename, which opens FreshViewElementPane to list affected view columns. The card data
 * is then merged, tagged by isSystem, packed into level_name, saved, and reflected back into the
 * parent table. The nested pane reads the old_name, ele_code and new_name fields of its owner, so
 * those are set before it is built.
 */
package com.milatec.pf.dictionary.systemmanager.elementset.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.client.CDD_MetaData;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.systemmanager.elementset.operation.ElementSetOperation;
import com.milatec.pf.reportcy.common.util.StringEx;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * @function 定义元素信息界面
 * 
 */
public class UIElementSetEdit extends JDialog
{

	private static final long serialVersionUID = -1l;
	/**
	 * Service object used for all loading and saving, and also read directly by
	 * FreshViewElementPane through its owner.
	 */
	private ElementSetOperation smop = new ElementSetOperation();;

	//传递的数据列表
	private FTable parentTable = null;

	//配置编辑面板
	private FPanel panel_ConfigureEdit = null;

	//参数编辑卡片
	private FCard card_edit = null;
	//确定按钮
	private FButton btn_ok;
	//取消按钮
	private FButton btn_cancel = null;
	// 录入视图按钮
	private FButton btn_input_ui = null;
	// 列表视图按钮
	private FButton btn_list_ui = null;

	//编辑方式: new 或者 modify
	private String edit_type = "";

	//录入是否只读
	private String isElementUIReadOnly = "0";

	//卡片数据
	private XMLData cardData = new XMLData();

	/**
	 * "1" (compared case-insensitively on save) marks a system element, stored as is_system "1"
	 * and ele_type "1"; any other value saves "0" and "2".
	 */
	private String isSystem = "0";


	/**
	 * Picker for the input UI id; together with listUITree its value is packed into level_name as
	 * "input&list".
	 */
	private FTreeAssistInput inputUITree = null;

	private FTreeAssistInput listUITree = null;

	/**
	 * Reference-mode combo; btnOkCheck rejects a null or empty value.
	 */
	private FComboBox refModeCombo = null;

	/**
	 * Element name as stored before this edit, read from cardData before the card's values are
	 * merged in.
	 */
	private String old_name;

	/**
	 * Element code passed to the view-column refresh calls; it is set only when the user confirms
	 * the rename refresh.
	 */
	private String ele_code;

	/**
	 * Name typed in the card; FreshViewElementPane uses the trimmed form as each row's default
	 * new_name.
	 */
	private String new_name;

	/**
	 * An edit_type of "new" inserts a fresh row into parentTable on save; any other value edits
	 * the table's current row in place and only repaints.
	 */
	public UIElementSetEdit(FTable parentTable, String edit_type,
			String isSystem,JFrame frame) {
		// Modal, so the setVisible call at the end of jbInit holds the caller until the dialog is
		// closed.
		super(frame, "定义要素信息", true);
		this.parentTable = parentTable;
		this.edit_type = edit_type;
		this.isSystem = isSystem;
		try {
			jbInit();
		} catch (Exception e) {
		}
	}

	/**
	 * Same as the four-argument constructor, plus a read-only flag; a value ending in "1" disables
	 * both UI pickers.
	 */
	public UIElementSetEdit(FTable parentTable, String edit_type,
			String isSystem,JFrame frame,
			String isElementUIReadOnly) {
		super(frame, "定义要素信息", true);
		this.parentTable = parentTable;
		this.edit_type = edit_type;
		this.isSystem = isSystem;
		this.isElementUIReadOnly = isElementUIReadOnly;
		try {
			jbInit();
		} catch (Exception e) {
		}
	}

	/**
	 * 创建界面框架
	 */
	public void jbInit()
	{
		try {
			// The layout file defines every control looked up below by id, so a missing id yields
			// null and a cast or call failure lands in the catch.
			UIControlFactory factory = new UIControlFactory(
					"com/milatec/pf/dictionary/systemmanager/elementset/xml/UIElementSetEdit.xml",
					true);
			panel_ConfigureEdit = (FPanel) factory
					.createControlById("panel_elementsetedit");
			this.getContentPane().add(panel_ConfigureEdit);
			card_edit = (FCard) panel_ConfigureEdit.getSubControl("element_set");
			if ("new".equals(edit_type)) {
				// In new mode, any text field among the first four sub-controls of the card is
				// made editable; i runs 0,1,2,3 and the loop breaks after handling i = 3.
				List subCtrls = card_edit.getSubControls();
				for (int i = 0; i < subCtrls.size(); i++) {
					if (subCtrls.get(i) instanceof FTextField) {
						((FTextField) subCtrls.get(i)).setEditable(true);
					}
					if (i > 2) {
						break;
					}
				}
			}
			refModeCombo = (FComboBox) panel_ConfigureEdit.getSubControl("ref_mode");
			this.inputUITree = (FTreeAssistInput) UITools.getFirstControlById(
					this, "input_ui_id");
			this.listUITree = (FTreeAssistInput) UITools.getFirstControlById(
					this, "list_ui_id");

			// Both pickers get their option data before their values are set further down.
			this.inputUITree.setData(smop.getInputUIs());
			this.listUITree.setData(smop.getListUIs());
			this.inputUITree.setIsSetValueByExistingData(true);
			this.listUITree.setIsSetValueByExistingData(true);

			// endsWith, so "1" and "01" both disable the pickers, while the default "0" leaves
			// them enabled.
			if (this.isElementUIReadOnly.endsWith("1")) {
				this.inputUITree.setEnabled(false);
				this.listUITree.setEnabled(false);
			}

			if (edit_type.equals("new")) {

				// With a selected row, that row is cloned as a template and its code, name and
				// source are dropped so they must be entered anew; with no selection, enabled and
				// disp_order get starting values.
				if (parentTable.getCurrentRow() != null) {
					cardData = (XMLData) parentTable.getCurrentRow().clone();

					cardData.remove("ele_code");
					cardData.remove("ele_name");
					cardData.remove("ele_source");
				} else {
					cardData.put("enabled", "true");
					cardData.put("disp_order", "1");
				}

				// Every new record gets a fresh chr_id, including one cloned from an existing row.
				cardData.put("chr_id", UUIDRandom.generate());
			} else {
				// Modify mode works on the object returned by getCurrentRow, so the later putAll
				// writes into that row's data.
				cardData = parentTable.getCurrentRow();
			}

			String levelName = (cardData.get("level_name") == null) ? ""
					: cardData.get("level_name").toString();

			// Defaults used when level_name holds no '&' after its first character.
			String inputUIID = "001004001";
			String listUIID = "001004002";

			// indexOf('&') > 0 requires text before the '&'; for example "A&B" gives inputUIID "A"
			// and listUIID "B", while "&B" keeps both defaults.
			if (!levelName.equals("") && levelName.indexOf('&') > 0) {

				String[] ss = levelName.split("&");

				inputUIID = ss[0];
				listUIID = ss[1];
			}

			card_edit.setData(cardData);

			this.inputUITree.setValue(inputUIID);
			this.listUITree.setValue(listUIID);

			btn_ok = (FButton) panel_ConfigureEdit.getSubControl("btn_ok");
			btn_ok.setMnemonic('O');
			btn_cancel = (FButton) panel_ConfigureEdit
					.getSubControl("btn_cancel");
			btn_cancel.addMouseListener(new RefMouseAdapter(this));
			btn_cancel.setMnemonic('C');
			btn_input_ui = (FButton) UITools.getFirstControlById(this,
					"input_ui_modify_btn");
			btn_list_ui = (FButton) UITools.getFirstControlById(this,
					"list_ui_modify_btn");
			init_action();
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox msg = new MessageBox( "初始化失败！" + e.getMessage(), 1, 1 );
			msg.setVisible( true );
			this.dispose();
			return;
		}
		// Because this dialog is modal, setVisible at the end blocks, so the constructor returns
		// only after the dialog is closed. This block runs only when setup above succeeded.
		this.setResizable(false);
		// Fixed size, applied only after a successful setup.
		this.setSize(300, 260);
		Tools.centerWindow(this);
		this.setVisible(true);
	}

	/**
	 * Must run after btn_ok and btn_cancel have been fetched from the panel, or addActionListener
	 * would be called on null.
	 */
	private void init_action() {

		btn_ok.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				btn_ok();
			}

		});

		btn_cancel.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				btn_cancel();
			}

		});
	}

	/**
	 * 取消按钮
	 */
	private void btn_cancel()
	{
			this.dispose();
		
	}

	/**
	 * 确定按钮，保存信息并一处对话框
	 */
	private void btn_ok()
	{
		// Nothing is saved unless every field check passes; on failure the dialog stays open with
		// focus on the bad field.
		if(btnOkCheck())
		{
			// Snapshot taken so a failed save can put cardData back exactly as it was.
			XMLData backup = (XMLData) cardData.clone();
			try
			{
				// showOptionDialog returns the index of the chosen option, so "是" at index 0
				// equals YES_OPTION (0); "否" gives 1 and closing the box gives CLOSED_OPTION (-1),
				// and both skip the view refresh.
				Object[] options = {"是","否"};
				int result = javax.swing.JOptionPane.showOptionDialog(this,
						"修改要素名称后,请确认是否需要同步刷新视图要素列名称!","确认",
						JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE,
						null, options, options[0]);
				if(result==JOptionPane.YES_OPTION){
					// These three values must be read before the card data is merged into
					// cardData, because that merge overwrites ele_name and old_name would then
					// equal the new name.
					old_name = StringEx.sNull(cardData.get("ele_name")).toString();
					ele_code = StringEx.sNull(cardData.get("ele_code")).toString();
					new_name = StringEx.sNull(card_edit.getData().get("ele_name")).toString();
					// The pane reads old_name, ele_code and new_name in its constructor, so they
					// are assigned above first; setVisible blocks because the pane is modal.
					FreshViewElementPane freshPane = new FreshViewElementPane(UIElementSetEdit.this);
					freshPane.setVisible(true);
					freshPane.table.stopEditing();
					// change is true only if the pane's OK button closed it.
					if(freshPane.change==true)
						{
							// First renames the element's view columns to the new name, then
							// handles rows the user edited individually; for example, with
							// new_name "Agency", a row edited to "Agency Code" triggers a call
							// with that row's ui_detail_id and the lower-cased code.
							smop.freshViewCol(ele_code,new_name);
							List viewData = freshPane.table.getData();
							if(null != viewData){
								for (int i = 0; i < viewData.size(); i++) {
									XMLData view = (XMLData)viewData.get(i);
									if(!new_name.equals(view.get("new_name").toString().trim())){
										smop.freshViewColById(ele_code.toLowerCase(),view.get("new_name").toString().trim(),view.get("ui_detail_id").toString());
									}
								}
							}
						}
					}
				// Values from the card overwrite matching keys in cardData; keys the card does not
				// return, such as chr_id, are kept.
				cardData.putAll( card_edit.getData() );
				if ( isSystem.equalsIgnoreCase( "1" ) )
				{
					cardData.put( "is_system", "1" );
					cardData.put( "ele_type", "1" );
				}
				else
				{
					cardData.put( "is_system", "0" );
					cardData.put( "ele_type", "2" );
				}

				// input_ui_id
				String inputUIID = (cardData.get("input_ui_id") == null) ? "001004001"
						: cardData.get("input_ui_id").toString();

				// list_ui_id
				String listUIID = (cardData.get("list_ui_id") == null) ? "001004002"
						: cardData.get("list_ui_id").toString();

				// input_ui_id and list_ui_id are packed into one "input&list" value, which jbInit
				// splits again when the dialog is reopened; missing ids fall back to the defaults,
				// giving "001004001&001004002".
				cardData.remove("level_name");
				cardData.put("level_name", (inputUIID + "&" + listUIID));

				// The separate picker keys are dropped so only level_name carries them into the
				// save.
				cardData.remove("input_ui_id");
				cardData.remove("list_ui_id");

				// If saving throws, the parent table is left untouched, and the catch restores
				// cardData and keeps the dialog open.
				smop.saveorUpdateElement( cardData );

				if ( edit_type.equalsIgnoreCase( "new" ) )
				{
					// A new record goes at the current row index when the table has data and a
					// selection, otherwise at index 0, and the inserted row is then selected.
					int row = 0;
					if ( parentTable.getData() != null )
					{
						if ( parentTable.getSelectedData().size() > 0 )
						{
							row = parentTable.getCurrentRowIndex();
							parentTable.addRow( cardData, parentTable.getCurrentRowIndex() );
						}
						else
						{
							parentTable.addRow( cardData, 0 );
							row = 0;
						}
					}
					else
					{
						parentTable.addRow( cardData, 0 );
						row = 0;
					}
					parentTable.setRowSelectionInterval( row, row );
				}
				else
				{
					// In modify mode no row is added; the table is only repainted to show the
					// values merged into cardData.
					parentTable.updateUI();
				}
			}
			catch ( Exception e )
			{
				// Clearing before putAll removes keys added during the failed attempt, such as
				// level_name, so cardData matches the snapshot exactly.
				cardData.clear();
				cardData.putAll( backup );
				e.printStackTrace();
				MessageBox msg = new MessageBox( "保存失败！" + e.getMessage(),
												 1, 1 );
				msg.setVisible( true );
				return;
			}
			// Shown, and the dialog closed, only when every step of the save succeeded.
			MessageBox msg = new MessageBox( "保存成功！", 2,
											 1 );
			msg.setVisible( true );
			this.dispose();
		}
	}

	/**
	 * 监控按钮事件，出发事件
	 */
	public void mouseClicked( MouseEvent e )
	{
		try
		{
			// The id stays "" unless the left button was pressed, so other buttons match neither
			// branch below; the id comes from a reflective getId call on the event source, and any
			// failure there ends the method silently.
			String id = "";
			if ( e.getButton() == MouseEvent.BUTTON1 )
			{
				try
				{
					Method m = e.getSource().getClass()
							.getMethod( "getId", null );
					id = (String) m.invoke( e.getSource(), null );
				}
				catch ( Exception e1 )
				{
					return;
				}
			}

			if ( id.equalsIgnoreCase( "btn_ok" ) )
			{
					// Runs the same confirm, refresh, merge, pack and save sequence as btn_ok,
					// without taking a snapshot of cardData first.
					if(btnOkCheck())
					{
						try
						{
							Object[] options = {"是","否"};
							int result = javax.swing.JOptionPane.showOptionDialog(this,
									"修改要素名称后,请确认是否需要同步刷新视图要素列名称!","确认",
									JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE,
									null, options, options[0]);
							if(result==JOptionPane.YES_OPTION){
								old_name = StringEx.sNull(cardData.get("ele_name")).toString();
								ele_code = StringEx.sNull(cardData.get("ele_code")).toString();
								new_name = StringEx.sNull(card_edit.getData().get("ele_name")).toString();
								FreshViewElementPane freshPane = new FreshViewElementPane(UIElementSetEdit.this);
								freshPane.setVisible(true);
								freshPane.table.stopEditing();
								if(freshPane.change==true)
									{
										smop.freshViewCol(ele_code,new_name);
										List viewData = freshPane.table.getData();
										for (int i = 0; i < viewData.size(); i++) {
											XMLData view = (XMLData)viewData.get(i);
											if(!new_name.equals(view.get("new_name").toString().trim())){
												smop.freshViewColById(ele_code.toLowerCase(),view.get("new_name").toString().trim(),view.get("ui_detail_id").toString());
											}
										}
									}
								}
							cardData.putAll( card_edit.getData() );
							if ( isSystem.equalsIgnoreCase( "1" ) )
							{
								cardData.put( "is_system", "1" );
								cardData.put( "ele_type", "1" );
							}
							else
							{
								cardData.put( "is_system", "0" );
								cardData.put( "ele_type", "2" );
							}

							// input_ui_id
							String inputUIID = (cardData.get("input_ui_id") == null) ? "001004001"
									: cardData.get("input_ui_id").toString();

							// list_ui_id
							String listUIID = (cardData.get("list_ui_id") == null) ? "001004002"
									: cardData.get("list_ui_id").toString();

							cardData.remove("level_name");
							cardData.put("level_name", (inputUIID + "&" + listUIID));

							cardData.remove("input_ui_id");
							cardData.remove("list_ui_id");

							smop.saveorUpdateElement( cardData );

							if ( edit_type.equalsIgnoreCase( "new" ) )
							{
								int row = 0;
								if ( parentTable.getData() != null )
								{
									if ( parentTable.getSelectedData().size() > 0 )
									{
										row = parentTable.getCurrentRowIndex();
										parentTable.addRow( cardData, parentTable.getCurrentRowIndex() );
									}
									else
									{
										parentTable.addRow( cardData, 0 );
										row = 0;
									}
								}
								else
								{
									parentTable.addRow( cardData, 0 );
									row = 0;
								}
								parentTable.setRowSelectionInterval( row, row );
							}
							else
							{
								parentTable.updateUI();
							}
						}
						catch ( Exception e1 )
						{
							e1.printStackTrace();
							MessageBox msg = new MessageBox( "保存失败！" + e1.getMessage(),
															 1, 1 );
							msg.setVisible( true );
							return;
						}
						MessageBox msg = new MessageBox( "保存成功！", 2,
														 1 );
						msg.setVisible( true );
						this.dispose();
					}
			}
			else if ( id.equalsIgnoreCase( "btn_cancel" ) )
			{
				this.dispose();
			}
		}
		catch ( Exception e1 )
		{
			e1.printStackTrace();
		}
	}

	/**
	 * 保存检测
	 * @return 是否保存
	 */
	public boolean btnOkCheck()
	{
		// Checks run in order: code present, code pattern, reference mode, source, name, display
		// order. The first failure shows a message, focuses that field and returns false.
		boolean return_flag = true;

		MessageBox msg = null;
		String ele_code = (String) card_edit.getData().get("ele_code");
		if ( ele_code == null || ele_code.equalsIgnoreCase( "" ) )
		{
			msg = new MessageBox( this, "要素编码不能为空！",
								  1, 1 );
			msg.setVisible( true );
			( (FTextField) UITools.getFirstControlById( this, "ele_code" ) )
					.setFocus();
			return false;
		}
		// Requires one or more characters from the class; for example, "AGENCY_01" passes, while
		// "a b" fails because of the space.
		if ( !ele_code.matches( "[\\w-_]+" ) )
		{
			msg = new MessageBox( "要素编码只允许字母、数字、中横杠-以及下横杠_!" );
			msg.setVisible( true );
			( (FTextField) UITools.getFirstControlById( this, "ele_code" ) )
					.setFocus();
			return false;
		}

		if ( refModeCombo.getValue() == null || "".equals( refModeCombo.getValue() ) )
		{
			msg = new MessageBox( this, "参照方式不能为空！",
								  1, 1 );
			msg.setVisible( true );
			( (FComboBox) UITools.getFirstControlById( this, "ref_mode" ) )
					.setFocus();
			return false;
		}

		if ( card_edit.getData().get( "ele_source" ) == null
				|| card_edit.getData().get( "ele_source" ).toString()
						.equalsIgnoreCase( "" ) )
		{
			msg = new MessageBox( this, "要素表不能为空！",
								  1, 1 );
			msg.setVisible( true );
			( (FTextField) UITools.getFirstControlById( this, "ele_source" ) )
					.setFocus();
			return false;
		}

		if ( card_edit.getData().get( "ele_name" ) == null
				|| card_edit.getData().get( "ele_name" ).toString()
						.equalsIgnoreCase( "" ) )
		{
			msg = new MessageBox( this, "要素中文名不能为空！",
								  1, 1 );
			msg.setVisible( true );
			( (FTextField) UITools.getFirstControlById( this, "ele_name" ) )
					.setFocus();
			return false;
		}

		// disp_order must be one or more digits; for example, "12" passes, while "", "1.5" and
		// null are rejected.
		String disp_order = (String) card_edit.getData().get( "disp_order" );
		if ( disp_order == null || !disp_order.matches( "[\\d]+" ) )
		{
			msg = new MessageBox( this, "顺序号只能输入数字!",
								  1, 1 );
			msg.setVisible( true );
			( (FTextField) UITools.getFirstControlById( this, "disp_order" ) )
					.setFocus();
			return false;
		}

		return return_flag;
	}

	public String getIsSystem() {
		return isSystem;
	}

	public void setIsSystem(String isSystem) {
		this.isSystem = isSystem;
	}

	/**
	 * Modal dialog listing the view columns affected by a rename, each row prefilled with the
	 * trimmed new name so the user can change it per view. OK sets change to true and Cancel sets
	 * it to false; closing the window keeps the initial false, so the owner then skips the
	 * refresh.
	 */
	public static class FreshViewElementPane extends JDialog {

		private static final long serialVersionUID = -3364980037071398535L;

		/**
		 * Source of smop, ele_code, old_name and new_name, which must be set before this pane is
		 * constructed.
		 */
		private final UIElementSetEdit owner;

		private FPanel panel_view_element = null;

		private FButton btn_cancel = null;

		private FButton btn_ok = null;

		private FTable table = null;

		/**
		 * Package-visible so the owner can read it right after the modal pane closes.
		 */
		boolean change = false;

		public FreshViewElementPane(UIElementSetEdit owner) {
			// Parented to Global.mainFrame rather than to the owner dialog.
			super(Global.mainFrame, "", true);
			this.owner = owner;
			try {
				this.setTitle("刷新视图列表");
				initize();
			} catch (Exception e) {
			}
		}

		/**
		 * Builds the pane from its own XML layout, wires OK and Cancel to set change and dispose,
		 * loads the affected rows and sizes the window; errors are logged and printed rather than
		 * thrown.
		 */
		public void initize() {
			try {
				UIControlFactory factory = new UIControlFactory(
						"com/milatec/pf/dictionary/systemmanager/elementset/xml/FreshViewElement.xml",
						true);
				panel_view_element = (FPanel) factory.createControl();
				btn_cancel = (FButton) panel_view_element
						.getSubControl("btn_cancel");
				table = (FTable) panel_view_element
						.getSubControl("table");
				btn_cancel.setMnemonic('C');
				btn_cancel.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						change = false;
						FreshViewElementPane.this.dispose();
					}
				});
				
				btn_ok = (FButton) panel_view_element
					.getSubControl("btn_ok");
				btn_ok.setMnemonic('O');
				btn_ok.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						change = true;
						FreshViewElementPane.this.dispose();
					}
				});	
			    
				CDD_MetaData metaData = new CDD_MetaData();
				String ref = metaData.getFieldEnumValueString("VIEW_TYPE").toString();
				// The last character of the enum string is dropped, then entries split on '+' and
				// each on '#' into code and label, a code alone mapping to itself; for example,
				// "1#Input+2#List+" gives 1→Input and 2→List.
				String[] model = ref.substring(0, ref.length() - 1).split("\\+");
			    Map map = new HashMap();
			    for(int j = 0; j < model.length; j++) {
			    	String[] kv = model[j].split("\\#");
			    	if(kv.length==1){
			    		map.put(kv[0], kv[0]);
			    	}else{
			    		map.put(kv[0], kv[1]);
			    	}
			    } 
				// Rows come from the owner's service using the code, old name and trimmed new name
				// captured before the pane was opened.
				List list = owner.smop.getFreshViewCol(owner.ele_code,owner.old_name,owner.new_name.trim());
				for (int i = 0; i < list.size(); i++) {
					XMLData data = (XMLData)list.get(i);
					String view_type = (String)data.get("ui_type");
					data.remove("ui_type");
					// Each ui_type code is replaced by its label from the map; a code missing from
					// the map becomes null.
					data.put("ui_type", map.get(view_type));
					data.remove("new_name");
					// Every row starts with the element's new name, so only rows the user edits
					// differ from it and receive the per-view rename call in the owner.
					data.put("new_name", owner.new_name.trim());
				}
				table.setData(list);
				FreshViewElementPane.this.getContentPane().add(
						panel_view_element);
				this.setSize(630, 510);
				Tools.centerWindow(this);
				// Modality is set again here; together with the modal flag given to the
				// superclass, it makes the owner's setVisible call block until OK or Cancel closes
				// the pane.
				this.setModal(true);
			} catch (Exception e) {
				LogClient.error(e.getMessage());
				e.printStackTrace();
			}
		}

		public boolean isChange() {
			return change;
		}

		public void setChange(boolean change) {
			this.change = change;
		}

	}

}
