/*
 * A field control for picking or typing an entry of the "BIS" element, either through a tree
 * dialog or by free text. Before a search it reads mb_id, en_id, bi_id and bis_type from sibling
 * fields of a parent FInputPanel or from the current row of an enclosing FListPanel. It stores
 * them in paraMap and turns those enabled by the user parameters bis_mb, bis_en and bis_bi into an
 * SQL condition on the ref model. The dialog button opens a cached BisTreeAssistDialog that
 * receives paraMap and the other settings on each opening. When typed text is committed,
 * findMatchedDataByEnter looks up a record by exact name and may insert one. The chosen record's
 * chr_code and chr_name are copied into currentData as bis_code and bis_name.
 */
package com.milatec.pf.gl.viewer;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.Control;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.control.assist.AbstractAssistDialog;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.dictionary.interfaces.IControlDictionary;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.RuleValueUtil;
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

/**
 * <p>
 * Title: 财务管理
 * </p>
 *
 * <p>
 * Description:控件核算内容
 * </p>
 */
public class BisTreeAssistInput extends AbstractBisTreeAssistInput {
    public BisTreeAssistInput() {
        // The model must exist before getBisInputType, which may call
        // refModel.setIsCodeShow(false); every constructor keeps this order.
        refModel = new BisTreeAssistRefModel();
        this.getBisInputType();
        allLayout();
    }

    public BisTreeAssistInput(String title) {
        super();
        // Unlike the no-argument constructor, layout runs here before refModel is assigned.
        allLayout();
        super.setTitle(title);
        refModel = new BisTreeAssistRefModel();
        this.getBisInputType();
    }

    public BisTreeAssistInput(String title, String dataSource) {
        super();
        allLayout();
        super.setTitle(title);
        refModel = new BisTreeAssistRefModel(dataSource);
        this.getBisInputType();
    }

    public BisTreeAssistInput(String title, String dataSource, boolean is_Check) {
        super();
        allLayout();
        this.isCheck = is_Check;
        super.setTitle(title);
        refModel = new BisTreeAssistRefModel(dataSource);
        this.getBisInputType();
    }

    public BisTreeAssistInput(String title, String dataSource,
            boolean is_Check, boolean is_OnlyLeaf) {
        super();
        allLayout();
        this.isCheck = is_Check;
        // Also limits selection to leaf nodes when is_OnlyLeaf is true.
        setOnlyLeafCanBeSelected(is_OnlyLeaf);
        refModel = new BisTreeAssistRefModel(dataSource);
        super.setTitle(title);
        this.getBisInputType();
    }

    public JComponent getEditor() {
        super.getEditor();
        // Each call to getEditor registers a fresh pair of listeners on dataField.
        dataField.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent event) {
            }

            public void ancestorMoved(AncestorEvent event) {
            }

            public void ancestorRemoved(AncestorEvent event) {
                // A non-null parent that is not an FInputPanel leaves currentData as it was; with
                // no parent, the control two levels up is checked for an FListPanel and its
                // current row is used.
                if (getParent() != null) {
                    FInputPanel parentPanel = new FInputPanel();
                    if (getParent() instanceof FInputPanel) {
                        parentPanel = (FInputPanel) getParent();
                        currentData = parentPanel.getData();
                    }
                } else if(getParentControl().getParentControl() instanceof FListPanel){
                    FListPanel parentPanel = new FListPanel();
                    parentPanel = (FListPanel) getParentControl()
                    .getParentControl();
            currentData = parentPanel.getCurrentRow();
                }
                // Text edited while in the field is committed when the field leaves its ancestor
                // hierarchy; findMatchedDataByEnter then clears the flag.
                if (isInputValueChanged) {
                    findMatchedDataByEnter();
                }
            }
        });

        dataField.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                // Same lookup as ancestorRemoved, so currentData points at the right record before
                // any editing.
                if (getParent() != null) {
                    FInputPanel parentPanel = new FInputPanel();
                    if (getParent() instanceof FInputPanel) {
                        parentPanel = (FInputPanel) getParent();
                        currentData = parentPanel.getData();
                    }
                } else if(getParentControl().getParentControl() instanceof FListPanel){
                    FListPanel parentPanel = new FListPanel();
                    parentPanel = (FListPanel) getParentControl()
                    .getParentControl();
            currentData = parentPanel.getCurrentRow();
                }
            }

            public void focusLost(FocusEvent e) {
            }
        });
        return dataField;
    }

    /**
     * 判断父控件FInputPanel是表格还是列表，并进行赋值
     */
    public void setParentPanel() {
        Control parentControl = getParentControl();
        // The simple name is cut from getClass().toString() after the last dot and compared
        // ignoring case; "class com.milatec.pf.control.table.FBaseTableColumn" gives
        // "FBaseTableColumn". In any other case the public parentControl field keeps its previous
        // value.
        if (parentControl != null
                && parentControl
                        .getClass()
                        .toString()
                        .substring(
                                parentControl.getClass().toString()
                                        .lastIndexOf(".") + 1)
                        .equalsIgnoreCase("FBaseTableColumn")) {
            this.parentControl = (FBaseTableColumn) parentControl;
        }
    }

    /**
     * 设置参照的数据源信息
     * @param dataSource String
     */
    public void setSource(String dataSource) {
        ((TreeAssistRefModel) refModel).setDataSource(dataSource);
    }

    public String getSource() {
        return ((TreeAssistRefModel) refModel).getDataSource();
    }

    /**
     * 功能：通过已有或已获得的数据给辅助核算控件赋值
     *
     * @param xmlData
     */
    public void setDataByExistingData(XMLData xmlData) {
        // A null xmlData is ignored; otherwise its record list becomes the control's data.
        if (xmlData != null) {
            setData(xmlData.getRecordList());
        }
    }

    /**
     * 功能：设置参照数据源
     * @param model BisTreeRefModel
     */
    public void setRefModel(BisTreeRefModel model){
        refModel = model;
    }

    public BisTreeAssistDialog getSelectTree() {
        // Null until getAssistDialog has created a dialog.
        return (BisTreeAssistDialog) assistDialog;
    }

    public BisTreeRefModel getModel() {
        return (BisTreeRefModel) refModel;
    }

    public void setModel(BisTreeRefModel model) {
        this.refModel = model;
    }

    public Object getValues() {
        return getValue();
    }

    private void getBisInputType() {

        // Any failure reading the parameter leaves "", which selects dialog mode.
        String strBisInputType = "";
        try {
            strBisInputType = getUserPara("bis_input_type");
        } catch (Exception er) {

        }
        // "1" selects text-typing mode: the code column is hidden and the dialog button is not
        // shown; any other value shows the button.
        if ("1".equals(strBisInputType)) {
            this.bis_input_type = false;
            refModel.setIsCodeShow(false);
        } else
            this.bis_input_type = true;
        this.isShowDialogButton = bis_input_type;
    }

    private String getUserPara(String paraName) {
        // The parameter service is looked up again on every call, and a missing parameter returns
        // "".
        BeanFactory parafactory = BeanFactoryUtil
                .getSpringBeanFactory("com/milatec/pf/util/paramanage/paramanage.xml");
        IParaManage ipara = (IParaManage) parafactory
                .getBean("sys.paraManService");
        return ipara.getPara(paraName, "");
    }

    protected AbstractAssistDialog getAssistDialog() {
        BisTreeAssistDialog baseDialog = null;

        // The window holding dataField becomes the owner of a new dialog; a non-Frame window is
        // treated as a JDialog.
        Container container = SwingUtilities
                .getWindowAncestor(dataField);
        // The cached dialog is reused only while its check mode equals this control's; otherwise a
        // new dialog replaces it in the cache.
        if (this.assistDialog != null
                && assistDialog.isCheck() == this.getIsCheck()) {
            baseDialog = (BisTreeAssistDialog) assistDialog;
        } else {
            if (container instanceof Frame) {
                baseDialog = new BisTreeAssistDialog((Frame) container,
                        "内容选择", this.getIsCheck());
            } else {
                baseDialog = new BisTreeAssistDialog((JDialog) container,
                        "内容选择", this.getIsCheck());
            }
            this.assistDialog = baseDialog;
        }
        // Settings are pushed on every call, so changes made to this control between openings
        // reach a reused dialog.
        baseDialog.setCheck(this.getIsCheck());
        baseDialog.setOnlyLeafCanBeSelected(isOnlyLeafCanBeSelected());
        baseDialog.setLeafSetColor(isLeafSetColor());
        // Passes the map built by the latest setModelCondition, or null if none has run yet.
        baseDialog.setParaMap(paraMap);
        baseDialog.setLoadDataByLevel(this.isLoadDataByLevel());
        baseDialog.setRuleValueClass(this.ruleValueClass);
        return this.assistDialog;
    }

    /**
     * 增加按钮的执行动作方法
     * 设置参照的查询条件等
     */
    protected void btnInput_Action() {
        // If building the condition fails, the failure is logged and the dialog is not opened.
        try {
            // The condition is rebuilt before each opening so it reflects the current mb, en and
            // bi values.
            setModelCondition();
        } catch (Exception er) {
            er.printStackTrace();
            return;
        }
        super.btnInput_Action();

        // After the inherited action, the record for the current value supplies bis_code and
        // bis_name; if there is no record, both are set to null.
        if (currentData != null) {
            Map recordMap = refModel
                    .getDataByValue(getValue());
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
     * 设置model中的查询条件，并在父为List的时候获得表格中的数据
     *
     * @throws Exception
     * @return boolean 是否成功
     */
    private boolean setModelCondition() throws Exception {
        //判断父控件是否为表格
        setParentPanel();
        // Empty defaults mean a key whose source field is missing adds no restriction.
        String mb_id = "";
        String en_id = "";
        String bi_id = "";
        String bis_type = "";

        if (getParent() != null) {
            //为单据的处理方法
            if (getParent() instanceof FInputPanel) {
                FInputPanel parentPanel = (FInputPanel)getParent();
                AbstractDataField dataField;
                dataField = (AbstractDataField) parentPanel
                        .getSubControl("bi_id");
                // Only String values are taken; a missing sub-control or a value of another type
                // leaves the default "".
                if (dataField != null && dataField.getValue() instanceof String) {
                    bi_id = (String) dataField.getValue();
                }
                dataField = (AbstractDataField) parentPanel
                        .getSubControl("mb_id");
                if (dataField != null && dataField.getValue() instanceof String) {
                    mb_id = (String) dataField.getValue();
                }
                dataField = (AbstractDataField) parentPanel
                        .getSubControl("en_id");
                if (dataField != null && dataField.getValue() instanceof String) {
                    en_id = (String) dataField.getValue();
                }
                dataField = (AbstractDataField) parentPanel
                        .getSubControl("bis_type");
                if (dataField != null && dataField.getValue() instanceof String) {
                    bis_type = (String) dataField.getValue();
                }
            }
        } else if(getParentControl().getParentControl() instanceof FListPanel){
            //为列表时的处理方法
            FListPanel parentPanel = new FListPanel();
            parentPanel = (FListPanel) getParentControl()
                    .getParentControl();
            // In a list, the values come straight from the current row and may be null, which the
            // checks below treat like "".
            bi_id = (String) parentPanel.getCurrentRow().get("bi_id");
            mb_id = (String) parentPanel.getCurrentRow().get("mb_id");
            en_id = (String) parentPanel.getCurrentRow().get("en_id");
            bis_type = (String) parentPanel.getCurrentRow().get("bis_type");
        }

        // A new map is built on each call, replacing the previous one; bis_type is stored without
        // ever entering the SQL.
        paraMap = new HashMap();
        paraMap.put("bis_type", bis_type);

        // Rows with public_sign=1 are always admitted; private rows are added below only when some
        // id applies.
        String Sql = " and (public_sign=1";

        String mbSql = "";
        String enSql = "";
        String biSql = "";
        // Each id counts only when its user parameter is "1" and the id is non-empty; single
        // quotes are doubled for the SQL literal, and disabled or empty ids are stored as "".
        if ("1".equalsIgnoreCase(BisInput.getUserPara("bis_mb"))) {
            if (mb_id != null && !mb_id.equalsIgnoreCase("")) {
                mbSql = " mb_id=" + "'" + mb_id.replace("'", "''") + "'";
                paraMap.put("mb_id", mb_id);
            } else
                paraMap.put("mb_id", "");
        } else
            paraMap.put("mb_id", "");

        if ("1".equalsIgnoreCase(BisInput.getUserPara("bis_en"))) {
            if (en_id != null && !en_id.equalsIgnoreCase("")) {
                enSql = " en_id=" + "'" + en_id.replace("'", "''") + "'";
                paraMap.put("en_id", en_id);
            } else
                paraMap.put("en_id", "");
        } else
            paraMap.put("en_id", "");

        if ("1".equalsIgnoreCase(BisInput.getUserPara("bis_bi"))) {
            if (bi_id != null && !bi_id.equalsIgnoreCase("")) {
                paraMap.put("bi_id", bi_id);
                biSql = " bi_id=" + "'" + bi_id.replace("'", "''") + "'";
            } else
                paraMap.put("bi_id", "");
        } else
            paraMap.put("bi_id", "");

        // Example with bis_mb and bis_en set to "1", mb_id "M1", en_id "E1": the string ends "(
        // mb_id='M1' or en_id='E1' or", the last two characters are cut and "))" is added, giving
        // " and (public_sign=1 or (public_sign=0 and ( mb_id='M1' or en_id='E1' )))".
        if (!mbSql.equalsIgnoreCase("") || !enSql.equalsIgnoreCase("")
                || !biSql.equalsIgnoreCase("")) {
            Sql += " or (public_sign=0" + " and (";
            if (!mbSql.equalsIgnoreCase(""))
                Sql += mbSql + " or";
            if (!enSql.equalsIgnoreCase(""))
                Sql += enSql + " or";
            if (!biSql.equalsIgnoreCase(""))
                Sql += biSql + " or";

            // Drops the trailing "or" left by the last appended clause.
            Sql = Sql.substring(0, Sql.length() - 2) + "))";
        }

        // Closes the bracket opened at the start; with no ids the result is " and
        // (public_sign=1)".
        Sql += ")";

        ((TreeAssistRefModel) refModel).setSearchCondition(Sql);

        // Returns only true; failures surface as exceptions to the caller.
        return true;

    }

    /**
     * 回车后查找dialog中没有该项记录时就增加一条记录
     * 子类实现，通过该方法来完成查询匹配指定名称的数据，如果没有数据则可以在子类中实现增加一条记录
     */
    protected void findMatchedDataByEnter() {
        Object oldValue = null;
        Object newValue = null;
        String name = dataField.getText().trim();
        // Empty text in dialog mode: with focus, the tree is opened for the empty name; otherwise
        // the value is cleared. bis_code and bis_name become "" and the method returns without
        // firing a value change.
        if ("".equals(name) && bis_input_type) { //如果内容为空则打开树选择窗口
          if (this.getTextField().hasFocus()) { //如果focus在其上时
            getShowContent(getTree(name));
          } else {
            setValue(null);
          }
          if (currentData != null){
                currentData.put("bis_code", "");
            currentData.put("bis_name", "");
        }
          isInputValueChanged = false;
          return;
    }
    Map recordMap = null;
    try{
        BeanFactory cfactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/control_dictionary.xml");
        IControlDictionary iCDictionary = (IControlDictionary)cfactory.getBean("sys.controlDictionaryService");

        BeanFactory cfactory1 = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/dictionary.xml");
            IDictionary dictionary = (IDictionary)cfactory1.getBean("sys.dictionaryService");

        //查询名称一样的内容
            StringBuffer condition = new StringBuffer();
            // Refreshes paraMap first so the en_id filter below uses current values.
            setModelCondition();
            // Exact name match among non-deleted rows, limited to the en_id when one is known.
            condition.append(" and is_deleted=0 and chr_name ='").append(name.replace("'", "''")).append("' ");
            if(paraMap != null && paraMap.get("en_id") != null && !"".equals(paraMap.get("en_id"))){
                condition.append(" and en_id='").append(((String) paraMap.get("en_id")).replace("'", "''")).append("' ");
            }
            // With several matches, the first element of the list is used.
            List list = iCDictionary.findEleValues("BIS",null,null,false,null,null,condition.toString());
            if (list.size() == 0){
                // In dialog mode without isCanInput nothing is inserted; recordMap stays null and
                // the unmatched branch below runs.
                if (bis_input_type && !isCanInput){
                    //不增加记录
                }else{
                    // In text mode an empty name reaches this point, so the guard stops inserting
                    // a nameless row.
                    if (!"".equals(name)) {
                    //没有记录则插入一条
                    recordMap = new HashMap();
                    // Defaults to the current time in milliseconds; getBisCode replaces it when an
                    // en_id is known.
                    String chr_code = System.currentTimeMillis() + "";
                    if(paraMap != null){
                          String enId = (String) paraMap.get("en_id");
                          if(enId != null && !"".equals(enId)){
                              recordMap.put("en_id", enId);
                              chr_code = getBisCode(enId, "0");
                          }
                          String mbId = (String) paraMap.get("mb_id");
                          if (mbId != null && !"".equals(mbId)) {
                              recordMap.put("mb_id", mbId);
                          }
                          if(paraMap.get("bi_id") != null && !"".equals(paraMap.get("bi_id"))){
                              recordMap.put("bi_id", paraMap.get("bi_id"));
                          }
                    }
                      recordMap.put("chr_name", name);
                      recordMap.put("chr_code", chr_code);
                      recordMap.put("level_num", "1");
                      recordMap.put("is_deleted", "0");
                      recordMap.put("enabled", "1");
                      recordMap.put("set_year", Global.getSetYear());
                      recordMap.put("public_sign", "0");
                      recordMap.put("owner_code", "0");
                      recordMap.put("rg_code", Global.getCurrRegion());
                      // Each new row starts at level 1 as a non-public entry, tagged with the
                      // current year and region from Global.
                      System.out.println("Excute Insert BIS:" + name);
                      //插入一条记录
                      recordMap = dictionary.insertValue("BIS",recordMap);
                    }
                }
            }else{
                recordMap = (Map)list.get(0);
            }
            // A matched or inserted record sets the value, fills bis_code and bis_name, and is
            // added to refModel.
            if (recordMap!= null){
                setValue(recordMap.get("chr_id"));
                newValue = recordMap.get("chr_id");

                if(currentData != null)
                {
                    currentData.put("bis_code", recordMap.get("chr_code"));
                    currentData.put("bis_name", recordMap.get("chr_name"));
                }
                refModel.addRecord(recordMap);
            }else{
                // No match and no insert: with focus, the condition is rebuilt and the tree opens
                // for the typed name; otherwise the value is cleared.
                if (this.getTextField().hasFocus()) { //如果focus在其上时
                    
                    setModelCondition();
                    getShowContent(getTree(name));
                }else {
                  setValue(null);
                }
                if (currentData != null){
                    recordMap = refModel.getDataByValue(getValue());
                    if (recordMap != null) {
                        currentData.put("bis_code", recordMap.get("chr_code"));
                        currentData.put("bis_name", recordMap.get("chr_name"));
                    } else {
                        currentData.put("bis_code", null);
                        currentData.put("bis_name", null);
                    }
                }
            }
        }catch(Exception e){
            // Errors are only printed; the value-change event still fires and the flag is still
            // reset.
            e.printStackTrace();
        }
        // oldValue is always null here; newValue is null unless a record was found or inserted.
        fireValueChange(oldValue, newValue);
        isInputValueChanged = false;
    }

  /**
   *  根据编号inputValue,单据类型bis_type,生成单据编号
   */
  private String getBisCode(String inputValue ,String bis_type) {
      // At its only call, inputValue is the en_id and bis_type is "0".
      String bisCode = "";
      // An empty ruleValueClass means the code is the time in milliseconds. Otherwise the class
      // needs a public no-argument constructor and must be a RuleValueUtil. If loading or the call
      // fails, the error is logged and the code falls back to the time in milliseconds.
      if("".equals(this.ruleValueClass))
      {
          bisCode = System.currentTimeMillis() + "";
      }else{
      RuleValueUtil ruleValue = null;
      try{
      ruleValue = (RuleValueUtil)Class.forName(ruleValueClass).newInstance();
      bisCode = ruleValue.getBisInputBillNo(inputValue,bis_type);
      }catch(Exception e){
          e.printStackTrace();
          bisCode = System.currentTimeMillis() + "";
      }
      }
      return bisCode;
  }

  public void setCoaId(String coaId){
        ((TreeAssistRefModel)this.getRefModel()).setCoaId(coaId);
    }

  public String getRuleValueClass() {
    return ruleValueClass;
  }

  public void setRuleValueClass(String ruleValueClass) {
    this.ruleValueClass = ruleValueClass;
  }

  public boolean getIsCanInput() {
    return isCanInput;
  }

  public void setIsCanInput(boolean isCanInput) {
    this.isCanInput = isCanInput;
  }

    /**
     * Set only by setParentPanel, and only when the parent control is an FBaseTableColumn.
     */
    public FBaseTableColumn parentControl;
    /**
     * True means dialog mode; getBisInputType sets it to false when bis_input_type is "1".
     */
    private boolean bis_input_type = true;

    /**
     * 辅助核算查询条件的列表，在核算内容dialog的查询项自动放上相应的项目
     */
    private HashMap paraMap = null;

    /**
     * The parent form's data or the list's current row; receives bis_code and bis_name.
     */
    private XMLData currentData;

    /**
     * Passed to the dialog and used by getBisCode; "" means codes are taken from the time in
     * milliseconds.
     */
    private String ruleValueClass = "";

    private static final long serialVersionUID = -7327050673948370471L;

    /**
     * False by default, so in dialog mode an unmatched typed name is not inserted.
     */
    private boolean isCanInput = false;


}
