/*
 * An input control that lets the user pick a BIS record from a tree dialog or type its code or
 * name, then writes that record's chr_code and chr_name into the current row as bis_code and
 * bis_name. Each constructor installs a BisTreeAssistRefModel and reads the user parameter
 * bis_input_type. That parameter decides whether the dialog button shows and whether an unknown
 * typed name is inserted as a new BIS record. Listeners on the text field capture the current row
 * from an enclosing FInputPanel or from the column's FListPanel, and btnInput_Action and
 * findMatchedDataByEnter write into that row. Before a lookup, setModelCondition builds the tree's
 * search condition from the row's mb_id, en_id and bi_id and hands the same ids to the dialog
 * through paraMap.
 */
package com.milatec.pf.gl.viewer;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.control.assist.AbstractAssistDialog;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.dictionary.interfaces.IControlDictionary;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.MapBeanWrapper;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.paramanage.IParaManage;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.springframework.beans.factory.BeanFactory;

public class BisTreeAssistInput extends AbstractBisTreeAssistInput {
	
	private static final long serialVersionUID = -7327050673948370471L;

    /**
     * Filled by setParentPanel only when the parent control's class name ends in FBaseTableColumn;
     * otherwise it keeps its earlier value, which starts as null.
     */
    public FBaseTableColumn parentControl;

    /**
     * True unless the user parameter bis_input_type is exactly "1". When false, the dialog button
     * is hidden, codes are not shown, and an unmatched typed name is inserted into the dictionary.
     */
    private boolean bis_input_type = true;
	
    /**
     * Holds mb_id, en_id and bi_id, with empty strings for any that are switched off or blank, and
     * is copied into the dialog by getAssistDialog; null until setModelCondition first runs.
     */
    private HashMap paraMap = null;
    
    /*
     * 当前录入行
     * */
    private XMLData currentData;

    /**
     * The model is created before getBisInputType, because that method calls
     * refModel.setIsCodeShow when the parameter is "1".
     */
    public BisTreeAssistInput() {
        refModel = new BisTreeAssistRefModel();        
        getBisInputType();
        allLayout();
    }

    public BisTreeAssistInput(String title) {
        allLayout();
        super.setTitle(title);
        refModel = new BisTreeAssistRefModel();
        getBisInputType();
    }

    public BisTreeAssistInput(String title, String dataSource) {
        allLayout();
        super.setTitle(title);
        refModel = new BisTreeAssistRefModel(dataSource);
        getBisInputType();
    }
    
    public BisTreeAssistInput(String title, String dataSource,boolean is_Check) {
    	allLayout();
    	// The check mode is later compared with the cached dialog's mode to decide whether
    	// getAssistDialog can reuse that dialog.
    	isCheck=is_Check;
        super.setTitle(title);
        refModel = new BisTreeAssistRefModel(dataSource);
        getBisInputType();
    }
    
    /**
     * 可设定是否只能选择叶子
     * @param title
     * @param dataSource
     * @param is_Check
     * @param is_OnlyLeaf
     */
    public BisTreeAssistInput(String title, String dataSource,boolean is_Check,boolean is_OnlyLeaf) {
    	allLayout();
    	isCheck=is_Check;
    	// This flag is copied into the dialog each time getAssistDialog runs.
    	setOnlyLeafCanBeSelected(is_OnlyLeaf);
        refModel = new BisTreeAssistRefModel(dataSource);
        super.setTitle(title);
        getBisInputType();
    }

    /**
     * Adds a row-capturing ancestor listener and focus listener to the superclass's text field.
     * Each call registers another pair on the same field.
     */
    public JComponent getEditor() {
        super.getEditor();

        dataField.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent event) {

            }

            // When the field leaves its component tree, currentData is refreshed and any edited
            // text is resolved, so the row receives the value as editing ends.
            public void ancestorRemoved(AncestorEvent event) { // 当控件移除时

                // With a direct parent, the row comes from an FInputPanel. Otherwise it comes from
                // the parent control's own parent, when that is an FListPanel.
                if (BisTreeAssistInput.this.getParent() != null) {
                    FInputPanel parentPanel = new FInputPanel();
                    if ((Object) BisTreeAssistInput.this.getParent() instanceof FInputPanel) {
                        parentPanel = (FInputPanel) (Object) BisTreeAssistInput.this.getParent();
                        currentData = parentPanel.getData();
                    }
                } else {
                    if (getParentControl().getParentControl() instanceof FListPanel) {
                        FListPanel parentPanel = new FListPanel();
                        parentPanel = (FListPanel) getParentControl().getParentControl();
                        currentData = parentPanel.getCurrentRow();
                    }
                }

                // Text is resolved only when the flag shows the user changed it;
                // findMatchedDataByEnter clears the flag again.
                if (isInputValueChanged) {
                    findMatchedDataByEnter();
                }
            }

            public void ancestorMoved(AncestorEvent event) { // 当控件移动时

            }
        });
        dataField.addFocusListener(new FocusListener() {

            // Refreshes currentData on focus, so the dialog button and Enter handling write into
            // the row being edited.
            public void focusGained(FocusEvent e) {
                if (BisTreeAssistInput.this.getParent() != null) {
                    FInputPanel parentPanel = new FInputPanel();
                    if ((Object) BisTreeAssistInput.this.getParent() instanceof FInputPanel) {
                        parentPanel = (FInputPanel) (Object) BisTreeAssistInput.this.getParent();
                        currentData = parentPanel.getData();
                    }
                } else {
                    if (getParentControl().getParentControl() instanceof FListPanel) {
                        FListPanel parentPanel = new FListPanel();
                        parentPanel = (FListPanel) getParentControl().getParentControl();
                        currentData = parentPanel.getCurrentRow();
                    }
                }
            }

            public void focusLost(FocusEvent e) {

            }

        });

        return dataField;
    }

    /**
     * Compares the text after the last dot of getClass().toString(), ignoring case; for example
     * "class com.x.FBaseTableColumn" gives "FBaseTableColumn". A subclass with another simple name
     * does not match.
     */
    public void setParentPanel() {

        Control parentControl = getParentControl();

        if(parentControl != null) {
            String controlName = ((Object) parentControl).getClass().toString();

            if (controlName.substring(controlName.lastIndexOf(".") + 1).equalsIgnoreCase("FBaseTableColumn")) {
                this.parentControl = (FBaseTableColumn)parentControl;
            }
        }
    }

    public void setSource(String dataSource) {
        ((TreeAssistRefModel) refModel).setDataSource(dataSource);
    }

    public String getSource() {
        return ((TreeAssistRefModel) refModel).getDataSource();
    }

    /**
     * A null argument is ignored and leaves the current data in place.
     */
    public void setDataByExistingData(XMLData xmlData) {
        if(xmlData!=null){
            setData(xmlData.getRecordList());
        }
    }

    public void setRefModel(BisTreeRefModel model) {
        this.refModel = model;

    }

    public BisTreeAssistDialog getSelectTree() {
        return ((BisTreeAssistDialog) this.assistDialog);
    }

    public BisTreeRefModel getModel() {
        return ((BisTreeRefModel) this.refModel);
    }

    public void setModel(BisTreeRefModel model) {
        this.refModel = model;
    }
    public Object getValues(){
        return this.getValue();
    }
    //是否在下拉框需要新增内容的选项,而不是在文档定义
    private void getBisInputType(){
        // An exception during the parameter lookup is swallowed and leaves "", so the control
        // stays in pick-from-list mode.
        String strBisInputType = "";
        try{
            strBisInputType = getUserPara("bis_input_type");
        }catch(Exception e){
        }
        // Only the exact text "1" switches modes; for example "0", "" or " 1" keep bis_input_type
        // true.
        if("1".equals(strBisInputType)){
           bis_input_type =  false;
           this.refModel.setIsCodeShow(false);
        }
        else
        {
            bis_input_type = true;
        }
        this.isShowDialogButton = bis_input_type;
    }

    /**
     * Obtains the parameter service bean from the Spring configuration on every call and asks for
     * the named parameter with "" as the default.
     */
    private String getUserPara(String paraName){
        //连接到参数服务
        BeanFactory parafactory = BeanFactoryUtil.getSpringBeanFactory("com/milatec/pf/util/paramanage/paramanage.xml");
        IParaManage ipara = (IParaManage) parafactory.getBean("sys.paraManService");

        return ipara.getPara(paraName,"");
    }

    /**
     * 获取选择框
     *
     * @return
     */
    protected AbstractAssistDialog getAssistDialog() {
        // Reuses the cached dialog only while its check mode matches this control's mode.
        // Otherwise it builds a new dialog owned by the field's window, treated as a Frame or else
        // cast to JDialog.
        BisTreeAssistDialog baseDialog = null;
        Container container = SwingUtilities.getWindowAncestor(dataField);
        if (this.assistDialog != null && this.assistDialog.isCheck() == getIsCheck()) {
            baseDialog = ((BisTreeAssistDialog) this.assistDialog);
        } else {
            if (container instanceof Frame) {
                baseDialog = new BisTreeAssistDialog((Frame) container, "内容选择", getIsCheck());
            } else {
                baseDialog = new BisTreeAssistDialog((JDialog) container, "内容选择", getIsCheck());
            }
            this.assistDialog = baseDialog;
        }
        // These settings are reapplied on every call, so a reused dialog picks up the current
        // flags and the latest paraMap.
        baseDialog.setCheck(getIsCheck());
        baseDialog.setOnlyLeafCanBeSelected(isOnlyLeafCanBeSelected());
        baseDialog.setLeafSetColor(isLeafSetColor());
        baseDialog.setParaMap(paraMap);
        baseDialog.setLoadDataByLevel(isLoadDataByLevel());
        
        return this.assistDialog;
    }

    protected void btnInput_Action() {
        try {
			// The search condition must be set before super opens the dialog. If it fails, the
			// dialog is not opened.
			setModelCondition();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
        super.btnInput_Action();

        // After the dialog closes, the chosen value's code and name go into the row; both are set
        // to null when the value maps to no record.
        if (this.currentData != null) {
            Map recordMap = refModel.getDataByValue(this.getValue());
            if (recordMap != null) {

                currentData.put("bis_code", recordMap.get("chr_code"));
                currentData.put("bis_name", recordMap.get("chr_name"));
            } else {

                currentData.put("bis_code", null);
                currentData.put("bis_name", null);
            }
        }
    }
    /**
     * 根据当前行的mb_id、en_id、bi_id设置选择界面树的查询条件
     * @throws Exception
     */
	private boolean setModelCondition() throws Exception{
		// Reads the ids from the current row and builds the condition as public_sign=1 OR
		// (public_sign=0 AND any enabled id matches).
		setParentPanel();
		String mb_id="";
		String en_id="";
		String bi_id="";
		
        // In the panel branch, an id is taken only if it is a String and otherwise stays "". The
        // list branch casts directly, so a null id stays null and is skipped by the null checks
        // below.
        if (this.getParent() != null) {
            FInputPanel parentPanel = new FInputPanel();
            if ((Object) this.getParent() instanceof FInputPanel) {
                parentPanel = (FInputPanel) (Object) this.getParent();
                XMLData currentData = new XMLData();
                currentData = parentPanel.getData();

                if (currentData.get("bi_id") instanceof String)
                	bi_id=(String) currentData.get("bi_id");
                if (currentData.get("mb_id") instanceof String)
                	mb_id=(String) currentData.get("mb_id");
                if (currentData.get("en_id") instanceof String)
                	en_id=(String) currentData.get("en_id");
            }
        } else {
            if (getParentControl().getParentControl() instanceof FListPanel) {
                FListPanel parentPanel = new FListPanel();
                parentPanel = (FListPanel) getParentControl().getParentControl();

                
                bi_id=(String) parentPanel.getCurrentRow().get("bi_id");
				mb_id=(String) parentPanel.getCurrentRow().get("mb_id");
				en_id=(String) parentPanel.getCurrentRow().get("en_id");
            }
        }
		paraMap = new HashMap();
		
    	// Example: with bis_mb "1", mb_id M1 and the other switches off, the result is " and
    	// (public_sign=1 or (public_sign=0 and ( mb_id='M1' )))". With no ids it is " and
    	// (public_sign=1)".
    	String Sql = " and (public_sign=1";
    	
    	String mbSql = "";
    	String enSql = "";
    	String biSql = "";
    	if ("1".equalsIgnoreCase(BisInput.getUserPara("bis_mb"))) {
				if (mb_id != null && !mb_id.equalsIgnoreCase("")) {
					// Single quotes are doubled before the id is placed in the SQL literal; for
					// example O'K becomes 'O''K'.
					mbSql=" mb_id='"+mb_id.replace("'", "''")+"'";
					paraMap.put("mb_id", mb_id);
					
				}else{
    	    		paraMap.put("mb_id", "");
				}
    	}else{
    		paraMap.put("mb_id", "");
    	}
    		
    	if ("1".equalsIgnoreCase(BisInput.getUserPara("bis_en"))) {
				if (en_id != null && !en_id.equalsIgnoreCase("")) {
					enSql=" en_id='"+en_id.replace("'", "''")+"'";
					

					paraMap.put("en_id", en_id);
					
				}else{
    				paraMap.put("en_id", "");
				}
    	}else{
    		paraMap.put("en_id", "");
    	}
    		
    	if ("1".equalsIgnoreCase(BisInput.getUserPara("bis_bi"))) {
				if (bi_id != null && !bi_id.equalsIgnoreCase("")) {
					paraMap.put("bi_id", bi_id);
					biSql=" bi_id='"+bi_id.replace("'", "''")+"'";
				}else{
    				paraMap.put("bi_id", "");
				}
    	}else{
    		paraMap.put("bi_id", "");
    	}
		
		// Each clause is followed by " or". The last two characters are then cut to drop the
		// trailing "or", and "))" closes the inner groups.
		if(!mbSql.equalsIgnoreCase("")||!enSql.equalsIgnoreCase("")||!biSql.equalsIgnoreCase("")){
			
			Sql=Sql+" or (public_sign=0 and (";

			if (!mbSql.equalsIgnoreCase("")) {
					Sql=Sql+mbSql+" or";
			}
			if(!enSql.equalsIgnoreCase("")){
				Sql=Sql+enSql+" or";
			}
			if(!biSql.equalsIgnoreCase("")){
				
				Sql=Sql+biSql+" or";
			}
			
			//去掉末尾的"or"
			Sql=Sql.substring(0, Sql.length()-2) + "))";

		}
		// Closes the parenthesis opened after "and" in the initial text.
		Sql=Sql+")";
		((TreeAssistRefModel) this.refModel).setSearchCondition(Sql);
		return true;
	}
	
    /**
     * Resolves the typed text, first against the model's loaded records, then against the control
     * dictionary, and in insert mode adds the text as a new record. Then it updates the value, the
     * row and the change listeners.
     */
    protected void findMatchedDataByEnter() {
        Object oldValue = null;
        Object newValue = null;
        String name = dataField.getText().trim();

        // Blank text in pick mode opens the tree when the field has focus, or otherwise clears the
        // value. It returns without firing a change event. In insert mode, blank text falls
        // through to the lookup.
        if("".equals(name) && bis_input_type) {
            if(this.getTextField().hasFocus()){
                this.getShowContent(getTree(name));
            } else {
                setValue(null);
            }

            if (currentData != null) {

                currentData.put("bis_code", "");
                currentData.put("bis_name", "");
            }
            isInputValueChanged = false;
            return;
		}

        Object recordObj = refModel.getRecordByName(name);
        Map recordMap = null;
        if (recordObj != null) {
            recordMap = MapBeanWrapper.changeObj2XMLData(recordObj);
            setValue(recordMap.get("chr_id"));

            newValue = recordMap.get("chr_id");

            if (currentData != null) {
                currentData.put("bis_code", recordMap.get("chr_code"));
                currentData.put("bis_name", recordMap.get("chr_name"));
            }
        } else {
            //在后台数据库中查找该明文是否存在

            try {
                BeanFactory cfactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/control_dictionary.xml");
                IControlDictionary iCDictionary = (IControlDictionary) cfactory.getBean("sys.controlDictionaryService");
                BeanFactory cfactory1 = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/dictionary.xml");
                IDictionary dictionary = (IDictionary) cfactory1.getBean("sys.dictionaryService");
                String condition  = "";
                // The dictionary is matched on chr_code or chr_name, depending on whether the
                // model shows codes, and only among rows with is_deleted=0.
                if(this.refModel.isCodeShow()){
                	condition = " and is_deleted=0 and chr_code ='" + name.replace("'", "''") + "'";
                } else {
                	condition = " and is_deleted=0 and chr_name ='" + name.replace("'", "''") + "'";
                }
                List list = iCDictionary.findEleValues("BIS",null,null,false,null,null,condition);
                // With no match, insert mode creates a level-1, non-public, enabled record for the
                // current year and region. Its chr_code is the millisecond clock written as
                // digits.
                if(list.size() == 0) {
                	//如果不存在,插入数据库中
                    if (!bis_input_type && !"".equals(name)) {
                        recordMap = new HashMap();
                        String chr_code =  System.currentTimeMillis() + "";
                        recordMap.put("chr_name", name);
                        recordMap.put("chr_code", chr_code);
                        recordMap.put("level_num", "1");
                        recordMap.put("is_deleted", "0");
                        recordMap.put("enabled", "1");
                        recordMap.put("set_year", Global.getSetYear());
                        recordMap.put("public_sign",  "0");
                        recordMap.put("owner_code", "0");
                        recordMap.put("rg_code", Global.getCurrRegion());
                        System.out.println("Excute Insert BIS:"+name);
                        recordMap =  dictionary.insertValue("BIS",recordMap);
                    }
                } else {
                    // When several rows match, the first one returned is used.
                    recordMap = (Map)list.get(0);
                }

                // The found or inserted record is added to the model, so the next local lookup by
                // name finds it without a query.
                if (recordMap != null) {
                    setValue(recordMap.get("chr_id"));

                    newValue = recordMap.get("chr_id");

                    if (currentData != null) {
                        currentData.put("bis_code", recordMap.get("chr_code"));
                        currentData.put("bis_name", recordMap.get("chr_name"));
                    }
                    //把该条数据加入到下拉框
                    refModel.addRecord(recordMap);
                } else {
                    //显示列表中没有该条数据

                    if(this.getTextField().hasFocus()){
                        // When the field has focus, the condition is refreshed and the tree opens
                        // filtered by the text, so the user can choose from it.
                        try {
							setModelCondition();
						} catch (Exception e) {
							e.printStackTrace();
						}
                        this.getShowContent(getTree(name));
                    } else {
                        setValue(null);
                    }

                    if (currentData != null) {

                        // The value may be unchanged, so the row is synchronised with whatever
                        // value the control now holds.
                        recordMap = refModel.getDataByValue(this.getValue());
                        if (recordMap != null) {

                            currentData.put("bis_code", recordMap.get("chr_code"));
                            currentData.put("bis_name", recordMap.get("chr_name"));
                        } else {

                            currentData.put("bis_code", null);
                            currentData.put("bis_name", null);
                        }
                    }
                }
            } catch (Exception e) {
                //从控制字典中解释出错
            	e.printStackTrace();
            }
        }


        // oldValue is never assigned, so listeners always receive null as the old value.
        fireValueChange(oldValue, newValue);

        isInputValueChanged = false;
    }
	
	/**
	 * Passes the id to the ref model, which must be a TreeAssistRefModel.
	 */
	public void setCoaId(String coaId) {
		((TreeAssistRefModel)getRefModel()).setCoaId(coaId);
	}
  
}
