/*
 * Gives the system bill type setup screens one place to reach the bill type, configuration and
 * bill number rule services. The constructor pulls two service beans from Spring XML bean
 * factories, and most methods forward to the bill type service; many of them handle a failure by
 * printing its stack trace and returning null. A second group turns service rows, read as maps
 * keyed by column name, into parallel value vectors and "code name" label arrays for selection
 * lists. getBillRuleNoExample builds a sample bill number from rule line rows without calling any
 * service.
 */
package com.milatec.pf.gl.systemmanager.sysbilltype.ssui;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.gl.configure.EngineConfiguration;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.gl.systemmanager.sysbillnorule.ibs.ISysBillNoRule;
import com.milatec.pf.gl.systemmanager.sysbilltype.ibs.ISysBillType;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.springframework.beans.factory.BeanFactory;

/**
 * 系统单据类型的包装类
 */
public class UISysBillTypeOperation extends UIOperation {

	/**
	 * Backs almost every lookup and save in this class; it is set once in the constructor and
	 * never reassigned.
	 */
	private ISysBillType sysBillTypeService;

	private IVoucherService voucherService;

	/**
	 * Each factory is fetched by its classpath file path and each bean by name. A cast throws
	 * ClassCastException if a bean has another type, and any failure here ends construction.
	 */
	public UISysBillTypeOperation() {
		BeanFactory billTypeFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/gl/systemmanager/sysbilltype/conf/sysBillTypeconf.xml");
		sysBillTypeService = (ISysBillType) billTypeFactory
				.getBean("sys.sysBillTypeService");
		BeanFactory voucherFactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/gl/interfaces/voucher.xml");
		voucherService = (IVoucherService) voucherFactory
				.getBean("sys.voucherService");
	}

	/**
	 * 得到所有系统单据类型信息
	 * 
	 * @return List 返回值
	 */
	public List findAllSysBillTypes() {
		// A null result here can mean the service threw, as well as anything the service itself
		// returned, so callers cannot tell a failure from a null answer.
		try {
			return sysBillTypeService.findAllSysBillTypes();
		} catch (Exception ex) {
			ex.printStackTrace();

			return null;
		}
	}

	public List findSysBillTypesBySysName(String billtypeClass) {
		try {
			return sysBillTypeService.findSysBillTypesBySysName(billtypeClass);
		} catch (Exception e) {
			e.printStackTrace();

			return null;
		}
	}

	/**
	 * 根据单据类别得到所有符合的系统单据类型
	 * 
	 * @param billtypeClass
	 *            单据类别
	 * @return List 返回值 符合类别的系统单据类型的列表
	 */
	public List findSysBillTypesByBilltypeClass(String billtypeClass) {
		try {
			return sysBillTypeService
					.findSysBillTypesByBilltypeClass(billtypeClass);
		} catch (Exception ex) {
			ex.printStackTrace();

			return null;
		}
	}

	/**
	 * 根据科目表得到相应的辅助核算系统要素已经辅助核算的项目目录
	 * 
	 * @param ele
	 *            要素
	 * @param coa_id
	 *            科目表id号
	 * @return List 返回值，得到的要素值对应于表的编码和描述
	 */
	public List findGLCoaEleValues(String ele, String coa_id) {
		try {
			return sysBillTypeService.findGLCoaEleValues(ele, coa_id);
		} catch (Exception ex) {
			ex.printStackTrace();

			return null;
		}
	}

	/**
	 * 得到所有科目表的列表
	 * 
	 * @return List 返回值
	 */
	public List findAllGlCoas() {
		try {
			return sysBillTypeService.findAllGlCoas();
		} catch (Exception ex) {
			ex.printStackTrace();

			// This failure is rethrown unchecked instead of being returned as null, and the
			// original exception stays reachable through getCause.
			throw new RuntimeException(ex);
		}
	}

	/**
	 * 根据科目表id得到相应科目表详细信息列表
	 * 
	 * @param coa_id
	 *            科目表id
	 * @return List 返回值
	 */
	public List findGLCoaDetails(String coa_id) {
		try {
			return sysBillTypeService.findGLCoaDetails(coa_id);
		} catch (Exception ex) {
			ex.printStackTrace();

			return null;
		}
	}

	/**
	 * 得到所有科目表的id
	 * 
	 * @return Vector 返回值 返回所有科目表的id（coa_id）
	 */
	public Vector getGlCoaIds() {
		// The chart-of-accounts builders pass a lookup failure on with its cause. The other id
		// and label builders below get null on failure, and their size call throws
		// NullPointerException.
		List coaList = findAllGlCoas();
		Vector v = new Vector(coaList.size());
		for (int i = 0; i < coaList.size(); i++) {
			// Each row is cast to Map and only coa_id is read. A row without that key adds null,
			// which keeps the vector index aligned with the list index.
			v.add(((Map) coaList.get(i)).get("coa_id"));
		}
		return v;
	}

	/**
	 * 得到所有的科目表的编码和描述
	 * 
	 * @return String[] 返回值
	 */
	public String[] getGlCoasDispName() {
		List coaList = findAllGlCoas();

		String ca[] = new String[coaList.size()];
		for (int i = 0; i < coaList.size(); i++) {
			// The label is coa_code, a space, then coa_name. A missing key prints as "null"
			// through string concatenation, so code "01" with no name gives "01 null".
			ca[i] = ((Map) coaList.get(i)).get("coa_code") + " " +
					((Map) coaList.get(i)).get("coa_name");
		}

		return ca;
	}

	/**
	 * 得到所有系统内部的业务模块的信息，以便于选择
	 * 
	 * @return List 返回值
	 */
	public List findGlBusvouTypes() {
		try {
			// Business voucher types come from EngineConfiguration, not from the bill type
			// service.
			return EngineConfiguration.allBvType();
		} catch (Exception ex) {
			ex.printStackTrace();

			return null;
		}
	}

	/**
	 * 得到业务类型的id号
	 * 
	 * @return Vector 返回值
	 */
	public Vector getBusvouTypeIds() {
		List bvtList = findGlBusvouTypes();
		Vector v = new Vector(bvtList.size());
		for (int i = 0; i < bvtList.size(); i++) {
			// Position k of this vector matches position k of the label array built by
			// getBusvouTypesDispName, as long as both calls see the same configuration list.
			v.add(((Map) bvtList.get(i)).get("vou_type_id"));
		}
		return v;
	}

	/**
	 * 得到系统内部所有业务类型的显示名称
	 * 
	 * @return String[] 返回值
	 */
	public String[] getBusvouTypesDispName() {
		List bvtList = findGlBusvouTypes();
		String ca[] = new String[bvtList.size()];
		for (int i = 0; i < bvtList.size(); i++) {
			ca[i] = ((Map) bvtList.get(i)).get("vou_type_code") + " "
					+ ((Map) bvtList.get(i)).get("vou_type_name");
		}

		return ca;
	}

	/**
	 * 从SysTableManager表得到所有的表号和表名
	 * 
	 * @return List 返回值
	 */
	public List findSysTableManagers() {
		try {
			return sysBillTypeService.findSysTableManagers();
		} catch (Exception ex) {
			ex.printStackTrace();

			return null;
		}
	}

	/**
	 * 得到所有的系统内部表号
	 * 
	 * @return Vector 返回值
	 */
	public Vector getTableCodes() {
		List tables = findSysTableManagers();
		Vector v = new Vector(tables.size());
		for (int i = 0; i < tables.size(); i++) {
			// Only the codes are collected; this method builds no label array for them.
			v.add(((Map) tables.get(i)).get("table_code"));
		}
		return v;
	}

	/**
	 * 得到所有辅助核算要素，便于在单据类型页面中进行选择
	 * 
	 * @return List 返回值
	 */
	public List findAssistSysElements() {
		try {
			return sysBillTypeService.findAssistSysElements();
		} catch (Exception ex) {
			ex.printStackTrace();

			return null;
		}
	}

	/**
	 * 根据数据源，得到要素对应的最大等级
	 * 
	 * @param eleSource
	 *            数据源
	 * @return Integer 返回值
	 */
	public Integer getMaxLevelNumByEleSource(String eleSource) {
		try {
			return sysBillTypeService.getMaxLevelNumByEleSource(eleSource);
		} catch (Exception ex) {
			ex.printStackTrace();

			return null;
		}
	}

	/**
	 * 根据AssistSysElements（辅助核算要素数据源），获取要素对应的最大的等级
	 * 
	 * @return List 返回值
	 */
	public List getAssistSysElementsWithMaxLevelNum() {
		try {
			List assSysEles = sysBillTypeService.findAssistSysElements();

			// The null check sits in the loop condition, so a null list from the service skips the
			// loop and is returned as null.
			for (int i = 0; ((assSysEles != null) && (i < assSysEles.size())); i++) {
				XMLData ase = (XMLData) assSysEles.get(i);

				String eleSource = (String) ase.get("ele_source");

				// This makes one service call per element, so n elements cost n + 1 service calls
				// in all.
				Integer maxLevelNum = sysBillTypeService
						.getMaxLevelNumByEleSource(eleSource);

				// The new key is written into the row objects the service returned, so the result
				// is the service's own list with max_level_num added to each row.
				ase.put("max_level_num", maxLevelNum);
			}

			return assSysEles;
		} catch (Exception ex) {
			// A failure on any element throws away every row fetched so far and yields null.
			ex.printStackTrace();

			return null;
		}
	}

	/**
	 * 根据单据类型id得到所有辅助核算情况
	 * 
	 * @return List 返回值
	 */
	public List findSysBilltypeAsselesByBillTypeId(String billTypeId) {
		try {
			return sysBillTypeService
					.findSysBilltypeAsselesByBillTypeId(billTypeId);
		} catch (Exception ex) {
			ex.printStackTrace();

			return null;
		}
	}

	/**
	 * 根据单据类型id（billtypeId）和该单据类型对应的辅助核算项ele_code找到他的最大等级
	 * 
	 * @param billtypeId
	 *            单据类型id
	 * @param eleCode
	 *            辅助核算项的编号
	 * @return Integer 返回值
	 */
	public Integer getSysBilltypeAsselesLevelNumByBillTypeIdEleCode(
			String billtypeId, String eleCode) {
		try {
			return sysBillTypeService
					.getSysBilltypeAsselesLevelNumByBillTypeIdEleCode(
							billtypeId, eleCode);
		} catch (Exception ex) {
			ex.printStackTrace();

			return null;
		}
	}

	/**
	 * 得到所有的编号规则
	 * 
	 * @return List 返回值
	 */
	public List getAllBillNoRules() {
		// The rule service is not held in a field. Each call asks BeanFactoryUtil for the factory
		// and bean again, and because that lookup sits outside the try, a failure there reaches
		// the caller.
		BeanFactory billnorulefactory = BeanFactoryUtil
				.getBeanFactory("com/milatec/pf/gl/systemmanager/sysbillnorule/conf/sysBillNoRuleconf.xml");
		ISysBillNoRule sysBillNoRuleService = (ISysBillNoRule) billnorulefactory
				.getBean("sys.sysBillNoRuleService");
		try {
			return sysBillNoRuleService.findAllSysBillNoRules();
		} catch (Exception ex) {
			ex.printStackTrace();

			return null;
		}
	}

	/**
	 * 获取所有编号规则的id
	 * 
	 * @return Vector 返回值
	 */
	public Vector getBillNoRuleIds() {
		List billnoruleList = getAllBillNoRules();
		Vector v = new Vector(billnoruleList.size());
		for (int i = 0; i < billnoruleList.size(); i++) {
			v.add(((Map) billnoruleList.get(i)).get("billnorule_id"));
		}
		return v;
	}

	/**
	 * 获取所有编号规则的名称
	 * 
	 * @return String[] 返回值
	 */
	public String[] getBillNoRuleNames() {
		List billnoruleList = getAllBillNoRules();
		String bnrns[] = new String[billnoruleList.size()];
		for (int i = 0; i < billnoruleList.size(); i++) {
			// The label pairs billnorule_code with billnorule_name, while the value vector from
			// getBillNoRuleIds holds billnorule_id at the same index.
			bnrns[i] = ((Map) billnoruleList.get(i)).get("billnorule_code")
					+ " " +
							((Map) billnoruleList.get(i)).get("billnorule_name");
		}
		return bnrns;
	}

	/**
	 * 保存或者更新SysBillType，同时保存或更新对应的辅助核算情况（可以返回错误操作，便于页面处理）
	 * 
	 * @param xmlData
	 * @throws Exception 返回值
	 */
	public void saveorUpdateSysBillType(XMLData xmlData) throws Exception {
		// There is no catch here, so any exception passes up unchanged for the page to handle.
		sysBillTypeService.saveorUpdateSysBillType(xmlData);
	}

	/**
	 * 删除单据类型，同时删除与他相关的分体型的设置
	 * 
	 * @param xmlData
	 * @throws Exception 返回值
	 */
	public void deleteSysBillType(XMLData xmlData) throws Exception {
		sysBillTypeService.deleteSysBillType(xmlData);
	}

	/**
	 * 根据单据类型id（billtypeId）删除单据类型下的所有分体型设置
	 * 
	 * @param billtypeId
	 * @throws Exception 返回值
	 */
	public void deleteSysBillTypeByBillTypeId(String billtypeId)
			throws Exception {
		sysBillTypeService.deleteSysBillTypeByBillTypeId(billtypeId);
	}

	public void updateSysBilltypeAssele(String billtypeId,
			List newBilltypeAsseles) throws Exception {
		sysBillTypeService.updateSysBilltypeAssele(billtypeId,
				newBilltypeAsseles);
	}

	protected String getBillTypeStr(String billTypeClass) {
		String billTypeStr = "交易凭证";
		// Comparing on the literal makes a null argument safe: "0" selects the bill label, and any
		// other value, null included, keeps the voucher default.
		if ("0".equals(billTypeClass)) {
			billTypeStr = "单据";
		}
		return billTypeStr;
	}

	/**
	 * Returns a two-element list: index 0 is a Vector of sys_id values and index 1 a String[] of
	 * labels in the same order. There is no try here, so a service exception or a null list
	 * reaches the caller.
	 */
	public List getApp_id() {
		List app_id = sysBillTypeService.getApp_id();

		int size = app_id.size();

		List app_infor = new ArrayList();

		// 模块代码
		Vector app_id_value = new Vector();
		// 模块名称
		String app_id_show[] = new String[size];

		Iterator app_id_itr = app_id.iterator();

		int i = 0;
		while (app_id_itr.hasNext()) {
			XMLData tmp = (XMLData) app_id_itr.next();
			app_id_value.add(tmp.get("sys_id"));
			// Here the label starts with sys_id itself rather than a separate code column, for
			// example "GL General Ledger".
			app_id_show[i] = tmp.get("sys_id")
					+ " " + tmp.get("sys_name");
			i++;
		}
		app_infor.add(app_id_value);
		app_infor.add(app_id_show);

		return app_infor;
	}

	/**
	 * Builds the same two-element shape as getApp_id, with coa_id values and coa_code/coa_name
	 * labels. It reads the service's getCoa, not findAllGlCoas, and has no catch.
	 */
	public List getCoa() {
		List coa = sysBillTypeService.getCoa();

		int size = coa.size();// 得到序列的长度

		List coa_infor = new ArrayList();

		// 科目表代码
		Vector coa_id_value = new Vector();
		// 科目表名称
		String coa_id_show[] = new String[size];

		Iterator coa_id_itr = coa.iterator();

		int i = 0;
		while (coa_id_itr.hasNext()) {
			XMLData tmp = (XMLData) coa_id_itr.next();

			coa_id_value.add(tmp.get("coa_id"));
			coa_id_show[i] = tmp.get("coa_code")
					+ " " + tmp.get("coa_name");
			i++;
		}
		coa_infor.add(coa_id_value);
		coa_infor.add(coa_id_show);

		return coa_infor;
	}

	public List getBillnorule() {

		// Builds the same shape, with billnorule_id values and billnorule_code/billnorule_name
		// labels, from the bill type service rather than the rule service used by
		// getAllBillNoRules.
		List billnorule = sysBillTypeService.getBillnorule();

		int size = billnorule.size();// 得到序列的长度

		List billnorule_infor = new ArrayList();

		// 单据编码规则代码
		Vector billnorule_id_value = new Vector();
		// 单据编码规则名称
		String billnorule_id_show[] = new String[size];

		Iterator billnorule_id_itr = billnorule.iterator();

		int i = 0;
		while (billnorule_id_itr.hasNext()) {
			XMLData tmp = (XMLData) billnorule_id_itr.next();

			billnorule_id_value.add(tmp.get("billnorule_id"));
			billnorule_id_show[i] = tmp.get("billnorule_code") + " " +
					tmp.get("billnorule_name");
			i++;
		}
		billnorule_infor.add(billnorule_id_value);
		billnorule_infor.add(billnorule_id_show);

		return billnorule_infor;
	}

	public List getUI() {
		// Builds the same shape, with ui_id values and ui_code/ui_name labels.
		List ui = sysBillTypeService.getUI();

		int size = ui.size();// 得到序列的长度

		List ui_infor = new ArrayList();

		// 录入功能界面代码
		Vector ui_id_value = new Vector();
		// 录入功能界面名称
		String ui_id_show[] = new String[size];

		Iterator ui_id_itr = ui.iterator();

		int i = 0;
		while (ui_id_itr.hasNext()) {
			XMLData tmp = (XMLData) ui_id_itr.next();

			ui_id_value.add(tmp.get("ui_id"));
			ui_id_show[i] = tmp.get("ui_code")
					+ " " + tmp.get("ui_name");
			i++;
		}
		ui_infor.add(ui_id_value);
		ui_infor.add(ui_id_show);

		return ui_infor;
	}

	public List geTable_name(int table_type) {
		// table_type is passed through to the service unchanged. The table_code serves as the
		// value and is also the start of each label.
		List tablename = sysBillTypeService.geTable_name(table_type);
		int size = tablename.size();

		List tablename_infor = new ArrayList();

		// 表编号代码
		Vector tablename_id_value = new Vector();
		// 表编号及表名称
		String tablename_id_show[] = new String[size];

		Iterator tablename_id_itr = tablename.iterator();

		int i = 0;
		while (tablename_id_itr.hasNext()) {
			XMLData tmp = (XMLData) tablename_id_itr.next();

			tablename_id_value.add(tmp.get("table_code"));
			tablename_id_show[i] = tmp.get("table_code") + " " +
							tmp.get("table_name");
			i++;
		}
		tablename_infor.add(tablename_id_value);
		tablename_infor.add(tablename_id_show);

		return tablename_infor;
	}

	public List getBilltype(String sys_id) {
		// Rows come from the service filtered by sys_id. Values are billtype_id, and labels are
		// billtype_code and billtype_name.
		List billtyep = sysBillTypeService.getBilltype(sys_id);
		int size = billtyep.size();

		List billtyep_infor = new ArrayList();

		// 默认上级单据类型编码
		Vector billtyep_id_value = new Vector();
		// 默认上级单据类型名称
		String billtyep_id_show[] = new String[size];

		Iterator billtyep_id_itr = billtyep.iterator();

		int i = 0;
		while (billtyep_id_itr.hasNext()) {
			XMLData tmp = (XMLData) billtyep_id_itr.next();

			billtyep_id_value.add(tmp.get("billtype_id"));
			billtyep_id_show[i] = tmp.get("billtype_code") + " " +
							tmp.get("billtype_name");
			i++;
		}
		billtyep_infor.add(billtyep_id_value);
		billtyep_infor.add(billtyep_id_show);

		return billtyep_infor;
	}

	public List getBusvou_type() {
		// Builds the same shape, with vou_type_id values and vou_type_code/vou_type_name labels,
		// but reads the service rather than EngineConfiguration as findGlBusvouTypes does.
		List busvou_type = sysBillTypeService.getBusvou_type();
		int size = busvou_type.size();

		List busvou_type_infor = new ArrayList();

		// 所属业务类型编码
		Vector busvou_type_id_value = new Vector();
		// 所属业务类型名称
		String busvou_type_id_show[] = new String[size];

		Iterator busvou_type_id_itr = busvou_type.iterator();

		int i = 0;
		while (busvou_type_id_itr.hasNext()) {
			XMLData tmp = (XMLData) busvou_type_id_itr.next();

			busvou_type_id_value.add(tmp.get("vou_type_id"));
			busvou_type_id_show[i] = tmp.get("vou_type_code") + " " +
					tmp.get("vou_type_name");
			i++;
		}
		busvou_type_infor.add(busvou_type_id_value);
		busvou_type_infor.add(busvou_type_id_show);

		return busvou_type_infor;
	}

	public List getVou_control() {
		List vou_control = sysBillTypeService.getVou_control();
		int size = vou_control.size();

		List vou_control_infor = new ArrayList();

		// 凭证控制方式编码
		Vector vou_control_id_value = new Vector();
		// 凭证控制方式名称
		String vou_control_id_show[] = new String[size];

		Iterator vou_control_id_itr = vou_control.iterator();

		int i = 0;
		while (vou_control_id_itr.hasNext()) {
			XMLData tmp = (XMLData) vou_control_id_itr.next();

			// The value and label keys for this list are sum_type_id, sum_type_code and
			// sum_type_name.
			vou_control_id_value.add(tmp.get("sum_type_id"));
			vou_control_id_show[i] = tmp.get("sum_type_code") + " " +
					tmp.get("sum_type_name");
			i++;
		}
		vou_control_infor.add(vou_control_id_value);
		vou_control_infor.add(vou_control_id_show);

		return vou_control_infor;
	}

	// 获取报表代码
	public List getReport_id() {

		// Forwards to the service's getReport_id_ss with no catch and no reshaping.
		return sysBillTypeService.getReport_id_ss();
	}

	/**
	 * There is no catch here, so a query failure reaches the caller.
	 */
	public List getPrintModeData(String billtype_id) {
		// 调用查询的service的sql语句进行数据操作
		return sysBillTypeService.getPrintModeData(billtype_id);
	}

	public void savePrintModeData(List printModeData, String billtype_id) {
		// 调用查询的service的sql语句进行数据操作
		try {
			// On failure this shows a MessageBox with the exception text and then returns
			// normally, so a caller cannot tell from the return that the save failed.
			sysBillTypeService.savePrintModeData(printModeData, billtype_id);
		} catch (Exception e) {
			// 对界面进行提示操作
			MessageBox msg = new MessageBox(e.toString(), 2, 1);
			msg.setVisible(true);
			e.printStackTrace();
		}
	}

	public void deletePrintModeData(String billtype_id) {
		// 调用查询的service的sql语句进行数据操作
		try {
			// Handles failure the same way as savePrintModeData: a message box and a printed stack
			// trace, with no exception reaching the caller.
			sysBillTypeService.deletePrintModeData(billtype_id);
		} catch (Exception e) {
			// 对界面进行提示操作
			MessageBox msg = new MessageBox(e.toString(), 2, 1);
			msg.setVisible(true);
			e.printStackTrace();
		}
	}

	
	
	public String getBillRuleNoExample(List tableData)
	{
		StringBuffer str = new StringBuffer();

		// Concatenates one fragment per rule row in list order, and a null list gives "". Rows
		// whose line_type is not "0" to "3" add nothing. Every row needs line_type, and each
		// branch needs the fields it reads, because toString is called on them directly.
		for(int i = 0;tableData != null && i < tableData.size();i++)
		{
			XMLData curXML = (XMLData)tableData.get(i);
			
			String curStr = "";
			if(curXML.get("line_type").toString().equals("0"))
			{//固定型,行格式赋值
				// Fixed lines add init_value verbatim.
				curStr = curXML.get("init_value").toString();
				str.append(curStr);
			}
			else if(curXML.get("line_type").toString().equals("1"))
			{//基本型，按格式给出示例日期
				// Each recognised format maps to a fixed sample string as wide as the format. A
				// format that matches none of the branches leaves curStr empty and adds nothing.
				if(curXML.get("line_format").toString().equals("YYYYMMDD"))
				{//4位年，2位月，2位日，格式为：YYYYMMDD
					curStr = "20080926";
				}
				else if(curXML.get("line_format").toString().equals("MMDD"))
				{//2位月，2位日，格式为：MMDD
					curStr = "0926";
				}
				else if(curXML.get("line_format").toString().equals("YYYYMM"))
				{//4位年，2位月，格式为：YYYYMM
					curStr = "200809";
				}
				else if(curXML.get("line_format").toString().equals("YYYY"))
				{//4位年，格式为：YYYY
					curStr = "2008";
				}
				else if(curXML.get("line_format").toString().equals("MM"))
				{//2位月，格式为：MM
					curStr = "09";
				}	
				else if(curXML.get("line_format").toString().equals("DD"))
				{//日，格式为：DD
					curStr = "26";
				}
				str.append(curStr);
			}
			else if(curXML.get("line_type").toString().equals("2"))
			{//自动增长型
				// Auto-increment lines always show "001", whatever their fields hold.
				curStr = "001";
				str.append(curStr);
			}
			else if(curXML.get("line_type").toString().equals("3"))
			{//顺序增长型
				// line_format holds the digit count as a decimal string; a non-numeric value
				// throws NumberFormatException.
				int digit = Integer.parseInt(curXML.get("line_format").toString());
				String initValue = curXML.get("init_value").toString();
				// The loop pads with zeros on the left up to the digit count: with a count of 5
				// and init_value "12" it adds three zeros, giving "00012". An init_value longer
				// than the count gets no padding and is not cut.
				for(int j = 0;j < digit-initValue.length();j++)
				{
					str.append("0");
				}
				str.append(initValue);
			}			
		}

		
		return str.toString();
	}

}
