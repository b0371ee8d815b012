/*
 * Maps voucher operations onto FVoucherDTO flags and hands each voucher to the injected IBusVou,
 * so setBusVou must run first. Save, update and audit set is_valid to 1, while delete and
 * invalidate set it to 0. Only audit also sets is_end to 1, and each batch goes out in one
 * sendBusVouBatch call.
 */
package com.milatec.pf.gl.service;

import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.interfaces.IBusVou;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.rule.FVoucherDTO;

import java.util.List;

/**
 * 业务凭证服务 sys.voucherService：经业务凭证记账(IBusVou)录入、修改、作废、审核凭证。
 * 记账先冲回同一凭证(vou_id)以前的记账，有效凭证(is_valid=1)再入账，作废的凭证(is_valid=0)只冲回。
 */
public class VoucherService implements IVoucherService {

    /**
     * Stays null until setBusVou; every other method dereferences it and throws
     * NullPointerException without it.
     */
    private IBusVou busVou = null;

    public void setBusVou(IBusVou busVou) {
        this.busVou = busVou;
    }

    public FVoucherDTO save(FVoucherDTO voucher) throws Exception {
        voucher.setIs_valid(1);
        return busVou.sendBusVou(voucher);
    }

    public FVoucherDTO update(FVoucherDTO voucher) throws Exception {
        return save(voucher);
    }

    public void delete(FVoucherDTO voucher) throws Exception {
        voucher.setIs_valid(0);
        busVou.sendBusVou(voucher);
    }

    public void saveBatch(List vouchers) throws Exception {
        send(vouchers, 1, false);
    }

    public void updateBatch(List vouchers) throws Exception {
        send(vouchers, 1, false);
    }

    public void invalidBatch(List vouchers) throws Exception {
        send(vouchers, 0, false);
    }

    public void auditBatch(List vouchers) throws Exception {
        send(vouchers, 1, true);
    }

    public String getCondition(String billTypeCode, ConditionObj obj) throws Exception {
        return busVou.getCondition(billTypeCode, obj);
    }

    /**
     * Flags every item before the single batch call and leaves details, and outside audit is_end,
     * untouched. An empty list is still sent, and a non-FVoucherDTO item throws ClassCastException
     * before anything is sent.
     */
    private void send(List vouchers, int valid, boolean audit) throws Exception {
        for (int i = 0; i < vouchers.size(); i++) {
            FVoucherDTO voucher = (FVoucherDTO) vouchers.get(i);
            voucher.setIs_valid(valid);
            if (audit) {
                voucher.setIs_end(1);
            }
        }
        busVou.sendBusVouBatch(vouchers);
    }
}
