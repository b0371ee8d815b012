/*
 * Forwards voucher queries and submissions to a BusVouDao, and applies a budget rule to each
 * voucher before it is submitted. The dao field starts null, so setDao must be called before any
 * method that delegates to it. On submit, checkNoBudget visits the voucher and each of its
 * details. For each one, changeCtrlLevel may look up the bill type and query summed balances for
 * the item's ccid. It then either sets the control level to "0" or clears both the level and the
 * no-budget-check flag. After that, the container goes to dao.sendBusVou.
 */
package com.milatec.pf.gl.service;

import com.milatec.pf.gl.dao.BusVouDao;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.interfaces.IBusVou;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;

import java.util.List;
import java.util.Map;

/**
 * 业务凭证服务接口类 实现了IBusVou所有接口
 * <p/>
 * Title: 业务凭证服务接口类
 * </p>
 */
public class BusVouServices implements IBusVou {
    protected BusVouDao dao = null;

    public BusVouServices() {

    }

    public List getAllGLbusVouTypes(String plusSql) {
        return dao.getAllGLbusVouTypes(plusSql);
    }

    public boolean checkNoBudget(FVoucherDTO dto) throws Exception {
        boolean ret = false;
        //当前的规则=1 并且=需要预算占用，并且基础数据控制=不需要控制时， 把控制级次改为0，
        //将当前规则=1,改为当前规则=0
        ret = changeCtrlLevel(dto);
        //判断是否需要修改控制级次
        if (dto.getDetails() != null && dto.getDetails().size() > 0) {
            for (int i = 0; i < dto.getDetails().size(); i++) {
                FVoucherDTO subDto = (FVoucherDTO) dto.getDetails().get(i);
                // changeCtrlLevel is written before the || so it runs on every detail, even after
                // an earlier item already changed. The method returns true if any item's level
                // changed.
                ret = changeCtrlLevel(subDto) || ret;
            }
        }
        return ret;
    }

    /**
     * 该方法是【预算管理_基础数据】的一个人为的判断处理规则，
     * 该规则为，当预算管理——基础数据里补录的规则控制级次是：需要在最末级上，且不控制。那么只要这条业务上来时，把规则
     * 给改成0，这样最末级上就不会检测到预算
     *
     * @param dto 凭证dto
     * @return 控制级次是否被修改
     * @throws Exception
     */
    private boolean changeCtrlLevel(FVoucherDTO dto) throws Exception {
        // Null is treated as empty so the final comparison sees a real change only. For example,
        // null before and "" after counts as unchanged.
        String ctrllevel = (dto.getCtrllevel() == null) ? "" : dto.getCtrllevel();
        String billTypeCode = dto.getBilltype_code();
        String ccid = dto.getCcid();
        // An item without a bill type code or ccid is left as it is and reports no change.
        if (billTypeCode != null && !"".equals(billTypeCode) &&
                ccid != null && !"".equals(ccid)) {
            // 根据计算出的科目信息确定是否需要预算检查
            if (dto.getIs_needchecknobudget() == 1) {
                //根据billTypeCode取得单据类型
                XMLData data = dao.getBillType(billTypeCode);
                // Only a bill type whose is_needchecknobudget field is exactly the string "1"
                // leads to the balance query. An unknown bill type skips it.
                if (data != null && "1".equals(data.get("is_needchecknobudget"))) {
                    //从业务类型中得到了规则的控制级次
                    //判断用到了该规则的科目是否需要在最末级科目上控制，如果是最末级则判断该规则是否允许不控制，
                    //如果允许不控制,则修改业务凭证的规则控制级次为0,即当前规则=0,这样预占检查就不需要调用预算服务进行控制了
                    ConditionObj obj = new ConditionObj();
                    obj.add("and", "ccid", "=", ccid);
                    // An empty result for this ccid sets the level to "0". Any matching rows
                    // instead turn the check flag off and clear the level.
                    if (this.getSumBalanceByBillType(billTypeCode, null,
                            this.getCondition(billTypeCode, obj), "").size() == 0) {
                        dto.setCtrllevel("0");
                    } else {
                        dto.setIs_needchecknobudget(0);
                        dto.setCtrllevel("");
                    }
                }
            }
        }
        // For example, level "2" rewritten to "0" returns true, while "" cleared to "" returns
        // false.
        return !ctrllevel.equals((dto.getCtrllevel() == null) ? "" : dto.getCtrllevel());
    }

    public XMLData getBillType(String billtypeid) {
        return dao.getBillType(billtypeid);
    }

    public FVoucherDTO sendBusVou(FVoucherDTO dto)
            throws Exception {
        //判断传入对象是否正确
        FVoucherDTO billDto = dto;
        // A voucher with a non-empty vou_id and no details is wrapped as the single detail of a
        // new container. A voucher that already has details is submitted as it is. A null vou_id
        // throws at this call.
        if (!dto.getVou_id().equals("")) {
            if ((dto.getDetails() == null) || (dto.getDetails().size() == 0)) {
                //单张直接提交的处理
                billDto = new FVoucherDTO();
                billDto.addDetail(dto);
            }
        } else {
            if ((dto.getDetails() == null) || (dto.getDetails().size() == 0)) {
                throw new Exception("交易凭证对象不正确,无法入账!");
            }
        }
        // The rules run before the submit, so the adjusted control levels are what the DAO
        // receives. The caller gets its own dto back, whose fields may have been changed.
        this.checkNoBudget(billDto); //在这里已经把规则给改成0了，所以再次判断时，就会认为已经预占完毕
        //进入提交
        dao.sendBusVou(billDto);

        return dto;
    }

    public List sendBusVouBatch(List voucherDTOList)
            throws Exception {
        //判断传入的集合是否为空
        if ((voucherDTOList == null) || (voucherDTOList.size() <= 0)) {
            throw new Exception("传入FVOUCHERDTO列表为空！");
        }
        //判断是否已经整批设置好所有数据
        if (((FVoucherDTO) voucherDTOList.get(0)).getDetails() == null ||
                ((FVoucherDTO) voucherDTOList.get(0)).getDetails().size() <= 0) {

            // Only the first element decides the path. If it has no details, the whole list
            // becomes the details of one container and is sent in a single DAO call, with is_end
            // taken from the first element. Otherwise each element is checked and sent separately.
            FVoucherDTO billDto = new FVoucherDTO();
            billDto.setDetails(voucherDTOList);

            //整批凭证的是否合并记账标志取第一笔凭证的设置
            billDto.setIs_end(((FVoucherDTO) voucherDTOList.get(0)).getIs_end());

            this.checkNoBudget(billDto);
            dao.sendBusVou(billDto);
        } else {
            //每一个dto都含有明细信息，逐个提交
            int n = voucherDTOList.size();
            for (int i = 0; i < n; i++) {
                this.checkNoBudget((FVoucherDTO) voucherDTOList.get(i));
                dao.sendBusVou((FVoucherDTO) voucherDTOList.get(i));
            }
        }

        // The same list is returned, and its elements may have been altered by the budget rules.
        return voucherDTOList;
    }

    protected boolean checkXML(String inXmlObj) throws Exception {
        return false;
    }

    protected boolean checkBusVou(String inXmlObj) throws Exception {
        return false;
    }

    protected boolean saveBusVou(String inXmlObj) throws Exception {
        return false;
    }

    protected boolean saveBalance(String inXmlObj) throws Exception {
        return false;
    }

    protected boolean modifyControlBalance(String inXmlObj) throws Exception {
        return false;
    }

    protected boolean modifyInfectBalance(String inXmlObj) throws Exception {
        return false;
    }

    protected Map getBusVouTypeById(String vou_type_id) {
        return null;
    }

    protected Map getBusVouTypeByCode(String vou_type_code) {
        return null;
    }

    public FCtrlRecordDTO getBalance(String sum_id, String sum_type_id, int set_month)
            throws Exception {
        return dao.getBalance(sum_id, sum_type_id, set_month);
    }

    public List getSumBalanceByBillType(String billType, FPaginationDTO page, String plusDetailSQL, String plusSumSQL)
            throws Exception {
        // The three balance wrappers differ only in their last two flags: (true,true) here,
        // (true,false) for control type, and (false,true) for getBalanceByBillType.
        return dao.getBalance(billType, null, page, plusDetailSQL, plusSumSQL, true, true);
    }

    public List getSumBalanceByCtrlType(String ctrlType, FPaginationDTO page, String plusDetailSQL, String plusSumSQL)
            throws Exception {
        return dao.getBalance(null, ctrlType, page, plusDetailSQL, plusSumSQL, true, false);
    }

    public List getBalanceByBillType(String billType, FPaginationDTO page, String plusSQL)
            throws Exception {
        return dao.getBalance(billType, null, page, plusSQL, null, false, true);
    }

    public List getCtrledVoucher(String ctrlId, String subAcctId, int set_month) {
        return dao.getCtrledVoucher(ctrlId, set_month);
    }

    public List getSourceVoucher(String ctrlId, String subAcctId, int set_month) {
        return dao.getSourceVoucher(ctrlId, set_month);
    }

    public String getCondition(String type, ConditionObj obj) throws Exception {
        // The same type value is passed as both leading DAO arguments.
        return dao.getCondition(type, type, obj);
    }

    public boolean updateCtrlForBudget(String billTypeCode, String ctrlid, String detailCcid, String version)
            throws Exception {
        return dao.updateCtrlForBudget(billTypeCode, ctrlid, detailCcid, version);
    }

    public List getSumTypesByBilltype(String billType, String plusSQL)
            throws Exception {
        return dao.getSumTypeByBillTypeCode(billType, plusSQL);
    }

    public BusVouDao getDao() {
        return dao;
    }

    public void setDao(BusVouDao dao) {
        this.dao = dao;
    }

    public List findSumCtrlRecords(String billType, FPaginationDTO page,
                                   ConditionObj plusDetailSQL) throws Exception {
        // Unlike the wrappers that take SQL strings, this one passes the ConditionObj itself to a
        // separate getBalance overload.
        return dao.getBalance(billType, null, page, plusDetailSQL);
    }
}
