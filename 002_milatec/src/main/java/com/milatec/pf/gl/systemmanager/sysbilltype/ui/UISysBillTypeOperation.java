/*
 * Gives UI code access to bill-type configuration by getting the bill-type and voucher services
 * from Spring bean factories built from classpath XML files, and passing calls through to them.
 * Most find methods wrap one service call. Some print a failure and return null, while others
 * rethrow it wrapped in a RuntimeException. Many helpers turn a list of row maps into a Vector of
 * ids and a String array of "code name" labels, where index i of both describes the same row. Save
 * and delete calls pass failures to the caller, except the print-mode ones, which report them in a
 * MessageBox.
 */
package com.milatec.pf.gl.systemmanager.sysbilltype.ui;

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

public class UISysBillTypeOperation extends UIOperation {

    /**
     * Backs nearly every method below, and is set once in the constructor.
     */
    private ISysBillType sysBillTypeService;
    private IVoucherService voucherService;

    /**
     * Each service comes from its own bean factory and bean name, so a missing XML file or bean
     * name fails construction of this object.
     */
    public UISysBillTypeOperation() {
        BeanFactory billTypeFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/gl/systemmanager/sysbilltype/conf/sysBillTypeconf.xml");
        this.sysBillTypeService = (ISysBillType) billTypeFactory.getBean("sys.sysBillTypeService");

        BeanFactory voucherFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/gl/interfaces/voucher.xml");
        this.voucherService = (IVoucherService) voucherFactory.getBean("sys.voucherService");
    }

    public List findAllSysBillTypes() {
        // Stays null when the service throws; the exception is only printed. The same holds for
        // most of the other find methods below.
        List sysBillTypes = null;
        try {
            sysBillTypes = this.sysBillTypeService.findAllSysBillTypes();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sysBillTypes;
    }

    public List findSysBillTypesByBilltypeClass(String billtypeClass) {
        List sysBillTypes = null;
        try {
            sysBillTypes = this.sysBillTypeService.findSysBillTypesByBilltypeClass(billtypeClass);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sysBillTypes;
    }

    public List findAllGlCoas() {
        List glCoas = null;
        try {
            glCoas = this.sysBillTypeService.findAllGlCoas();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return glCoas;
    }

    /**
     * Reads the "coa_id" key of each row as a Map. It queries separately from getGlCoasDispName,
     * so its ids line up with those labels only if both queries return rows in the same order.
     */
    public Vector getGlCoaIds() {
        List coaList = this.findAllGlCoas();
        Vector v = new Vector(coaList.size());
        for (int i = 0; i < coaList.size(); i++) {
            v.add(((Map) coaList.get(i)).get("coa_id"));
        }
        return v;
    }

    public String[] getGlCoasDispName() {
        List coaList = this.findAllGlCoas();
        String[] ca = new String[coaList.size()];
        for (int i = 0; i < coaList.size(); i++) {
            // Concatenation turns a missing key into the text "null". For example, a row
            // {coa_code: "01"} with no name gives "01 null".
            ca[i] = (((Map) coaList.get(i)).get("coa_code") + " " + ((Map) coaList.get(i)).get("coa_name"));
        }
        return ca;
    }

    /**
     * Reads voucher types from EngineConfiguration, not the bill-type service. Unlike
     * findAllGlCoas, it rethrows failures wrapped in a RuntimeException instead of returning null.
     */
    public List findGlBusvouTypes() {
        List busvouTypes = null;
        try {
            busvouTypes = EngineConfiguration.allBvType();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
        return busvouTypes;
    }

    /**
     * The ids come from the "vou_type_id" key and line up with getBusvouTypesDispName only if both
     * calls see the same row order.
     */
    public Vector getBusvouTypeIds() {
        List bvtList = this.findGlBusvouTypes();
        Vector v = new Vector(bvtList.size());
        for (int i = 0; i < bvtList.size(); i++) {
            v.add(((Map) bvtList.get(i)).get("vou_type_id"));
        }
        return v;
    }

    public String[] getBusvouTypesDispName() {
        List bvtList = this.findGlBusvouTypes();
        String[] ca = new String[bvtList.size()];
        for (int i = 0; i < bvtList.size(); i++) {
            ca[i] = (((Map) bvtList.get(i)).get("vou_type_code") + " " + ((Map) bvtList.get(i)).get("vou_type_name"));
        }
        return ca;
    }

    /**
     * Rethrows failures like findGlBusvouTypes, so getTableCodes never receives null from a caught
     * failure.
     */
    public List findSysTableManagers() {
        List tables = null;
        try {
            tables = this.sysBillTypeService.findSysTableManagers();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
        return tables;
    }

    public Vector getTableCodes() {
        List tables = this.findSysTableManagers();
        Vector v = new Vector(tables.size());
        for (int i = 0; i < tables.size(); i++) {
            v.add(((Map) tables.get(i)).get("table_code"));
        }
        return v;
    }

    public List findAssistSysElements() {
        List assSysEles = null;
        try {
            assSysEles = this.sysBillTypeService.findAssistSysElements();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return assSysEles;
    }

    /**
     * Returns null if the service throws, so callers must allow for a null level count.
     */
    public Integer getMaxLevelNumByEleSource(String eleSource) {
        Integer maxLevelNum = null;
        try {
            maxLevelNum = this.sysBillTypeService.getMaxLevelNumByEleSource(eleSource);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return maxLevelNum;
    }

    /**
     * Adds a "max_level_num" entry to each element row in place. It makes one service lookup per
     * element, keyed by that row's "ele_source".
     */
    public List getAssistSysElementsWithMaxLevelNum() {
        try {
            List assSysEles = this.sysBillTypeService.findAssistSysElements();
            // The null check in the loop condition lets a null service result fall through and be
            // returned as null.
            for (int i = 0; assSysEles != null && i < assSysEles.size(); i++) {
                // Rows are cast to XMLData here, not Map, because put is called on them.
                XMLData ase = (XMLData) assSysEles.get(i);
                String eleSource = (String) ase.get("ele_source");
                Integer maxLevelNum = this.sysBillTypeService.getMaxLevelNumByEleSource(eleSource);
                ase.put("max_level_num", maxLevelNum);
            }
            return assSysEles;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public List findSysBilltypeAsselesByBillTypeId(String billTypeId) {
        List assSysEles = null;
        try {
            assSysEles = this.sysBillTypeService.findSysBilltypeAsselesByBillTypeId(billTypeId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return assSysEles;
    }

    /**
     * Returns null if the service throws.
     */
    public Integer getSysBilltypeAsselesLevelNumByBillTypeIdEleCode(String billtypeId, String eleCode) {
        Integer levelNum = null;
        try {
            levelNum = this.sysBillTypeService.getSysBilltypeAsselesLevelNumByBillTypeIdEleCode(billtypeId, eleCode);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return levelNum;
    }

    /**
     * Builds the bill-number-rule factory on every call instead of in the constructor, and
     * rethrows failures wrapped in a RuntimeException.
     */
    public List getAllBillNoRules() {
        BeanFactory billnorulefactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/gl/systemmanager/sysbillnorule/conf/sysBillNoRuleconf.xml");
        ISysBillNoRule sysBillNoRuleService = (ISysBillNoRule) billnorulefactory.getBean("sys.sysBillNoRuleService");
        try {
            return sysBillNoRuleService.findAllSysBillNoRules();
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new RuntimeException(ex);
        }
    }

    public Vector getBillNoRuleIds() {
        List billnoruleList = this.getAllBillNoRules();
        // getAllBillNoRules rethrows a service failure, so that failure reaches the caller from
        // here.
        Vector v = new Vector(billnoruleList.size());
        for (int i = 0; i < billnoruleList.size(); i++) {
            v.add(((Map) billnoruleList.get(i)).get("billnorule_id"));
        }
        return v;
    }

    /**
     * Labels follow the same "code name" form and row order as the ids from getBillNoRuleIds, but
     * come from a separate call.
     */
    public String[] getBillNoRuleNames() {
        List billnoruleList = this.getAllBillNoRules();
        String[] bnrns = new String[billnoruleList.size()];
        for (int i = 0; i < billnoruleList.size(); i++) {
            bnrns[i] = (((Map) billnoruleList.get(i)).get("billnorule_code") + " " + ((Map) billnoruleList.get(i)).get("billnorule_name"));
        }
        return bnrns;
    }

    /**
     * The save, delete and update methods add no handling of their own, so any service exception
     * reaches the caller unchanged.
     */
    public void saveorUpdateSysBillType(XMLData xmlData) throws Exception {
        this.sysBillTypeService.saveorUpdateSysBillType(xmlData);
    }

    public void deleteSysBillType(XMLData xmlData) throws Exception {
        this.sysBillTypeService.deleteSysBillType(xmlData);
    }

    public void deleteSysBillTypeByBillTypeId(String billtypeId) throws Exception {
        this.sysBillTypeService.deleteSysBillTypeByBillTypeId(billtypeId);
    }

    public void updateSysBilltypeAssele(String billtypeId, List newBilltypeAsseles) throws Exception {
        this.sysBillTypeService.updateSysBilltypeAssele(billtypeId, newBilltypeAsseles);
    }

    /**
     * Only the exact class "0" picks the second label. Null and every other value keep the
     * default, since "0".equals(null) is false.
     */
    protected String getBillTypeStr(String billTypeClass) {
        String billTypeStr = "交易凭证";
        if ("0".equals(billTypeClass)) {
            billTypeStr = "单据";
        }
        return billTypeStr;
    }

    // Returns a list of two entries: a Vector of ids and an array of "id name" display strings
    public List getApp_id() {
        // Unlike the find methods, this has no try block. Since no throws clause is declared, only
        // unchecked exceptions from the service can escape.
        List app_id = this.sysBillTypeService.getApp_id();
        int size = app_id.size();
        List app_infor = new ArrayList();

        Vector app_id_value = new Vector();
        // The array is sized from the list before iterating, while the Vector grows as ids are
        // added.
        String app_id_show[] = new String[size];
        int i = 0;
        // The counter moves in the loop update, after each row's body. Three rows fill indices 0,
        // 1 and 2.
        for (Iterator app_id_itr = app_id.iterator(); app_id_itr.hasNext(); i++) {
            XMLData tmp = (XMLData) app_id_itr.next();
            app_id_value.add(tmp.get("sys_id"));
            // For example, sys_id "01" and sys_name "Ledger" give "01 Ledger".
            app_id_show[i] = tmp.get("sys_id") + " " + tmp.get("sys_name");
        }
        app_infor.add(app_id_value);
        app_infor.add(app_id_show);
        return app_infor;
    }

    /**
     * Both parts come from one query, so ids and labels always align, unlike the separate calls in
     * getGlCoaIds and getGlCoasDispName.
     */
    public List getCoa() {
        List coa = this.sysBillTypeService.getCoa();
        int size = coa.size();
        List coa_infor = new ArrayList();

        Vector coa_id_value = new Vector();
        String coa_id_show[] = new String[size];
        int i = 0;
        for (Iterator coa_id_itr = coa.iterator(); coa_id_itr.hasNext(); i++) {
            XMLData tmp = (XMLData) coa_id_itr.next();
            coa_id_value.add(tmp.get("coa_id"));
            coa_id_show[i] = tmp.get("coa_code") + " " + tmp.get("coa_name");
        }
        coa_infor.add(coa_id_value);
        coa_infor.add(coa_id_show);
        return coa_infor;
    }

    /**
     * The result has the same two-part shape as getApp_id, keyed by "billnorule_id",
     * "billnorule_code" and "billnorule_name".
     */
    public List getBillnorule() {
        List billnorule = this.sysBillTypeService.getBillnorule();
        int size = billnorule.size();
        List billnorule_infor = new ArrayList();

        Vector billnorule_id_value = new Vector();
        String billnorule_id_show[] = new String[size];
        int i = 0;
        for (Iterator billnorule_id_itr = billnorule.iterator(); billnorule_id_itr.hasNext(); i++) {
            XMLData tmp = (XMLData) billnorule_id_itr.next();
            billnorule_id_value.add(tmp.get("billnorule_id"));
            billnorule_id_show[i] = tmp.get("billnorule_code") + " " + tmp.get("billnorule_name");
        }
        billnorule_infor.add(billnorule_id_value);
        billnorule_infor.add(billnorule_id_show);
        return billnorule_infor;
    }

    /**
     * The result has the same two-part shape, keyed by "ui_id", "ui_code" and "ui_name".
     */
    public List getUI() {
        List ui = this.sysBillTypeService.getUI();
        int size = ui.size();
        List ui_infor = new ArrayList();

        Vector ui_id_value = new Vector();
        String ui_id_show[] = new String[size];
        int i = 0;
        for (Iterator ui_id_itr = ui.iterator(); ui_id_itr.hasNext(); i++) {
            XMLData tmp = (XMLData) ui_id_itr.next();
            ui_id_value.add(tmp.get("ui_id"));
            ui_id_show[i] = tmp.get("ui_code") + " " + tmp.get("ui_name");
        }
        ui_infor.add(ui_id_value);
        ui_infor.add(ui_id_show);
        return ui_infor;
    }

    /**
     * The table_type argument goes unchanged to the service. The "table_code" key serves as the id
     * and also starts each label.
     */
    public List geTable_name(int table_type) {
        List tablename = this.sysBillTypeService.geTable_name(table_type);
        int size = tablename.size();
        List tablename_infor = new ArrayList();

        Vector tablename_id_value = new Vector();
        String tablename_id_show[] = new String[size];
        int i = 0;
        for (Iterator tablename_id_itr = tablename.iterator(); tablename_id_itr.hasNext(); i++) {
            XMLData tmp = (XMLData) tablename_id_itr.next();
            tablename_id_value.add(tmp.get("table_code"));
            tablename_id_show[i] = tmp.get("table_code") + " " + tmp.get("table_name");
        }
        tablename_infor.add(tablename_id_value);
        tablename_infor.add(tablename_id_show);
        return tablename_infor;
    }

    /**
     * Only the bill types the service returns for the given sys_id are included, using the
     * "billtype_id", "billtype_code" and "billtype_name" keys.
     */
    public List getBilltype(String sys_id) {
        List billtyep = this.sysBillTypeService.getBilltype(sys_id);
        int size = billtyep.size();
        List billtyep_infor = new ArrayList();

        Vector billtyep_id_value = new Vector();
        String billtyep_id_show[] = new String[size];
        int i = 0;
        for (Iterator billtyep_id_itr = billtyep.iterator(); billtyep_id_itr.hasNext(); i++) {
            XMLData tmp = (XMLData) billtyep_id_itr.next();
            billtyep_id_value.add(tmp.get("billtype_id"));
            billtyep_id_show[i] = tmp.get("billtype_code") + " " + tmp.get("billtype_name");
        }
        billtyep_infor.add(billtyep_id_value);
        billtyep_infor.add(billtyep_id_show);
        return billtyep_infor;
    }

    /**
     * Voucher types here come from the bill-type service, while findGlBusvouTypes reads them from
     * EngineConfiguration.
     */
    public List getBusvou_type() {
        List busvou_type = this.sysBillTypeService.getBusvou_type();
        int size = busvou_type.size();
        List busvou_type_infor = new ArrayList();

        Vector busvou_type_id_value = new Vector();
        String busvou_type_id_show[] = new String[size];
        int i = 0;
        for (Iterator busvou_type_id_itr = busvou_type.iterator(); busvou_type_id_itr.hasNext(); i++) {
            XMLData tmp = (XMLData) busvou_type_id_itr.next();
            busvou_type_id_value.add(tmp.get("vou_type_id"));
            busvou_type_id_show[i] = tmp.get("vou_type_code") + " " + tmp.get("vou_type_name");
        }
        busvou_type_infor.add(busvou_type_id_value);
        busvou_type_infor.add(busvou_type_id_show);
        return busvou_type_infor;
    }

    /**
     * Rows are keyed by "sum_type_id", "sum_type_code" and "sum_type_name" in the same two-part
     * shape.
     */
    public List getVou_control() {
        List vou_control = this.sysBillTypeService.getVou_control();
        int size = vou_control.size();
        List vou_control_infor = new ArrayList();

        Vector vou_control_id_value = new Vector();
        String vou_control_id_show[] = new String[size];
        int i = 0;
        for (Iterator vou_control_id_itr = vou_control.iterator(); vou_control_id_itr.hasNext(); i++) {
            XMLData tmp = (XMLData) vou_control_id_itr.next();
            vou_control_id_value.add(tmp.get("sum_type_id"));
            vou_control_id_show[i] = tmp.get("sum_type_code") + " " + tmp.get("sum_type_name");
        }
        vou_control_infor.add(vou_control_id_value);
        vou_control_infor.add(vou_control_id_show);
        return vou_control_infor;
    }

    /**
     * Returns the service list as it is, without the id and label split, from the service method
     * whose name ends in "_ss".
     */
    public List getReport_id() {
        return this.sysBillTypeService.getReport_id_ss();
    }

    /**
     * Has no try block, so a service failure reaches the caller.
     */
    public List getPrintModeData(String billtype_id) {
        return this.sysBillTypeService.getPrintModeData(billtype_id);
    }

    /**
     * Failures do not reach the caller. They appear in a MessageBox built from the exception text
     * and are printed, so callers cannot tell whether the save succeeded.
     */
    public void savePrintModeData(List printModeData, String billtype_id) {
        try {
            this.sysBillTypeService.savePrintModeData(printModeData, billtype_id);
        } catch (Exception e) {
            MessageBox msg = new MessageBox(e.toString(), 2, 1);
            msg.setVisible(true);
            e.printStackTrace();
        }
    }

    /**
     * Handles failures like savePrintModeData: a MessageBox shows them, the stack trace is printed
     * and the method returns normally.
     */
    public void deletePrintModeData(String billtype_id) {
        try {
            this.sysBillTypeService.deletePrintModeData(billtype_id);
        } catch (Exception e) {
            MessageBox msg = new MessageBox(e.toString(), 2, 1);
            msg.setVisible(true);
            e.printStackTrace();
        }
    }
}
