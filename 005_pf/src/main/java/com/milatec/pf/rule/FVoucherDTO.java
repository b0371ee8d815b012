package com.milatec.pf.rule;

import com.milatec.pf.util.FBaseDTO;
import com.milatec.pf.util.XMLData;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * 业务凭证：凭证头或明细(明细放在 details 中)。
 * <p>属性名与 gl_bus_voucher(_detail) 的字段名相同；各要素的 xx_id、xx_code、xx_name 与 gl_ccids
 * 的要素字段对应，按要素编码以反射读写(如 EN -> getEn_id)。</p>
 */
@Getter
@Setter
public class FVoucherDTO extends FBaseDTO {

  private static final long serialVersionUID = 1L;

  private String vou_id;
  private String vou_no;
  private String vou_money;
  private int set_year;
  private int set_month;
  private int is_end;
  private int is_busincrease;
  private int is_valid;
  private int is_needchecknobudget;
  private String billtype_id;
  private String billtype_code;
  private String billtype_name;
  private String coa_id;
  private String ccid;
  private String rcid;
  private String fromctrlid;
  private String fromctrltype;
  private String toctrlid;
  private String toctrltype;
  private String ctrllevel;
  private String summary;
  private String remark;
  private String bill_date;
  private String create_date;
  private String create_user;
  private String latest_op_date;
  private String latest_op_user;
  private String last_ver;
  /**
   * 入账返回的提示信息
   */
  private String warning;
  /**
   * 明细(FVoucherDTO)
   */
  private List details;

  // 要素
  private String as_id, as_code, as_name;
  private String en_id, en_code, en_name;
  private String mk_id, mk_code, mk_name;
  private String bs_id, bs_code, bs_name;
  private String bi_id, bi_code, bi_name;
  private String bsi_id, bsi_code, bsi_name;
  private String bis_id, bis_code, bis_name;
  private String pk_id, pk_code, pk_name;
  private String bo_id, bo_code, bo_name;
  private String bk_id, bk_code, bk_name;
  private String mb_id, mb_code, mb_name;
  private String file_id, file_code, file_name;
  private String pm_id, pm_code, pm_name;
  private String inpm_id, inpm_code, inpm_name;
  private String in_bs_id, in_bs_code, in_bs_name;
  private String in_bis_id, in_bis_code, in_bis_name;
  private String cb_id, cb_code, cb_name;
  private String pb_id, pb_code, pb_name;
  private String ib_id, ib_code, ib_name;
  private String bac_id, bac_code, bac_name;
  private String bap_id, bap_code, bap_name;
  private String bai_id, bai_code, bai_name;
  private String bt_id, bt_code, bt_name;
  private String bp_id, bp_code, bp_name;
  private String bl_id, bl_code, bl_name;
  private String st_id, st_code, st_name;
  private String ct_id, ct_code, ct_name;
  private String sm_id, sm_code, sm_name;
  private String hold1_id, hold1_code, hold1_name;
  private String hold2_id, hold2_code, hold2_name;
  private String hold3_id, hold3_code, hold3_name;
  private String hold4_id, hold4_code, hold4_name;
  private String hold5_id, hold5_code, hold5_name;
  private String hold6_id, hold6_code, hold6_name;
  private String hold7_id, hold7_code, hold7_name;
  private String hold8_id, hold8_code, hold8_name;
  private String hold9_id, hold9_code, hold9_name;
  private String hold10_id, hold10_code, hold10_name;
  private String hold11_id, hold11_code, hold11_name;
  private String hold12_id, hold12_code, hold12_name;
  private String hold13_id, hold13_code, hold13_name;
  private String hold14_id, hold14_code, hold14_name;
  private String hold15_id, hold15_code, hold15_name;
  private String hold16_id, hold16_code, hold16_name;
  private String hold17_id, hold17_code, hold17_name;
  private String hold18_id, hold18_code, hold18_name;
  private String hold19_id, hold19_code, hold19_name;
  private String hold20_id, hold20_code, hold20_name;
  private String hold21_id, hold21_code, hold21_name;
  private String hold22_id, hold22_code, hold22_name;
  private String hold23_id, hold23_code, hold23_name;
  private String hold24_id, hold24_code, hold24_name;
  private String hold25_id, hold25_code, hold25_name;
  private String hold26_id, hold26_code, hold26_name;
  private String hold27_id, hold27_code, hold27_name;
  private String hold28_id, hold28_code, hold28_name;
  private String hold29_id, hold29_code, hold29_name;
  private String hold30_id, hold30_code, hold30_name;

  public FVoucherDTO() {
  }

  public void addDetail(FVoucherDTO detail) {
    if (details == null) {
      details = new ArrayList();
    }
    details.add(detail);
  }

  /**
   * 按键(不分大小写)取值填入同名属性，没有同名属性的键忽略
   * @param data Map
   */
  public void copy(Map data) {
    if (data == null) {
      return;
    }
    Iterator it = data.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      String name = String.valueOf(entry.getKey()).toLowerCase();
      if ("class".equals(name) || !PropertyUtils.isWriteable(this, name)) {
        continue;
      }
      try {
        BeanUtils.copyProperty(this, name, entry.getValue());
      } catch (Exception e) {
        throw new RuntimeException("Can not set " + name + " of voucher", e);
      }
    }
  }

  /**
   * 有值的属性(明细除外)，值为字符串
   * @return XMLData
   */
  public XMLData toXMLData() {
    XMLData data = new XMLData();
    PropertyDescriptor[] pds = PropertyUtils.getPropertyDescriptors(this);
    for (int i = 0; i < pds.length; i++) {
      String name = pds[i].getName();
      if ("class".equals(name) || "details".equals(name) || pds[i].getReadMethod() == null) {
        continue;
      }
      try {
        Object value = pds[i].getReadMethod().invoke(this, new Object[0]);
        if (value != null) {
          data.put(name, value instanceof String ? value : String.valueOf(value));
        }
      } catch (Exception e) {
        throw new RuntimeException("Can not read " + name + " of voucher", e);
      }
    }
    return data;
  }

  /**
   * 字段名 -> 值，用于生成插入 gl_bus_voucher(_detail) 的语句
   * @return Map
   */
  public Map mapping() {
    return toXMLData();
  }

}
