/*
 * Holds one posting-template row that links a business voucher type to an account. It carries the
 * entry side, control level, the primary-source and primary-target flags and a rule id. It also
 * links to the resolved account, the owning type and an account entry. The entry side drives
 * getDebit, getCredit and isPlusAccountBalance: 1 is debit, 0 is credit, and the balance increases
 * when the side equals the account's balance side. Loading code fills the scalar fields from a row
 * and attaches the account. The owning type sets bvType when it is given its template list.
 */
package com.milatec.pf.gl.configure;

import java.io.Serializable;


/**
 * 记账模板：业务凭证类型与记账科目之间的一条记账关系(借贷方向、控制级次、主控标志、规则)
 */
public class BusVouAcctmdl implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * Zero means no id has been assigned yet; the service's saveAcctmdls draws a sequence value in
     * that case and keeps any nonzero id.
     */
    private long acctmdl_id;
    private String rg_code;
    private int set_year;
    /**
     * On save this is overwritten with the owning type's id.
     */
    private long vou_type_id;
    /**
     * On save, the id of the linked busVouAccount takes precedence over this field when an account
     * object is attached.
     */
    private String account_id;
    /**
     * 分录方向，与科目的余额方向相同时增加科目余额
     */
    private int entry_side;
    private int ctrl_level;
    /**
     * Both primary flags are plain ints read from and written to the template row, and
     * resetIsPrimary chooses which one to change.
     */
    private int is_primary_source;
    private int is_primary_target;
    private String rule_id;
    /**
     * Null when account_id matched no loaded account; validCoa rejects a template whose account is
     * null.
     */
    private BusVouAccount busVouAccount;
    private BusVouType bvType;
    private AccountEntry accountEntry;

    public BusVouAcctmdl() {
    }

    /**
     * 复制模板(科目、类型与分录仍为同一对象)
     */
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies each field value; CloneNotSupportedException cannot occur because
        // the class implements Cloneable.
        return super.clone();
    }

    /**
     * 借方科目：分录方向为借(1)时为本模板的科目，否则为 null
     */
    public BusVouAccount getDebit() {
        // Only side 1 yields the account here; a side of 2, for example, gives null from both
        // getDebit and getCredit.
        return entry_side == 1 ? busVouAccount : null;
    }

    /**
     * 贷方科目：分录方向为贷(0)时为本模板的科目，否则为 null
     */
    public BusVouAccount getCredit() {
        return entry_side == 0 ? busVouAccount : null;
    }

    /**
     * 是否增加科目余额(分录方向与科目余额方向相同)
     */
    public boolean isPlusAccountBalance() {
        // Example: side 1 on an account whose balance side is 1 gives true, and side 0 on that
        // account gives false; with no account attached it returns false instead of failing.
        return busVouAccount != null && entry_side == busVouAccount.getBalanceSide();
    }

    /**
     * @param isSource boolean true 设置来源主控标志，false 设置目标主控标志
     * @param isPrimary Integer
     */
    public void resetIsPrimary(boolean isSource, Integer isPrimary) {
        // A null isPrimary throws NullPointerException on intValue.
        if (isSource) {
            is_primary_source = isPrimary.intValue();
        } else {
            is_primary_target = isPrimary.intValue();
        }
    }

    public long getAcctmdl_id() {
        return acctmdl_id;
    }

    public void setAcctmdl_id(long acctmdl_id) {
        this.acctmdl_id = acctmdl_id;
    }

    public String getRg_code() {
        return rg_code;
    }

    public void setRg_code(String rg_code) {
        this.rg_code = rg_code;
    }

    public int getSet_year() {
        return set_year;
    }

    public void setSet_year(int set_year) {
        this.set_year = set_year;
    }

    public long getVou_type_id() {
        return vou_type_id;
    }

    public void setVou_type_id(long vou_type_id) {
        this.vou_type_id = vou_type_id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public int getEntry_side() {
        return entry_side;
    }

    public void setEntry_side(int entry_side) {
        this.entry_side = entry_side;
    }

    public int getCtrl_level() {
        return ctrl_level;
    }

    public void setCtrl_level(int ctrl_level) {
        this.ctrl_level = ctrl_level;
    }

    public int getIs_primary_source() {
        return is_primary_source;
    }

    public void setIs_primary_source(int is_primary_source) {
        this.is_primary_source = is_primary_source;
    }

    public int getIs_primary_target() {
        return is_primary_target;
    }

    public void setIs_primary_target(int is_primary_target) {
        this.is_primary_target = is_primary_target;
    }

    public String getRule_id() {
        return rule_id;
    }

    public void setRule_id(String rule_id) {
        this.rule_id = rule_id;
    }

    public BusVouAccount getBusVouAccount() {
        return busVouAccount;
    }

    public void setBusVouAccount(BusVouAccount busVouAccount) {
        this.busVouAccount = busVouAccount;
    }

    public BusVouType getBvType() {
        return bvType;
    }

    public void setBvType(BusVouType bvType) {
        this.bvType = bvType;
    }

    public AccountEntry getAccountEntry() {
        return accountEntry;
    }

    public void setAccountEntry(AccountEntry accountEntry) {
        this.accountEntry = accountEntry;
    }
}
