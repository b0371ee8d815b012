/*
 * Modal dialog that creates or edits one element record shown as a row of a parent table. The
 * constructor builds the form from an XML layout and fills it from a copy of the table's current
 * row, or from defaults for a new record. It then shows itself, so the caller blocks until the
 * dialog closes. On confirm, btnOkCheck validates the form, and the user may open the nested
 * FreshViewElementPane to carry a changed name into view columns. The merged data is then saved
 * through ElementSetOperation and either inserted into the parent table or copied back into its
 * current row.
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
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/*
 * 定义要素信息的编辑对话框。
 */
public class UIElementSetEdit extends JDialog {
	private static final long serialVersionUID = -1L;
	/**
	 * Backend operations used to load the UI choices, save the element and rename view columns;
	 * the nested dialog also calls it through its owner.
	 */
	private ElementSetOperation smop = new ElementSetOperation();
	/**
	 * Table whose current row is copied into the form and which receives the saved row.
	 */
	private FTable parentTable = null;

	private FPanel panel_ConfigureEdit = null;
	private FCard card_edit = null;
	private FButton btn_ok;
	private FButton btn_cancel = null;
	private FButton btn_input_ui = null;
	private FButton btn_list_ui = null;
	/**
	 * "new" selects create mode; any other value edits the table's current row.
	 */
	private String edit_type = "";
	/**
	 * Only the last character matters: a value ending in "1" disables both UI selectors.
	 */
	private String isElementUIReadOnly = "0";
	/**
	 * Working copy of the record, always a clone or a new object, so the table changes only after
	 * a successful save.
	 */
	private XMLData cardData = new XMLData();
	/**
	 * "1" in any case marks the saved record with is_system "1" and ele_type "1"; any other value
	 * saves is_system "0" and ele_type "2".
	 */
	private String isSystem = "0";
	private FTreeAssistInput inputUITree = null;
	private FTreeAssistInput listUITree = null;
	private FComboBox refModeCombo = null;
    
    /**
     * Set in the confirm path just before FreshViewElementPane is created, because that dialog
     * reads all three from its owner while building its table.
     */
    private  String old_name;
    private  String ele_code;
    private  String new_name;

	/**
	 * Builds and shows the dialog at once; because it is modal, the constructor returns only after
	 * the dialog is closed. jbInit reports its own errors.
	 */
	public UIElementSetEdit(FTable parentTable, String edit_type,
			String isSystem, JFrame frame) {
		super(frame, "定义要素信息", true);

		this.parentTable = parentTable;
		this.edit_type = edit_type;
		this.isSystem = isSystem;

		try {
			jbInit();
		} catch (Exception exception) {
		}
	}

	/**
	 * Same as the other constructor, but also sets the read-only flag, which must happen before
	 * jbInit reads it.
	 */
	public UIElementSetEdit(FTable parentTable, String edit_type,
			String isSystem, JFrame frame, String isElementUIReadOnly) {
		super(frame, "定义要素信息", true);

		this.parentTable = parentTable;
		this.edit_type = edit_type;
		this.isSystem = isSystem;
		this.isElementUIReadOnly = isElementUIReadOnly;

		try {
			jbInit();
		} catch (Exception exception) {
		}
	}

	/**
	 * Order matters: controls are created from the XML layout, the selectors get their choices,
	 * cardData is prepared and pushed into the card, and only then are the selectors set to the
	 * ids parsed from level_name.
	 */
	public void jbInit() {
        com.milatec.pf.control.UIControlFactory factory;
		try {
			factory = new com.milatec.pf.control.UIControlFactory(
					"com/milatec/pf/dictionary/systemmanager/elementset/xml/UIElementSetEdit.xml",
					true);
			panel_ConfigureEdit = (FPanel) factory
					.createControlById("panel_elementsetedit");
			getContentPane().add(panel_ConfigureEdit);
			card_edit = (FCard) panel_ConfigureEdit.getSubControl("element_set");
			// In create mode, the first four sub-controls (indices 0 to 3, since the break test
			// runs after each one is handled) become editable if they are text fields.
			if ("new".equals(edit_type)) {
				List subCtrls = card_edit.getSubControls();
				for (int i = 0; i < subCtrls.size(); i++) {
					if (subCtrls.get(i) instanceof FTextField){
						((FTextField)subCtrls.get(i)).setEditable(true);
					}					
					if(i > 2) break;
				}				
			}

			this.refModeCombo = (FComboBox) panel_ConfigureEdit
					.getSubControl("ref_mode");

			this.inputUITree = (FTreeAssistInput) UITools.getFirstControlById(
					this, "input_ui_id");
			this.listUITree = (FTreeAssistInput) UITools.getFirstControlById(
					this, "list_ui_id");

			this.inputUITree.setData(smop.getInputUIs());
			this.listUITree.setData(smop.getListUIs());
			this.inputUITree.setIsSetValueByExistingData(true);
			this.listUITree.setIsSetValueByExistingData(true);
			if (this.isElementUIReadOnly.endsWith("1")) {
				this.inputUITree.setEnabled(false);
				this.listUITree.setEnabled(false);
			}
			if (edit_type.equals("new")) {
//				新增时复制当前行的信息
				if (this.parentTable.getCurrentRow() != null) {
					// A new record starts as a copy of the selected row without code, name and
					// source, so those three must be entered again; btnOkCheck rejects them when
					// empty.
					this.cardData = (XMLData) parentTable.getCurrentRow().clone();
	                this.cardData.remove("ele_code");
	                this.cardData.remove("ele_name");
	                this.cardData.remove("ele_source");
				}else{
//					初始化默认数据
					cardData.put("enabled","true");
					cardData.put("disp_order","1");
				}
				// Each new record gets a freshly generated chr_id, which replaces any chr_id
				// copied from the row.
				cardData.put("chr_id", UUIDRandom.generate() );
			} else {
				// Cloned: the current row is updated from this copy only after btn_ok saves it.
				cardData = (XMLData) this.parentTable.getCurrentRow().clone();
			}

			// level_name stores both UI ids as "input&list". For example, "A&B" gives A and B.
			// "A&" splits to just ["A"], so the list id keeps its default. "&B" has '&' at index
			// 0, so both defaults stay.
			String levelName = cardData.get("level_name") == null ? "" : cardData
					.get("level_name").toString();
			// Defaults used when level_name is missing or has no '&' after its first character.
			String inputUIID = "001004001";
			String listUIID = "001004002";
			if (!levelName.equals("") && levelName.indexOf('&') > 0) {
				String ss[] = levelName.split("&");
				inputUIID = ss[0];
				if (ss.length > 1) {
					listUIID = ss[1];
				}
			}

			this.card_edit.setData(this.cardData);

			this.inputUITree.setValue(inputUIID);
			this.listUITree.setValue(listUIID);

			this.btn_ok = (FButton) this.panel_ConfigureEdit
					.getSubControl("btn_ok");
            // Alt+O and Alt+C trigger the two buttons from the keyboard.
            this.btn_ok.setMnemonic(KeyEvent.VK_O);

			this.btn_cancel = (FButton) this.panel_ConfigureEdit
					.getSubControl("btn_cancel");
			this.btn_cancel.addMouseListener(new RefMouseAdapter(this));
            this.btn_cancel.setMnemonic(KeyEvent.VK_C);

			this.btn_input_ui = (FButton) UITools.getFirstControlById(this,
					"input_ui_modify_btn");
			this.btn_list_ui = (FButton) UITools.getFirstControlById(this,
					"list_ui_modify_btn");

			init_action();
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox msg = new MessageBox("初始化失败！" + e.getMessage(), 1, 1);
			msg.setVisible(true);
			return;
		}
		this.setResizable(false);
		this.setSize(300, 260);
		Tools.centerWindow(this);
		// Blocks here until the dialog is disposed, since it is modal.
		this.setVisible(true);
	}

	private void init_action() {
		this.btn_ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btn_ok();
			}
		});

		this.btn_cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btn_cancel();
			}
		});
	}

	private void btn_cancel() {
		this.dispose();
	}

	/**
	 * Validation failure leaves the dialog open with the first error shown. A save exception shows
	 * the failure message and also keeps the dialog open. Only success shows the success message
	 * and disposes.
	 */
	private void btn_ok() {
		if (btnOkCheck()) {
			try {
			    Object[] options = { "是", "否" };
			    //提示修改视图要素列名称
			    int result = JOptionPane.showOptionDialog(this,
					    "修改要素名称后,请确认是否需要同步刷新视图要素列名称!",
					    "确认", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
					    null, options, options[0]);
			    // showOptionDialog returns the index of the chosen option, so the first button
			    // ("是", index 0) equals OK_OPTION. "否" returns 1 and closing the window returns
			    // CLOSED_OPTION, and both skip the view refresh.
			    if (result == JOptionPane.OK_OPTION) {
				    // old_name is read from cardData before the putAll below overwrites it, so it
				    // holds the name from before this edit, while new_name comes from the form.
				    old_name = StringEx.sNull(cardData.get("ele_name")).toString();
	                ele_code = StringEx.sNull(cardData.get("ele_code")).toString();
				    new_name = StringEx.sNull(this.card_edit.getData().get("ele_name")).toString();
				    FreshViewElementPane freshPane = new FreshViewElementPane(this);
				    // The nested dialog is modal, so execution resumes only after it closes;
				    // change is true only if its OK button was pressed.
				    freshPane.setVisible(true);
				    // Ends any cell edit in progress before the rows are read.
				    freshPane.table.stopEditing();
				    if(freshPane.change){
				    //给视图要素中相关要素的名称赋值
	                  smop.freshViewCol(ele_code, new_name);
	                  //按视图单独设置自定义名称
	                  List viewData = freshPane.table.getData();
	                  if(null != viewData){
		                  for(int i =0; i<viewData.size();i++){
		                	  XMLData view = (XMLData)viewData.get(i);
		                	  // Rows whose name the user changed away from the new element name
		                	  // get that custom name per view, keyed by ui_detail_id. The element
		                	  // code is lower-cased for this call only.
		                	  if(!new_name.equals(view.get("new_name").toString().trim())){
		                		  smop.freshViewColById(ele_code.toLowerCase(),view.get("new_name").toString().trim(),view.get("ui_detail_id").toString());
		                	  }
		                  }
	                  }
				    }
				}
				// Form values are merged over the working copy, so keys the form does not hold,
				// such as chr_id, survive into the save.
				cardData.putAll(this.card_edit.getData());
				if (this.isSystem.equalsIgnoreCase("1")) {
					cardData.put("is_system", "1");
					cardData.put("ele_type", "1");
				} else {
					cardData.put("is_system", "0");
					cardData.put("ele_type", "2");
				}

				// The selector values are folded back into level_name: input X and list Y store
				// "X&Y", and a missing selector value falls back to its default id.
				String inputUIID = cardData.get("input_ui_id") == null ? "001004001"
						: cardData.get("input_ui_id").toString();
				String listUIID = cardData.get("list_ui_id") == null ? "001004002"
						: cardData.get("list_ui_id").toString();

				this.cardData.remove("level_name");
				this.cardData.put("level_name", inputUIID + "&" + listUIID);

				// The separate selector keys are dropped, so only level_name carries the ids, both
				// in the save and in the row placed in the table.
				this.cardData.remove("input_ui_id");
				this.cardData.remove("list_ui_id");

				smop.saveorUpdateElement(cardData);

				// A new row is inserted at the current row index when something is selected, and
				// otherwise at index 0. The inserted position is then selected.
				if (edit_type.equalsIgnoreCase("new")) {
					int row = 0;
					if (parentTable.getData() != null) {
						if (this.parentTable.getSelectedData().size() > 0) {
							row = this.parentTable.getCurrentRowIndex();
							parentTable.addRow(this.cardData, parentTable
									.getCurrentRowIndex());
						} else {
							parentTable.addRow(this.cardData, 0);
							row = 0;
						}
					} else {
						parentTable.addRow(this.cardData, row);
						row = 0;
					}

					parentTable.setRowSelectionInterval(row, row);
				} else {
					// No row is inserted when editing. The saved values are copied into the
					// current row and the table is redrawn.
					XMLData row = parentTable.getCurrentRow();
					row.putAll(this.cardData);
					parentTable.updateUI();
				}
			} catch (Exception e) {
				e.printStackTrace();
				MessageBox msg = new MessageBox("保存失败！" + e.getMessage(),
						1, 1);
				msg.setVisible(true);
				return;
			}

			MessageBox msg = new MessageBox("保存成功！", 2, 1);
			msg.setVisible(true);

			this.dispose();
		}
	}

	/**
	 * Click handler that reads the source's id through a reflective getId call. For "btn_ok" it
	 * runs the same validate, optional view refresh, save and table update as btn_ok; for
	 * "btn_cancel" it closes. Non-left clicks and sources without getId are ignored.
	 */
	public void mouseClicked(MouseEvent e) {
		try {
			String id = "";

			if (e.getButton() == MouseEvent.BUTTON1) {
				try {
					Method m = e.getSource().getClass().getMethod("getId",
							null);
					id = (String) m.invoke(e.getSource(), null);

				} catch (Exception e1) {
					return;
				}
			} else {
				return;
			}

			if (id.equalsIgnoreCase("btn_ok")) {
				if (btnOkCheck()) {
                    try {
                          Object[] options = { "是", "否" };
                          //提示修改视图要素列名称
                          int result = JOptionPane.showOptionDialog(this,
                                  "修改要素名称后,请确认是否需要同步刷新视图要素列名称!",
                                  "确认", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
                                  null, options, options[0]);
                          if (result == JOptionPane.OK_OPTION) {
                              old_name = StringEx.sNull(cardData.get("ele_name")).toString();
                              ele_code = StringEx.sNull(cardData.get("ele_code")).toString();
                              new_name = StringEx.sNull(this.card_edit.getData().get("ele_name")).toString();
                              FreshViewElementPane freshPane = new FreshViewElementPane(this);
                              freshPane.setVisible(true);
                              freshPane.table.stopEditing();
                              if(freshPane.change){
                              //给视图要素中相关要素的名称赋值
                                smop.freshViewCol(ele_code, new_name);
                                //按视图单独设置自定义名称
                                List viewData = freshPane.table.getData();
                                for(int i =0; i<viewData.size();i++){
                                    XMLData view = (XMLData)viewData.get(i);
                                    if(!new_name.equals(view.get("new_name").toString().trim())){
                                        smop.freshViewColById(ele_code.toLowerCase(),view.get("new_name").toString().trim(),view.get("ui_detail_id").toString());
                                    }

                                }
                              }
                          }
                        cardData.putAll(this.card_edit.getData());
                        if (this.isSystem.equalsIgnoreCase("1")) {
                          cardData.put("is_system", "1");
                          cardData.put("ele_type", "1");
                        } else {
                          cardData.put("is_system", "0");
                          cardData.put("ele_type", "2");
                        }

                        String inputUIID = cardData.get("input_ui_id") == null ? "001004001"
                                        : cardData.get("input_ui_id").toString();
                        String listUIID = cardData.get("list_ui_id") == null ? "001004002"
                                        : cardData.get("list_ui_id").toString();

                        this.cardData.remove("level_name");
                        this.cardData.put("level_name", inputUIID + "&" + listUIID);

                        this.cardData.remove("input_ui_id");
                        this.cardData.remove("list_ui_id");

                        smop.saveorUpdateElement(cardData);

                        if (edit_type.equalsIgnoreCase("new")) {
                          int row = 0;
                          if (parentTable.getData() != null) {
                                  if (this.parentTable.getSelectedData().size() > 0) {
                                          row = this.parentTable.getCurrentRowIndex();
                                          parentTable.addRow(this.cardData, parentTable
                                                          .getCurrentRowIndex());
                                  } else {
                                          parentTable.addRow(this.cardData, 0);
                                          row = 0;
                                  }
                          } else {
                                  parentTable.addRow(this.cardData, row);
                                  row = 0;
                          }

                          parentTable.setRowSelectionInterval(row, row);
                        } else {
                          XMLData row = parentTable.getCurrentRow();
                          row.putAll(this.cardData);
                          parentTable.updateUI();
                        }
                      } catch (Exception e1) {
                        e1.printStackTrace();
                        MessageBox msg = new MessageBox("保存失败！" + e1.getMessage(),
                                        1, 1);
                        msg.setVisible(true);
                        return;
                      }

                      MessageBox msg = new MessageBox("保存成功！", 2, 1);
                      msg.setVisible(true);

                      this.dispose();

				}
			} else if (id.equalsIgnoreCase("btn_cancel")) {
				this.dispose();
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	/**
	 * Checks run in a fixed order: code, reference mode, source table, name, then display order.
	 * The first failure shows its message, focuses that field and returns false.
	 */
	public boolean btnOkCheck() {
		boolean return_flag = true;

		MessageBox msg = null;
		String ele_code = (String) this.card_edit.getData().get("ele_code");
		if (ele_code == null || ele_code.equalsIgnoreCase("")) {
			msg = new MessageBox(this, "要素编码不能为空！", 1, 1);
			msg.setVisible(true);
			((FTextField) UITools.getFirstControlById(this, "ele_code"))
					.setFocus();
			return_flag = false;
			return return_flag;
		} else {
			// matches requires the whole code to fit the pattern, not just part of it.
			if (!ele_code.matches("[\\w-_]+")) {
				msg = new MessageBox("要素编码只允许字母、数字、中横杠-以及下横杠_!");
				msg.setVisible(true);
				((FTextField) UITools.getFirstControlById(this, "ele_code"))
						.setFocus();
				return_flag = false;
				return return_flag;
			}
		}

		// An unselected reference mode, whether null or an empty string, blocks the save.
		if (null == refModeCombo.getValue()
				|| "".equals(refModeCombo.getValue())) {
			msg = new MessageBox(this, "参照方式不能为空！", 1, 1);
			msg.setVisible(true);
			((FComboBox) UITools.getFirstControlById(this, "ref_mode"))
					.setFocus();
			return_flag = false;
			return return_flag;
		}

		if (this.card_edit.getData().get("ele_source") == null
				|| this.card_edit.getData().get("ele_source").toString()
						.equalsIgnoreCase("")) {
			msg = new MessageBox(this, "要素表不能为空！", 1, 1);
			msg.setVisible(true);
			((FTextField) UITools.getFirstControlById(this, "ele_source"))
					.setFocus();
			return_flag = false;
			return return_flag;
		}

		if (this.card_edit.getData().get("ele_name") == null
				|| this.card_edit.getData().get("ele_name").toString()
						.equalsIgnoreCase("")) {
			msg = new MessageBox(this, "要素中文名不能为空！", 1, 1);
			msg.setVisible(true);
			((FTextField) UITools.getFirstControlById(this, "ele_name"))
					.setFocus();
			return_flag = false;
			return return_flag;
		}

		// disp_order must be one or more digits: "12" passes, while null, "", "-1" and "1.5" fail.
		String disp_order = (String) this.card_edit.getData().get("disp_order");
		if (disp_order != null && disp_order.matches("[\\d]+")) {

		} else {
			msg = new MessageBox(this, "顺序号只能输入数字!", 1, 1);
			msg.setVisible(true);
			((FTextField) UITools.getFirstControlById(this, "disp_order"))
					.setFocus();
			return_flag = false;
			return return_flag;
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
	 * Modal dialog listing the view columns affected by a name change, each with a new name preset
	 * to the new element name. OK sets change and closes; cancel closes with change still false,
	 * and the owner reads it after setVisible returns.
	 */
	public static class FreshViewElementPane extends JDialog{

	    private static final long serialVersionUID = -3364980037071398535L;

            private FPanel panel_view_element = null;
	    
	    private FButton btn_cancel = null;
	    
        private FButton btn_ok = null;
        
        private FTable table = null;
	    
	    /**
	     * Read directly by the owner once the dialog has closed.
	     */
	    boolean change = false;
	    
        /**
         * Supplies the operation object and the ele_code, old_name and new_name values, which must
         * be set before this dialog is constructed.
         */
        private final UIElementSetEdit owner;


	    public FreshViewElementPane(UIElementSetEdit mg){
	    	// Parented to the global main frame; the element dialog is kept separately as owner.
	    	super(Global.mainFrame,"",true);
            owner = mg;
	        try {
	            
	            this.setTitle("刷新视图列表");
	            
	            initize();
	            
	        } catch (Exception ex) {
	            
	        }
	    }
	    
	    
        /**
         * Builds the layout, loads the affected view columns and replaces each row's ui_type code
         * with its display label. Errors are logged and printed, leaving whatever was built before
         * the failure.
         */
        public void initize() {
            try {
                UIControlFactory factory = new UIControlFactory("com/milatec/pf/dictionary/systemmanager/elementset/xml/FreshViewElement.xml",true);
                this.panel_view_element = (FPanel)factory.createControl();
                
                this.btn_cancel = (FButton)this.panel_view_element.getSubControl("btn_cancel");
                table = (FTable)this.panel_view_element.getSubControl("table");
                
                this.btn_cancel.setMnemonic(KeyEvent.VK_C);
                this.btn_cancel.addActionListener(
                        new ActionListener(){
                            public void actionPerformed(ActionEvent e){
                                 dispose();
                            }
                        }
                    );

                this.btn_ok = (FButton)this.panel_view_element.getSubControl("btn_ok");
                btn_ok.setMnemonic(KeyEvent.VK_O);
                this.btn_ok.addActionListener(
                        new ActionListener(){
                            public void actionPerformed(ActionEvent e){
                            	change = true;
                                dispose();
                            }
                        }
                    );
                    
                
                CDD_MetaData metaData = new CDD_MetaData();
                // The enum string holds "code#label" entries joined by '+', and its final
                // character is dropped first. For example, "a#X+b+" maps a to X and b to b. An
                // empty string makes substring throw, which the catch below logs.
                String ref = metaData.getFieldEnumValueString("VIEW_TYPE").toString();
                String[] model = ref.substring(0,ref.length()-1).split("\\+");
                Map map = new HashMap();
                for (int j = 0; j < model.length; j++) {
                    String[] kv = model[j].split("\\#");
                    if (kv.length == 1) {
                        map.put(kv[0], kv[0]);
                    } else {
                        map.put(kv[0], kv[1]);
                    }
                }
                
//              复写视图列类型
                List list = owner.smop.getFreshViewCol(owner.ele_code,owner.old_name,owner.new_name.trim());
                // Each row's ui_type becomes its label, or null for an unknown code. new_name is
                // preset to the trimmed new element name, which the user may edit per view.
                for(int i=0;i<list.size();i++){
                	XMLData data = (XMLData)list.get(i);
                	String view_type = (String) data.get("ui_type");
                	data.remove("ui_type");
                	data.put("ui_type", map.get(view_type));
                    data.remove("new_name");
                	data.put("new_name", owner.new_name.trim());
                }
                table.setData(list);
                
                // The panel is added only after the table is filled, and the dialog appears when
                // the owner calls setVisible.
                getContentPane().add(this.panel_view_element);
                this.setSize(630, 510);
                Tools.centerWindow(this);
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
