/*
 * Builds XML descriptions of configurable screens from the Sys_Uimanager header row, the ordered
 * Sys_Uidetail field rows and the Sys_Uiconf_detail extra attributes. It can then narrow that XML
 * for a bill type, a parent control record or a list of allowed fields. getXMLByUIId and
 * getXMLByAllUIParam check UtilCache first and otherwise call getXMLByUIID, which runs three
 * queries and walks the detail rows into dom4j elements. getXMLByMainObj and
 * getXMLByotherEnableFieldUIParam re-parse that XML and rewrite it. The row walk keeps its cursor
 * in the fields ui_detail_list, index and size, shared with the recursive addColumngroupElement,
 * and every result is flattened to one GBK line by convertToStr. The rest stores, lists and
 * deletes saved query conditions and does lookups by bill type or ui code.
 */
package com.milatec.pf.gl.service;

import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.dto.FBillTypeDTO;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.gl.interfaces.IUIConfigure;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UtilCache;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;
import org.springframework.beans.factory.BeanFactory;

public class UIConfigureBO implements IUIConfigure {
	// 注入springDao
	GeneralDAO dao = null;
	BeanFactory factory = null;
	/**
	 * Filled from the sys.dictionaryService server bean inside getXMLByMainObj, just before the
	 * source-table lookup.
	 */
	IDictionary dictionary = null;
	/**
	 * Cursor into ui_detail_list, shared by the loop in getXMLByUIID and by addColumngroupElement.
	 * Each branch raises it by one when it consumes a row, so a group builder returns with the
	 * cursor already past its children.
	 */
	private int index = 0;
	/**
	 * Row count of ui_detail_list; the walk stops when index reaches it.
	 */
	private int size = 0;
	/**
	 * Detail rows of the screen being built, ordered by FIELD_INDEX, kept in a field so the
	 * recursive group builder reads the same list as the outer loop.
	 */
	private List ui_detail_list = null;

	/**
	 * 获得通用界面XML
	 * 
	 * @param uiid
	 *            界面编号
	 * @return String
	 * @throws Exception
	 */
	public synchronized String getXMLByUIId(String uiid) throws Exception {
		// The cache is keyed by uiid alone. A null or empty cached string counts as a miss, so the
		// XML is rebuilt and stored again.
		String xml = UtilCache.getUIXML(uiid);
		String ruturn_xml = "";
		if (xml != null && !xml.equals(""))
			ruturn_xml = xml;
		else {
			// Passes no bill type, parent record or field list, so only the unfiltered base XML is
			// built and cached.
			ruturn_xml = getXMLByAllUIParam(uiid, null, null, (List) null);
			UtilCache.putUIXML(uiid, ruturn_xml);
		}
		return ruturn_xml;
	}

	/**
	 * @param uiid
	 *            界面编号
	 * @param billtypeid
	 *            单据分类编号
	 * @param mainControlObj
	 *            上级控制对象
	 * @param otherEnableField
	 *            List 新增 塞入是否可用字段
	 * @return String
	 * @throws Exception
	 */
	public synchronized String getXMLByAllUIParam(String uiid, String billtypeid,
			FCtrlRecordDTO mainControlObj, List otherEnableField) throws Exception {
		String xml = null;

		// With a bill type, the base XML is cached per uiid and bill type pair. The parent and
		// field-list rewrites run on every call after the cache read, so the cached entry holds
		// only the bill-type-filtered form.
		if (billtypeid != null) {
			xml = UtilCache.getBilltypeIdUIXML(uiid, billtypeid);
			if (xml == null) {
				xml = getXMLByUIID(uiid,billtypeid);
				UtilCache.putBilltypeIdUIXML(uiid, billtypeid, xml);
			}
			// The parent rewrite runs before the field filter. The filter moves kept elements
			// under the root and drops the rest, so the searchCondition and comValue added here
			// stay on whatever elements survive.
			if (mainControlObj != null) {
				xml = getXMLByMainObj(xml, billtypeid,mainControlObj);
			}
			if (otherEnableField != null){
				xml = getXMLByotherEnableFieldUIParam(xml, otherEnableField);
			}
		} else {
			//不需要billclass的话，就不要往下使用UtilCache
			xml = getXMLByUIID(uiid,billtypeid);
			// No cache is used on this path, so each call re-queries the database before applying
			// the field filter.
			if (otherEnableField != null){
				xml = getXMLByotherEnableFieldUIParam(xml, otherEnableField);
			}
 
		}

		return xml;
	}

	/**
	 * Runs the header, detail and config queries for one screen and turns the rows into a dom4j
	 * document. The root element is named by ui_type, and each detail row becomes a child element,
	 * or a column/columngroup structure for list screens. The result comes back serialized through
	 * convertToStr.
	 */
	public String getXMLByUIID(String uiid, String billtypeid) throws Exception {
		List ui_manager_list = null;// 存放Sys_Uimanager表的记录
		this.ui_detail_list = null; // 存放Sys_Uidetail表的记录
		List ui_conf_detail_list = null;// 存放Sys_Uiconf_detail的记录
		XMLData ui_manager_xml_data = null; // 格式化Sys_Uimanager表记录
		XMLData ui_detail_xml_data = null; // 格式化Sys_Uidetail表记录
		// 获得界面模版Sql语句

		StringBuffer ui_manager_sql = new StringBuffer();
		// uiid is matched against both UI_ID and ui_code, so callers may pass either one; this
		// holds for every query built here.
		ui_manager_sql.append("select * from Sys_Uimanager where UI_ID=? or ui_code=?");

		// 获得界面明细表Sql语句
		StringBuffer ui_detail_sql = new StringBuffer();
		List ui_detail_params = new ArrayList();
				
		// In login mode 0 the query uses Oracle decode and the (+) outer join, elsewhere CASE and
		// LEFT JOIN. In both, each display property comes from Sys_Uidetail unless that value is
		// an empty string, in which case the metadata view's value is used. In Oracle an empty
		// string is NULL, so the decode form also falls back when the value is null.
		if(Global.loginmode == 0){
			ui_detail_sql.append("select distinct a.ui_detail_id,a.ui_id,a.is_nessary,a.is_enabled,");
			ui_detail_sql.append("a.set_year,a.last_ver,a.field_index,a.id,a.cols,a.editable,a.query_relation_sign,");
			
			ui_detail_sql.append(" decode(a.ref_model, '',b.ref_model,a.ref_model ) as ref_model,"); 
			ui_detail_sql.append(" decode(a.title, '', b.title, a.title) as title,"); 
			ui_detail_sql.append(" decode(a.disp_mode, '', b.disp_mode, a.disp_mode) as disp_mode,");
			ui_detail_sql.append(" decode(a.value, '', b.value,a.value) as value,"); 
			ui_detail_sql.append(" decode(a.visible, '',b.visible, a.visible) as visible,");
			ui_detail_sql.append("decode(a.source, '', b.source,a.source ) as source,");
			ui_detail_sql.append(" a.width,a.is_must_input,a.enabled,a.detail_type,a.parent_id");
			ui_detail_sql.append(" from Sys_Uidetail a,vw_sys_metadata_ui_relation b");
			ui_detail_sql.append(" where a.field_name = b.field_name(+)");
			ui_detail_sql.append(" and a.IS_ENABLED = 1 and a.ui_id = (select ui_id from sys_uimanager where UI_ID = ?");
			ui_detail_sql.append(" or ui_code = ?)");
		}else{
			ui_detail_sql.append("select distinct a.ui_detail_id,a.ui_id,a.is_nessary,a.is_enabled,a.set_year,");
			ui_detail_sql.append("a.last_ver,a.field_index,a.id,a.cols,a.editable,a.query_relation_sign,");
			
			ui_detail_sql.append(" case when a.ref_model='' then b.ref_model else a.ref_model end as ref_model,"); 
			ui_detail_sql.append(" case when a.title='' then b.title else a.title end as title,"); 
			ui_detail_sql.append(" case when a.disp_mode='' then b.disp_mode else a.disp_mode end as disp_mode,");
			ui_detail_sql.append(" case when a.value='' then b.value else a.value end as value,"); 
			ui_detail_sql.append(" case when a.visible='' then b.visible else a.visible end as visible,");
			ui_detail_sql.append(" case when a.source='' then b.source else a.source end as source,");
			ui_detail_sql.append(" a.width,a.is_must_input,a.enabled,a.detail_type,a.parent_id");
			ui_detail_sql.append(" from Sys_Uidetail a left join vw_sys_metadata_ui_relation b");
			ui_detail_sql.append(" on a.field_name = b.field_name where ");
			ui_detail_sql.append("a.IS_ENABLED = 1 and a.ui_id = (select ui_id from sys_uimanager");
			ui_detail_sql.append(" where UI_ID = ?");
			ui_detail_sql.append(" or ui_code = ?)");
		}
		// These two values fill the UI_ID = ? or ui_code = ? pair in the subquery; later
		// placeholders are appended in the same order the SQL text adds them.
		ui_detail_params.add(uiid);
		ui_detail_params.add(uiid);
		// 如果是单据分类编号不为空,那么过滤掉在gl_coa_detail中不存在的基础数据.
		if (billtypeid != null && !billtypeid.toString().equals("")) {
			ui_detail_sql.append(" and not exists ( select bb.id,'fasle' from sys_uidetail");
			ui_detail_sql.append(" bb where ");
			ui_detail_sql.append(" bb.id=a.id and ");
			ui_detail_sql.append(" \t\tbb.ui_id = (select ui_id  from sys_uimanager");
			ui_detail_sql.append(Tools.addDbLink()).append("  ");
			ui_detail_sql.append(" \t\t where UI_ID = ?");
			ui_detail_sql.append("  or ui_code = ?");
			ui_detail_sql.append(")");
			ui_detail_params.add(uiid);
			ui_detail_params.add(uiid);
			ui_detail_sql
					.append(" and bb.id in (select Lower(d.ele_code)||'_id' from sys_element d");
			ui_detail_sql.append( " where d.enabled=1 and d.ele_type=1)");
			ui_detail_sql.append(" and not exists (select 1 from sys_billtype");
			ui_detail_sql.append(" t,gl_coa_detail").append(" a");
			ui_detail_sql.append(" where t.coa_id=a.coa_id");
			ui_detail_sql.append(" and (t.billtype_id=?");
			ui_detail_sql.append(" or t.billtype_code=?)");
			ui_detail_params.add(billtypeid);
			ui_detail_params.add(billtypeid);
			ui_detail_sql
					.append(" and Lower(a.ele_code)||'_id'=bb.id) ");
			ui_detail_sql.append(" ) ");
		}
		// Ordering by FIELD_INDEX puts each columngroup row before its children.
		// addColumngroupElement relies on a group's children following it contiguously, because it
		// stops at the first row with a different parent_id.
		ui_detail_sql.append(" order by FIELD_INDEX");

		// 获得界面配置明细Sql语句
		StringBuffer ui_conf_detail_sql = new StringBuffer();
				
		// The first half fetches config rows attached to the screen itself, by id or code. The
		// second half fetches rows attached to any enabled detail row of the screen. The four uiid
		// values fill the four placeholders in that order.
		ui_conf_detail_sql.append("select * from Sys_Uiconf_detail");
		ui_conf_detail_sql.append(" where uiconf_id =? or uiconf_id in (select ui_id from sys_uimanager where ui_code =?)");
		ui_conf_detail_sql.append(" union all ");
		ui_conf_detail_sql.append(" select * from Sys_Uiconf_detail");
		ui_conf_detail_sql.append(" where uiconf_id in (select ui_detail_id from sys_uidetail where is_enabled=1 and ui_id =?");
		ui_conf_detail_sql.append(" or (ui_id in (select ui_id from sys_uimanager where ui_code = ?)))");

		// 获得数据
		ui_manager_list = dao.findBySql(ui_manager_sql.toString(), new Object[] { uiid, uiid });
		// Stored in the field rather than a local so addColumngroupElement can read the rows at
		// the shared cursor.
		this.ui_detail_list = dao.findBySql(ui_detail_sql.toString(), ui_detail_params.toArray());
		ui_conf_detail_list = dao.findBySql(ui_conf_detail_sql.toString(), new Object[] { uiid, uiid,uiid,uiid });

		// 生成XML文档
		Document doc = DocumentHelper.createDocument();

		// With no header row, no root element is added and the serialized document carries no
		// screen content.
		if (ui_manager_list.size() > 0) {
			ui_manager_xml_data = (XMLData) ui_manager_list.get(0);
			// 获得界面类型
			String ui_type = ui_manager_xml_data.get("ui_type").toString();
			// The four codes 001 to 004 select inputpanel, listpanel, querypanel or detailpanel as
			// the root element name.
			String ui_type_name = "";
			// 匹配各种界面类型Panel
			if (ui_manager_xml_data.get("ui_type").equals("001")) {
				// InputPanel类型的
				ui_type_name = "inputpanel";
			}
			if (ui_manager_xml_data.get("ui_type").equals("002")) {
				// 列表报表类型
				ui_type_name = "listpanel";
			}
			if (ui_manager_xml_data.get("ui_type").equals("003")) {
				// 条件查询类型
				ui_type_name = "querypanel";
			}
			if (ui_manager_xml_data.get("ui_type").equals("004")) {
				// 明细表编辑类型
				ui_type_name = "detailpanel";
			}
			Element root = doc.addElement(ui_type_name);

			// 将表头结构信息放入XML
			addManagerAtt(ui_manager_xml_data, ui_conf_detail_list, root);

			// 将表体结构信息放入XML
			if (this.ui_detail_list != null)
				this.size = ui_detail_list.size();
			// The for header never advances index; every branch below increments it after taking a
			// row, and the columngroup branch also lets addColumngroupElement consume the group's
			// children.
			for (this.index = 0; index + 1 <= size;) {
				ui_detail_xml_data = (XMLData) ui_detail_list.get(index);
				// From Sys_Uidetail
				String disp_mode = "";
				// List screens (002) map rows into columns. A row with disp_mode "column" and
				// detail_type 1 opens a columngroup, one with detail_type 0 is a plain column, and
				// any other disp_mode becomes a column wrapping a control element.
				if (ui_type.equals("002")) {
					// 列表
					disp_mode = ui_detail_xml_data.get("disp_mode")
							.toString();
					if (disp_mode.equals("column")
							&& ui_detail_xml_data.get("detail_type")
									.toString().equals("1")) {
						// 表示这是一个Columngroup
						Element detailElement_tmp_group = root
								.addElement("columngroup");
						// The cursor moves past the group row before recursion, so
						// addColumngroupElement starts scanning at the first candidate child.
						index++;
						if (ui_detail_xml_data.get("id") != null
								&& !ui_detail_xml_data.get("id").toString()
										.equals("")) {
							detailElement_tmp_group.addAttribute("id",
									ui_detail_xml_data.get("id").toString());
						}
						if (ui_detail_xml_data.get("title") != null
								&& !ui_detail_xml_data.get("title").toString()
										.equals("")) {
							detailElement_tmp_group.addAttribute("title",
									ui_detail_xml_data.get("title").toString());
						}
						String tmp_columngroup_id = (String) ui_detail_xml_data.get("ui_detail_id");
						addColumngroupElement(detailElement_tmp_group, ui_conf_detail_list, tmp_columngroup_id);
					} else if (disp_mode.equals("column")
							&& ui_detail_xml_data.get("detail_type").toString().equals("0")) {
						// A plain column gets the attribute set of the "column" kind: cols, title,
						// visibility and so on, but no refModel or source.
						Element detailElement_tmp_column = root.addElement("column");
						index++;
						if (ui_detail_xml_data.get("id") != null
								&& !ui_detail_xml_data.get("id").toString().equals("")) {
							detailElement_tmp_column.addAttribute("id", ui_detail_xml_data.get("id").toString());
						}
						this.addDetailAtt(ui_detail_xml_data, ui_conf_detail_list,
								detailElement_tmp_column, "column");

					} else {
						// With disp_mode "combobox" and id "agency_id", this yields a column with
						// id "agency_id" wrapping a combobox element with id "agency_id_sub". The
						// outer element gets the "column" attribute set and the inner one the
						// "column_control" set.
						Element detailElement_tmp_column = root.addElement("column");

						if (ui_detail_xml_data.get("id") != null
								&& !ui_detail_xml_data.get("id").toString().equals("")) {
							detailElement_tmp_column.addAttribute("id", ui_detail_xml_data.get("id").toString());
						}
						this.addDetailAtt(ui_detail_xml_data, ui_conf_detail_list,detailElement_tmp_column, "column");
						Element detailElement_tmp_control = detailElement_tmp_column
								.addElement(ui_detail_xml_data.get("disp_mode").toString());
						index++;
						if (ui_detail_xml_data.get("id") != null	&& !ui_detail_xml_data.get("id").toString().equals("")) {
							detailElement_tmp_control.addAttribute("id", ui_detail_xml_data.get("id").toString() + "_sub");
						}
						this.addDetailAtt(ui_detail_xml_data, ui_conf_detail_list,detailElement_tmp_control, "column_control");

					}
				} else {
					// For non-list screens the disp_mode value itself becomes the element name,
					// placed directly under the root with the "other" attribute set.
					disp_mode = ui_detail_xml_data.get("disp_mode").toString();
					// 添加子节点
					Element detailElement = root.addElement(disp_mode);
					index++;
					
					if (ui_detail_xml_data.get("id") != null && !ui_detail_xml_data.get("id").toString().equals("")) {
						detailElement.addAttribute("id", ui_detail_xml_data.get("id").toString());
					}
					
					// 将表体结构信息放入XML
					if (!ui_type.equals("002")) {
						this.addDetailAtt(ui_detail_xml_data, ui_conf_detail_list, detailElement, "other");
					}
				}
			}
		}
		String return_str = "";
		return_str = convertToStr(doc);
		return return_str;
	}

	/**
	 * Appends to a group element every consecutive row whose parent_id equals the group's
	 * ui_detail_id, and stops with the cursor on the first row that does not belong. After a
	 * nested group returns, the loop checks the next row against this group's id again. Rows G1
	 * (group), C1 (parent G1), G2 (group, parent G1), C2 (parent G2), C3 (parent G1) give G1
	 * containing C1, then G2 with C2, then C3.
	 */
	private void addColumngroupElement(Element root, List ui_conf_detail_list,
			String columngroup_id) {
		// 添加子节点
		Element detailElement = null;
		Element detailColumnElement = null;
		XMLData tmp_XMLData = null;
		String disp_mode = null;
		String parent = null;
		String tmp_columngroup_id = null;
		for (; this.index + 1 <= size;) {
			tmp_XMLData = (XMLData) ui_detail_list.get(this.index);
			disp_mode = tmp_XMLData.get("disp_mode").toString();
			// The break leaves index on this row, so the caller, either the outer loop or an
			// enclosing group, handles it next.
			if (tmp_XMLData.get("parent_id") == null) {
				// parent_id为空，不属于当前columngroup
				break;
			}
			parent = tmp_XMLData.get("parent_id").toString();
			// 如果是columngroup的类型的话，需要判断是否相同的父id
			if (!parent.equals(columngroup_id)) {
				break;
			}
			if (disp_mode.equals("column")
					&& tmp_XMLData.get("detail_type").toString().equals("1")) {
				// 表示这是一个Columngroup
				tmp_columngroup_id = (String) tmp_XMLData.get("ui_detail_id");
				// The nested group's own ui_detail_id, read before the cursor moves, becomes the
				// parent key its children must match.
				detailElement = root.addElement("columngroup");
				index++;
				if (tmp_XMLData.get("id") != null
						&& !tmp_XMLData.get("id").toString().equals("")) {
					detailElement.addAttribute("id", tmp_XMLData.get("id")
							.toString());
				}
				if (tmp_XMLData.get("title") != null
						&& !tmp_XMLData.get("title").toString().equals("")) {
					detailElement.addAttribute("title", tmp_XMLData.get("title")
							.toString());
				}
				// 递归调用
				addColumngroupElement(detailElement, ui_conf_detail_list,
						tmp_columngroup_id);
			} else if (disp_mode.equals("column")
					&& tmp_XMLData.get("detail_type").toString().equals("0")) {
				detailElement = root.addElement("column");
				index++;
				if (tmp_XMLData.get("id") != null
						&& !tmp_XMLData.get("id").toString().equals("")) {
					detailElement.addAttribute("id", tmp_XMLData.get("id")
							.toString());
				}
				this.addDetailAtt(tmp_XMLData, ui_conf_detail_list,
						detailElement, "column");
			} else {
				detailElement = root.addElement("column");
				if (tmp_XMLData.get("id") != null
						&& !tmp_XMLData.get("id").toString().equals("")) {
					detailElement.addAttribute("id", tmp_XMLData.get("id")
							.toString());
				}
				this.addDetailAtt(tmp_XMLData, ui_conf_detail_list, detailElement, "column");
				detailColumnElement = detailElement.addElement(tmp_XMLData.get("disp_mode")
								.toString());
				index++;
				if (tmp_XMLData.get("id") != null
						&& !tmp_XMLData.get("id").toString().equals("")) {
					detailColumnElement.addAttribute("id",
							tmp_XMLData.get("id").toString() + "_sub");
				}
				this.addDetailAtt(tmp_XMLData, ui_conf_detail_list,
						detailColumnElement, "column_control");
			}
		}

	}

	/**
	 * Rewrites field elements so their values or search conditions follow the parent control
	 * record. For each element whose id matches a COA element, a level comparison between the
	 * parent's COA and the bill type's COA decides the change. The outcome is a fixed locked
	 * value, an extra searchCondition filter, or an exception.
	 */
	public String getXMLByMainObj(String xml, String billtypeid,FCtrlRecordDTO mainControlObj ) throws Exception {

		Document doc = DocumentHelper.parseText(xml);
		XMLData ui_code = null; // 格式化gl_coa_detail级次比较记录
		String data = null;
		String data_id = null;
		XMLData parentXml = new XMLData();

		String currentCoaId = "";
		String parentCoaId = "";
		//是否开启的是龙图科目体系
		boolean is_longtu = false;

		if (mainControlObj != null) {
			// The parent record must carry coa_id, unless the session parameter switch01 is "1".
			// In that case is_longtu is set and the parent COA is not used for the level
			// comparison.
			parentXml = mainControlObj.toXMLData();
			parentCoaId = (String) parentXml.get("coa_id");
			if (parentCoaId == null || parentCoaId.equals("")) {
				if (SessionUtil.getParaMap().get("switch01").toString().equals("1")) {
					is_longtu = true;
				} else {
					throw new Exception("FCtrlRecordDTO中需要传入COA_ID");
				}
			}
		} else {
			parentXml = null;
		}
		// The current COA comes from the bill-type cache and otherwise from the
		// sys.billTypeService bean, and is cached once found.
		currentCoaId = UtilCache.getCoaIDByBillTypeCode(billtypeid);

		if (currentCoaId == null || currentCoaId.equals("")) {
			// 取服务端的单据类型服务
			IBillTypeServices billType = (IBillTypeServices) SessionUtil.getServerBean("sys.billTypeService");
			currentCoaId = billType.getBillTypeByCode(billtypeid).getCoa_id();
			UtilCache.putCoaIDByBillTypeCode(billtypeid, currentCoaId);
		}

		// 获得根元素

		Element root = doc.getRootElement();

		// 获得全部的元素
		List tmp_list = this.getAllElements(root);
		
		List cmp_level_list = null;
		StringBuffer cmp_level_sql = new StringBuffer();
		// In is_longtu mode every element of the current COA gets plevel_num -2 and cmp_level
		// '<>'. Since '<>' matches none of the tested signs, every matched field takes the final
		// source-table branch.
		if (is_longtu) {
			cmp_level_sql.append("select a.ele_code, -2 plevel_num, a.level_num clevel_num," + "'<>' cmp_level" + "  from gl_coa_detail a" + " where a.coa_id = ?");
			// 获得数据
			cmp_level_list = dao.findBySql(cmp_level_sql.toString(), new Object[] { currentCoaId });
		} else {
			// cmp_level comes from the parent level. 0 gives '?'; -1 gives '=' when the child is
			// also -1, else '?'; -2 gives '<>'. Otherwise it is the child level minus the parent
			// level, shown as '=' when zero. A parent at 2 and a child at 3 yield the string "1",
			// which reaches the final branch. The quoted '?' marks are string literals, not bind
			// markers.
			cmp_level_sql.append("select p.ele_code,p.level_num plevel_num,a.level_num clevel_num,");
			cmp_level_sql.append(" decode(p.level_num, 0,'?',-1,decode(a.level_num, -1, '=', '?'), -2,"+
					"'<>',decode(a.level_num - p.level_num,0,'=',a.level_num - p.level_num)) cmp_level ");
			cmp_level_sql.append(" from gl_coa_detail p, gl_coa_detail a ");
			cmp_level_sql.append(" where p.ele_code = a.ele_code and p.coa_id = ? and a.coa_id = ?");
			// 获得数据
			cmp_level_list = dao.findBySql(cmp_level_sql.toString(),new Object[] { parentXml.get("coa_id"), currentCoaId });
		}
		// 循环遍历各个元素，并且判断和处理是否存在父值
		for (int i = 0; i < tmp_list.size(); i++) {
			Element ee = (Element) tmp_list.get(i);
			String old_search_conditon = ee
					.attributeValue("searchCondition");// 获得原有的searchCondition

			// Each element is compared with the level rows until one matches its id. The break at
			// the end of the match block means only one row ever changes a given element.
			for (int j = 0; j < cmp_level_list.size(); j++) {
				ui_code = new XMLData();
				ui_code = (XMLData) cmp_level_list.get(j);

				data = ui_code.get("ele_code").toString(); // 当前的界面字段ElementCode

				String defValue = ee.attributeValue("value");

				data_id = data.toLowerCase() + "_id";
				String cmp_level = ui_code.get("cmp_level").toString();
				String clevel_num = ui_code.get("clevel_num").toString();
				String plevel_num = ui_code.get("plevel_num").toString();

				// 界面上找到对应字段且父级对象有该字段时才处理

				if (ee.attributeValue("id") != null
						&& ee.attributeValue("id").toLowerCase().equals(data_id)
						&& parentXml.containsKey(data_id)) {
					String parentIdValue = (String) parentXml.get(data_id);
					// An empty parent value leaves the element exactly as it was and stops the
					// search for that element.
					if (parentIdValue == null || parentIdValue.equals("")) {
						// 如果父级的值为空,	直接不处理,保留原样
						break;
					}
					// Single quotes are doubled because the parent id is spliced into the SQL
					// literal text that searchCondition carries.
					String parentIdLiteral = parentIdValue.replace("'", "''");

					// A:当前对象是否和父级对象的级次是否一致
					if (cmp_level.equals("=")) {
						// 1.修改 ElementValue 和 ElementCode 设定为父对象的值(默认值修改)
						removeAttTruely(ee,"value");
						ee.addAttribute("comValue",
								parentXml.get( data.toLowerCase() + "_id").toString()
										+ "&"
										+ parentXml.get("" + data.toLowerCase() + "_code").toString()
										+ "&"
										+ parentXml.get("" + data.toLowerCase() + "_name").toString());
						// 2.设定为不可修改
						removeAtt(ee, "enabled", "false");
					} else if (cmp_level.equals(">")) {
						// 父级对象比本级对象级次细,错误!
						throw new Exception(data_id + " 父级对象比本级对象级次细，错误！");
					}
					else if (cmp_level.equals("<")) {
						// This appends a level and ancestor filter. With clevel 3 and plevel 2 and
						// parent id P it adds " and level_num=3 and chr_id2='P'" after any
						// existing condition.
						if (old_search_conditon != null
								&& !old_search_conditon.equals("")) {
							// 在原有条件后追加

							removeAtt(
									ee,
									"searchCondition",old_search_conditon + " and level_num="
											+ clevel_num + " and chr_id"
											+ plevel_num + "='"
											+ parentIdLiteral + "'");
						} else {
							// 没有原有条件时直接设置
							ee
									.addAttribute(
											"searchCondition",
											" and level_num="
													+ clevel_num
													+ " and chr_id"
													+ plevel_num
													+ "='"
													+ parentIdLiteral
													+ "'");
						}
					}
					else if (cmp_level.equals("?")) {
						// A parent at level -1 is treated like equal levels: the field is fixed to
						// the parent's value and locked.
						if (plevel_num.equals("-1")) {
							// 1.修改 ElementValue 和 ElementCode 设定为父对象的值(默认值修改)
							removeAttTruely(ee,"value");
							ee.addAttribute("comValue",
									parentXml.get(data.toLowerCase()
											+ "_id").toString()
											+ "&"
											+ parentXml.get(data.toLowerCase()
													+ "_code").toString()
											+ "&"
											+ parentXml.get(data.toLowerCase()
													+ "_name").toString());
							// 2.设定为不可修改
							removeAtt(ee, "enabled", "false");
						} else if ((clevel_num.equals("-1"))) {
							// A child at level -1 with a parent level from 1 to 9 restricts to
							// leaf rows matching the parent id in every chr_id column up to that
							// level. plevel 2 gives "and is_leaf=1  and chr_id1='P'  and
							// chr_id2='P' ". Parent levels outside 1 to 9 add nothing.
							int lnum = 0;
							if (Integer.parseInt(plevel_num) > 0 && Integer.parseInt(plevel_num) <= 9) {
								String sql = "and is_leaf=1 ";
								lnum = Integer.parseInt(plevel_num);
								for (int num = 1; num <= lnum; num++) {
									sql += " and chr_id" + num + "='" + parentIdLiteral + "' ";
								}
								if (old_search_conditon != null && !old_search_conditon.equals("")) {
									removeAtt(ee, "searchCondition",old_search_conditon + sql);
								} else {
									ee.addAttribute("searchCondition", sql);
								}
							}
						} else if ((plevel_num.equals("-2") || plevel_num
								.equals("0"))
								&& Integer.parseInt(clevel_num) > 0
								&& Integer.parseInt(clevel_num) <= 9) {
							// This ORs chr_id1 through chr_idN for child level N. For N=3 the loop
							// adds chr_id1 and chr_id2, then at num=2 (N-1) closes with chr_id3
							// and breaks, giving "and level_num=3 and (chr_id1='P' or chr_id2='P'
							// or chr_id3='P' ) ". Level 1 is handled separately because num never
							// equals 0 there.
							String sql = "and level_num=" + clevel_num
									+ " and (";
							int lnum = Integer.parseInt(clevel_num);
							if (lnum != 1) {
								for (int num = 1; num <= lnum; num++) {
									String s = String.valueOf(num);
									sql += "chr_id" + s + "='" + parentIdLiteral
											+ "' or ";
									if (num == lnum - 1) {
										sql += "chr_id" + lnum + "='"
												+ parentIdLiteral + "' ) ";
										break;
									}
								}
							} else {

								sql += "chr_id1='" + parentIdLiteral + "' ) ";
							}
							if (old_search_conditon != null
									&& !old_search_conditon.equals("")) {
								removeAtt(ee, "searchCondition",
										old_search_conditon + sql);
							} else {
								ee.addAttribute("searchCondition", sql);
							}
						}

					}
					else { // 其他情况处理: 非规则码物理
						// 取得元素设置对象
						dictionary = (IDictionary) SessionUtil.getServerBean("sys.dictionaryService");
						// This branch finds the element's source table, then the parent value's
						// level_num, then counts source rows whose chr_id at that level equals the
						// parent id under the COA's level filter. A count of 1 with no default
						// fixes and locks the field. A count of 0 throws. A count above 1 adds a
						// searchCondition filter and, for non-editable fields without a default,
						// also presets comValue.
						ICoa icoa = (ICoa) SessionUtil.getServerBean("sys.coaService");
						XMLData elementSet = dictionary.getElementSetByCode(data.toUpperCase());
                        String ele_source = "";
                        String level_num = "";

						if (elementSet == null) {
							throw new Exception("无法定位要素" + data + "对应源表,请检查数据库是否正确!");
						} else {
							ele_source = (String) elementSet.get("ele_source");
						}
						
						List list3 = dictionary.findEleValues(data.toUpperCase(), null, null, false, null, null, " and chr_id = '" + parentIdLiteral + "'");
						if (list3.size() > 0) {
							level_num = ((XMLData) list3.get(0)).get("level_num").toString();
						}
						int query_num = -1;
						// Here the parent id goes in as a bind parameter, while the
						// searchCondition text below embeds the quote-doubled literal.
						query_num = dao.findBySql("select * from " + ele_source + Tools.addDbLink() + "  source where 1=1 " +icoa.getEleLevelNum(currentCoaId, data.toUpperCase(), "source") + " and source.chr_id" + level_num + "=?", new Object[] { parentIdValue }).size();

						if (query_num == 1 && (defValue == null||defValue.equals(""))){
							removeAttTruely(ee, "value");
							ee.addAttribute("comValue", parentXml.get( data.toLowerCase() + "_id").toString() + "&"
											+ parentXml.get(data.toLowerCase()+ "_code").toString() + "&" + parentXml.get(data.toLowerCase()+ "_name").toString());
							// 2.设定为不可修改
							removeAtt(ee, "enabled", "false");
						}

						if (query_num < 1) {
							throw new Exception(data+ " 父级对象比本级对象级次细，错误！");
						} else if (query_num > 1) {
							if ("false".equals(ee.attributeValue("editable"))){
								if (defValue == null || defValue.equals("")){
									removeAttTruely(ee,"value");
									ee.addAttribute("comValue",parentXml.get(data.toLowerCase() + "_id").toString()
													+ "&"+ parentXml.get(data.toLowerCase()+ "_code").toString() + "&"
													+ parentXml.get(data.toLowerCase()+ "_name").toString());
								}
							}
							if (old_search_conditon != null && !old_search_conditon.equals("")) {
								removeAtt(ee, "searchCondition",old_search_conditon + " and  chr_id" + level_num + "='"+ parentIdLiteral + "'");
							} else {
								ee.addAttribute("searchCondition", "  and chr_id"+ level_num + "='" + parentIdLiteral+ "'");
							}
						}
					}
					break;
				}
			}
		}

		// Re-serializing gives the same single-line GBK form the cache and callers expect.
		xml = convertToStr(doc);

		return xml;
	}

	public String getXMLByotherEnableFieldUIParam(String inputXml, List otherEnableField) throws Exception {

		// The XML is parsed and filtered in place, then serialized again with the same single-line
		// form.
		Document doc = DocumentHelper.parseText(inputXml);
		// 只保留传入的可用字段
		this.setOtherEnableField(doc, otherEnableField);
		return convertToStr(doc);
	}

	/**
	 * The document is written pretty-printed in GBK and read back with the same charset, so
	 * non-ASCII text survives. Empty lines are dropped and the rest are joined with no separator,
	 * while the indentation at the start of each line stays. A read error is printed and whatever
	 * was gathered so far is returned.
	 */
	private String convertToStr(Document doc) throws Exception {
		// 格式化输出文档
		OutputFormat format = OutputFormat.createPrettyPrint();
		format.setEncoding("GBK");

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		XMLWriter writer = null;

		writer = new XMLWriter(format);
		writer.setOutputStream(output);
		writer.write(doc);
		writer.close();
		ByteArrayInputStream input = new ByteArrayInputStream(output
				.toByteArray());
		InputStreamReader read = new InputStreamReader(input, "GBK");
		StringBuffer str = new StringBuffer();
		BufferedReader reader = new BufferedReader(read);

		// 去掉空行，拼接为一行
		String context = reader.readLine();
		try {
			while (context != null) {
				if (context.length() > 0) {
					str.append(context);
				}
				context = reader.readLine();
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		return str.toString();

	}

	/**
	 * The root id falls back to ui_code when id is empty. Config rows whose uiconf_id equals the
	 * header's ui_id then become root attributes. Since dom4j addAttribute replaces an existing
	 * value, a config row can override id, title or columns, and a later row with the same field
	 * wins.
	 */
	private void addManagerAtt(XMLData ui_manager_xml_data,
			List ui_conf_detail_list, Element root) {
		if (ui_manager_xml_data.get("id") != null
				&& !ui_manager_xml_data.get("id").toString().equals("")) {
			root.addAttribute("id", ui_manager_xml_data.get("id").toString());
		}
		else
		{
			root.addAttribute("id", ui_manager_xml_data.get("ui_code").toString());
		}
		if (ui_manager_xml_data.get("title") != null
				&& !ui_manager_xml_data.get("title").toString().equals("")) {
			root.addAttribute("title", ui_manager_xml_data.get("title")
					.toString());
		}

		// 添加columns属性
		if (ui_manager_xml_data.get("columns") != null
				&& !ui_manager_xml_data.get("columns").toString().equals("")) {
			root.addAttribute("columns", ui_manager_xml_data.get("columns")
					.toString());
		}

		for (int j = 0; j < ui_conf_detail_list.size(); j++) {
			if (((XMLData) ui_conf_detail_list.get(j)).get("uiconf_id").equals(
					ui_manager_xml_data.get("ui_id").toString())) {
				root.addAttribute(((XMLData) ui_conf_detail_list.get(j)).get(
						"uiconf_field").toString(), ((XMLData) ui_conf_detail_list
						.get(j)).get("uiconf_value").toString());
			}
		}

	}

	/**
	 * detail_type picks which attributes apply. refModel and source go only to "column_control"
	 * and "other", cols only to "column" and "other", query_relation_sign only to "other", and
	 * is_must_input to all three with "false" as default. Config rows keyed by ui_detail_id are
	 * added after the fixed attributes and override them. width is set last, so it overrides a
	 * configured width.
	 */
	private void addDetailAtt(XMLData ui_detail_xml_data,
			List ui_conf_detail_list, Element detailElement, String detail_type) {
		// 添加该页面从其他界面复制数据时是否从已经存在的数据中复制
		detailElement.addAttribute("isSetValueByExistingData", "false");

		// 设置refModel
		if ((detail_type.equals("column_control") || detail_type.equals("other"))
				&& ui_detail_xml_data.get("ref_model") != null
				&& !ui_detail_xml_data.get("ref_model").toString().equals("")) {
			detailElement.addAttribute("refModel", ui_detail_xml_data.get(
					"ref_model").toString());
		}
		if (ui_detail_xml_data.get("title") != null
				&& !ui_detail_xml_data.get("title").toString().equals("")) {
			detailElement.addAttribute("title", ui_detail_xml_data
					.get("title").toString());
		}
		if ((detail_type.equals("column") || detail_type.equals("other"))
				&& ui_detail_xml_data.get("cols") != null
				&& !ui_detail_xml_data.get("cols").toString().equals("")) {
			detailElement.addAttribute("cols", ui_detail_xml_data
					.get("cols").toString());
		}
		if (ui_detail_xml_data.get("visible") != null) {
			detailElement.addAttribute("visible", ui_detail_xml_data.get("visible").toString());
		}
		if (ui_detail_xml_data.get("enabled") != null && !ui_detail_xml_data.get("enabled").toString().equals("")) { 
			detailElement.addAttribute("enabled", ui_detail_xml_data.get("enabled").toString());
		}
		if (ui_detail_xml_data.get("editable") != null && !ui_detail_xml_data.get("editable").toString().equals("")) { 
			detailElement.addAttribute("editable", ui_detail_xml_data.get("editable").toString());
		}
		if (detail_type.equals("other") || detail_type.equals("column_control") || detail_type.equals("column")) {
			if (ui_detail_xml_data.get("is_must_input") != null && !ui_detail_xml_data.get("is_must_input").equals("")) { 
				detailElement.addAttribute("is_must_input", ui_detail_xml_data.get("is_must_input").toString());
			} else { 
				detailElement.addAttribute("is_must_input", "false"); 
			}
		}
		
		if (detail_type.equals("other")) {
			if (ui_detail_xml_data.get("is_must_input") != null && !ui_detail_xml_data.get("is_must_input").equals("")) { 
				detailElement.addAttribute("is_must_input", ui_detail_xml_data.get("is_must_input").toString()); 
			} else {
				 detailElement.addAttribute("is_must_input", "false"); 
			}
		}
		// 设置source
		if ((detail_type.equals("column_control") || detail_type.equals("other"))
				&& ui_detail_xml_data.get("source") != null
				&& !ui_detail_xml_data.get("source")
						.toString().equals("")) {
			detailElement.addAttribute("source", ui_detail_xml_data
					.get("source").toString());
		}
		// 设置query_relation_sign
		
		if (("query_relation_sign".equals(detail_type) || "other".equals(detail_type)) && ui_detail_xml_data.get("query_relation_sign") != null ) {
			detailElement.addAttribute("query_relation_sign", ui_detail_xml_data.get("query_relation_sign").toString());
		}
		// 设置默认值，MULTI_DEFAULT_VALUE 时取多值表
		if (ui_detail_xml_data.get("value") != null
				&& !ui_detail_xml_data.get("value").toString().equals("")) {
			// The marker value MULTI_DEFAULT_VALUE, in any letter case, is replaced by the row's
			// values from sys_uidetail_multivalue joined with '#'.
			if ("MULTI_DEFAULT_VALUE".equalsIgnoreCase(ui_detail_xml_data.get("value").toString())) {
				String value = getMultiDefaultValueAsString(ui_detail_xml_data.get("ui_detail_id").toString());
				detailElement.addAttribute("value", value);
			} else { 
				detailElement.addAttribute("value", ui_detail_xml_data.get("value").toString()); 
			}
		}
		if (detail_type.equals("column_control") || detail_type.equals("other") || detail_type.equals("column")) {
			for (int j = 0; j < ui_conf_detail_list.size(); j++) {
				if (((XMLData) ui_conf_detail_list.get(j)).get("uiconf_id").equals(ui_detail_xml_data.get("ui_detail_id"))) {
					detailElement.addAttribute(((XMLData) ui_conf_detail_list.get(j)).get("uiconf_field").toString(), ((XMLData) ui_conf_detail_list.get(j)).get("uiconf_value").toString());
				}
			}
		}
		// 不可见的字段宽度设为0
		
		if (ui_detail_xml_data.get("width") != null && !ui_detail_xml_data.get("width").toString().equals("")){
			// When visible is present and not "true", the width is written as 0. A missing visible
			// value keeps the stored width.
			if (ui_detail_xml_data.get("visible") == null || "true".equalsIgnoreCase(ui_detail_xml_data.get("visible").toString())){
				detailElement.addAttribute("width", ui_detail_xml_data.get("width").toString());
			}else{
				detailElement.addAttribute("width", "0");
			}
		}
		

	}

	/**
	 * Keeps only the fields named in otherEnableField, in that list's order, directly under the
	 * root. Columngroup wrappers and unlisted fields are dropped. Ids are compared in lower case,
	 * and only the first element with a given id is kept. For a list [B, A], an input with A
	 * inside a group and B at top level gives root children B, A.
	 */
	private void setOtherEnableField(Document doc, List otherEnableField) {
		Element root = doc.getRootElement();
		List tmp_list = this.getAllElements(root);
		Map tmp_map = new HashMap();
		// The flattened list is taken before clearing, so the elements are still reachable after
		// the root loses its children.
		root.clearContent();
		String id = null;
		for (int i = 0; i < otherEnableField.size(); i++) {
			id = ((FControlDTO) otherEnableField.get(i)).getId().toLowerCase()
					.toString();
			for (int j = 0; j < tmp_list.size(); j++) {
				Element ee = (Element) tmp_list.get(j);
				if (ee.attributeValue("id") != null
						&& ee.attributeValue("id").toLowerCase().equals(id)
						&& !tmp_map.containsKey(id)) {
					// Detaching is required because an element taken from a removed columngroup
					// still has that group as parent, and dom4j refuses to add a node that already
					// has one.
					ee.detach();
					root.add(ee);
					tmp_map.put(id, "");
				}
			}

		}
	}

	/**
	 * Drops any existing attribute of that name, then sets the new value.
	 */
	private void removeAtt(Element element, String attName, String attValue) {
		Attribute att = element.attribute(attName);
		if (att != null)
			element.remove(att);

		element.addAttribute(attName, attValue);
	}
	/**
	 * Only removes the attribute; nothing is added back.
	 */
	private void removeAttTruely(Element element, String attName) {
		Attribute att = element.attribute(attName);
		if (att != null)
			element.remove(att);

	}
	
	

	/**
	 * Returns the coa_id of the first sys_billtype row matching the id or code, or null when none
	 * matches.
	 */
	public String getCoaId(String billtypeid) throws Exception {
		// 根据单据类型取得coa_id
		List list1 = dao.findBySql("select * from sys_billtype" + Tools.addDbLink() + "  t "
				+ " where  t.billtype_id=? or t.billtype_code=?", new Object[] { billtypeid, billtypeid });
		if (list1.size() > 0) {
			return ((XMLData) list1.get(0)).get("coa_id").toString();
		}
		return null;
	}
	
	/**
	 * 根据 billtypeid 取得对应的单据预置科目信息
	 * @param billtypeid
	 * @return
	 * @throws Exception
	 */
	public FBillTypeDTO getCoaInfo(String billtypeid) throws Exception {
		IBillTypeServices iBillType = null;
		// Login mode 0 takes the bill type service from getServerBean, any other mode from
		// getOffServerBean.
		if(Global.loginmode == 0){
			iBillType = (IBillTypeServices) SessionUtil.getServerBean("sys.billTypeService");
		}else{
			iBillType = (IBillTypeServices) SessionUtil.getOffServerBean("sys.billTypeService");
		}
		return iBillType.getBillTypeByCode(billtypeid);
	}

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * Cache entries are keyed by ui_id with the session's login year appended. Removal runs under
	 * the UtilCache class lock.
	 */
	public void clearViewServerCache(String ui_id) {
		if (UtilCache.uiMap!=null&&!UtilCache.uiMap.equals("")){
			ui_id=ui_id+SessionUtil.getLoginYear();
			synchronized (UtilCache.class) {
				UtilCache.uiMap.remove(ui_id);
			}
		}
	}
	
	/**
	 * Depth-first in document order: columngroup elements are not returned themselves, but their
	 * descendants are, so nested groups flatten fully.
	 */
	private List getAllElements(Element root){
		List allElements = new ArrayList();
		Iterator itr_root = root.elements().iterator();
		while(itr_root.hasNext()){
			Element tmp = (Element)itr_root.next();
			if (tmp.getName().equals("columngroup")){
				allElements.addAll(this.getAllElements(tmp));
			}else{
				allElements.add(tmp);
			}
		}
		return allElements;
	}
	
	/**
	 * Rows "a" and "b" build "#a#b", and substring(1) drops the leading separator to give "a#b".
	 * No rows give an empty string.
	 */
	private String getMultiDefaultValueAsString(String ui_detail_id){
		String returnString = "";
		String sql = "select value from sys_uidetail_multivalue where ui_detail_id=?";
		List valueList = dao.findBySql(sql, new Object[] { ui_detail_id });
		if (valueList != null && valueList.size() >0){
			for(int i=0;i<valueList.size();i++){
				returnString += "#"+((Map)valueList.get(i)).get("value");
			}
			returnString = returnString.substring(1);
		}
		return returnString;
	}
	
	/**
	 * Returns public conditions plus the user's own, limited to the given screen code or to
	 * conditions saved with no code.
	 */
	public List getAdvanceQueryConditions(String user_id,String ui_code )throws Exception{
		List conditionList = null;
		String sql ="select sqc.condition_name,sqc.condition_value,sqc.condition_disp_value,sqc.user_id,sqc.ui_code,sqc.is_public "
					+"from sys_query_condition sqc "
					+"where (sqc.is_public=1 or sqc.user_id=? ) "
					+"and (sqc.ui_code=? or sqc.ui_code is null)";
		conditionList = dao.findBySql(sql, new Object[]{user_id,ui_code});
		return conditionList;
	}

	/**
	 * String.valueOf turns a missing field into the text "null". A missing ui_code is stored as an
	 * empty string instead, last_ver is stamped from DateHandler, and is_public is passed
	 * unchanged.
	 */
	public void addAdvanceQueryConditions(XMLData data) throws Exception {
		String sql ="insert into sys_query_condition (condition_name,condition_value,condition_disp_value,last_ver,user_id,ui_code,is_public)"
				+" values (?,?,?,?,?,?,?)";
		dao.executeBySql(sql, new Object[]{String.valueOf(data.get("condition_name")), String.valueOf(data.get("condition_value")),
				String.valueOf(data.get("condition_disp_value")), DateHandler.getLastVerTime(), String.valueOf(data.get("user_id")),
				(data.get("ui_code")==null?"":String.valueOf(data.get("ui_code"))), data.get("is_public")});
	}

	public void deleteAdvanceQueryConditions(String conditionName, String user_id, String ui_code ) throws Exception {
		// Deletes only rows matching all three of name, owner and screen code.
		String sql = "delete sys_query_condition  where condition_name=? and user_id=? and ui_code=?";
		dao.executeBySql(sql, new Object[]{conditionName, user_id, ui_code});
	}

	/**
	 * Accepts either ui_id or ui_code and returns the first match's code, or an empty string when
	 * there is none.
	 */
	public String getUiCode(String key) throws Exception {
		String sql ="select ui_code from sys_uimanager where ui_id=? or ui_code=?";
		List list =dao.findBySql(sql, new Object[]{key, key});
		if(list!=null&&list.size()>0){
			return ((Map)list.get(0)).get("ui_code").toString();
		}
		return "";
	}

	// 检验查询的条件是否可用
	public boolean checkSearchConditionAvailability(String condition) throws AppException{
		// The condition text is run against dual. A query that executes returns true; any database
		// error is rethrown as an AppException carrying its message.
		String sql = "select * from dual where " + condition;
		try{
			dao.findBySql(sql);
			return true;
		}catch(Exception e){
			throw new AppException("error", e.getMessage());
		}
	}
}
