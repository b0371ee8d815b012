/*
 * Builds a card of input controls from a layout XML and reads their values back as XMLData. It
 * also links "primary" element controls to "secondary" ones, so that choosing a primary value
 * narrows what the secondary control offers. Each full create overload loads controls through
 * FViewTools and may bind them to a bill type's chart of accounts. It then sets
 * flagOfSubCtrlsInitOK and calls setIsRelation(true), unless the layout root carries
 * isRelation="false". setIsRelation turns relation records into one-entry maps of primary id to
 * secondary id, attaches one value-change listener per primary and filters each secondary once;
 * the listener refilters on every later change.
 */
package com.milatec.pf.gl.viewer;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.Control;
import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.DataField;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.TableAssistRefModel;
import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.dictionary.client.CDD_Relation;
import com.milatec.pf.dictionary.control.DefaultFAssistComboBoxModel;
import com.milatec.pf.dictionary.control.FAssistComboBox;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.control.FTableAssistInput;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.interfaces.IControlDictionary;
import com.milatec.pf.gl.dto.FBillTypeDTO;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.BeanFactoryUtil;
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

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.beans.factory.BeanFactory;

public class FInputPanel extends FCard {

	private static final long serialVersionUID = -1L;

	/**
	 * Read once when the panel is built; userId and moduleId are passed to every FViewTools loader
	 * call below.
	 */
	private String userId = (String) Global.clientContext.getAttribute("user_id");

	private String moduleId = (String) Global.clientContext.getAttribute("module_id");

	/** 所有的关联创建成功列表 */
	private List allRelationManager = null;

	/** 界面的xml字符串内容 */
	private String xml = null;

	/** 界面id */
	private String uiid = "";

	/** 业务单元id */
	private String bill_type = "";

	/** 当前业务单元的COA关联信息 */
	private FBillTypeDTO coaInfo = new FBillTypeDTO();

	/** 是否使用关联 */
	private boolean isRelation = false;

	// 下辖所有控件都被create出来后才置为true，之前不建立关联
	private boolean flagOfSubCtrlsInitOK = false;

	public String getUiid() {
		return uiid;
	}

	public void setUiid(String uiid) {
		this.uiid = uiid;
	}

	/**
	 * 除控件值外，还附带各辅助要素的chr_code和chr_name
	 */
	public XMLData getData() {
		XMLData xmlData = new XMLData();
		// Starting from the card's own data keeps keys that no control owns, but only when
		// isKeepOriginalDataStructure is set.
		if (isKeepOriginalDataStructure && this.xmlData != null) {
			xmlData.putAll(this.xmlData);
		}
		List subCtrls = getSubControls();
		for (int i = 0; subCtrls != null && i < subCtrls.size(); i++) {
			Control cntr = (Control) subCtrls.get(i);
			if (cntr instanceof DataField) {
				Object value = ((DataField) cntr).getValue();
				// Removing first means a check box holding a non-Boolean value leaves its key
				// absent rather than stale.
				xmlData.remove(cntr.getId());
				// Check boxes are stored as the strings "1" and "0", not as Boolean values.
				if (cntr instanceof FCheckBox) {
					if (value instanceof Boolean) {
						if (((Boolean) value).booleanValue()) {
							xmlData.put(cntr.getId(), "1");
						}
						if (!((Boolean) value).booleanValue()) {
							xmlData.put(cntr.getId(), "0");
						}
					}
				} else {
					xmlData.put(cntr.getId(), value);
				}
			}
			// Assist controls also add the selected record's code and name under keys derived from
			// the id, e.g. "EN_ID" gives "en_code" and "en_name"; replaceAll rewrites every "_id"
			// in the lowercased id.
			if (cntr instanceof FTreeAssistInput) {
				XMLData value = ((FTreeAssistInput) cntr).getSelectedData();
				String chr_code = cntr.getId().toLowerCase().replaceAll("_id", "_code");
				String chr_name = cntr.getId().toLowerCase().replaceAll("_id", "_name");
				if (value != null && value.get("chr_code") != null)
					xmlData.put(chr_code, value.get("chr_code").toString());
				if (value != null && value.get("chr_name") != null)
					xmlData.put(chr_name, value.get("chr_name").toString());
			}
			// Same code/name derivation as above, for the business tree assist input.
			if (cntr instanceof AbstractBisTreeAssistInput) {
				XMLData value = ((AbstractBisTreeAssistInput) cntr).getSelectedData();
				String chr_code = cntr.getId().toLowerCase().replaceAll("_id", "_code");
				String chr_name = cntr.getId().toLowerCase().replaceAll("_id", "_name");
				if (value != null && value.get("chr_code") != null)
					xmlData.put(chr_code, value.get("chr_code").toString());
				if (value != null && value.get("chr_name") != null)
					xmlData.put(chr_name, value.get("chr_name").toString());
			}
			if (cntr instanceof FTableAssistInput) {
				XMLData value = ((FTableAssistInput) cntr).getSelectedData();
				String chr_code = cntr.getId().toLowerCase().replaceAll("_id", "_code");
				String chr_name = cntr.getId().toLowerCase().replaceAll("_id", "_name");
				if (value != null && value.get("chr_code") != null)
					xmlData.put(chr_code, value.get("chr_code").toString());
				if (value != null && value.get("chr_name") != null)
					xmlData.put(chr_name, value.get("chr_name").toString());
			}
			if (cntr instanceof FAssistComboBox) {
				XMLData value = ((FAssistComboBox) cntr).getSelectedData();
				String chr_code = cntr.getId().toLowerCase().replaceAll("_id", "_code");
				String chr_name = cntr.getId().toLowerCase().replaceAll("_id", "_name");
				if (value != null && value.get("chr_code") != null)
					xmlData.put(chr_code, value.get("chr_code").toString());
				if (value != null && value.get("chr_name") != null)
					xmlData.put(chr_name, value.get("chr_name").toString());
			}
		}
		return xmlData;
	}

	/**
	 * Does nothing before the sub controls exist. After that it records the flag, but builds
	 * relations only on a false-to-true change, so repeated true calls add no second listener.
	 * Setting false keeps the listeners; they return early while isRelation is false.
	 */
	public void setIsRelation(boolean isRelation) {
		if(!flagOfSubCtrlsInitOK)
			return;
		boolean formerIsRelation = this.isRelation;
		this.isRelation = isRelation;
		
		if (!isRelation || formerIsRelation)
			return;

		// The relation list is rebuilt from scratch each time relations are switched on.
		allRelationManager = new ArrayList();
		// Relation records are kept in the static FViewTools.relationClient, so getRM(0) is called
		// only while that cache is empty and is then shared by every panel.
		XMLData rmData = FViewTools.relationClient != null ? FViewTools.relationClient : null;
		if (rmData == null) {// 没有缓存则先访问远程服务器
			rmData = new CDD_Relation().getRM(0);
			FViewTools.relationClient = rmData;
		}

		if (rmData != null) {
			List rmDataList = rmData.getRecordList();
			for (int i = 0; i < rmDataList.size(); i++) {
				Map map = new HashMap();
				Object tempData = rmDataList.get(i);
				String priEleCode = MapBeanWrapper.getPropertyValueAsString(tempData,"pri_ele_code");
				String secEleCode = MapBeanWrapper.getPropertyValueAsString(tempData,"sec_ele_code");
				// Each record becomes a one-entry map, e.g. pri_ele_code "EN" and sec_ele_code
				// "BIS" give {"en_id" -> "bis_id"}. A primary with several secondaries appears in
				// several maps.
				map.put(priEleCode.toLowerCase() + "_id", secEleCode.toLowerCase() + "_id");
				allRelationManager.add(map);

			}			
			// allRelationManager始终存在。
			Map priCtrlMap = new HashMap();
			// For each pair whose two ids both appear in the layout, attach one listener per
			// primary (priCtrlMap stops duplicates), then filter the secondary from the primaries'
			// current values.
			for (int i = 0; allRelationManager != null && i < allRelationManager.size(); i++) {
				Map map = (Map) allRelationManager.get(i);
				Object[] keyArr = map.keySet().toArray();
				String priCtrlId = (String) keyArr[0];
				String secCtrlId = (String) map.get(keyArr[0]);
				try{
					// An exception on one pair is printed and the loop moves on to the next pair.
					if (!(isInAllFields(priCtrlId)&&isInAllFields(secCtrlId)))
						continue;
					Control priCtrl = getSubControl(priCtrlId);
					if (!priCtrlMap.containsKey(priCtrlId)) {
						addClearSecCtrlValueListener(priCtrl);
						priCtrlMap.put(priCtrlId, priCtrl);
					}
					Control secCtrl = getSubControl(secCtrlId);
					if (null != secCtrl) {
						setControlRelations(secCtrl);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Linear search over getAllInputFields, which reparses the layout XML on each call; it returns
	 * false when no XML is stored.
	 */
	private boolean isInAllFields(String id) throws Exception{
		boolean return_flag=false;		
		List all_input_field_list=getAllInputFields();		
		for(int i=0;i<all_input_field_list.size();i++){
			FControlDTO rowData=(FControlDTO)all_input_field_list.get(i);
			if(rowData.getId().equals(id)){
				return_flag=true;
				break;
			}
		}		
		return return_flag;
		
	}
	
	/**
	 * Gathers the chr_code chosen in every primary linked to secCtrl, keyed by the primary id
	 * without "_id" in upper case. For example, "en_id" holding code "001" gives EN -> "001". The
	 * map is then pushed into the secondary's ref model as its filter.
	 */
	private void setControlRelations(Control secCtrl) {
		Map ctrlEleValues = new HashMap();
		for (int i = 0; allRelationManager != null && i < allRelationManager.size(); i++) {
			Map map = (Map) allRelationManager.get(i);
			Object[] keyArr = map.keySet().toArray();
			String priCtrlId = (String) keyArr[0];// 前项Id
			String curCtrlId = (String) map.get(keyArr[0]);// 后项Id
			if (secCtrl.getId().equals(curCtrlId)) {
				String priCtrlCode = null;
				Control priSubCtrl = getSubControl(priCtrlId);// 根据前项Id获取前项控件
				if (priSubCtrl instanceof FTreeAssistInput) {
					FTreeAssistInput priAssTree = (FTreeAssistInput) getSubControl((String) keyArr[0]);
					XMLData xmlData = priAssTree.getSelectedData();
					// A multi-select tree contributes no code, so it does not constrain the
					// secondary.
					if (priAssTree.getIsCheck()) {
					} else { // 不能多选
						if (xmlData == null) {
						} else {
							String priCtrlChrID = (String) xmlData.get("chr_id");
							priCtrlCode = (String) xmlData.get("chr_code");
						}
					}
				} else if (priSubCtrl instanceof AbstractBisTreeAssistInput) {
					AbstractBisTreeAssistInput priAssTree = (AbstractBisTreeAssistInput) getSubControl((String) keyArr[0]);
					XMLData xmlData = priAssTree.getSelectedData();
					if (null == xmlData) {
					} else {
						priCtrlCode = (String) xmlData.get("chr_code");
					}
				} else if (priSubCtrl instanceof FAssistComboBox) {
					FAssistComboBox priAssCom = (FAssistComboBox) getSubControl((String) keyArr[0]);
					priCtrlCode = priAssCom.getSelectedCode();
				} else if (priSubCtrl instanceof FTableAssistInput) {
					FTableAssistInput priAssTable = (FTableAssistInput) getSubControl((String) keyArr[0]);
					XMLData xmlData = priAssTable.getSelectedData();
					if (null == xmlData) {
					} else {
						priCtrlCode = (String) xmlData.get("chr_code");
					}
				}

				// Primaries with no selection, or whose id does not end in "_id", add nothing to
				// the map.
				if (priCtrlCode != null && priCtrlId.endsWith("_id")) {
					ctrlEleValues.put(priCtrlId.substring(0, priCtrlId.length() - 3).toUpperCase(), priCtrlCode);
				}
			}
		}
		// With no constraint, only bis_id has its filter reset to null; other secondaries keep
		// whatever filter they had.
		if (ctrlEleValues == null || ctrlEleValues.isEmpty()) {
			if (secCtrl.getId().equalsIgnoreCase("bis_id"))
				((AbstractBisTreeRefModel) ((AbstractBisTreeAssistInput) (secCtrl)).getRefModel()).setCtrlElementValues(null);
		} else {
			if (secCtrl instanceof FTreeAssistInput) {
				((TreeAssistRefModel) ((FTreeAssistInput) secCtrl).getRefModel()).setCtrlElementValues(ctrlEleValues);
				
				// A tree secondary is requeried only when it already holds a value. Its value is
				// cleared if that chr_id is missing from the filtered data.
				TreeAssistRefModel model = (TreeAssistRefModel) ((FTreeAssistInput) secCtrl).getRefModel();

				Object ob = ((DataField) secCtrl).getValue();
				String formerValue;
				if (ob == null)
					formerValue = "";
				else
					formerValue = ob.toString();
				// An empty value returns here, before any query is run.
				if ("".equals(formerValue.trim())) {
					return;
				}
				model.excuteQuery();//重新查询		
				List ls = ((TreeAssistRefModel) ((FTreeAssistInput) secCtrl).getRefModel()).getData();
				if (ls == null || formerValue == null) {
					return;
				}
				if (!isFormerValueInNewList(formerValue, ls)) {
					((DataField) secCtrl).setValue(null);
				}
			} else if (secCtrl instanceof AbstractBisTreeAssistInput)
				((AbstractBisTreeRefModel) ((AbstractBisTreeAssistInput) secCtrl).getRefModel()).setCtrlElementValues(ctrlEleValues);
			else if (secCtrl instanceof FAssistComboBox) {
				// The combo model is filtered, requeried and rebuilt, then set on the JComboBox
				// editor again so the shown list changes.
				DefaultFAssistComboBoxModel model = (DefaultFAssistComboBoxModel) ((FAssistComboBox) secCtrl).getRefModel();
				model.setCtrlElementValues(ctrlEleValues);				
				model.excuteQuery();
				model.resetComboBoxData();
				((JComboBox) ((FAssistComboBox) secCtrl).getEditor()).setModel(model);
			} else if (secCtrl instanceof FTableAssistInput)
				((TableAssistRefModel) ((FTableAssistInput) secCtrl).getRefModel()).setCtrlElementValues(ctrlEleValues);
		}
	}

	private void addClearSecCtrlValueListener(Control priCtrl) {
		// Only AbstractDataField primaries get a listener; other control types are passed over
		// without effect.
		if (priCtrl instanceof AbstractDataField) {
			((AbstractDataField) priCtrl).addValueChangeListener(new ValueChangeListener() {

				// Looks in the client context first. On a miss it asks the parameter service from
				// the Spring factory and stores the answer in the context, so later calls skip the
				// service.
				private String getUserPara(String para_code) {
					String bisUserPara = null;
						bisUserPara = (String) Global.clientContext.getAttribute(para_code);
		                if (bisUserPara == null) {
		                    BeanFactory parafactory = BeanFactoryUtil
		                            .getSpringBeanFactory("com/milatec/pf/util/paramanage/paramanage.xml");
		                    IParaManage ipara = (IParaManage) parafactory
		                            .getBean("sys.paraManService");
		                    bisUserPara = ipara.getPara(para_code, "");
		                    Global.clientContext.setAttribute(para_code, bisUserPara);
		                }
					return bisUserPara;

				}

				private String toSqlLiteral(String value) {
					// Wraps the value in single quotes and doubles inner ones, e.g. O'Neil becomes
					// 'O''Neil'.
					return "'" + value.replaceAll("'", "''") + "'";
				}

				// Collects every secondary of this primary into secMap under keys "0", "1", ... in
				// relation order, then refilters each one in that order.
				public void valueChanged(ValueChangeEvent vce) {
					if (!isRelation)
						return;
					Map secMap = new HashMap();
					for (int i = 0; allRelationManager != null && i < allRelationManager.size(); i++) {
						Map map = (Map) allRelationManager.get(i);
						Object[] keyArr = map.keySet().toArray();
						String curCtrlId = (String) keyArr[0];
						String secCtrlId = (String) map.get(keyArr[0]);
						if (priCtrl.getId().equals(curCtrlId)) {
							Control secCtrl = getSubControl(secCtrlId);
							if (null != secCtrl) {
								secMap.put(String.valueOf(secMap.size()), secCtrl);
							}
						}
					}
					for (int j = 0; (secMap.size() > 0 && j < secMap.size()); j++) {
						setControlRelations((Control) secMap.get(String.valueOf(j)));
					}

					/**
					 * 增加单次选择的单一要素的过滤掉一些不必要显示的情况
					 */
					if (getSubControl("bis_id") != null
							&& getSubControl("bis_id") instanceof AbstractBisTreeAssistInput) {
						
						// Special case: a change on mb_id, en_id or bi_id refilters bis_id against
						// those three, unless bis_input_type is "1".
						String currentID = priCtrl.getId();						
						// Drops the "_sub" suffix, e.g. "en_id_sub" becomes "en_id".
						if (currentID.endsWith("_sub"))
							currentID = currentID.substring(0, currentID.lastIndexOf("_sub"));
						if (currentID.equalsIgnoreCase("mb_id") || currentID.equalsIgnoreCase("en_id")
								|| currentID.equalsIgnoreCase("bi_id")) {
							if (!getUserPara("bis_input_type").toString().equalsIgnoreCase("1")) {
								String mb = "";
								String en = "";
								String bi = "";
								String bis = "";
								String Sql = " and (public_sign=1";
								String mbSql = "";
								String enSql = "";
								String biSql = "";
								// Each element counts only when its bis_mb/bis_en/bis_bi parameter
								// is "1" and its control exists. A multi-select control stops the
								// check, and a change on an element that does not count returns
								// here.
								if (getUserPara("bis_mb").toString().equalsIgnoreCase("1") && getSubControl("mb_id") != null) {
									if (((FTreeAssistInput) getSubControl("mb_id")).getIsCheck())
										return;
									mb = (String) ((FTreeAssistInput) getSubControl("mb_id")).getValue();
									if (mb != null && !mb.equalsIgnoreCase("")) {
										mbSql = " mb_id=" + toSqlLiteral(mb);
									}
								} else if (currentID.equalsIgnoreCase("mb_id")) {
									return;
								}
								if (getUserPara("bis_en").toString().equalsIgnoreCase("1") && getSubControl("en_id") != null) {
									if (((FTreeAssistInput) getSubControl("en_id")).getIsCheck())
										return;
									en = (String) ((FTreeAssistInput) getSubControl("en_id")).getValue();
									if (en != null && !en.equalsIgnoreCase("")) {
										enSql = " en_id=" + toSqlLiteral(en);
									}
								} else if (currentID.equalsIgnoreCase("en_id")) {
									return;
								}
								if (getUserPara("bis_bi").toString().equalsIgnoreCase("1") && getSubControl("bi_id") != null) {
									if (((FTreeAssistInput) getSubControl("bi_id")).getIsCheck())
										return;
									bi = (String) ((FTreeAssistInput) getSubControl("bi_id")).getValue();
									if (bi != null && !bi.equalsIgnoreCase("")) {
										biSql = " bi_id=" + toSqlLiteral(bi);
									}
								} else if (currentID.equalsIgnoreCase("bi_id")) {
									return;
								}
								bis = (String) ((AbstractBisTreeAssistInput) getSubControl("bis_id")).getValue();
								// Builds the filter, e.g. with mb "A" and en "B": " and
								// (public_sign=1 or (public_sign=0 and ( mb_id='A' or en_id='B'
								// )))". The substring drops the trailing "or". With no values it
								// is just " and (public_sign=1)".
								if (!mbSql.equalsIgnoreCase("") || !enSql.equalsIgnoreCase("") || !biSql.equalsIgnoreCase("")) {
									Sql += " or (public_sign=0 and (";
									if (!mbSql.equalsIgnoreCase(""))
										Sql = Sql + mbSql + " or";
									if (!enSql.equalsIgnoreCase(""))
										Sql = Sql + enSql + " or";
									if (!biSql.equalsIgnoreCase(""))
										Sql = Sql + biSql + " or";
									Sql = Sql.substring(0, Sql.length() - 2);
									Sql += "))";
								}							
								
								Sql+=")";
								
								IControlDictionary dictionary = null;
								BeanFactory cfactory = BeanFactoryUtil
								        .getBeanFactory("com/milatec/pf/dictionary/interfaces/control_dictionary.xml");
						        dictionary = (IControlDictionary) cfactory
						                .getBean("sys.controlDictionaryService");							
										
								// Fetches the enabled, not-deleted BIS values that pass the
								// filter, ordered by chr_code.
								List allRelatCode = dictionary.findEleValues("BIS", null, null, false, null, null,Sql+" and enabled=1 and is_deleted=0 order by chr_code");
								
								// When the query returns rows and none has the current bis_id as
								// chr_id, bis_id is cleared. An empty result leaves bis_id
								// unchanged.
								if(allRelatCode != null&& allRelatCode.size() > 0){
									boolean b = false;
									Object tempData;
									String secId;
									for (int p = 0; p < allRelatCode.size(); p++) {
										tempData = allRelatCode.get(p);
										secId = MapBeanWrapper.getPropertyValueAsString(tempData,"chr_id");
										if (secId.equals(bis)) {
											b = true;
											break;
										}
									}
									if(!b){
										Control secCtrl = getSubControl("bis_id");
										if(null != secCtrl){
											((DataField) secCtrl).setValue(null);
									        return;									
										}
									}
									return;
								}								
							}
						}
					}
				}
			});
		}
	}

	public void setAllRelationManager(List allRelationManager) {
		this.allRelationManager = allRelationManager;
	}

	public List getAllRelationManager() {
		return allRelationManager;
	}

	/**
	 * Stores the DTO and passes the COA id to each assist control whose upper-cased id, with "_ID"
	 * removed, equals an ele_code in the COA map; "en_id" matches "EN". Other control types are
	 * not touched.
	 */
	public void setCOAId(FBillTypeDTO coaInfo) {
		this.coaInfo = coaInfo;
		List subCtrls = getSubControls();
		List list = coaInfo.getCoaMap().getRecordList();
		for (int i = 0; subCtrls != null && i < subCtrls.size(); i++) {
			Control ctrl = (Control) subCtrls.get(i);
			boolean is_have = false;
			for (int j = 0; j < list.size(); j++) {
				if (MapBeanWrapper.getPropertyValueAsString(list.get(j),"ele_code").equals(ctrl.getId().toUpperCase().replaceAll("_ID", ""))) {
					is_have = true;
					break;
				}
			}
			if (is_have) {
				if (ctrl instanceof FAssistComboBox) {
					((FAssistComboBox) ctrl).setCoaId(coaInfo.getCoa_id().toString());
				} else if (ctrl instanceof FTreeAssistInput) {
					((FTreeAssistInput) ctrl).setCoaId(coaInfo.getCoa_id().toString());
				} else if (ctrl instanceof AbstractBisTreeAssistInput) {
					((AbstractBisTreeAssistInput) ctrl).setCoaId(coaInfo.getCoa_id().toString());
				} else if (ctrl instanceof FTableAssistInput) {
					((FTableAssistInput) ctrl).setCoaId(coaInfo.getCoa_id().toString());

				}
			}
		}
	}

	public void create(String uiid) throws ControlException {
        // On a cache hit the controls are built from the cached string, and that string is kept
        // for later parsing. On a miss the view is loaded by id and the returned XML is cached.
        String xml = UtilCache.getUIXML(uiid);
        if(xml!=null&&!xml.equals(""))
        {
            FViewTools.loadControlByXmlStr(this, userId, moduleId, xml);
            setXml(xml);
        }else
        {
        	xml = FViewTools.loadControlByViewID(this, userId, moduleId, uiid);
        	UtilCache.putUIXML(uiid, xml);
        }

		setUiid(uiid);

        // When isDelDef is set, each top-level element's value attribute is stored in defValue
        // under that element's id.
        if (getIsDelDef()) {
            Document doc = null;
            try {
                doc = DocumentHelper.parseText(xml);
            } catch (DocumentException e1) {
                e1.printStackTrace();
            }
            Element root = doc.getRootElement();
            List tmp_list = root.elements();
            for (int i = 0; i < tmp_list.size(); i++) {
                Element ee = (Element) tmp_list.get(i);
                List atts = ee.attributes();
                for (int e = 0; e < atts.size(); e++) {
                    String attName = ((Attribute) atts.get(e)).getName();
                    if (attName.equals("value"))
                        defValue.put(ee.attributeValue("id"), ee.attributeValue("value"));
                }
            }
        }
        // Must come before setIsRelation, which returns at once while this flag is false.
        flagOfSubCtrlsInitOK = true;
        
		// Relations are on by default; only an explicit isRelation="false" on the layout root
		// turns them off.
		if(!isExistsIsRelationAttributeAndEqualFalse())
			setIsRelation(true);
		
	}

	public void createByXml(String xml) throws ControlException {
		// Only loads controls; this and createByFile do not set the init flag or the stored XML,
		// so relations stay off.
		FViewTools.loadControlByXmlStr(this, userId, moduleId, xml);
	}

	public void createByFile(String file) throws ControlException {
		FViewTools.loadControlByFile(this, userId, moduleId, file);
	}

	public void create(String uiID, String billtypeID) throws ControlException {
		// A non-empty bill_type makes checkMustInputFields also enforce the COA must-input rules.
		bill_type = billtypeID;
		FViewTools.loadControlByAllUIParam(this, userId, moduleId, uiID, billtypeID, null, null);
		setCOAId(FViewTools.getCoaInfo(billtypeID));
		setUiid(uiID);
		flagOfSubCtrlsInitOK = true;
		
		
		if(!isExistsIsRelationAttributeAndEqualFalse())
			setIsRelation(true);
	}

	public void create(String uiID, String billtypeID, FCtrlRecordDTO mainControlObj, List otherEnableFields)
	        throws ControlException {
		bill_type = billtypeID;
		FViewTools.loadControlByAllUIParam(this, userId, moduleId, uiID, billtypeID, mainControlObj, otherEnableFields);
		// COA binding is skipped when no bill type is given.
		if (billtypeID == null || "".equals(billtypeID)) {
		} else
			setCOAId(FViewTools.getCoaInfo(billtypeID));
		setUiid(uiID);
	
		flagOfSubCtrlsInitOK = true;
		if(!isExistsIsRelationAttributeAndEqualFalse())
			setIsRelation(true);
	}

	public void create(String uiID,String billtypeID, FVoucherDTO currVoucherDto, FCtrlRecordDTO mainControlObj, List otherEnableFields)
	        throws ControlException {
		bill_type = billtypeID;
		FViewTools.loadControlByAllUIParam(this, userId, moduleId, uiID,billtypeID, mainControlObj, otherEnableFields);
		setCOAId(FViewTools.getCoaInfo(billtypeID));
		// Values are filled before relations start, so the first filtering pass sees them.
		setDataByDto(currVoucherDto);
		setUiid(uiID);		
		flagOfSubCtrlsInitOK = true;
		if(!isExistsIsRelationAttributeAndEqualFalse())
			setIsRelation(true);
	}

	public FVoucherDTO getDataByDto() {
		// getData always returns a new map, so the null branch is not reached; the data is built
		// twice here.
		if (getData() != null) {
			FVoucherDTO return_dto = new FVoucherDTO();
			return_dto.copy(getData());
			return return_dto;
		}
		return null;
	}

	public void setDataByDto(FVoucherDTO voucherDto) throws ControlException {
		if (voucherDto != null) {
			// A null DTO clears the card through setData(null).
			setData(voucherDto.toXMLData());
		} else
			setData(null);
	}

	public List getMustInputFields() throws ControlException {
		List return_list = new ArrayList();
		if (getXml() == null || getXml().toString().equals("")) {
		} else {
			Document doc;
			try {
				doc = DocumentHelper.parseText(getXml().toString());
				Element root = doc.getRootElement();
				List content = root.elements();
				Iterator iter = content.iterator();
				while (iter.hasNext()) {
					Element ee = (Element) iter.next();
					FControlDTO rowData = new FControlDTO();
					Attribute sourceMust = ee.attribute("is_must_input");
					Attribute sourceId = ee.attribute("id");
					Attribute sourceTitle = ee.attribute("title");
					Attribute sourceVisable = ee.attribute("visible");
					// A field is required only when both is_must_input and visible are the literal
					// "true". Elements missing either attribute are skipped. A parse error is
					// printed and gives an empty list.
					if (sourceMust == null || sourceVisable == null || sourceMust.getValue() == null || sourceVisable.getValue() == null) {
					} else if (sourceMust.getValue().toString().equals("true") && sourceVisable.getValue().toString().equals("true")) {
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

	public List getAllInputFields() throws ControlException {
		List return_list = new ArrayList();
		if (getXml() == null || getXml().toString().equals("")) {
		} else {
			Document doc;
			try {
				doc = DocumentHelper.parseText(getXml().toString());
				Element root = doc.getRootElement();
				List content = root.elements();
				Iterator iter = content.iterator();
				while (iter.hasNext()) {
					Element ee = (Element) iter.next();
					FControlDTO rowData = new FControlDTO();
					// Every top-level layout element yields one DTO; title is optional and id is
					// read without a null check.
					Attribute sourceId = ee.attribute("id");
					Attribute sourceTitle = ee.attribute("title");
					if (null != sourceTitle) {
						rowData.setTitle(sourceTitle.getValue());
					}

					rowData.setId(sourceId.getValue());
					return_list.add(rowData);
				}
			} catch (DocumentException e) {

				e.printStackTrace();
			}
		}
		return return_list;
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public boolean checkMustInputFields() throws Exception {
		List must_input_list = getMustInputFields();
		List all_input_field_list = getAllInputFields();
		// Checks fields in layout order. The first empty one (null or "") that is declared
		// required gets focus and raises the exception.
		for (int w = 0; w < all_input_field_list.size(); w++) {
			FControlDTO it = (FControlDTO) all_input_field_list.get(w);
			String key = it.getId().toString();
			// getData is rebuilt for every field; a non-String value there would fail this cast.
			String value = (String) getData().get(key);
			if (value == null || value.equals("")) {
				for (int j = 0; j < must_input_list.size(); j++) {
					FControlDTO field = (FControlDTO) must_input_list.get(j);
					String id = field.getId().toString();
					String title = field.getTitle().toString();
					if (id.equals(key)) {
						((AbstractDataField) getSubControl(id)).setFocus();
						throw new Exception("录入框 " + title + " 不能为空!");
					}
				}
				if (bill_type != null && !bill_type.equals("")) {
					List list = coaInfo.getCoaMap().getRecordList();
					Object obj=null;
					for (int k = 0; k < list.size(); k++) {
						obj = list.get(k);
						// COA rule: the element is required unless level_num is "-2" or
						// is_mustinput is "0", matched by the field id with "_ID" removed.
						if (!"-2".equalsIgnoreCase(MapBeanWrapper.getPropertyValueAsString(obj,"level_num")) && !"0".equalsIgnoreCase(MapBeanWrapper.getPropertyValueAsString(obj,"is_mustinput")) &&
						        MapBeanWrapper.getPropertyValueAsString(obj,"ele_code").equals(key.toUpperCase().replaceAll("_ID", ""))) {
							((AbstractDataField) getSubControl(key)).setFocus();
							throw new Exception("要素 " + MapBeanWrapper.getPropertyValueAsString(obj, "ele_name") + " 不能为空！");
						}

					}

				}
			}
		}
		if (bill_type != null && !bill_type.equals("")) {

		}
		return true;
	}

	public void clearFInputPanelCache(String ui_id) {
		// Returns when no UI cache map exists.
		if (UtilCache.uiMap == null || UtilCache.uiMap.equals(""))
			return;
		ui_id = ui_id +"";
        // Cache keys are the ui id followed by the set year; a null id becomes "null" through the
        // concatenation.
        ui_id = ui_id + Global.getSetYear();
		UtilCache.uiMap.remove(ui_id);
	}

	public void setIsDelDef(boolean isDelDef){
		this.isDelDef = isDelDef;
	}
	
	public boolean getIsDelDef(){
		return isDelDef;
	}
	
	public boolean isRelation() {
		return isRelation;
	}
	
	private boolean isFormerValueInNewList(String formerValue,List newList)
	{
		boolean result = false;
		Iterator it = newList.iterator();
		Object obj=null;
		while(it.hasNext())
		{
			obj=it.next();
			// Matches by chr_id, compared as strings.
			if (formerValue.equals(MapBeanWrapper.getPropertyValueAsString(obj,"chr_id"))) {
				result = true;
				break;
			}
		}

		return result;
	}
	
	private boolean isExistsIsRelationAttributeAndEqualFalse()
	{
		// No stored XML, or a parse error, gives false, which leaves relations enabled.
		if(xml==null||xml.equals(""))
			return false;
		else
		{
			try {
				Document doc = DocumentHelper.parseText(xml);
				Element root = doc.getRootElement();
		        for ( int i = 0, size = root.attributeCount(); i < size; i++ ) {
		        	Attribute att=(Attribute)root.attributes().get(i);
		        	// The attribute value is compared ignoring case, so "FALSE" also disables
		        	// relations.
		        	if("isRelation".equals(att.getName())&&att.getValue()!=null&&"false".equals(att.getValue().toLowerCase()))
		        	{
		        		return true;
		        	}		            
		        }
			} catch (DocumentException e) {
				e.printStackTrace();
			}			
			return false;
		}
	}
	
	public XMLData getCardData(){
		// Returns FCard's plain data, without the chr_code/chr_name keys that the override adds.
		return super.getData();
	}
}
