package com.milatec.pf.gl.configure;

import com.milatec.pf.dictionary.coa.FCoaDTO;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * 记账科目：一张余额表(控制表)及其科目编码方案、余额方向与期间类型
 */
@Getter
@Setter
public class BusVouAccount implements Serializable {

    private static final long serialVersionUID = 1L;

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
    private int enabled = 1;

    public BusVouAccount() {
    }
}
