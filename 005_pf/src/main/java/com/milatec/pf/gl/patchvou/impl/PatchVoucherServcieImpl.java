/*
 * Coordinates each supplementary-voucher action across two stores: the general voucher service and
 * the patch table behind IPatchDao. Before writing, it recomputes rcid from the voucher's XML form
 * via IDataRight, and on save and update it first passes the voucher through the chart-of-accounts
 * service. All collaborators arrive through setters and must be set before use. New vouchers start
 * with is_end 0, and audit sets it to 1.
 */
package com.milatec.pf.gl.patchvou.impl;

import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.gl.core.util.CommonUtil;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.gl.patchvou.IPatchDao;
import com.milatec.pf.gl.patchvou.PatchVoucher;
import com.milatec.pf.gl.patchvou.PatchVoucherService;
import com.milatec.pf.rule.interfaces.IDataRight;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PatchVoucherServcieImpl implements PatchVoucherService {
    private IBillTypeServices billTypeService = null;
    private IVoucherService voucherService = null;
    private IPatchDao patchDao = null;
    private ICoa coaService = null;
    private IDataRight dataRight = null;

    public PatchVoucherServcieImpl() {
        super();
    }

    public void setDataRight(IDataRight dataRight) {
        this.dataRight = dataRight;
    }

    public void setVoucherService(IVoucherService voucherService) {
        this.voucherService = voucherService;
    }

    public void saveVoucher(PatchVoucher voucher)
            throws Exception {
        List list = new LinkedList();
        // vou_id and set_year are fixed here because the DAO insert does not assign them; the same
        // object, and so the same vou_id, then goes to both stores.
        voucher.setVou_id(CommonUtil.generateUuid(CommonUtil.GUID_STRING));
        voucher.setSet_year(CommonUtil.getIntSetYear());
        list.add(voucher);
        // The single voucher is wrapped in a list because the COA, save and update calls all take
        // lists.
        coaService.getCcidBatch(list);
        voucher.setRcid(dataRight.getRcid(voucher.toXMLData()));
        voucher.setIs_end(0);
        // The general voucher is saved before the patch row; if saveBatch throws, the patch row is
        // not written.
        voucherService.saveBatch(list);
        patchDao.saveVoucher(voucher);
    }

    public void updateVoucher(PatchVoucher voucher)
            throws Exception {
        List list = new LinkedList();
        list.add(voucher);
        coaService.getCcidBatch(list);
        voucher.setRcid(dataRight.getRcid(voucher.toXMLData()));
        voucherService.updateBatch(list);
        patchDao.updateVoucher(voucher);
    }

    public void batchDeleteVoucher(List list)
            throws Exception {
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            PatchVoucher vou = (PatchVoucher) iterator.next();
            // Patch rows are deleted one by one first; invalidBatch then runs once over the whole
            // list, and only if no delete threw.
            vou.setRcid(dataRight.getRcid(vou.toXMLData()));
            patchDao.deleteVoucher(vou);
        }

        voucherService.invalidBatch(list);
    }

    public void batchAuditVoucher(List list)
            throws Exception {
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            PatchVoucher vou = (PatchVoucher) iterator.next();
            // is_end changes before toXMLData runs, so any is_end value in that XML is already 1;
            // the DAO update also restamps set_year, set_month and the latest operator.
            vou.setIs_end(1);
            vou.setRcid(dataRight.getRcid(vou.toXMLData()));
            patchDao.updateVoucher(vou);
        }

        voucherService.auditBatch(list);
    }

    public List loadPatchVoucher(ConditionObj obj) {
        return patchDao.loadPatchVoucher(obj);
    }

    public void setPatchDao(IPatchDao dao) {
        this.patchDao = dao;
    }

    public void setBillTypeService(IBillTypeServices services) {
        this.billTypeService = services;
    }

    public List getBillTypeList() {
        // The filter text is passed to the bill type query as given and keeps only bill types that
        // have both busvou_type_id and coa_id.
        return billTypeService.getBillType(" and busvou_type_id is not null and coa_id is not null");
    }

	public void setCoaService(ICoa coaService) {
		this.coaService = coaService;
	}
}
