/*
 * Reads, inserts, updates and deletes posting accounts in ele_accountant_subject through the
 * injected DAO, mapping each row to a BusVouAccount. Only rows of the current set year that have a
 * coding scheme are loaded, and each loaded account gets its scheme object from the CoaService.
 * Both dependencies must be injected through the setters before any call. BusVouTypeServiceImpl
 * uses allBusVouAccount to resolve template account ids to account objects.
 */
package com.milatec.pf.gl.configure.impl;

import com.milatec.pf.dictionary.coa.CoaService;
import com.milatec.pf.gl.configure.AccountService;
import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.core.util.CommonUtil;
import com.milatec.pf.gl.core.util.NumberUtil;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 记账科目服务 sys.accountService：带科目编码方案(coa_id)的会计科目(ele_accountant_subject)，
 * 科目的余额记在 table_name 表中。
 */
public class AccountServiceImpl implements AccountService {

    private GeneralDAO dao = null;

    private CoaService coaService = null;

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    public void setCoaService(CoaService coaService) {
        this.coaService = coaService;
    }

    public List allBusVouAccount() {
        // Rows without coa_id are left out, so a template pointing at such an account gets a null
        // account in loadVouAcctdml; results are ordered by chr_code.
        List rows = dao.findBySql("select * from ele_accountant_subject where coa_id is not null and set_year = ? order by chr_code",
                new Object[] { new Integer(CommonUtil.getIntSetYear()) });
        List accounts = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            accounts.add(toAccount((Map) rows.get(i)));
        }
        return accounts;
    }

    /**
     * Numeric columns may come back as any Number type, so each is turned into text and parsed by
     * NumberUtil rather than cast.
     */
    BusVouAccount toAccount(Map row) {
        BusVouAccount account = new BusVouAccount();
        account.setAccountId((String) row.get("chr_id"));
        account.setAccountCode((String) row.get("chr_code"));
        account.setAccountName((String) row.get("chr_name"));
        account.setCoaId(NumberUtil.toLong(String.valueOf(row.get("coa_id"))));
        // One CoaService lookup per row, so loading N accounts makes N scheme lookups.
        account.setCoaDto(coaService.getCoa(account.getCoaId()));
        account.setTableName((String) row.get("table_name"));
        account.setMonthDetailTableName((String) row.get("month_detail_table_name"));
        // is_debit becomes the balance side that BusVouAcctmdl.isPlusAccountBalance compares with
        // the template's entry side.
        account.setBalanceSide(NumberUtil.toInt(String.valueOf(row.get("is_debit"))));
        account.setBalancePeriodType(NumberUtil.toInt(String.valueOf(row.get("balance_period_type"))));
        account.setSubjectKind(NumberUtil.toInt(String.valueOf(row.get("subject_kind"))));
        account.setSubjectType(NumberUtil.toInt(String.valueOf(row.get("subject_type"))));
        account.setEnabled(NumberUtil.toInt(String.valueOf(row.get("enabled"))));
        return account;
    }

    public void saveBusVouAccount(BusVouAccount account) {
        // A null or empty id is replaced by "AS" followed by the next sequence value; an id
        // supplied by the caller is kept as is.
        if (account.getAccountId() == null || account.getAccountId().length() == 0) {
            account.setAccountId("AS" + CommonUtil.generateSequence("SEQ_GL_ACCOUNT_ID"));
        }
        // The new row is always written as a leaf at level 1, not deleted, in the current set
        // year; chr_code fills both chr_code and disp_code, and coa_id is stored as text.
        dao.executeBySql("insert into ele_accountant_subject (chr_id, chr_code, disp_code, chr_name, coa_id, table_name, month_detail_table_name,"
                + " is_debit, balance_period_type, subject_kind, subject_type, enabled, set_year, level_num, is_leaf, is_deleted, create_date)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 1, 1, 0, ?)", new Object[] { account.getAccountId(),
                account.getAccountCode(), account.getAccountCode(), account.getAccountName(), String.valueOf(account.getCoaId()),
                account.getTableName(), account.getMonthDetailTableName(), new Integer(account.getBalanceSide()),
                new Integer(account.getBalancePeriodType()), new Integer(account.getSubjectKind()),
                new Integer(account.getSubjectType()), new Integer(account.getEnabled()),
                new Integer(CommonUtil.getIntSetYear()), DateHandler.getLastVerTime() });
    }

    public void updateBusVouAccount(BusVouAccount oldAccount, BusVouAccount newAccount) {
        // The row is found by the old account's id while every value comes from the new account,
        // so the id itself never changes and set_year is not touched.
        dao.executeBySql("update ele_accountant_subject set chr_code = ?, disp_code = ?, chr_name = ?, coa_id = ?, table_name = ?,"
                + " month_detail_table_name = ?, is_debit = ?, balance_period_type = ?, subject_kind = ?, subject_type = ?, enabled = ?,"
                + " latest_op_date = ? where chr_id = ?", new Object[] { newAccount.getAccountCode(), newAccount.getAccountCode(),
                newAccount.getAccountName(), String.valueOf(newAccount.getCoaId()), newAccount.getTableName(),
                newAccount.getMonthDetailTableName(), new Integer(newAccount.getBalanceSide()),
                new Integer(newAccount.getBalancePeriodType()), new Integer(newAccount.getSubjectKind()),
                new Integer(newAccount.getSubjectType()), new Integer(newAccount.getEnabled()), DateHandler.getLastVerTime(),
                oldAccount.getAccountId() });
    }

    public void deleteBusVouAccount(BusVouAccount account) {
        // Deletes every row with this chr_id, whatever its set_year.
        dao.executeBySql("delete from ele_accountant_subject where chr_id = ?", new Object[] { account.getAccountId() });
    }
}
