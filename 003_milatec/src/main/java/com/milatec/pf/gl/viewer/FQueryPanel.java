/*
 * Builds a query form from UI configuration and turns what the user entered into SQL filter text
 * or a balance condition object. One of the create methods loads the sub-controls. getData then
 * reads every data control into an XMLData map, adding _code and _name keys for assist pickers and
 * a list for multi-select trees. getCondition walks the rule XML set through setXml and, for each
 * configured field that has a value, appends an " and ..." clause shaped by the control type and
 * the relation code. When the advanced flag is on before creation, an extra panel offers saved
 * conditions whose stored text replaces the generated clauses.
 */
package com.milatec.pf.gl.viewer;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.DataField;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDoubleDecimalField;
import com.milatec.pf.control.FDoubleTimeChooser;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.control.dto.FDoubleDecimalDTO;
import com.milatec.pf.control.dto.FDoubleTimeDTO;
import com.milatec.pf.dictionary.control.FAssistComboBox;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.dictionary.control.FTableAssistInput;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.gl.systemmanager.uiconfigure.ui.UIQueryConditionSetDialog;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UtilCache;
import com.milatec.pf.util.XMLData;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.beans.factory.BeanFactory;

/**
 * 类说明：查询面板组件
 * 
 * 
 */
public class FQueryPanel extends FCard {
	private static final long serialVersionUID = -1L;
	
	/**
	 * Read once when the panel is constructed; create and the condition dialog use these captured
	 * values, not later changes to the client context.
	 */
	private String userId = (String) Global.clientContext.getAttribute("user_id");
	private String moduleId = (String)Global.clientContext.getAttribute("module_id");
	/**
	 * Empty until create sets it. addAdvanceSetPanel looks up ui_code only when uiid is non-empty,
	 * so createByXml and createByFile need setUiid beforehand to get saved conditions.
	 */
	private String uiid = "";
	/**
	 * UI configuration code fetched in addAdvanceSetPanel and passed to the saved-condition lookup
	 * and to the condition dialog.
	 */
	private String ui_code = "";
	
	/** 匹配规则：属性来源+查询关系符+XML配置 */
	private String xml = null;
	/**
	 * 时间录入的格式
	 */
	private final String DATE_FORMAT = "yyyy-MM-dd";
	
	//是否启用高级组合设置查询条件
	private boolean enableSetAdvanceQueryCondition = false;

	/**
	 * 功能说明：获得查询条件
	 * @return String
	 * @throws Exception
	 */
	public String getCondition()
		throws
			Exception {
		// A null alias leaves column names unqualified, because getCondition strips the resulting
		// "null." prefix.
		return getCondition(null);
	}

	/**
	 * 功能说明：获得查询条件
	 * @return String
	 * 以及通过设置XML起来查询条件
	 * @throws Exception
	 */

	public String getCondition(String tableAlias) throws Exception {
		//启用组合高级参数设置的时候判断相应的组合条件是否已经设置
		if(enableSetAdvanceQueryCondition){
			// The combo exists only if the advanced flag was on when a create method ran; its
			// selected value is one of the maps loaded in addAdvanceSetPanel.
			FComboBox conditionCob =(FComboBox)this.getSubControl(("conditionCbx"));
			Map cobValue = (Map)conditionCob.getValue();
			// A chosen saved condition short-circuits everything below: its condition_value text
			// is returned as the whole filter and the field rules are ignored. With nothing
			// chosen, generation falls through to the field rules.
			if(cobValue != null && cobValue.get("condition_value") != null){
				return " and " + cobValue.get("condition_value");
			}
		}
		
		// Each clause appended below starts with " and ", so the caller can place the result after
		// an existing predicate; with no rule XML or no filled fields the result is an empty
		// string.
		StringBuffer return_str = new StringBuffer();
		Map data = null;
		if (this.getData() != null) {
			data = this.getData();
			if (getXml() != null) {
				// The rule XML is parsed again on every call. Each child of the root names a field
				// by id and may carry source, query_relation_sign and insertPercentSigh
				// attributes.
				Document doc = DocumentHelper.parseText(getXml());
				Element root = doc.getRootElement();
				List children = root.elements();
				for (int i = 0; children != null && i < children.size(); i++) {
					Element child = (Element) children.get(i);
					String id = child.attributeValue("id");
					String source = child.attributeValue("source");
					// Fields left null or empty produce no clause.
					if (data.get(id) != null && !data.get(id).equals("")) {
						//查询中默认 = ,即eq
						String relationSignCode = "0";
						if (child.attributeValue("query_relation_sign") != null)
							relationSignCode = child
									.attributeValue("query_relation_sign");
						// A List comes from a multi-select tree in getData, and its items are ORed
						// inside one parenthesised group. Example: id agency_id, code 6, a
						// non-empty source and codes 001 and 002 give " and (t.agency_code like
						// '001%' or t.agency_code like '002%')"; otherwise items are compared by
						// id, e.g. " and (t.agency_id = 'a1' or t.agency_id = 'a2')".
						if (data.get(id) instanceof List) {
							//返回的是一个List类型，将其中的"_id"换成"_code"
							String relationSign = getRelationSignByCode(relationSignCode);
							// replaceAll treats _id as a regex and rewrites every occurrence, so
							// AGENCY_ID becomes agency_code.
							String chr_code = id.toLowerCase().replaceAll(
									"_id", "_code");
							Iterator tmp = ((List) data.get(id)).iterator();
							StringBuffer bf = new StringBuffer();
							while (tmp.hasNext()) {
								XMLData tmp_xmldata = (XMLData) tmp.next();
								String tmp_code = escapeQuote((String) tmp_xmldata
										.get(chr_code));
								String tmp_id = escapeQuote((String) tmp_xmldata.get(id));
								// Prefix matching on the code is used only when the rule has a
								// source, the operator is like or not like, and the item has a
								// code; every other case compares the id with the chosen operator.
								if (source != null
										&& !source.equals("")
										&& ("like"
												.equalsIgnoreCase(relationSign) || "not like"
												.equalsIgnoreCase(relationSign))
										&& tmp_code != null
										&& !"".equals(tmp_code)){
									bf
											.append(tableAlias + "."
													+ chr_code +
															" " +
															relationSign
													+ " '" +
															tmp_code +
															"%'");
								} else{
									bf
											.append(tableAlias + "."
													+ id + " "
													+ relationSign
													+ " '"
													+ tmp_id
													+ "'");
							    }
							  					    					
								// The separator goes only between items, so the last item has no
								// trailing or.
								if (tmp.hasNext())
									bf.append(" or ");
							}
							//将查询的条件放入查询语句中
							if (bf.length() > 0) {
								return_str.append(" and (");
								return_str.append(bf);
								return_str.append(")");
							}
						} else {
							// Non-list values are dispatched on the type of the control registered
							// under the same id.
							Control cntr = getSubControl(id);
							// 对非时间和金额段录入的支持
							if (cntr instanceof FTreeAssistInput
									|| cntr instanceof FTableAssistInput
									|| cntr instanceof FAssistComboBox) {
								// Same choice as for list items, but for one selection whose code
								// getData stored under the _code key.
								String relationSign = getRelationSignByCode(relationSignCode);
								String chr_code = id.toLowerCase().replaceAll(
										"_id", "_code");
								String tmp_code = escapeQuote((String) data.get(chr_code));
								String tmp_id = escapeQuote((String) data.get(id));
								if (source != null
										&& !source.equals("")
										&& ("like"
												.equalsIgnoreCase(relationSign) || "not like"
												.equalsIgnoreCase(relationSign))
										&& tmp_code != null
										&& !"".equals(tmp_code))
									return_str
											.append(" and " + tableAlias
													+ "." +
															chr_code +
															" " +
															relationSign
													+ " '" +
															tmp_code +
															"%'");
								else
									return_str
											.append(" and " + tableAlias
													+ "." + id
													+ " " +
															relationSign
													+ " '" + tmp_id
													+ "'");
							} else {
								// Range controls: the DTO under the original id supplies the
								// bounds, but a clause is written only when a value also exists
								// under the lowercased id.
								if (cntr instanceof FDoubleTimeChooser
										|| cntr instanceof FDoubleDecimalField) {
									String relationSign = getRelationSignByCode(relationSignCode);
									String chr_code = id.toLowerCase();
									Object tmp_object = data.get(chr_code);
									String tmp_id_low = "";
									String tmp_id_hight = "";
									if (cntr instanceof FDoubleTimeChooser) {
										FDoubleTimeDTO tmp_dto = (FDoubleTimeDTO) data
												.get(id);
										// Dates are rendered as yyyy-MM-dd and compared as quoted
										// strings.
										tmp_id_low = new SimpleDateFormat(
												DATE_FORMAT).format(tmp_dto
												.getStartDate());
										tmp_id_hight = new SimpleDateFormat(
												DATE_FORMAT).format(tmp_dto
												.getEndDate());
									}
									if (cntr instanceof FDoubleDecimalField) {
										FDoubleDecimalDTO tmp_dto = (FDoubleDecimalDTO) data
												.get(id);
										// A missing decimal bound stays empty and its half of the
										// range is skipped below, so one-sided amount ranges work.
										if (tmp_dto.getStartDecimal() != null)
											tmp_id_low = tmp_dto
													.getStartDecimal()
													.toString();
										if (tmp_dto.getEndDecimal() != null)
											tmp_id_hight = tmp_dto
													.getEndDecimal()
													.toString();
									}
									// Code 8 (between) makes both ends strict; every other code,
									// including 9, falls to the inclusive branches further down.
									// Example for an amount field amt with bounds 100 and 500:
									// between gives " and t.amt > 100 and t.amt < 500", anything
									// else gives " and t.amt >= 100 and t.amt <= 500".
									if ("between".equalsIgnoreCase(relationSign)
											&& cntr instanceof FDoubleDecimalField
											&& tmp_object != null){
										if(!"".equalsIgnoreCase(tmp_id_low)){
											return_str
													.append(" and "
															+ tableAlias
															+ "." +
																	chr_code
															+ " > "
															+ tmp_id_low);
									    }
										if(!"".equalsIgnoreCase(tmp_id_hight)){
											return_str
													.append(" and "
															+ tableAlias
															+ "." +
																	chr_code
															+ " " +
																	"< "
															+ tmp_id_hight);
										}	
									}else if ("between".equalsIgnoreCase(relationSign)
											&& cntr instanceof FDoubleTimeChooser
											&& tmp_object != null){
										// Unlike amounts, time ranges write both bounds
										// unconditionally.
										return_str
												.append(" and " +
																tableAlias
														+ "." +
																chr_code
														+ " "
														+ "< '" +
																tmp_id_hight
														+ "' and " +
																tableAlias
														+ "." +
																chr_code
														+ " > '" +
																tmp_id_low
														+ "'");	
									}else if (cntr instanceof FDoubleDecimalField
											&& tmp_object != null){
										if(!"".equalsIgnoreCase(tmp_id_low)){
											return_str
													.append(" and "
															+ tableAlias
															+ "." +
																	chr_code
															+ " >= "
															+ tmp_id_low);
									    }
										if(!"".equalsIgnoreCase(tmp_id_hight)){
											return_str
													.append(" and "
															+ tableAlias
															+ "." +
																	chr_code
															+ " " +
																	"<= "
															+ tmp_id_hight);
										}	
									}else if (cntr instanceof FDoubleTimeChooser
											&& tmp_object != null){
										return_str
												.append(" and " +
																tableAlias
														+ "." +
																chr_code
														+ " "
														+ "<= '" +
																tmp_id_hight
														+ "' and " +
																tableAlias
														+ "." +
																chr_code
														+ " >= '" +
																tmp_id_low
														+ "'");
							        }																			
								} else {
									//普通录入控件,直接以值作为条件
									String relationSign = getRelationSignByCode(relationSignCode);
									// Plain inputs: the value is quoted as text. Example: id
									// summary, code 6, insertPercentSigh true and value O'Neil
									// give " and t.summary like '%O''Neil%'".
									return_str.append(" and ").append(tableAlias)
											.append(".").append(id).append(" ")
											.append(relationSign).append(" '");
									// insertPercentSigh only adds the leading %; the trailing % is
									// added for any like or not like.
									String insertPercentSigh = child
											.attributeValue("insertPercentSigh");
									//配置了insertPercentSigh时,like条件在值前也加%
									if ("true".equalsIgnoreCase(insertPercentSigh)
											&& ("like".equalsIgnoreCase(relationSign) || "not like"
													.equalsIgnoreCase(relationSign)))
										return_str.append("%");
									// String.valueOf turns non-string values into text, and single
									// quotes are doubled inside the SQL literal.
									return_str.append(String.valueOf(data.get(id))
											.replace("'", "''"));
									if ("like".equalsIgnoreCase(relationSign)
											|| "not like".equalsIgnoreCase(relationSign))
										return_str.append("%");
									return_str.append("'");
								}
							}
						}
					}
				}
			}
			String back = return_str.toString();
			/**
			 * tableAlias为null时,去掉条件中的"null."前缀
			 */
			if (tableAlias == null) {
				// Concatenating a null alias yields "null.column", so removing the prefix leaves
				// bare column names.
				back = back.replace("null.", "");
			}
			return back;
		}
		return null;
	}

	/**
	 * 功能说明：查询信息转换为XMLData对象
	 * 
	 * @return XMLData
	 */
	public XMLData getData() {
		// A new map is built on each call, so repeated calls read every control again.
		XMLData xmlData = new XMLData();
		//保存原始数据
		if (isKeepOriginalDataStructure && this.xmlData != null) {
			// isKeepOriginalDataStructure and this.xmlData come from the superclass; when both are
			// set, keys without a matching control survive, while control ids are overwritten
			// below.
			xmlData.putAll(this.xmlData);
		}
		//取得所有子控件
		List subCtrls = getSubControls();
		for (int i = 0; subCtrls != null && i < subCtrls.size(); i++) {
			Control cntr = (Control) subCtrls.get(i);
			if (cntr instanceof DataField) {
				//如果子控件是DataField,则取数据填入xmlData
				Object value = ((DataField) cntr).getValue();
				// Removing first means a checkbox whose value is not a Boolean leaves no entry
				// instead of a stale copied one.
				xmlData.remove(cntr.getId());
				//进行处理,如果为check,则转为字符
				if (cntr instanceof FCheckBox) {
					//如果value为true的时候,
					if (value instanceof Boolean) {
						if (((Boolean) value).booleanValue()) {
							//转为1
							xmlData.put(cntr.getId(), "1");
						}
						//如果value为false的时候,
						if (!((Boolean) value).booleanValue()) {
							//转为0
							xmlData.put(cntr.getId(), "0");
						}
					}
				} else if (cntr instanceof FDoubleDecimalField) {
					// Amount ranges are stored through getDoubleValue rather than getValue.
					value = ((FDoubleDecimalField) cntr).getDoubleValue();
					xmlData.put(cntr.getId(), value);
				} else {//如果不是check控制
					xmlData.put(cntr.getId(), value);
				}
			}//非数据控件处理
			// Assist pickers add companion keys after the DataField pass, so their entries sit
			// beside or overwrite what was put above.
			if (cntr instanceof FTreeAssistInput) {
				// Single-select trees keep the id from the DataField pass and add lowercased _code
				// and _name keys; e.g. AGENCY_ID adds agency_code and agency_name.
				if (!((FTreeAssistInput) cntr).getIsCheck()){
					//除了putValue中的_id外，再添加_code,_name属性值 
				    XMLData value = ((FTreeAssistInput) cntr).getSelectedData();
				    String chr_code = cntr.getId().toLowerCase().replaceAll("_id", "_code");
					String chr_name = cntr.getId().toLowerCase().replaceAll("_id", "_name");
					if (value != null && value.get("chr_code")!= null)
						xmlData.put(chr_code, value.get("chr_code").toString());
					if (value != null && value.get("chr_name")!= null)
						xmlData.put(chr_name, value.get("chr_name").toString());
			    }else {
				//返回多选结果的List，每个结果还是由XMLData组成
				String id = cntr.getId().toLowerCase();
				String code = cntr.getId().toLowerCase().replaceAll("_id",
						"_code");
				String name = cntr.getId().toLowerCase().replaceAll("_id",
						"_name");
				List value = ((FTreeAssistInput) cntr).getAllSelectedDatas();
				List switch_vaule = new ArrayList();
				if (value != null) {
					Iterator itr = value.iterator();
					while (itr.hasNext()) {
						XMLData tmp = (XMLData) itr.next();
						String chr_id = (String) tmp.get("chr_id");
						String chr_code = (String) tmp.get("chr_code");
						String chr_name = (String) tmp.get("chr_name");
						//清空内容重新赋值!
						tmp = null;
						tmp = new XMLData();
						tmp.put(id, chr_id);
						tmp.put(code, chr_code);
						tmp.put(name, chr_name);
						switch_vaule.add(tmp);
					}
				}
				xmlData.put(id, switch_vaule);
			}
			}
			// Table pickers add _code and _name whenever the selected row has them.
			if (cntr instanceof FTableAssistInput) {
				XMLData value = ((FTableAssistInput) cntr).getSelectedData();
				String chr_code = cntr.getId().toLowerCase().replaceAll("_id",
						"_code");
				String chr_name = cntr.getId().toLowerCase().replaceAll("_id",
						"_name");
				if (value != null && value.get("chr_code")!= null)
					xmlData.put(chr_code, value.get("chr_code").toString());
				if (value != null && value.get("chr_name")!= null)
					xmlData.put(chr_name, value.get("chr_name").toString());
			}
			// Combo pickers get the same companion keys from their selected data.
			if (cntr instanceof FAssistComboBox) {
				XMLData value = ((FAssistComboBox) cntr).getSelectedData();
				String chr_code = cntr.getId().toLowerCase().replaceAll("_id","_code");
				String chr_name = cntr.getId().toLowerCase().replaceAll("_id","_name");
				//树形和表格可以自己转,但combo返回的是name
				if (value != null && value.get("chr_code") != null)
					xmlData.put(chr_code, value.get("chr_code").toString());
				//除了putValue中的_id外，再添加_code,_name属性值 
				if (value != null && value.get("chr_name") != null)
					xmlData.put(chr_name, value.get("chr_name").toString());
			}						
		}
		return xmlData;
	}

	/**
	 * 功能说明：查询控件根据业务类型返回凭证平衡条件,专用于余额表
	 * @param billTypeCode
	 * @return String
	 * @throws Exception
	 */
	public String getBalanceCondition(String billTypeCode) throws Exception {
		// The bean factory is obtained from the voucher configuration on each call, and the
		// service builds the balance-table condition from the bill type and the condition object.
		BeanFactory factory = BeanFactoryUtil.getBeanFactory(
				"com/milatec/pf/gl/interfaces/voucher.xml");
		IVoucherService voucher = (IVoucherService) factory.getBean("sys.voucherService");
		return voucher.getCondition(billTypeCode, getBalanceConditionObj());
	}

	/**
	 * 功能说明：将查询数据转换为平衡条件对象
	 * @return ConditionObj
	 */
	public ConditionObj getBalanceConditionObj() {
		ConditionObj obj = new ConditionObj();
		// Each getData() call below rebuilds the map from the controls; iteration runs over the
		// key set of the first one.
		Iterator it = getData().keySet().iterator();
		while (it.hasNext()) {
			String key = it.next().toString();
			if (getData().get(key) instanceof FDoubleTimeDTO) {
				FDoubleTimeDTO dto = (FDoubleTimeDTO) getData().get(key);
				// A time range adds both bounds as inclusive conditions, upper bound first.
				obj.add("and", key, "<=", dto.getEndDate().toString());
				obj.add("and", key, ">=", dto.getStartDate().toString());
			} else if (getData().get(key) instanceof FDoubleDecimalDTO) {
				FDoubleDecimalDTO dto = (FDoubleDecimalDTO) getData().get(key);
				// Decimal bounds are added only when present, so one-sided amount ranges work here
				// too.
				if (dto.getEndDecimal() != null)
					obj.add("and", key, "<=", dto.getEndDecimal().toString());
				if (dto.getStartDecimal() != null)
					obj.add("and", key, ">=", dto.getStartDecimal().toString());
			} else if (getData().get(key) instanceof List) {
				//多选树的结果,以逗号分隔的chr_id作in条件
				StringBuffer ids = new StringBuffer();
				// Each item of a multi-select list holds its id under the same key; items a1 and
				// a2 under agency_id give agency_id in a1,a2. An empty list adds nothing.
				Iterator itr = ((List) getData().get(key)).iterator();
				while (itr.hasNext()) {
					ids.append(ids.length() > 0 ? "," : "").append(((XMLData) itr.next()).get(key));
				}
				if (ids.length() > 0)
					obj.add("and", key, "in", ids.toString());
			} else {
				// Other values are cast to String, and only keys containing _id with a non-empty
				// value become = conditions, so _code and _name companions and plain inputs are
				// left out.
				String key_value = (String) getData().get(key);
				if (key.indexOf("_id") != -1) {
					if (key_value != null && !key_value.equals(""))
						obj.add("and", key, "=", key_value);
				}
			}
		}
		return obj;
	}

	/**
	 * 功能说明：根据ui标识创建查询面板
	 * @param uiid
	 * @throws ControlException
	 */
	public void create(String uiid) throws ControlException {
		//取缓存中是否有该uixml
		String xml = UtilCache.getUIXML(uiid);
		// The cache is keyed by uiid. A cached non-empty XML avoids loading the view definition
		// again; otherwise the XML returned by the load is cached for the next call.
		if (xml != null && !xml.equals("")) {
			//创建查询面板
			FViewTools.loadControlByXmlStr(this, userId, moduleId, xml);
		} else {
			//创建查询面板
			xml = FViewTools.loadControlByViewID(this, userId, moduleId, uiid);
			//向缓存放入xml
			UtilCache.putUIXML(uiid, xml);
		}
		// uiid has to be set before addAdvanceSetPanel, which uses it to look up ui_code.
		this.setUiid(uiid);
		
		//如果启用联合查询条件设置,在布局最下端加上额外的一个查询条件设置部分
		if(enableSetAdvanceQueryCondition){
			// The flag must already be on here for the saved-condition combo to exist when
			// getCondition looks for it.
			addAdvanceSetPanel();
		}
		
	}

	
	
	/**
	 * 通过XML字符串创建查询面板
	 * @param xml
	 * @throws ControlException
	 */
	public void createByXml(String xml) throws ControlException{
		// Builds the controls from the given XML without touching the cache or uiid.
		FViewTools.loadControlByXmlStr(this, userId, moduleId, xml);
		
		//如果启用联合查询条件设置,在布局最下端加上额外的一个查询条件设置部分
		if(enableSetAdvanceQueryCondition){
			addAdvanceSetPanel();
		}
	}
	
	/**
	 * 通过XML文件创建查询面板
	 * @param file
	 * @throws ControlException
	 */
	public void createByFile(String file) throws ControlException{
		FViewTools.loadControlByFile(this, userId, moduleId, file);
		
		//如果启用联合查询条件设置,在布局最下端加上额外的一个查询条件设置部分
		if(enableSetAdvanceQueryCondition){
			addAdvanceSetPanel();
		}
	}
	
	/**
	 * 添加高级条件设置部分
	 */
	private void addAdvanceSetPanel(){
		// Any failure, including a layout that is not a RowPreferedLayout, is printed and the
		// panel is not added; the create method still returns normally.
		try {
			//得到ui_code
			if(!"".equals(uiid)){
				//只有配置了ui时才取ui_code
				ui_code = FViewTools.getIUIConfigure().getUiCode(uiid);
			}
			// The new panel copies the query layout's row height and is added using that layout's
			// column count.
			RowPreferedLayout queryLayOut = (RowPreferedLayout)getLayout();
			FPanel advancePanel = new FPanel();
			RowPreferedLayout layOut = new RowPreferedLayout(36);
			layOut.setRowGap(0);
			layOut.setRowHeight(queryLayOut.getRowHeight());
			advancePanel.setLayout(layOut);
			advancePanel.setTitle("高级组合查询条件设置");
			advancePanel.setInsets(new Insets(17, 20, 5, 5));
			FButton btnSet = new FButton();
			btnSet.setId("condition_set");
			btnSet.setTitle("条件设置");
			btnSet.setMargin(new Insets(0, 0, 0, 0));
			btnSet.setToolTipText("条件设置");
			// The listener reads ui_code when clicked, so it sees the value set earlier in this
			// method.
			btnSet.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					new UIQueryConditionSetDialog(FQueryPanel.this,ui_code,userId);
				}
			});
			FComboBox condition = new FComboBox();
			condition.setId("conditionCbx");
			condition.setTitleAdapting(true);
			condition.setTitle("选择查询条件");
			condition.setToolTipText("选择查询条件");
			//取得条件List
			List conditionList = FViewTools.getIUIConfigure().getAdvanceQueryConditions(this.userId,this.ui_code);			
			// A null list from the configuration service yields an empty combo.
			int listSize = 0;
			if(null != conditionList){
				listSize = conditionList.size();
			}							
			String[] dispName = new String[listSize];
			Vector conditionVector = new Vector();
			//取得条件map并放入dispName
			for(int i=0;i < listSize;i++){
				// Each entry is a map: condition_name is shown in the combo, and getCondition
				// later uses condition_value of the selected map.
				Map map = (Map)conditionList.get(i);
				conditionVector.add(map);
				dispName[i] = (String)map.get("condition_name");
			}
			condition.setRefModel(conditionVector,dispName);
			advancePanel.addControl(condition,new TableConstraints(1,15));
			advancePanel.addControl(btnSet,new TableConstraints(1,5,true,true));
			//加入到布局最下面一行显示
			this.add(advancePanel, new TableConstraints(2, queryLayOut.getColumns(), false, true));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getUiid() {
		return uiid;
	}

	public void setUiid(String uiid) {
		this.uiid = uiid;
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	/**
	 * 清除指定ui的查询缓存,缓存标识键为ui标识符连接当前查询年度。
	 */
	public void clearFQueryPanelCache(String ui_id) {
		// Does nothing when uiMap is null.
		if (UtilCache.uiMap == null || UtilCache.uiMap.equals("")) {
		} else {
			ui_id = ui_id + Global.getSetYear();
			UtilCache.uiMap.remove(ui_id);
		}
	}

	//SQL字符串字面量中的单引号转义
	private String escapeQuote(String value) {
		// Null passes through unchanged, so callers still see null for a missing code or id.
		return value == null ? null : value.replace("'", "''");
	}

	//查询关系符代码转换为SQL运算符
	private String getRelationSignByCode(String relationSignCode) {
		// Codes 0 to 9 map to operators, and null or any unknown code falls back to =. Code 9
		// gives betweenequal, which the between checks in getCondition do not match.
		if ("0".equals(relationSignCode))
			return "=";
		else if ("1".equals(relationSignCode))
			return "!=";
		else if ("2".equals(relationSignCode))
			return ">";
		else if ("3".equals(relationSignCode))
			return ">=";
		else if ("4".equals(relationSignCode))
			return "<";
		else if ("5".equals(relationSignCode))
			return "<=";
		else if ("6".equals(relationSignCode))
			return "like";
		else if ("7".equals(relationSignCode))
			return "not like";
		else if ("8".equals(relationSignCode))
			return "between";
		else if ("9".equals(relationSignCode))
			return "betweenequal";
		else
			return "=";
	}

	public boolean isEnableSetAdvanceQueryCondition() {
		return enableSetAdvanceQueryCondition;
	}

	/**
	 * Must be set before any create method, since the advanced panel is only added there and
	 * getCondition then expects the conditionCbx control.
	 */
	public void setEnableSetAdvanceQueryCondition(
			boolean enableSetAdvanceQueryCondition) {
		this.enableSetAdvanceQueryCondition = enableSetAdvanceQueryCondition;
	}


}
