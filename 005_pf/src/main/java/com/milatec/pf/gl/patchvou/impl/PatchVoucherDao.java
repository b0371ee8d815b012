/*
 * Stores supplementary vouchers in gl_patch_voucher and reads them back from vw_gl_patch_voucher,
 * all through an injected DaoSupport. Each write method first stamps bookkeeping values (user,
 * today's date, current month) onto the voucher. It then hands SQL with #property# placeholders,
 * together with the voucher, to executeUpdate, so each placeholder name must match a voucher
 * property. setDaoSupport must run before any other call, since every method uses daoSupport
 * directly.
 */
package com.milatec.pf.gl.patchvou.impl;

import com.milatec.pf.gl.core.DaoSupport;
import com.milatec.pf.gl.core.util.CommonUtil;
import com.milatec.pf.gl.dao.ConditionItem;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.patchvou.IPatchDao;
import com.milatec.pf.gl.patchvou.PatchVoucher;
import com.milatec.pf.util.DateHandler;

import java.util.Iterator;
import java.util.List;

public class PatchVoucherDao implements IPatchDao {
    private DaoSupport daoSupport = null;
    public PatchVoucherDao() {
        super();
    }

    public void saveVoucher(PatchVoucher voucher) {
        // vou_no is a fresh value from the database sequence, turned into its decimal string;
        // set_year and vou_id are not assigned here, so the caller must fill them before the
        // insert, as the service's saveVoucher does.
        voucher.setVou_no(new Long(CommonUtil.generateSequence(
                "SEQ_GL_PATCH_VOUCHER_NO")).toString());
        voucher.setSet_month(DateHandler.getCurrentMonth());
        // getDateFromNow(0) gives today's date; on insert the create and latest-op fields get the
        // same user and date.
        voucher.setCreate_date(DateHandler.getDateFromNow(0));
        voucher.setCreate_user(CommonUtil.getUserId());
        voucher.setLatest_op_user(CommonUtil.getUserId());
        voucher.setLatest_op_date(DateHandler.getDateFromNow(0));
        voucher.setRg_code(CommonUtil.getRgCode());

        StringBuffer buffer = new StringBuffer();
        buffer.append(
                "insert into gl_patch_voucher(set_year, vou_id, vou_no, vou_money, set_month, is_end, billtype_id, ")
                .append(
                "billtype_code, create_date, create_user, latest_op_date, latest_op_user, last_ver, remark, ")
                .append("ccid, rcid, rg_code, fromctrlid, toctrlid)").append(
                " values(").append("#set_year#,").append("#vou_id#,").append(
                "#vou_no#,").append("#vou_money#,")
                .append("#set_month#,").append("#is_end#,").append(
                "#billtype_id#,").append("#billtype_code#,")
                .append("#create_date#,").append("#create_user#,").append(
                "#latest_op_date#,").append("#latest_op_user#,").append(
                "#last_ver#,").append("#remark#,").append("#ccid#,").append(
                "#rcid#,").append("#rg_code#,").append("#fromctrlid#,").append(
                "#toctrlid#)");

        daoSupport.executeUpdate(buffer.toString(), voucher);
    }

    public void updateVoucher(PatchVoucher voucher) {
        // Every update also moves set_year and set_month to the current values and restamps the
        // latest operator; create_date, create_user and the bill type columns are not in the
        // statement and stay as stored.
        voucher.setSet_year(CommonUtil.getIntSetYear());
        voucher.setSet_month(DateHandler.getCurrentMonth());
        voucher.setLatest_op_user(CommonUtil.getUserId());
        voucher.setLatest_op_date(DateHandler.getDateFromNow(0));

        StringBuffer buffer = new StringBuffer();

        // Rows are matched by vou_id alone, so the voucher must carry the id of an existing row;
        // with no match no row is updated.
        buffer.append("update gl_patch_voucher set ").append(
                "set_year=#set_year#,").append("vou_no=#vou_no#,").append(
                "vou_money=#vou_money#,").append("set_month=#set_month#,")
                .append("is_end=#is_end#,").append("latest_op_date=#latest_op_date#,")
                .append("latest_op_user=#latest_op_user#,").append("last_ver=#last_ver#,")
                .append("remark=#remark#,").append("ccid=#ccid#,").append("rcid=#rcid#,")
                .append("rg_code=#rg_code#,").append("fromctrlid=#fromctrlid#,").append(
                "toctrlid=#toctrlid# ")
                .append("where vou_id=#vou_id#");

        daoSupport.executeUpdate(buffer.toString(), voucher);
    }

    public void deleteVoucher(PatchVoucher voucher) {
        // Only vou_id is read from the voucher.
        String sql = "delete from gl_patch_voucher where vou_id=#vou_id#";

        daoSupport.executeUpdate(sql.toString(), voucher);
    }

    public List loadPatchVoucher(ConditionObj obj) {
        Iterator iterator = null;
        ConditionItem item = null;
        StringBuffer buffer = new StringBuffer();

        // A null condition object adds no filters, so every row of the view is returned.
        if (obj != null) {
            iterator = obj.getCondition().iterator();

            while (iterator.hasNext()) {
                // Each item becomes "<andOr> <field><op>'<value>' ", e.g. and, set_month, =, 3
                // gives "and set_month='3' "; the value is always quoted, and a null value becomes
                // the text null.
                item = (ConditionItem) iterator.next();
                // 条件值中的单引号需转义，避免破坏SQL语句
                buffer.append(item.getAndOR()).append(" ").append(item.getField()).append(item.getOperation())
                		.append("'").append(String.valueOf(item.getValue()).replace("'", "''")).append("' ");
            }
        }

        // The leading where 1=1 lets every appended item start with its own and/or connector.
        String sql = "select * from vw_gl_patch_voucher where 1=1 "
                + buffer.toString();

        // genericQuery maps each result row into a PatchVoucher.
        return daoSupport.genericQuery(sql, PatchVoucher.class);
    }

    public void setDaoSupport(DaoSupport daoSupport) {
        this.daoSupport = daoSupport;
    }

}
