package com.milatec.pf.gl.je;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * 总账日志(gl_journal)：一张业务凭证明细按一个记账模板记的一笔账
 */
@Getter
@Setter
public class JournalDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String journal_id;
    private String rg_code;
    private int set_year;
    private int set_month;
    private String vou_type_id;
    private String vou_id;
    private BigDecimal vou_money = new BigDecimal(0);
    private long ccid;
    private String rcid;
    private int is_end;
    private int is_valid;
    private String billtype_code;
    private int bal_version;
    private String remark;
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
}
