/*
 * Builds a table panel from UI configuration XML and links its assistant-input columns to
 * accounting elements and to each other. The create methods load column editors (by UI id through
 * a cache, from a file, or from an XML string), and setCOAId/setTreeAssistCodeShow then configure
 * those editors, so they need create to have run first. Row data moves in and out as FVoucherDTO
 * objects, and checkMustInputFields checks rows against the XML set through setXml and against the
 * element records in coaInfo. When setIsRelation(true) is called, the panel holds
 * primary-to-secondary column pairs in allRelationManager and registers listeners. Those
 * listeners, together with addRow and setData, filter or clear secondary column values based on
 * the code chosen in the primary column, with lineChangeFlag telling setControlRelations where to
 * read that code.
 */
package com.milatec.pf.gl.viewer;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.Control;
import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.TableAssistRefModel;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.client.CDD_Relation;
import com.milatec.pf.dictionary.control.DefaultFAssistComboBoxModel;
import com.milatec.pf.dictionary.control.DefaultTreeAssistRefModel;
import com.milatec.pf.dictionary.control.FAssistComboBox;
import com.milatec.pf.dictionary.control.FTableAssistInput;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.interfaces.IControlDictionary;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.dto.FBillTypeDTO;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.gl.systemmanager.uiconfigure.operation.UIConfigureOperation;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.DTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.MapBeanWrapper;
import com.milatec.pf.util.UtilCache;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.paramanage.IParaManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.beans.factory.BeanFactory;

/**
 * Table whose columns come from UI configuration, with extra logic for required fields, element
 * coa ids and linked primary/secondary assistant columns.
 */
public class FListPanel extends FTable {
	private static final long serialVersionUID = -1L;

	// 用户Id
	private String userId = (String) Global.clientContext
			.getAttribute("user_id");

	// 节点Id
	private String moduleId = (String) Global.clientContext
			.getAttribute("module_id");

	/**
	 * Id of the UI configuration last loaded through create(uiid) or create(uiid, list); empty
	 * until then.
	 */
	private String uiid = "";

	// 是否设置辅助核算编码显示
	public boolean setIsCodeShow() {
		// Returns the current code-display flag and changes nothing.
		return isCodeShow;
	}

	/**
	 * Stores the flag only; it reaches the tree editors when setTreeAssistCodeShow next runs,
	 * which keeps this value if the UI configuration has no isCodeShow entry.
	 */
	public void setCodeShow(boolean isCodeShow) {
		this.isCodeShow = isCodeShow;
	}

	/**
	 * Read by getMustInputFields, getAllInputFields and addRow; it is set only through setXml,
	 * since create works with its own local xml variable.
	 */
	private String xml = null; // 用于创建ListView的XML

	/**
	 * Empty until create(uiid, billtypecode); while empty, checkMustInputFields skips every check
	 * based on coaInfo's element records.
	 */
	private String bill_type = "";

	/**
	 * Its coa map record list supplies the element records (ele_code, ele_name, level_num,
	 * is_mustinput) used by setCOAId and checkMustInputFields.
	 */
	private FBillTypeDTO coaInfo = new FBillTypeDTO(); // 科目信息

	/**
	 * Chooses in setControlRelations where the primary code comes from: false reads the primary
	 * editor's current selection, true reads the row data; addRow and the selection listener set
	 * it true before calling setControlRelations.
	 */
	private boolean lineChangeFlag = false; // 行发生变化的标记

	/**
	 * List of one-entry maps from primary column id to secondary column id, e.g. pri_ele_code "EN"
	 * with sec_ele_code "BI" becomes {"en_id" -> "bi_id"}; null until setIsRelation(true).
	 */
	private List allRelationManager = null;

	/**
	 * Looked up in setIsRelation and used by the value-change listener to fetch the secondary
	 * codes allowed for a primary code.
	 */
	private IBillTypeServices billtype = null;

	/**
	 * Gates the relation work in addRow and setData; set only by setIsRelation.
	 */
	private boolean isRelation = false; // 判断参数是否联动

	/**
	 * Holds, per secondary column id, the tree reference model installed on that column, so
	 * refreshSecCtrlRef reuses one model per column.
	 */
	private Map secCtrlColumnRefModelMap = new HashMap();

	/**
	 * The "bis_id_sub" sub-control captured in create(uiid); when its class simple name is
	 * BisTreeAssistInput, create, addRow and setData copy its reference model onto the bis_id
	 * column.
	 */
	private Object bisSummary;

	/**
	 * Alias for this, assigned in create(uiid) together with bisSummary, so it is set whenever the
	 * bis_id column code reads it.
	 */
	private FTable thisPanel;

	/**
	 * Defaults to true, so tree editors show codes unless configuration or setCodeShow says
	 * otherwise.
	 */
	private boolean isCodeShow = true;

	public String getUiid() {
		return uiid;
	}

	public void setUiid(String uiid) {
		this.uiid = uiid;
	}

	/**
	 * Gives the coa id to each column editor tied to an element in coaInfo. Only the first
	 * sub-control of each column is checked: its id is uppercased and "_ID_SUB" is removed before
	 * comparing with each record's ele_code, e.g. "en_id_sub" -> "EN_ID_SUB" -> "EN" matches
	 * ele_code "EN". Columns must already exist and coaInfo must carry a coa map.
	 */
	public void setCOAId(FBillTypeDTO coaInfo) {
		this.coaInfo = coaInfo;
		getSubControls(); // 取得子控件
		FBaseTableColumn[] cols = getAllColumns();

		List list = coaInfo.getCoaMap().getRecordList();

		for (int i = 0; cols != null && i < cols.length; ++i) {
			Control ctrl = ((Control) cols[i].getSubControls().get(0));
			boolean is_have = false;
			for (int j = 0; j < list.size(); j++) {

				String id = ctrl.getId();

				// Controls with a null or empty id are never matched; the comparison with ele_code
				// is case-sensitive after uppercasing the id.
				if (id != null
						&& !id.equals("")
						&& MapBeanWrapper.getPropertyValueAsString(
								list.get(j), "ele_code").equals(
								id.toUpperCase().replaceAll("_ID_SUB", ""))) {
					is_have = true;
					break;
				}
			}
			if (is_have) {
				// Only these four editor kinds receive the coa id; a matched editor of any other
				// type is left as it is.
				if (ctrl instanceof FAssistComboBox) {
					((FAssistComboBox) ctrl).setCoaId(coaInfo.getCoa_id()
							.toString());
				} else if (ctrl instanceof FTreeAssistInput) {
					((FTreeAssistInput) ctrl).setCoaId(coaInfo.getCoa_id()
							.toString());
				} else if (ctrl instanceof AbstractBisTreeAssistInput) {
					((AbstractBisTreeAssistInput) ctrl).setCoaId(coaInfo
							.getCoa_id().toString());
				} else if (ctrl instanceof FTableAssistInput) {
					((FTableAssistInput) ctrl).setCoaId(coaInfo.getCoa_id()
							.toString());
				}
			}
		}
	}

	private UIConfigureOperation smop = new UIConfigureOperation();

	/**
	 * Resolves ui_code to a ui_id through the configuration lookup; if that lookup returns no
	 * rows, ui_code itself is used as the id for the detail query.
	 */
	public void setTreeAssistCodeShow(String ui_code) {
		// 取得子控件
		getSubControls();
		// 根据界面配置设置树形辅助是否显示编码
		List ui_id = smop.getUIIdByUICode(ui_code);
		java.util.List ui_detail = null;
		if (ui_id.size() != 0) {
			ui_detail = smop.getUIDetailConf(MapBeanWrapper
					.getPropertyValueAsString(ui_id.get(0), "ui_id"));
		} else {
			ui_detail = smop.getUIDetailConf(ui_code);
		}
		// Every isCodeShow entry is applied in turn, so the last one in the detail list decides
		// the flag.
		for (Object obj : ui_detail) {
			if ("isCodeShow".equals(MapBeanWrapper.getPropertyValueAsString(obj,
					"uiconf_field"))) {
				// Boolean.valueOf gives true only for "true" in any letter case; any other text,
				// or null, gives false.
				isCodeShow = Boolean.valueOf(MapBeanWrapper
						.getPropertyValueAsString(obj, "uiconf_value"));
			}
		}
		// Only tree-style editors receive the flag; other column editors are not touched.
		FBaseTableColumn[] cols = getAllColumns();
		for (int i = 0; i < cols.length; i++) {
			Control ctrl = ((Control) cols[i].getSubControls().get(0));
			if (ctrl instanceof FTreeAssistInput) {
				((FTreeAssistInput) ctrl).setIsCodeShow(isCodeShow);
			}
			if (ctrl instanceof BisTreeAssistInput) {
				((BisTreeAssistInput) ctrl).setIsCodeShow(isCodeShow);
			}
		}

	}

	// 创建栏目
	public void create(String uiid) throws ControlException {
		// A cache hit builds the columns from the cached XML string; a miss loads them by view id
		// and stores the returned XML under uiid for later calls.
		String xml = UtilCache.getUIXML(uiid);
		if (xml == null || xml.equals("")) {
			xml = FViewTools.loadControlByViewID(this, userId, moduleId, uiid);
			UtilCache.putUIXML(uiid, xml);
		} else {
			FViewTools.loadControlByXmlStr(this, userId, moduleId, xml);
		}
		setUiid(uiid);
		thisPanel = this;
		// Compares the simple class name taken after the last '.' of getClass().toString(), e.g.
		// "class a.b.BisTreeAssistInput" -> "BisTreeAssistInput", so only that exact class name
		// (in any case) triggers the column binding.
		bisSummary = this.getSubControl("bis_id_sub");
		if (bisSummary != null
				&& bisSummary
						.getClass()
						.toString()
						.substring(
								bisSummary.getClass().toString()
										.lastIndexOf(".") + 1)
						.equalsIgnoreCase("BisTreeAssistInput")) {
			// Gives the bis_id display column the same reference model as its editor, so cell text
			// and editor data come from one source.
			FBaseTableColumn column = (FBaseTableColumn) (thisPanel
					.getSubControl("bis_id"));
			column.setRefModel(((AbstractBisTreeAssistInput) bisSummary)
					.getRefModel());
		}
		// Passes uiid as the ui_code, so the code-display setting is looked up for the UI just
		// loaded.
		setTreeAssistCodeShow(uiid);
	}

	public void create(String uiid, String billtypecode) throws ControlException {
		// Columns must be built before setCOAId walks them, hence this order.
		create(uiid);
		bill_type = billtypecode;
		setCOAId(FViewTools.getCoaInfo(billtypecode));
	}

	// 创建栏目
	public void create(String uiid, List otherEnableFields)
			throws ControlException {

		// This variant does not set bisSummary or thisPanel and does not apply the code-display
		// setting.
		FViewTools.loadControlByAllUIParam(this, userId, moduleId, uiid, null,
				null, otherEnableFields);
		setUiid(uiid);
	}

	// 创建栏目
	public void createByXml(String xml) throws ControlException {
		// Builds columns only; uiid, bisSummary and the code-display setting stay unchanged.
		FViewTools.loadControlByXmlStr(this, userId, moduleId, xml);
	}

	// 创建栏目
	public void createByFile(String file) throws ControlException {
		// Like createByXml, this leaves uiid, bisSummary and code display unchanged.
		FViewTools.loadControlByFile(this, userId, moduleId, file);
	}

	/**
	 * Wraps each selected row in a new FVoucherDTO: Map rows are copied directly, any other row
	 * object is first converted to XMLData. No selection gives an empty list.
	 */
	public List getSelectedDataByDto() throws ControlException {
		List select_list = getSelectedData();
		List return_list = new ArrayList();
		for (int i = 0; i < select_list.size(); i++) {
			Object obj = select_list.get(i);
			FVoucherDTO rowData = new FVoucherDTO();
			if (obj instanceof Map) {
				rowData.copy((Map) obj);
			} else {
				rowData.copy(MapBeanWrapper.changeObj2XMLData(obj));
			}
			return_list.add(rowData);
		}
		return return_list;
	}

	/**
	 * Same conversion as getSelectedDataByDto, applied to every row of the table.
	 */
	public List getDataByDto() throws ControlException {
		List select_list = this.getData();
		List return_list = new ArrayList();
		for (int i = 0; i < select_list.size(); i++) {
			Object obj = select_list.get(i);
			FVoucherDTO rowData = new FVoucherDTO();
			if (obj instanceof Map) {
				rowData.copy((Map) obj);
			} else {
				rowData.copy(MapBeanWrapper.changeObj2XMLData(obj));
			}
			return_list.add(rowData);
		}
		return return_list;
	}

	/**
	 * Every element must be a DTO; any failure during conversion becomes a ControlException
	 * carrying only the message, and then no data is set. The list then goes through this class's
	 * setData.
	 */
	public void setDataByDto(List voucherDtos) throws ControlException {
		List return_list = new ArrayList();
		try {
			for (int i = 0; i < voucherDtos.size(); i++) {
				return_list.add(((DTO) voucherDtos.get(i)).toXMLData());
			}
		} catch (Exception e) {
			throw new ControlException(e.getMessage());
		}
		setData(return_list);
	}

	// 检查必输项
	public boolean checkMustInputFields() throws Exception {
		List must_input_list = getMustInputFields();
		List all_input_field_list = getAllInputFields();
		for (int w = 0; w < all_input_field_list.size(); w++) {
			FControlDTO it = (FControlDTO) all_input_field_list.get(w);
			String key = it.getId().toString();
			// The row data is fetched again for every field checked.
			List table_list = getData();
			for (int t = 0; t < table_list.size(); t++) {
				String value = "";
				// A missing property and an empty string are both treated as empty.
				value = MapBeanWrapper.getPropertyValue(table_list.get(t), key) == null?"":
					(MapBeanWrapper.getPropertyValueAsString(
						table_list.get(t), key));
				if (value == null || value.equals("")) {
					for (int j = 0; j < must_input_list.size(); ++j) {
						FControlDTO field = (FControlDTO) must_input_list
								.get(j);
						String id = field.getId().toString();
						String title = field.getTitle().toString();
						if (id.equals(key)) {
							// The row number in the message is the zero-based index t.
							throw new Exception("第" + t + "行中录入框 " + title
									+ " 不能为空！");
						}
					}
					if (!(bill_type.equals(""))) {
						List list = coaInfo.getCoaMap().getRecordList();
						for (int k = 0; k < list.size(); k++) {
							Object obj = list.get(k);
							// Records with level_num "-2" or is_mustinput "0" are never reported
							// as missing.
							if ("-2"
									.equalsIgnoreCase(MapBeanWrapper
											.getPropertyValueAsString(obj,
													"level_num"))
									|| "0"
											.equalsIgnoreCase(MapBeanWrapper
													.getPropertyValueAsString(
															obj, "is_mustinput"))) {
								continue;
							}
							// The key is uppercased and every "_ID" removed, e.g. "dept_id" ->
							// "DEPT", before comparing with ele_code.
							if (MapBeanWrapper.getPropertyValue(obj,
									"ele_code").equals(key.toUpperCase()
									.replaceAll("_ID", ""))) {
								throw new Exception("第" + t + "行中要素 "
										+ MapBeanWrapper.getPropertyValueAsString(
												obj, "ele_name") + " 不能为空！");
							}
						}
					}
				}
			}
		}
		// 检测科目的要素是否都配置在录入界面中
		if (!(bill_type.equals(""))) {
			// Checks every element of the coa is covered: each ele_code must equal some input
			// field id uppercased with "_ID" removed.
			List coa_list = coaInfo.getCoaMap().getRecordList();
			for (int k = 0; k < coa_list.size(); k++) {
				Object obj = coa_list.get(k);
				String ele_code = MapBeanWrapper.getPropertyValueAsString(obj,
						"ele_code");
				String ele_name = MapBeanWrapper.getPropertyValueAsString(obj,
						"ele_name");
				boolean is_have = false;
				for (int l = 0; l < all_input_field_list.size(); l++) {
					FControlDTO field = (FControlDTO) all_input_field_list
							.get(l);
					String id = field.getId().toString();
					if (id.toUpperCase().replaceAll("_ID", "").equals(
							ele_code)) {
						is_have = true;
						break;
					}
				}
				if (!is_have) {
					throw new Exception("要素 " + ele_name
							+ " 没有配置在录入界面中，请通知系统管理员修改！");
				}
			}
		}
		return true;
	}

	// 返回必填项
	public List getMustInputFields() throws ControlException {
		List return_list = new ArrayList();
		if (getXml() != null && !getXml().toString().equals("")) {
			try {
				Document doc = DocumentHelper.parseText(getXml().toString());
				Element root = doc.getRootElement();
				List content = root.elements();
				for (Iterator iter = content.iterator(); iter.hasNext();) {
					Element ee = (Element) iter.next();
					FControlDTO rowData = new FControlDTO();
					Attribute sourceMust = ee.attribute("is_must_input");
					Attribute sourceId = ee.attribute("id");
					Attribute sourceTitle = ee.attribute("title");
					Attribute sourceVisable = ee.attribute("visible");
					if (sourceMust != null
							&& sourceMust.getValue() != null
							&& sourceVisable != null
							&& sourceVisable.getValue() != null
							&& sourceMust.getValue().toString().equals("true")
							&& sourceVisable.getValue().toString().equals(
									"true")) {
						rowData.setTitle(sourceTitle.getValue());
						rowData.setId(sourceId.getValue());
						return_list.add(rowData);
					}
				}
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		}
		return return_list;
	}

	// 用于返回录入界面的所有字段信息
	public List getAllInputFields() throws ControlException {
		List return_list = new ArrayList();
		if (getXml() != null && !getXml().toString().equals("")) {
			try {
				Document doc = DocumentHelper.parseText(getXml().toString());
				Element root = doc.getRootElement();
				List content = root.elements();
				for (Iterator iter = content.iterator(); iter.hasNext();) {
					Element ee = (Element) iter.next();
					FControlDTO rowData = new FControlDTO();
					Attribute sourceId = ee.attribute("id");
					Attribute sourceTitle = ee.attribute("title");
					if (sourceTitle != null)
						rowData.setTitle(sourceTitle.getValue());
					rowData.setId(sourceId.getValue());
					return_list.add(rowData);
				}
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		}
		return return_list;
	}

	/**
	 * Fills the new row with defaults from the XML "value" attributes, then binds the bis_id
	 * column, adds the row, and in relation mode filters each secondary column using this row. A
	 * default is added when the key is missing or its value is null or "", but never replaces an
	 * existing non-empty value, e.g. {"en_id":""} with default "01" becomes {"en_id":"01"}.
	 */
	public void addRow(java.util.Map map) {
		// 如果有带入的字段信息，需要添加进去
		if (getXml() != null && !getXml().toString().equals("")) {
			try {
				Document doc = DocumentHelper.parseText(getXml().toString());
				Element root = doc.getRootElement();
				List content = root.elements();
				for (Iterator iter = content.iterator(); iter.hasNext();) {
					Element ee = (Element) iter.next();
					Attribute sourceId = ee.attribute("id");
					Attribute sourceValue = ee.attribute("value");
					if (sourceValue != null && sourceValue.getValue() != null
							&& !sourceValue.getValue().toString().equals("")) {
						if (!map.containsKey(sourceId.getValue())) {
							map.put(sourceId.getValue(), sourceValue.getValue());
						} else {
							if (map.get(sourceId.getValue()) != null
									&& !map.get(sourceId.getValue()).equals(""))
								continue;
							map.remove(sourceId.getValue());
							map.put(sourceId.getValue(), sourceValue.getValue());
						}
					}
				}
			} catch (DocumentException e) {
				e.printStackTrace();
			}
		}
		if (bisSummary != null
				&& bisSummary
						.getClass()
						.toString()
						.substring(
								bisSummary.getClass().toString()
										.lastIndexOf(".") + 1)
						.equalsIgnoreCase("BisTreeAssistInput")) {
			FBaseTableColumn column = (FBaseTableColumn) (thisPanel
					.getSubControl("bis_id"));
			column.setRefModel(((AbstractBisTreeAssistInput) bisSummary)
					.getRefModel());
		}

		// The defaults are written into the caller's map before the row is added, so they are part
		// of the row from the start.
		super.addRow(map);
		// 根据配置关系动态设置控件的数据源
		if (isRelation) {
			// Makes setControlRelations read primary codes from the row passed in rather than from
			// the editors.
			lineChangeFlag = true;
			// Keeps each secondary column from being processed twice when several primaries link
			// to it; setControlRelations itself walks every relation for that secondary.
			Map secCtrlIdMap = new HashMap();
			for (int i = 0; allRelationManager != null
					&& i < allRelationManager.size(); i++) {
				Map map1 = (Map) allRelationManager.get(i);
				Object[] keyArr = map1.keySet().toArray();
				// Each relation map holds exactly one entry, as built in setIsRelation, so the
				// first key is the primary id.
				String priCtrlId = (String) keyArr[0];
				String secCtrlId = (String) map1.get((keyArr[0]));
				try {
					if (isInAllFields(priCtrlId) && isInAllFields(secCtrlId)
							&& !secCtrlIdMap.containsKey(secCtrlId)) {
						Control secCtrl = (Control) getColumnEditor(secCtrlId);
						// The row map is passed on as XMLData, so in relation mode callers must
						// supply an XMLData map.
						setControlRelations(secCtrl, (XMLData) map);
						secCtrlIdMap.put(secCtrlId, secCtrl);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	// 设置是否需要联动
	public void setIsRelation(boolean isRelation) {
		this.isRelation = isRelation;
		BeanFactory factory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/gl/interfaces/billtype.xml");
		billtype = (IBillTypeServices) factory.getBean("sys.billTypeService");
		if (isRelation) {
			allRelationManager = new ArrayList();
			CDD_Relation relation = new CDD_Relation();
			// With no relation data, the relation list stays empty and no listeners are added.
			XMLData rmData = relation.getRM(0);
			java.util.List rmDataList = null;
			if (rmData != null) {
				rmDataList = rmData.getRecordList();
				for (int i = 0; i < rmDataList.size(); i++) {
					java.util.Map map = new HashMap();
					XMLData tempData = (XMLData) rmDataList.get(i);
					String priEleCode = (String) tempData.get("pri_ele_code");
					String secEleCode = (String) tempData.get("sec_ele_code");
					// Codes are lowercased with "_id" appended so they match column ids, e.g.
					// "EN"/"BI" -> "en_id" -> "bi_id".
					map.put(priEleCode.toLowerCase() + "_id", secEleCode
							.toLowerCase()
							+ "_id");
					allRelationManager.add(map);
				}
				Map priCtrlMap = new HashMap();
				for (int i = 0; allRelationManager != null
						&& i < allRelationManager.size(); i++) {
					Map map = (Map) allRelationManager.get(i);
					Object[] keyArr = map.keySet().toArray();
					String priCtrlId = (String) keyArr[0];
					String secCtrlId = (String) map.get(keyArr[0]);
					try {
						// Keeps one listener per primary editor even when that primary drives
						// several secondaries.
						if (!priCtrlMap.containsKey(priCtrlId)
								&& isInAllFields(priCtrlId)
								&& isInAllFields(secCtrlId)) {
							Control priCtrl = (Control) getColumnEditor(priCtrlId);
							addClearSecCtrlValueListener((Control) getColumnEditor(priCtrlId));
							priCtrlMap.put(priCtrlId, priCtrl);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				this.addListSelectionListener(new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent arg0) {
						// Runs only while the selection event is still adjusting. It then
						// re-filters each distinct secondary column, passing null so
						// setControlRelations reads the current row.
						if (arg0.getValueIsAdjusting()) {
							lineChangeFlag = true;
							Map secCtrlIdMap = new HashMap();
							for (int i = 0; allRelationManager != null
									&& i < allRelationManager.size(); i++) {
								Map map = (Map) allRelationManager.get(i);
								Object[] keyArr = map.keySet().toArray();
								String priCtrlId = (String) keyArr[0];
								String secCtrlId = (String) map.get(keyArr[0]);
								try {
									if (isInAllFields(priCtrlId)
											&& isInAllFields(secCtrlId)
											&& !secCtrlIdMap
													.containsKey(secCtrlId)) {
										Control secCtrl = (Control) getColumnEditor(secCtrlId);
										setControlRelations(secCtrl, null);
										secCtrlIdMap.put(secCtrlId, secCtrl);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
			}
		}
	}

	/**
	 * 给一级控件加上监听，一级控件的值发生变化时，相应的二级控件的值将被清空
	 */
	private void addClearSecCtrlValueListener(Control priCtrl) {
		if (priCtrl instanceof AbstractDataField) {
			((AbstractDataField) priCtrl)
					.addValueChangeListener(new ValueChangeListener() {
						// Reads a user parameter from the client context; on a miss it asks the
						// parameter service (default "") and caches the answer in the context, so
						// later calls do not reach the service.
						private String getUserPara(String para_code) {
							String bisUserPara = null;
							bisUserPara = (String) Global.clientContext
									.getAttribute(para_code);
							if (bisUserPara == null) {
								BeanFactory parafactory = BeanFactoryUtil
										.getSpringBeanFactory("com/milatec/pf/util/paramanage/paramanage.xml");
								IParaManage ipara = (IParaManage) parafactory
										.getBean("sys.paraManService");
								bisUserPara = ipara.getPara(para_code, "");
								Global.clientContext.setAttribute(para_code,
										bisUserPara);
							}
							return bisUserPara;
						}

						// Runs when a primary value changes. For each relation of this primary
						// whose secondary has a column, it works out the primary code and the
						// current secondary code. It clears the secondary cell unless the bill
						// type service lists that code as allowed, and afterwards re-filters the
						// affected secondaries. It then runs the bis check.
						public void valueChanged(ValueChangeEvent vce) {
							String priEleName = "";
							String secEleName = "";
							// Ends editing first so the changed value is already in the current
							// row before it is read.
							stopEditing();
							Map secMap = new HashMap();
							for (int i = 0; allRelationManager != null
									&& i < allRelationManager.size(); i++) {
								Map map = (Map) allRelationManager.get(i);
								Object[] keyArr = map.keySet().toArray();
								String curCtrlId = (String) keyArr[0];
								String secCtrlId = (String) map.get(keyArr[0]);
								String priID = priCtrl.getId();
								// Editors copied from the header carry a "_sub" suffix, e.g.
								// "en_id_sub" -> "en_id", which makes them match relation ids.
								if (priID.endsWith("_sub")) // 如果从表头带入行
									priID = priID.substring(0, priID
											.lastIndexOf("_sub"));
								// Element names are the text before the first underscore, e.g.
								// "en_id" -> "en"; ids without "_" would fail here.
								priEleName = curCtrlId.substring(0, curCtrlId
										.indexOf("_"));
								secEleName = secCtrlId.substring(0, secCtrlId
										.indexOf("_"));
								try {
									if (priID.equals(curCtrlId)
											&& isInAllFields(secCtrlId)) {
										String priCtrlCode = "";
										Control secCtrl = null;
										secCtrl = (Control) getColumnEditor(secCtrlId);
										Control curCtrl = (Control) getColumnEditor(priID);
										XMLData curRowXMLData = null;
										curRowXMLData = getCurrentRow();
										String priCtrlChrID = null;
										// For tree editors the row's "<element>_code" entry is
										// used first; if it is missing or empty, the code is found
										// by matching the row's chr_id in the tree model data,
										// e.g. row {en_id:"123"} finds the item whose chr_id is
										// "123".
										if (curCtrl instanceof FTreeAssistInput) {

											// 发生变化的辅助核算
											priCtrlChrID = (String) curRowXMLData
													.get(curCtrlId);
											if (curRowXMLData
													.containsKey(priID
															.substring(
																	0,
																	priID
																			.indexOf("_"))
															+ "_code")) {
												priCtrlCode = (String) curRowXMLData
														.get(priID.substring(
																0,
																priID
																		.indexOf("_"))
																+ "_code");
											}
											if (priCtrlCode == null
													|| "".equals(priCtrlCode)) {
												FTreeAssistInput priAssTree = (FTreeAssistInput) curCtrl;
												List priCtrlList = ((DefaultTreeAssistRefModel) priAssTree
														.getRefModel())
														.getData(); // 一级下拉树的数据
												// Each miss resets the code to "", so it ends ""
												// unless some item's chr_id matches.
												for (int k = 0; priCtrlList != null
														&& k < priCtrlList
																.size(); k++) {
													Object obj = priCtrlList
															.get(k);
													if (MapBeanWrapper
															.getPropertyValueAsString(
																	obj,
																	"chr_id")
															.equals(priCtrlChrID)) {
														priCtrlCode = MapBeanWrapper
																.getPropertyValueAsString(
																		obj,
																		"chr_code");
														break;
													} else {
														priCtrlCode = "";
													}
												}
											}
										} else if (curCtrl instanceof AbstractBisTreeAssistInput) {
											// Bis tree editors always take the code from their
											// model data, looked up by the row's chr_id, and never
											// from a "_code" entry in the row.
											priCtrlChrID = (String) curRowXMLData
													.get(curCtrlId);
											if (curRowXMLData != null
													&& (curRowXMLData == null || curRowXMLData
															.get(curCtrlId) != null)) {
												AbstractBisTreeAssistInput priAssTree = (AbstractBisTreeAssistInput) curCtrl;

												List priCtrlList = ((DefaultTreeAssistRefModel) priAssTree
														.getRefModel()).getData(); // 一级下拉树的数据
												for (int k = 0; priCtrlList != null
														&& k < priCtrlList.size(); k++) {
													Object obj = priCtrlList.get(k);
													if (MapBeanWrapper
															.getPropertyValueAsString(
																	obj, "chr_id")
															.equals(priCtrlChrID)) {
														priCtrlCode = MapBeanWrapper
																.getPropertyValueAsString(
																		obj,
																		"chr_code");
														break;
													} else {
														priCtrlCode = "";
													}
												}
											}
										} else if (curCtrl instanceof FAssistComboBox) { // 下拉框的情况
											// Combo and table editors give the code from their own
											// current selection instead of from the row.
											FAssistComboBox priAssCom = (FAssistComboBox) curCtrl;
											priCtrlCode = priAssCom
													.getSelectedCode();
										} else if (curCtrl instanceof FTableAssistInput) {
											FTableAssistInput priAssTable = (FTableAssistInput) curCtrl;
											if (priAssTable.getSelectedData() != null) {
												priCtrlCode = (String) priAssTable
														.getSelectedData()
														.get("chr_code");
											}
										}
										if (secCtrl != null) { // 一个辅助列只可能有一个二级控件,根据一级的选择项进行刷新
											String secCtrlCode = "";
											List priCtrlList1 = null;

											// The current secondary code is found the same way as
											// the primary code, depending on the secondary
											// editor's type.
											String secCtrlChrID = (String) curRowXMLData
													.get(secCtrlId);
											if (secCtrl instanceof FTreeAssistInput) {
												if (curRowXMLData
														.containsKey(secCtrlId
																.substring(
																		0,
																		secCtrlId
																				.indexOf("_"))
																+ "_code")) {
													secCtrlCode = (String) curRowXMLData
															.get(secCtrlId
																	.substring(
																			0,
																			secCtrlId
																					.indexOf("_"))
																	+ "_code");
												}
												if (secCtrlCode == null
														|| "".equals(secCtrlCode)) {
													FTreeAssistInput secAssTree = (FTreeAssistInput) secCtrl;
													priCtrlList1 = ((DefaultTreeAssistRefModel) secAssTree
															.getRefModel())
															.getData(); // 二级下拉树的数据
													for (int k = 0; priCtrlList1 != null
															&& k < priCtrlList1
																	.size(); k++) {
														Object obj = priCtrlList1
																.get(k);
														if (MapBeanWrapper
																.getPropertyValueAsString(
																		obj,
																		"chr_id")
																.equals(
																		secCtrlChrID)) {
															secCtrlCode = MapBeanWrapper
																	.getPropertyValueAsString(
																			obj,
																			"chr_code");
															break;
														} else {
															secCtrlCode = "";
														}
													}
												}
											} else if (secCtrl instanceof AbstractBisTreeAssistInput) {
												if (curRowXMLData != null
														&& (curRowXMLData == null || secCtrlChrID != null)) {
													// This branch casts the editor to BisTreeAssistInput
													// and its model to BisTreeAssistRefModel.
													BisTreeAssistInput priAssTree = (BisTreeAssistInput) secCtrl;

													List priCtrlList = ((BisTreeAssistRefModel) priAssTree
															.getRefModel())
															.getData(); // 二级下拉树的数据
													for (int k = 0; priCtrlList != null
															&& k < priCtrlList
																	.size(); k++) {
														Object obj = priCtrlList
																.get(k);
														if (MapBeanWrapper
																.getPropertyValueAsString(
																		obj,
																		"chr_id")
																.equals(secCtrlChrID)) {
															secCtrlCode = MapBeanWrapper
																	.getPropertyValueAsString(
																			obj,
																			"chr_code");
															break;
														} else {
															secCtrlCode = "";
														}
													}
												}
											} else if (secCtrl instanceof FAssistComboBox) { // 下拉框的情况
												FAssistComboBox priAssCom = (FAssistComboBox) secCtrl;
												secCtrlCode = priAssCom
														.getSelectedCode();
											} else if (secCtrl instanceof FTableAssistInput) {
												FTableAssistInput priAssTable = (FTableAssistInput) secCtrl;
												if (priAssTable.getSelectedData() != null) {
													secCtrlCode = (String) priAssTable
															.getSelectedData()
															.get("chr_code");
												}
											}

											List allRelatCode = new ArrayList();
											boolean b = false;
											int curIndex = getCurrentRowIndex();
											// The service returns records with sec_ele_value for
											// this primary code and element pair; the current
											// secondary code is kept only if it equals one of
											// them. Example: primary "01" allows "A" and "B" while
											// the secondary holds "C", so the cell is cleared.
											allRelatCode = billtype
													.getAllRelationsCode(
															priCtrlCode,
															priEleName,
															secEleName);
											if (allRelatCode != null
													&& !allRelatCode
															.equals("")) {
												for (int p = 0; p < allRelatCode
														.size(); p++) {
													Object obj = allRelatCode
															.get(p);
													String secSeleCode = MapBeanWrapper
															.getPropertyValueAsString(
																	obj,
																	"sec_ele_value");
													if (secSeleCode
															.equals(secCtrlCode)) {
														b = true;
														break;
													}
												}
											}
											// A null or empty result also leaves b false, so the
											// secondary cell is cleared.
											if (!b) {
												curRowXMLData.put(secCtrlId, "");
											}
											// Reselects the current row and repaints so the
											// cleared cell shows at once.
											setRowSelectionInterval(curIndex,
													curIndex);
											updateUI();
											// Keys "0", "1", … keep insertion order, so the loop
											// below can fetch each entry by index.
											secMap.put(String.valueOf(secMap
													.size()), secCtrl);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Re-filters each affected secondary only after all clearing is done,
							// reading the primary code from the current row.
							for (int j = 0; secMap.size() > 0
									&& j < secMap.size(); j++) {
								setControlRelations((Control) secMap
										.get(String.valueOf(j)), null);
							}
							if(FListPanel.this.getSubControl("bis_id_sub") != null
									&& FListPanel.this.getSubControl("bis_id_sub") instanceof AbstractBisTreeAssistInput){
								String currentID = priCtrl.getId();
								if(currentID.endsWith("_sub")) // 如果从表头带入行
									currentID = currentID.substring(0,
											currentID.lastIndexOf("_sub"));
								// Runs only for mb_id, en_id or bi_id changes, when bis_id_sub is
								// a bis tree editor and parameter bis_input_type is not "1".
								if((currentID.equalsIgnoreCase("mb_id")
										|| currentID.equalsIgnoreCase("en_id")
										|| currentID.equalsIgnoreCase("bi_id"))
											&& !getUserPara("bis_input_type").toString().equalsIgnoreCase("1")){
									XMLData currentData = getCurrentRow();
									// The filter always allows public_sign=1, and adds
									// public_sign=0 rows matching each enabled dimension (bis_mb,
									// bis_en, bis_bi = "1") that has a value in the row. It
									// returns early if an enabled dimension's editor reports
									// getIsCheck, or if the changed dimension is not enabled.
									String mb="",en="",bi="", bis = (String)currentData.get("bis_id");
									String Sql = " and (public_sign=1";
									String mbSql = "",enSql="",biSql="";
									if(getUserPara("bis_mb").toString().equalsIgnoreCase("1")){
										if(FListPanel.this.getSubControl("mb_id_sub") != null)
											if(((FTreeAssistInput)FListPanel.this.getSubControl("mb_id_sub")).getIsCheck())
												return;										
										mb = (String)currentData.get("mb_id");
										// Single quotes in values are doubled as SQL string
										// literals require.
										if(mb != null && !mb.equalsIgnoreCase(""))
											mbSql = " mb_id='"+mb.replace("'", "''")+"'";
									}
									else
										if(currentID.equalsIgnoreCase("mb_id"))
											return;									
									if(getUserPara("bis_en").toString().equalsIgnoreCase("1")){
										if(FListPanel.this.getSubControl("en_id_sub") != null)
											if(((FTreeAssistInput)FListPanel.this.getSubControl("en_id_sub")).getIsCheck())
												return;										
										en = (String)currentData.get("en_id");
										if(en != null && !en.equalsIgnoreCase(""))
											enSql = " en_id='"+en.replace("'", "''")+"'";
									}
									else
										if(currentID.equalsIgnoreCase("en_id"))
											return;									
									if(getUserPara("bis_bi").toString().equalsIgnoreCase("1")){
										if(FListPanel.this.getSubControl("bi_id_sub") != null)
											if(((FTreeAssistInput)FListPanel.this.getSubControl("bi_id_sub")).getIsCheck())
												return;										
										bi = (String)currentData.get("bi_id");
										if(bi != null && !bi.equalsIgnoreCase(""))
											biSql = " bi_id='"+bi.replace("'", "''")+"'";
									}
									else
										if(currentID.equalsIgnoreCase("bi_id"))
											return;									
									// Example: mb "M1" and en "E1" give " and (public_sign=1 or
									// (public_sign=0 and ( mb_id='M1' or en_id='E1' )))"; without
									// any values, only " and (public_sign=1)" remains.
									if(!mbSql.equalsIgnoreCase("") || !enSql.equalsIgnoreCase("") || !biSql.equalsIgnoreCase("")){
										Sql += " or (public_sign=0 and (";
										if(!mbSql.equalsIgnoreCase(""))
											Sql += mbSql+" or";
										if(!enSql.equalsIgnoreCase(""))
											Sql += enSql+" or";
										if(!biSql.equalsIgnoreCase(""))									
											Sql += biSql+" or";
										// Drops the trailing "or" left by the last added
										// condition, then closes both inner brackets.
										Sql = Sql.substring(0,Sql.length()-2)+"))";
									}							
									Sql += ")";
									
									com.milatec.pf.dictionary.interfaces.IControlDictionary dictionary = null;
									BeanFactory cfactory = BeanFactoryUtil
											.getBeanFactory("com/milatec/pf/dictionary/interfaces/control_dictionary.xml");
									dictionary = (com.milatec.pf.dictionary.interfaces.IControlDictionary) cfactory
											.getBean("sys.controlDictionaryService");
									
									// Fetches enabled, undeleted BIS values matching the filter,
									// ordered by chr_code; bis_id is kept only if its chr_id is
									// among them, and an empty result changes nothing.
									List allRelatCode = dictionary
											.findEleValues("BIS", null, null,
													false, null, null, Sql+" and enabled=1 and is_deleted=0 order by chr_code");
									if(allRelatCode != null && allRelatCode.size() > 0){
										boolean b = false;
										int curIndex = getCurrentRowIndex();
										for (int p = 0; p < allRelatCode.size(); p++) {
											Object obj = allRelatCode.get(p);
											String secId = MapBeanWrapper
													.getPropertyValueAsString(
															obj, "chr_id");
											if (secId.equals(bis)) {
												b = true;
												break;
											}
										}
										if (!b) {
											currentData.put("bis_id", "");
										}
										setRowSelectionInterval(curIndex,
												curIndex);
										updateUI();
										
									}
								}
							}
						}
					});
		}
	}

	// 设置联动字段控件的数据源
	private void setControlRelations(Control secCtrl, XMLData data) {
		Map ctrlEleValues = new HashMap();
		String secID = secCtrl.getId();
		for (int i = 0; allRelationManager != null
				&& i < allRelationManager.size(); i++) {
			Map map = (Map) allRelationManager.get(i);
			Object[] keyArr = map.keySet().toArray();
			String priCtrlId = (String) keyArr[0];
			String curCtrlId = (String) map.get(keyArr[0]);
			try {
				// Relations whose primary or secondary has no column are skipped.
				if (!isInAllFields(curCtrlId) || !isInAllFields(priCtrlId)) {
					continue;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Editors copied from the header end in "_sub"; stripping it lets them match relation
			// ids.
			if (secID.endsWith("_sub")) // 如果从表头带入行
				secID = secID.substring(0, secID.lastIndexOf("_sub"));
			if (secID.equals(curCtrlId)) {
				String priCtrlCode = "";
				Control priSubCtrl = (Control) getColumnEditor(priCtrlId);
				// With the flag false the code comes from the primary editor's live selection;
				// otherwise it comes from the row data.
				if (!lineChangeFlag) {
					if (priSubCtrl instanceof FTreeAssistInput) {
						FTreeAssistInput priAssTree = (FTreeAssistInput) priSubCtrl;
						if (priAssTree.getSelectedData() != null) {
							String priCtrlChrID = (String) priAssTree
									.getSelectedData().get("chr_id");
							priCtrlCode = (String) priAssTree.getSelectedData()
									.get("chr_code");
						}
					} else if (priSubCtrl instanceof AbstractBisTreeAssistInput) { // 自定义控件独立处理
						AbstractBisTreeAssistInput priAssTree = (AbstractBisTreeAssistInput) priSubCtrl;
						if (priAssTree.getSelectedData() != null) {
							priCtrlCode = (String) priAssTree.getSelectedData()
									.get("chr_code");
						}
					} else if (priSubCtrl instanceof FAssistComboBox) { // 下拉框的情况
						FAssistComboBox priAssCom = (FAssistComboBox) priSubCtrl;
						priCtrlCode = priAssCom.getSelectedCode();
					} else if (priSubCtrl instanceof FTableAssistInput) {
						FTableAssistInput priAssTable = (FTableAssistInput) priSubCtrl;
						if (priAssTable.getSelectedData() != null) {
							priCtrlCode = (String) priAssTable.getSelectedData()
									.get("chr_code");
						}
					}
				} else {
					if (priSubCtrl instanceof FTreeAssistInput) {

						XMLData curXMLRow = null;
						boolean bFlag = false;
						// A passed row also supplies its "<element>_code" entry; with the current
						// row, the code is always looked up in the tree model by chr_id.
						if (data != null) {
							curXMLRow = data;
							bFlag = true;
						} else {
							curXMLRow = getCurrentRow();
						}
						String priCtrlChrID = null;
						if (curXMLRow != null
								&& (curXMLRow == null || curXMLRow
										.get(priCtrlId) != null)) {
							priCtrlChrID = (String) curXMLRow.get(priCtrlId);
						} else {
							// A row with no primary value drops that element from the filter, so
							// the secondary is not limited by it.
							ctrlEleValues.remove(priCtrlId.substring(0,
									priCtrlId.length() - 3).toUpperCase());
							continue;
						}
						if (bFlag) {
							priCtrlCode = curXMLRow.get(priCtrlId.substring(0,
									priCtrlId.indexOf("_"))
									+ "_code") == null ? "" : curXMLRow
									.get(
											priCtrlId.substring(0, priCtrlId
													.indexOf("_"))
													+ "_code").toString();
						}
						if (priCtrlCode == null || "".equals(priCtrlCode)) {
							FTreeAssistInput priAssTree = (FTreeAssistInput) priSubCtrl;
							List priCtrlList = ((DefaultTreeAssistRefModel) priAssTree
									.getRefModel()).getData(); // 一级下拉树的数据
							for (int k = 0; priCtrlList != null
									&& k < priCtrlList.size(); k++) {
								Object obj = priCtrlList.get(k);
								if (MapBeanWrapper.getPropertyValueAsString(
										obj, "chr_id").equals(priCtrlChrID)) {
									priCtrlCode = MapBeanWrapper
											.getPropertyValueAsString(obj,
													"chr_code");
									break;
								} else {
									priCtrlCode = "";
								}
							}
						}
					} else if (priSubCtrl instanceof AbstractBisTreeAssistInput) { // 自定义控件独立处理
						XMLData curXMLRow = null;
						curXMLRow = getCurrentRow();
						String priCtrlChrID = null;
						if (curXMLRow == null
								|| (curXMLRow != null && curXMLRow
										.get(priCtrlId) == null)) {
							continue;
						} else {
							priCtrlChrID = curXMLRow.get(priCtrlId).toString();
						}
						AbstractBisTreeAssistInput priAssTree = (AbstractBisTreeAssistInput) priSubCtrl;
						List priCtrlList = ((DefaultTreeAssistRefModel) priAssTree
								.getRefModel()).getData(); // 一级下拉树的数据
						for (int k = 0; priCtrlList != null
								&& k < priCtrlList.size(); k++) {
							Object obj = priCtrlList.get(k);
							if (MapBeanWrapper
									.getPropertyValueAsString(obj, "chr_id")
									.equals(priCtrlChrID)) {
								priCtrlCode = MapBeanWrapper
										.getPropertyValueAsString(obj,
												"chr_code");
								break;
							} else {
								priCtrlCode = "";
							}
						}
					} else if (priSubCtrl instanceof FAssistComboBox) { // 下拉框的情况
						FAssistComboBox priAssCom = (FAssistComboBox) priSubCtrl;
						priCtrlCode = priAssCom.getSelectedCode();
					} else if (priSubCtrl instanceof FTableAssistInput) { // 表格辅助录入的情况
						FTableAssistInput priAssTable = (FTableAssistInput) priSubCtrl;
						if (priAssTable.getSelectedData() != null) {
							priCtrlCode = (String) priAssTable.getSelectedData()
									.get("chr_code");
						}
					}
				}

				// "en_id" gives key "EN" through length-3 and uppercasing; a null code removes the
				// key, so no stale primary code stays in the filter.
				if (priCtrlCode != null && priCtrlId.endsWith("_id")) {
					ctrlEleValues.put(priCtrlId.substring(0,
							priCtrlId.length() - 3).toUpperCase(), priCtrlCode);
				} else { // remove掉，防止二级控件的数据没法马上清空
					ctrlEleValues.remove(priCtrlId.substring(0,
							priCtrlId.length() - 3).toUpperCase());
				}
			}
		}
		if (ctrlEleValues != null) {
			// The flag is false while the secondary model is updated and ends true, so later calls
			// read primary codes from row data until something resets it.
			lineChangeFlag = false;
			if (secCtrl instanceof FTreeAssistInput) {
				((TreeAssistRefModel) ((FTreeAssistInput) secCtrl)
						.getRefModel()).setCtrlElementValues(ctrlEleValues);
				// The tree editor's value is taken from the row's "<source>_id" entry, lowercased,
				// when a row was passed, and is cleared to "" otherwise.
				StringBuffer eleSb = new StringBuffer();
				eleSb.append(((FTreeAssistInput) secCtrl).getSource()).append(
						"_id");
				if (data != null
						&& null != data.get(eleSb.toString().toLowerCase())) {
					((FTreeAssistInput) secCtrl).setValue(data.get(eleSb
							.toString().toLowerCase()));
				} else {
					((FTreeAssistInput) secCtrl).setValue("");
				}
			} else if (secCtrl instanceof AbstractBisTreeAssistInput) {
				((AbstractBisTreeRefModel) ((AbstractBisTreeAssistInput) secCtrl)
						.getRefModel()).setCtrlElementValues(ctrlEleValues);
			} else if (secCtrl instanceof FAssistComboBox) {
				// Combo boxes re-run their query with the new filter, rebuild their items and
				// reinstall the model on the editor, so the list shows the filtered values at
				// once.
				DefaultFAssistComboBoxModel model = (DefaultFAssistComboBoxModel) (((FAssistComboBox) secCtrl)
						.getRefModel());
				model.setCtrlElementValues(ctrlEleValues);
				model.excuteQuery();
				model.resetComboBoxData();
				((JComboBox) ((FAssistComboBox) secCtrl).getEditor())
						.setModel(model);
			} else if (secCtrl instanceof FTableAssistInput) {
				((TableAssistRefModel) ((FTableAssistInput) secCtrl)
						.getRefModel()).setCtrlElementValues(ctrlEleValues);
			}
			lineChangeFlag = true;
		} else {
			lineChangeFlag = false;
			if (secID.equalsIgnoreCase("bis_id")) {
				((AbstractBisTreeRefModel) ((AbstractBisTreeAssistInput) secCtrl)
						.getRefModel())
						.setCtrlElementValues(null);
			}
			lineChangeFlag = true;
		}
	}

	/**
	 * Exact, case-sensitive match against the column identifiers; the identifier list is rebuilt
	 * on every call.
	 */
	private boolean isInAllFields(String id) throws Exception {
		boolean return_flag = false;
		List all_listView_field_list = getAllListViewFields();
		for (int i = 0; i < all_listView_field_list.size(); i++) {
			FControlDTO rowData = (FControlDTO) all_listView_field_list.get(i);
			if (rowData.getId().equals(id)) {
				return_flag = true;
				break;
			}
		}
		return return_flag;
	}

	// 取得ListView的字段信息
	public List getAllListViewFields() throws ControlException {
		List return_list = new ArrayList();
		if (getAllColumns() != null) {
			try {
				FBaseTableColumn[] cols = getAllColumns();
				int h = cols.length;
				for (int i = 0; i < h; ++i) {
					FControlDTO rowData = new FControlDTO();
					String curID = cols[i].getIdentifier().toString();
					rowData.setId(curID);
					return_list.add(rowData);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return return_list;
	}

	/**
	 * For a non-empty list, refreshes the secondary column models in relation mode and rebinds the
	 * bis_id column; null and empty lists go straight to the table.
	 */
	public void setData(List dataList) {
		// 联动时需要对二级辅助列重新获得数据源
		if (dataList == null || dataList.size() == 0) {
		} else {
			if (isRelation) {
				refreshSecCtrlRef();
			}
			if (bisSummary != null
					&& bisSummary
							.getClass()
							.toString()
							.substring(
									bisSummary.getClass().toString()
											.lastIndexOf(".") + 1)
							.equalsIgnoreCase("BisTreeAssistInput")) {
				FBaseTableColumn column = (FBaseTableColumn) (thisPanel
						.getSubControl("bis_id"));
				column.setRefModel(((AbstractBisTreeAssistInput) bisSummary)
						.getRefModel());
			}
		}
		super.setData(dataList);
	}

	// 刷新二级辅助录入控件的数据源
	public void refreshSecCtrlRef() {
		Map secCtrlMap = new HashMap();
		// 对发生联动的二级辅助刷新其数据源
		for (int i = 0; allRelationManager != null
				&& i < allRelationManager.size(); i++) {
			Map map = (Map) allRelationManager.get(i);
			Object[] keyArr = map.keySet().toArray();
			String priCtrlId = (String) keyArr[0];
			String secCtrlId = (String) map.get(keyArr[0]);
			try {
				if (!secCtrlMap.containsKey(secCtrlId)
						&& isInAllFields(priCtrlId) && isInAllFields(secCtrlId)) {
					Control secCtrl = (Control) getColumnEditor(secCtrlId);
					secCtrlMap.put(secCtrlId, secCtrl);
					// The dictionary bean factory is looked up again for each secondary column.
					BeanFactory cfactory = BeanFactoryUtil
							.getBeanFactory("com/milatec/pf/dictionary/interfaces/dictionary.xml");
					IDictionary dictionary = (IDictionary) cfactory
							.getBean("sys.dictionaryService");
					List result = dictionary.findEleValues(secCtrlId.replaceAll(
							"_id", "").toUpperCase(), null, null, false, null,
							null, "");
					getSecCtrlColumnRefModel(secCtrlId).setData(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates the tree model and installs it on the column the first time a column is asked for;
	 * later calls return that same model.
	 */
	private DefaultTreeAssistRefModel getSecCtrlColumnRefModel(String secCtrlId) {
		if (!secCtrlColumnRefModelMap.containsKey(secCtrlId)) {
			DefaultTreeAssistRefModel sccrm = new DefaultTreeAssistRefModel();
			getColumn(secCtrlId).setRefModel(sccrm);
			secCtrlColumnRefModelMap.put(secCtrlId, sccrm);
		}
		return (DefaultTreeAssistRefModel) secCtrlColumnRefModelMap
				.get(secCtrlId);
	}

	/**
	 * The cache key is ui_id with the set-year value from Global appended, so the key matches an
	 * entry only if it was stored under the same combined form.
	 */
	public void clearFListPanelCache(String ui_id) {
		if ((UtilCache.uiMap == null) || (UtilCache.uiMap.equals(""))) {
		} else {
			ui_id = ui_id + Global.getSetYear();
			UtilCache.uiMap.remove(ui_id);
		}
	}
}
