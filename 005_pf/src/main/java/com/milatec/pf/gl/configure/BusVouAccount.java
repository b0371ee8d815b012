/*
 * Configures one bookkeeping account: its balance table, optional month detail table, coding
 * scheme, balance side and period type. BalanceDao puts tableName and monthDetailTableName into
 * SQL text and uses accountId to select this account's rows. A balancePeriodType of 1 switches on
 * the accumulated-month logic there.
 */
package com.milatec.pf.gl.configure;

import com.milatec.pf.dictionary.coa.FCoaDTO;

import java.io.Serializable;


/**
 * 记账科目：一张余额表(控制表)及其科目编码方案、余额方向与期间类型
 */
public class BusVouAccount implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Bound as account_id or accountId in BalanceDao's statements to pick this account's rows.
     */
    private String accountId;
    private String accountCode;
    private String accountName;
    /**
     * 科目编码方案
     */
    private long coaId;
    private FCoaDTO coaDto;
    /**
     * 余额表
     */
    private String tableName;
    /**
     * 累计月明细表
     */
    private String monthDetailTableName;
    /**
     * 余额方向(与记账模板的 entry_side 同义)
     */
    private int balanceSide;
    /**
     * 余额期间类型
     */
    private int balancePeriodType;
    private int subjectKind;
    private int subjectType;
    /**
     * New accounts start enabled (1).
     */
    private int enabled = 1;

    public BusVouAccount() {
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public long getCoaId() {
        return coaId;
    }

    public void setCoaId(long coaId) {
        this.coaId = coaId;
    }

    public FCoaDTO getCoaDto() {
        return coaDto;
    }

    public void setCoaDto(FCoaDTO coaDto) {
        this.coaDto = coaDto;
    }

    /**
     * Put directly into BalanceDao's SQL text as the balance table.
     */
    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * When empty, BalanceDao uses gl_balance_month_detail.
     */
    public String getMonthDetailTableName() {
        return monthDetailTableName;
    }

    public void setMonthDetailTableName(String monthDetailTableName) {
        this.monthDetailTableName = monthDetailTableName;
    }

    public int getBalanceSide() {
        return balanceSide;
    }

    public void setBalanceSide(int balanceSide) {
        this.balanceSide = balanceSide;
    }

    /**
     * Value 1 turns on BalanceDao's accumulated-month statements; any other value makes them do
     * nothing.
     */
    public int getBalancePeriodType() {
        return balancePeriodType;
    }

    public void setBalancePeriodType(int balancePeriodType) {
        this.balancePeriodType = balancePeriodType;
    }

    public int getSubjectKind() {
        return subjectKind;
    }

    public void setSubjectKind(int subjectKind) {
        this.subjectKind = subjectKind;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }
}
