/*
 * Stores business voucher types in gl_busvou_type, scoped to the current set year, and their
 * posting templates in gl_busvou_acctmdl. A save rejects a duplicate code, checks coding-scheme
 * compatibility with validCoa, then inserts the type and its templates. An update rewrites the
 * type row and, when a template list is attached, deletes and reinserts all templates. Delete and
 * the normal update both stop with ExistOnWayDataOfBusVouException while valid, unfinished voucher
 * details reference the type. Types load without templates; loadVouAcctdml supplies those, linking
 * them to accounts from AccountServiceImpl.
 */
package com.milatec.pf.gl.configure.impl;

import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.configure.BusVouAcctmdl;
import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.gl.configure.IBusVouTypeService;
import com.milatec.pf.gl.core.util.CommonUtil;
import com.milatec.pf.gl.core.util.NumberUtil;
import com.milatec.pf.gl.exceptions.ExistOnWayDataOfBusVouException;
import com.milatec.pf.gl.exceptions.IllegalEleLevelOfDownStreamCoaException;
import com.milatec.pf.gl.exceptions.LackEleOfDownStreamCoaException;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 业务凭证类型及记账模板服务 sys.busVouTypeService：类型在 gl_busvou_type，记账模板在 gl_busvou_acctmdl。
 * 类型还有未终审(is_end=0)的有效业务凭证(在途数据)时，只能强制修改，不能删除。
 */
public class BusVouTypeServiceImpl implements IBusVouTypeService {

    private GeneralDAO dao = null;

    private AccountServiceImpl accountService = null;

    /**
     * Provides validateDownStreamCoaLevel, which validCoa calls for each source and target pair.
     */
    private ICoa coaService = null;

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    public void setAccountService(AccountServiceImpl accountService) {
        this.accountService = accountService;
    }

    public void setCoaService(ICoa coaService) {
        this.coaService = coaService;
    }

    public List allBusVouType() {
        // An empty condition loads every type of the current set year, so the only parameter is
        // the year.
        return loadTypes("", new Object[] { year() });
    }

    public BusVouType loadBusVouTypeByCode(String vouTypeCode) {
        // The extra placeholder follows set_year, so the code comes after the year in params; if
        // several rows match, the first in code order wins, and null means none.
        List types = loadTypes(" and vou_type_code = ?", new Object[] { year(), vouTypeCode });
        return types.isEmpty() ? null : (BusVouType) types.get(0);
    }

    /**
     * condition is concatenated into the SQL, so it must be a fixed fragment whose placeholders
     * line up with params after the year. The types come back without templates (busVouAcctmdl
     * stays null).
     */
    private List loadTypes(String condition, Object[] params) {
        List rows = dao.findBySql("select * from gl_busvou_type where set_year = ?" + condition + " order by vou_type_code", params);
        List types = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            Map row = (Map) rows.get(i);
            BusVouType type = new BusVouType();
            type.setVou_type_id(NumberUtil.toLong(row.get("vou_type_id")));
            type.setVou_type_code((String) row.get("vou_type_code"));
            type.setVou_type_name((String) row.get("vou_type_name"));
            // A null column gives 1, the same as the field's default.
            type.setEnabled(row.get("enabled") == null ? 1 : NumberUtil.toInt(row.get("enabled").toString()));
            types.add(type);
        }
        return types;
    }

    public List loadVouAcctdml(long vouTypeId) {
        // Builds a map from account id to account over all current-year accounts that have a
        // coding scheme, once per call.
        Map accounts = new HashMap();
        for (Iterator it = accountService.allBusVouAccount().iterator(); it.hasNext();) {
            BusVouAccount account = (BusVouAccount) it.next();
            accounts.put(account.getAccountId(), account);
        }
        // Filtered by type id only, not by set year; the id is passed as text.
        List rows = dao.findBySql("select * from gl_busvou_acctmdl where vou_type_id = ? order by acctmdl_id",
                new Object[] { String.valueOf(vouTypeId) });
        List acctmdls = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            Map row = (Map) rows.get(i);
            BusVouAcctmdl acctmdl = new BusVouAcctmdl();
            acctmdl.setAcctmdl_id(NumberUtil.toLong(row.get("acctmdl_id")));
            acctmdl.setVou_type_id(vouTypeId);
            acctmdl.setSet_year(NumberUtil.toInt(String.valueOf(row.get("set_year"))));
            acctmdl.setRg_code((String) row.get("rg_code"));
            acctmdl.setAccount_id((String) row.get("account_id"));
            acctmdl.setEntry_side(NumberUtil.toInt(String.valueOf(row.get("entry_side"))));
            acctmdl.setCtrl_level(NumberUtil.toInt(String.valueOf(row.get("ctrl_level"))));
            acctmdl.setIs_primary_source(NumberUtil.toInt(String.valueOf(row.get("is_primary_source"))));
            acctmdl.setIs_primary_target(NumberUtil.toInt(String.valueOf(row.get("is_primary_target"))));
            acctmdl.setRule_id((String) row.get("rule_id"));
            // An account id missing from the map leaves the account null, which validCoa later
            // rejects. bvType is not set here; setBusVouAcctmdl does that.
            acctmdl.setBusVouAccount((BusVouAccount) accounts.get(acctmdl.getAccount_id()));
            acctmdls.add(acctmdl);
        }
        return acctmdls;
    }

    public void saveSetBusVouType(BusVouType busVouType) throws IllegalEleLevelOfDownStreamCoaException,
            LackEleOfDownStreamCoaException, ExistOnWayDataOfBusVouException {
        // The duplicate check covers only the current set year, and a duplicate is reported as
        // IllegalArgumentException rather than a declared exception.
        if (loadBusVouTypeByCode(busVouType.getVou_type_code()) != null) {
            throw new IllegalArgumentException("业务凭证类型编码" + busVouType.getVou_type_code() + "已存在!");
        }
        // Validation runs before the id is drawn and before any insert, so a rejected type writes
        // nothing; a null template list passes.
        validCoa(busVouType.getBusVouAcctmdl());
        // Any id the caller set is replaced by a fresh sequence value.
        busVouType.setVou_type_id(CommonUtil.generateSequence("SEQ_GL_BUSVOU_TYPE_ID"));
        dao.executeBySql("insert into gl_busvou_type (vou_type_id, vou_type_code, vou_type_name, enabled, set_year, last_ver) values (?, ?, ?, ?, ?, ?)",
                new Object[] { String.valueOf(busVouType.getVou_type_id()), busVouType.getVou_type_code(), busVouType.getVou_type_name(),
                        new Integer(busVouType.getEnabled()), year(), DateHandler.getLastVerTime() });
        // Templates are inserted after the type row so they can carry its new id.
        saveAcctmdls(busVouType);
    }

    public void updateSetBusVouType(BusVouType busVouType) throws IllegalEleLevelOfDownStreamCoaException,
            LackEleOfDownStreamCoaException, ExistOnWayDataOfBusVouException {
        // The in-progress check runs before any write; the quiet variant is the same update
        // without it.
        checkOnWayData(busVouType, "修改");
        updateSetBusVouTypeQuiet(busVouType);
    }

    public void updateSetBusVouTypeQuiet(BusVouType busVouType) throws IllegalEleLevelOfDownStreamCoaException,
            LackEleOfDownStreamCoaException, ExistOnWayDataOfBusVouException {
        validCoa(busVouType.getBusVouAcctmdl());
        dao.executeBySql("update gl_busvou_type set vou_type_code = ?, vou_type_name = ?, enabled = ?, last_ver = ? where vou_type_id = ?",
                new Object[] { busVouType.getVou_type_code(), busVouType.getVou_type_name(), new Integer(busVouType.getEnabled()),
                        DateHandler.getLastVerTime(), String.valueOf(busVouType.getVou_type_id()) });
        // A null list leaves stored templates untouched, whereas an empty list deletes them all
        // and inserts none.
        if (busVouType.getBusVouAcctmdl() != null) {
            dao.executeBySql("delete from gl_busvou_acctmdl where vou_type_id = ?", new Object[] { String.valueOf(busVouType.getVou_type_id()) });
            // Delete-then-insert rewrites every row, but templates with a nonzero acctmdl_id keep
            // that id and acctmdl_code is renumbered from 1 in list order.
            saveAcctmdls(busVouType);
        }
    }

    public void deleteVouType(BusVouType busVouType) throws ExistOnWayDataOfBusVouException {
        // The check precedes both deletes, and templates go before the type row that they
        // reference.
        checkOnWayData(busVouType, "删除");
        dao.executeBySql("delete from gl_busvou_acctmdl where vou_type_id = ?", new Object[] { String.valueOf(busVouType.getVou_type_id()) });
        dao.executeBySql("delete from gl_busvou_type where vou_type_id = ?", new Object[] { String.valueOf(busVouType.getVou_type_id()) });
    }

    private void checkOnWayData(BusVouType busVouType, String action) throws ExistOnWayDataOfBusVouException {
        // One valid (is_valid = 1), unfinished (is_end = 0) detail row for the type is enough to
        // refuse; action fills the verb in the message.
        if (!dao.findBySql("select 1 from gl_bus_voucher_detail where vou_type_id = ? and is_valid = 1 and is_end = 0",
                new Object[] { String.valueOf(busVouType.getVou_type_id()) }).isEmpty()) {
            throw new ExistOnWayDataOfBusVouException("业务凭证类型" + busVouType.getVou_type_name() + "有在途数据,不能" + action + "!");
        }
    }

    private void saveAcctmdls(BusVouType busVouType) {
        // A null list inserts nothing.
        List acctmdls = busVouType.getBusVouAcctmdl();
        for (int i = 0; acctmdls != null && i < acctmdls.size(); i++) {
            BusVouAcctmdl acctmdl = (BusVouAcctmdl) acctmdls.get(i);
            // Zero marks a new template; reloaded templates keep their ids through the rewrite in
            // updateSetBusVouTypeQuiet.
            if (acctmdl.getAcctmdl_id() == 0) {
                acctmdl.setAcctmdl_id(CommonUtil.generateSequence("SEQ_GL_BUSVOU_ACCTMDL_ID"));
            }
            acctmdl.setVou_type_id(busVouType.getVou_type_id());
            // The attached account's id wins over account_id, so replacing the account object is
            // enough to change which account is saved.
            String accountId = acctmdl.getBusVouAccount() != null ? acctmdl.getBusVouAccount().getAccountId() : acctmdl.getAccount_id();
            // acctmdl_code is the 1-based position, so the third template gets "3"; set_year and
            // rg_code come from the current context, not from the template's own fields.
            dao.executeBySql("insert into gl_busvou_acctmdl (acctmdl_id, acctmdl_code, vou_type_id, account_id, entry_side, ctrl_level,"
                    + " is_primary_source, is_primary_target, rule_id, set_year, rg_code, last_ver) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[] { String.valueOf(acctmdl.getAcctmdl_id()), String.valueOf(i + 1), String.valueOf(busVouType.getVou_type_id()),
                            accountId, new Integer(acctmdl.getEntry_side()), new Integer(acctmdl.getCtrl_level()),
                            new Integer(acctmdl.getIs_primary_source()), new Integer(acctmdl.getIs_primary_target()), acctmdl.getRule_id(),
                            year(), CommonUtil.getRgCode(), DateHandler.getLastVerTime() });
        }
    }

    public void saveGraphConfig(List commands, byte[] graphXml, boolean isForceSave) throws ExistOnWayDataOfBusVouException {
        throw new UnsupportedOperationException("saveGraphConfig");
    }

    public byte[] loadConfigUICacheXmlDoc() {
        throw new UnsupportedOperationException("loadConfigUICacheXmlDoc");
    }

    /**
     * 减少余额的科目(来源)与增加余额的科目(目标)两两比较：目标科目的编码方案须是来源科目的下游方案
     */
    public boolean validCoa(List busVouAcctmdls) throws IllegalEleLevelOfDownStreamCoaException, LackEleOfDownStreamCoaException {
        // A null list returns true at once. Each template needs an account, or
        // IllegalArgumentException names its 1-based position. The inner loop runs only for
        // sources, meaning templates that do not increase their balance, and pairs each one with
        // every target that does. Example: A is side 1 on a balance-side-0 account, so it is a
        // source. B is side 0 on a balance-side-0 account, so it is a target. The check is
        // validateDownStreamCoaLevel(A's coa, B's coa). Failures surface as the thrown exceptions,
        // so the result is never false.
        for (int i = 0; busVouAcctmdls != null && i < busVouAcctmdls.size(); i++) {
            BusVouAcctmdl source = (BusVouAcctmdl) busVouAcctmdls.get(i);
            if (source.getBusVouAccount() == null) {
                throw new IllegalArgumentException("第" + (i + 1) + "条记账模板未选择科目!");
            }
            for (int j = 0; !source.isPlusAccountBalance() && j < busVouAcctmdls.size(); j++) {
                BusVouAcctmdl target = (BusVouAcctmdl) busVouAcctmdls.get(j);
                // Templates after the outer index have not yet been checked for an account, so a
                // null one is skipped here; the outer loop rejects it when it reaches it.
                if (target.getBusVouAccount() != null && target.isPlusAccountBalance()) {
                    coaService.validateDownStreamCoaLevel(source.getBusVouAccount().getCoaId(), target.getBusVouAccount().getCoaId());
                }
            }
        }
        return true;
    }

    /**
     * 类型的编码、名称及记账模板是否齐全
     */
    public Collection validateData(BusVouType busVouType) {
        // Collects every problem instead of stopping at the first; an empty template list counts
        // as missing.
        List messages = new ArrayList();
        if (busVouType.getVou_type_code() == null || busVouType.getVou_type_code().length() == 0) {
            messages.add("业务凭证类型编码不能为空");
        }
        if (busVouType.getVou_type_name() == null || busVouType.getVou_type_name().length() == 0) {
            messages.add("业务凭证类型名称不能为空");
        }
        if (busVouType.getBusVouAcctmdl() == null || busVouType.getBusVouAcctmdl().isEmpty()) {
            messages.add("业务凭证类型" + busVouType.getVou_type_name() + "没有记账模板");
        }
        return messages;
    }

    /**
     * 记账模板所设的权限规则(rule_id)须存在
     */
    public List validateRule(BusVouType busVouType) {
        List messages = new ArrayList();
        List acctmdls = busVouType.getBusVouAcctmdl();
        for (int i = 0; acctmdls != null && i < acctmdls.size(); i++) {
            BusVouAcctmdl acctmdl = (BusVouAcctmdl) acctmdls.get(i);
            // Null or empty rule ids are skipped, and each template with a rule costs one lookup
            // in sys_rule.
            if (acctmdl.getRule_id() != null && acctmdl.getRule_id().length() > 0
                    && dao.findBySql("select 1 from sys_rule where rule_id = ?", new Object[] { acctmdl.getRule_id() }).isEmpty()) {
                messages.add("记账模板" + acctmdl.getBusVouAccount() + "的权限规则" + acctmdl.getRule_id() + "不存在");
            }
        }
        return messages;
    }

    /**
     * The current set year, boxed for use as an SQL parameter in every year-scoped statement.
     */
    private Integer year() {
        return new Integer(CommonUtil.getIntSetYear());
    }
}
