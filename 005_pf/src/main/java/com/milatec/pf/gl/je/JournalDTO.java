/*
 * Serializable bean for one gl_journal row: private fields behind get/set pairs, with no logic.
 * Field names match the column names and the #name# placeholders that JournalDao uses.
 * primarySourceId, primarySourceAccountId and is_enforce are not among JournalDao's columns, so
 * its cache insert does not write them.
 */
package com.milatec.pf.gl.je;

import java.io.Serializable;
import java.math.BigDecimal;


/**
 * 总账日志(gl_journal)：一张业务凭证明细按一个记账模板记的一笔账
 */
public class JournalDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as a String, while JournalUtil.generateJournalId returns a long, so callers convert
     * between the two.
     */
    private String journal_id;
    private String rg_code;
    /**
     * Primitive ints read as 0 until set. JournalUtil passes set_year through String.valueOf, so
     * an unset year hashes as "0".
     */
    private int set_year;
    private int set_month;
    /**
     * Together with vou_id, set_year and rg_code, this field feeds the journal id hash. Changing
     * any of the four after the id is made leaves the stored id out of step with a fresh hash.
     */
    private String vou_type_id;
    private String vou_id;
    /**
     * Starts at zero rather than null, so a new journal already has a usable amount.
     */
    private BigDecimal vou_money = new BigDecimal(0);
    /**
     * Primitive long, unlike the string rcid, so an unset ccid reads as 0 rather than null.
     */
    private long ccid;
    private String rcid;
    private int is_end;
    /**
     * is_end and is_valid are plain ints with no range check here.
     */
    private int is_valid;
    private String billtype_code;
    private int bal_version;
    private String remark;
    /**
     * Both dates are plain strings, and this class checks no format.
     */
    private String create_date;
    private String latest_op_date;
    private String last_ver;
    /**
     * 首条分录的控制记录(fromctrlid)及其科目
     */
    private String primarySourceId;
    private String primarySourceAccountId;
    /**
     * 强制入账(余额可为负)
     */
    private int is_enforce;

    public JournalDTO() {
    }

    public String getJournal_id() {
        return journal_id;
    }

    public void setJournal_id(String journal_id) {
        this.journal_id = journal_id;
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

    public int getSet_month() {
        return set_month;
    }

    public void setSet_month(int set_month) {
        this.set_month = set_month;
    }

    public String getVou_type_id() {
        return vou_type_id;
    }

    public void setVou_type_id(String vou_type_id) {
        this.vou_type_id = vou_type_id;
    }

    public String getVou_id() {
        return vou_id;
    }

    public void setVou_id(String vou_id) {
        this.vou_id = vou_id;
    }

    public BigDecimal getVou_money() {
        return vou_money;
    }

    /**
     * Replaces the zero default; passing null makes getVou_money return null.
     */
    public void setVou_money(BigDecimal vou_money) {
        this.vou_money = vou_money;
    }

    public long getCcid() {
        return ccid;
    }

    public void setCcid(long ccid) {
        this.ccid = ccid;
    }

    public String getRcid() {
        return rcid;
    }

    public void setRcid(String rcid) {
        this.rcid = rcid;
    }

    public int getIs_end() {
        return is_end;
    }

    public void setIs_end(int is_end) {
        this.is_end = is_end;
    }

    public int getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(int is_valid) {
        this.is_valid = is_valid;
    }

    public String getBilltype_code() {
        return billtype_code;
    }

    public void setBilltype_code(String billtype_code) {
        this.billtype_code = billtype_code;
    }

    public int getBal_version() {
        return bal_version;
    }

    public void setBal_version(int bal_version) {
        this.bal_version = bal_version;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getLatest_op_date() {
        return latest_op_date;
    }

    public void setLatest_op_date(String latest_op_date) {
        this.latest_op_date = latest_op_date;
    }

    public String getLast_ver() {
        return last_ver;
    }

    public void setLast_ver(String last_ver) {
        this.last_ver = last_ver;
    }

    public String getPrimarySourceId() {
        return primarySourceId;
    }

    public void setPrimarySourceId(String primarySourceId) {
        this.primarySourceId = primarySourceId;
    }

    public String getPrimarySourceAccountId() {
        return primarySourceAccountId;
    }

    public void setPrimarySourceAccountId(String primarySourceAccountId) {
        this.primarySourceAccountId = primarySourceAccountId;
    }

    public int getIs_enforce() {
        return is_enforce;
    }

    public void setIs_enforce(int is_enforce) {
        this.is_enforce = is_enforce;
    }
}
