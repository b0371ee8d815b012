package com.milatec.pf.gl.configure;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 记账模板：业务凭证类型与记账科目之间的一条记账关系(借贷方向、控制级次、主控标志、规则)
 */
@Getter
@Setter
public class BusVouAcctmdl implements Serializable {

    private static final long serialVersionUID = 1L;

    private long acctmdl_id;
    private String rg_code;
    private int set_year;
    private long vou_type_id;
    private String account_id;
    /**
     * 分录方向，与科目的余额方向相同时增加科目余额
     */
    private int entry_side;
    private int ctrl_level;
    private int is_primary_source;
    private int is_primary_target;
    private String rule_id;
    private BusVouAccount busVouAccount;
    private BusVouType bvType;
    private AccountEntry accountEntry;

    public BusVouAcctmdl() {
    }

    /**
     * 借方科目：分录方向为借(1)时为本模板的科目，否则为 null
     */
    public BusVouAccount getDebit() {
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
        return busVouAccount != null && entry_side == busVouAccount.getBalanceSide();
    }

    /**
     * @param isSource boolean true 设置来源主控标志，false 设置目标主控标志
     * @param isPrimary Integer
     */
    public void resetIsPrimary(boolean isSource, Integer isPrimary) {
        if (isSource) {
            is_primary_source = isPrimary.intValue();
        } else {
            is_primary_target = isPrimary.intValue();
        }
    }
}
