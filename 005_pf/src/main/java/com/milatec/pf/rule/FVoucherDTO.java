/*
 * Carries one voucher, header or line, as flat bean properties and moves it between maps and
 * string form by reflection. copy fills properties from a map whose keys are matched in lower case
 * and converted through BeanUtils. toXMLData and mapping read every readable property except class
 * and details back out as strings, skipping nulls. Lines hang off a header in the details list,
 * which addDetail creates on first use, and the export never descends into them. Both directions
 * find properties through the get/set pairs, so the accessor names decide the keys.
 */
package com.milatec.pf.rule;

import com.milatec.pf.util.FBaseDTO;
import com.milatec.pf.util.XMLData;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;


import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * 业务凭证：凭证头或明细(明细放在 details 中)。
 * <p>属性名与 gl_bus_voucher(_detail) 的字段名相同；各要素的 xx_id、xx_code、xx_name 与 gl_ccids
 * 的要素字段对应，按要素编码以反射读写(如 EN -> getEn_id)。</p>
 */
public class FVoucherDTO extends FBaseDTO {

  /**
   * Java serialization compares this value when reading an object back; keep it unchanged unless
   * an incompatible change to the fields is intended.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Like every String field here it is null until set, and toXMLData leaves null fields out, so an
   * unset vou_id produces no vou_id key at all.
   */
  private String vou_id;
  private String vou_no;
  /**
   * Money is kept as text: copy stores a String value as given and toXMLData emits it unchanged,
   * so this class does no rounding or parsing and does not catch a malformed amount.
   */
  private String vou_money;
  /**
   * The int fields default to 0 and can never be null, so toXMLData always emits them; a voucher
   * with no year set still yields set_year = "0". copy converts map text through BeanUtils, so
   * "2024" becomes 2024.
   */
  private int set_year;
  private int set_month;
  /**
   * VoucherService.auditBatch sets this to 1, and no other path there writes it, so a 1 survives
   * later saves of the same object.
   */
  private int is_end;
  private int is_busincrease;
  /**
   * VoucherService writes 1 here for save, update and the save, update and audit batches, and 0
   * for delete and invalidBatch; a voucher that never passes through it keeps the default 0.
   */
  private int is_valid;
  /**
   * As with the other int flags, a value that was never supplied cannot be told apart from an
   * explicit 0 once stored, because 0 is both the default and a valid value.
   */
  private int is_needchecknobudget;
  /**
   * The billtype triple, like the element triples below, is three independent strings; nothing
   * here keeps id, code and name consistent, and toXMLData emits whichever of them are non-null.
   */
  private String billtype_id;
  private String billtype_code;
  private String billtype_name;
  private String coa_id;
  private String ccid;
  private String rcid;
  /**
   * The from and to control fields are plain strings with no pairing checked here; each is
   * exported on its own when non-null.
   */
  private String fromctrlid;
  private String fromctrltype;
  private String toctrlid;
  private String toctrltype;
  private String ctrllevel;
  /**
   * Summary and remark are free text exported unchanged; copy sets them from keys such as SUMMARY
   * or Remark alike.
   */
  private String summary;
  private String remark;
  /**
   * Dates are plain strings: copy stores whatever text the map holds and toXMLData returns it
   * unchanged, with no parsing or format check in this class.
   */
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
  // en_id, en_code, en_name, mk_id, bs_code, bs_name: FBaseDTO's (Hessian keeps one field of a name)
  private String mk_code, mk_name;
  /**
   * bs_id is the only bs field declared in this class, but its accessors sit beside getBs_code and
   * getBs_name. To reflection all three are therefore ordinary properties of this bean.
   */
  private String bs_id;
  /**
   * Each element has an id, code and name string that copy and toXMLData reach only through the
   * matching accessors; a detail that sets only bi_code exports just the key bi_code.
   */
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
  /**
   * The reserved triples hold1 to hold30 add ninety more string properties, handled exactly like
   * the named elements. A hold31 would need its field and both accessors before copy or toXMLData
   * could see it.
   */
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

  /**
   * Leaves details null, every String field null and the six int fields of this class at 0. On a
   * fresh instance, toXMLData therefore yields from this class's fields only those six keys, each
   * "0".
   */
  public FVoucherDTO() {
  }

  /**
   * Creates the list on first call, so a voucher that never gets a line keeps details null and
   * readers must check for null. The list holds references, so a detail changed after adding also
   * changes what the header carries, and adding it twice lists it twice.
   */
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
    // A null map is a no-op. A property whose key is absent is never cleared, so copy merges onto
    // existing values rather than replacing them.
    if (data == null) {
      return;
    }
    // Entries are applied in the map's iteration order; keys "VOU_ID" and "vou_id" both land on
    // vou_id, and the later one wins.
    Iterator it = data.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      // Every property name here is lower case, so lower-casing the key is what makes matching
      // case-insensitive. A null key becomes the text "null", matches no property and is skipped.
      String name = String.valueOf(entry.getKey()).toLowerCase();
      // The class key is refused outright, and any key without a setter, such as an unknown name,
      // is skipped silently rather than failing the copy.
      if ("class".equals(name) || !PropertyUtils.isWriteable(this, name)) {
        continue;
      }
      try {
        // copyProperty converts the value to the setter's type, so the text "3" for is_end is
        // stored as the int 3.
        BeanUtils.copyProperty(this, name, entry.getValue());
      } catch (Exception e) {
        // A conversion or setter failure stops the loop and puts the property name in the message;
        // properties copied before it stay set, so the voucher may be half filled.
        throw new RuntimeException("Can not set " + name + " of voucher", e);
      }
    }
  }

  /**
   * 有值的属性(明细除外)，值为字符串
   * @return XMLData
   */
  public XMLData toXMLData() {
    // A new XMLData is built on each call, so the result does not follow later changes to the
    // voucher.
    XMLData data = new XMLData();
    // Introspection also lists getters declared in superclasses, so properties read through
    // inherited getters are included the same way.
    PropertyDescriptor[] pds = PropertyUtils.getPropertyDescriptors(this);
    for (int i = 0; i < pds.length; i++) {
      String name = pds[i].getName();
      // details is left out because its value is a list of vouchers, not a single value. class is
      // left out because every object has getClass, and a write-only property has no getter to
      // call.
      if ("class".equals(name) || "details".equals(name) || pds[i].getReadMethod() == null) {
        continue;
      }
      try {
        // Invokes the getter with no arguments; an int getter comes back boxed as an Integer.
        Object value = pds[i].getReadMethod().invoke(this, new Object[0]);
        // Null strings are dropped, so a String key appears only when set, while boxed ints are
        // never null and always appear.
        if (value != null) {
          // Every value is stored as a string: set_month 7 becomes "7", and a String passes
          // through as is.
          data.put(name, value instanceof String ? value : String.valueOf(value));
        }
      } catch (Exception e) {
        // A getter exception is wrapped with the property name and aborts the export, so a caller
        // never receives a partial map.
        throw new RuntimeException("Can not read " + name + " of voucher", e);
      }
    }
    // Keys are property names such as vou_id or hold3_code, in lower case, whatever case the
    // source map used in copy.
    return data;
  }

  /**
   * 字段名 -> 值，用于生成插入 gl_bus_voucher(_detail) 的语句
   * @return Map
   */
  public Map mapping() {
    // Returns the same content as toXMLData, keyed by property name with details absent, so lines
    // are not included and each needs its own mapping call.
    return toXMLData();
  }

    // 属性的读写
    public String getVou_id() { return vou_id; }
    /**
     * Bean properties come from these get/set pairs, named by the rest of the accessor name with
     * its first letter lowered. getVou_id and setVou_id therefore make vou_id, the key that copy
     * matches and toXMLData writes.
     */
    public void setVou_id(String vou_id) { this.vou_id = vou_id; }
    public String getVou_no() { return vou_no; }
    public void setVou_no(String vou_no) { this.vou_no = vou_no; }
    public String getVou_money() { return vou_money; }
    public void setVou_money(String vou_money) { this.vou_money = vou_money; }
    public int getSet_year() { return set_year; }
    /**
     * setSet_year is set plus Set_year, so its property is set_year, the same as the field; copy
     * reaches it with "SET_YEAR", and BeanUtils converts the text to int.
     */
    public void setSet_year(int set_year) { this.set_year = set_year; }
    public int getSet_month() { return set_month; }
    public void setSet_month(int set_month) { this.set_month = set_month; }
    public int getIs_end() { return is_end; }
    /**
     * Although the name starts with Is, these are int getters using the get prefix, so the
     * property is is_end and not end; only boolean getters may use the is prefix.
     */
    public void setIs_end(int is_end) { this.is_end = is_end; }
    public int getIs_busincrease() { return is_busincrease; }
    public void setIs_busincrease(int is_busincrease) { this.is_busincrease = is_busincrease; }
    public int getIs_valid() { return is_valid; }
    public void setIs_valid(int is_valid) { this.is_valid = is_valid; }
    public int getIs_needchecknobudget() { return is_needchecknobudget; }
    public void setIs_needchecknobudget(int is_needchecknobudget) { this.is_needchecknobudget = is_needchecknobudget; }
    public String getBilltype_id() { return billtype_id; }
    public void setBilltype_id(String billtype_id) { this.billtype_id = billtype_id; }
    public String getBilltype_code() { return billtype_code; }
    public void setBilltype_code(String billtype_code) { this.billtype_code = billtype_code; }
    public String getBilltype_name() { return billtype_name; }
    public void setBilltype_name(String billtype_name) { this.billtype_name = billtype_name; }
    public String getCoa_id() { return coa_id; }
    public void setCoa_id(String coa_id) { this.coa_id = coa_id; }
    public String getCcid() { return ccid; }
    public void setCcid(String ccid) { this.ccid = ccid; }
    public String getRcid() { return rcid; }
    public void setRcid(String rcid) { this.rcid = rcid; }
    public String getFromctrlid() { return fromctrlid; }
    public void setFromctrlid(String fromctrlid) { this.fromctrlid = fromctrlid; }
    public String getFromctrltype() { return fromctrltype; }
    public void setFromctrltype(String fromctrltype) { this.fromctrltype = fromctrltype; }
    public String getToctrlid() { return toctrlid; }
    public void setToctrlid(String toctrlid) { this.toctrlid = toctrlid; }
    public String getToctrltype() { return toctrltype; }
    public void setToctrltype(String toctrltype) { this.toctrltype = toctrltype; }
    public String getCtrllevel() { return ctrllevel; }
    public void setCtrllevel(String ctrllevel) { this.ctrllevel = ctrllevel; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getBill_date() { return bill_date; }
    public void setBill_date(String bill_date) { this.bill_date = bill_date; }
    public String getCreate_date() { return create_date; }
    public void setCreate_date(String create_date) { this.create_date = create_date; }
    public String getCreate_user() { return create_user; }
    public void setCreate_user(String create_user) { this.create_user = create_user; }
    public String getLatest_op_date() { return latest_op_date; }
    public void setLatest_op_date(String latest_op_date) { this.latest_op_date = latest_op_date; }
    public String getLatest_op_user() { return latest_op_user; }
    public void setLatest_op_user(String latest_op_user) { this.latest_op_user = latest_op_user; }
    public String getLast_ver() { return last_ver; }
    public void setLast_ver(String last_ver) { this.last_ver = last_ver; }
    public String getWarning() { return warning; }
    public void setWarning(String warning) { this.warning = warning; }
    /**
     * getDetails hands out the list itself, so changes made through it change this voucher.
     * setDetails keeps the given list, later addDetail calls append to it, and toXMLData always
     * skips this property.
     */
    public List getDetails() { return details; }
    public void setDetails(List details) { this.details = details; }
    public String getAs_id() { return as_id; }
    public void setAs_id(String as_id) { this.as_id = as_id; }
    public String getAs_code() { return as_code; }
    public void setAs_code(String as_code) { this.as_code = as_code; }
    public String getAs_name() { return as_name; }
    public void setAs_name(String as_name) { this.as_name = as_name; }
    /**
     * These accessors read and write fields declared in FBaseDTO, so to copy and toXMLData the en
     * properties look the same as the ones declared here.
     */
    public String getEn_id() { return en_id; }
    public void setEn_id(String en_id) { this.en_id = en_id; }
    public String getEn_code() { return en_code; }
    public void setEn_code(String en_code) { this.en_code = en_code; }
    public String getEn_name() { return en_name; }
    public void setEn_name(String en_name) { this.en_name = en_name; }
    /**
     * getMk_id uses the inherited field while mk_code and mk_name are declared here; moving a
     * field between the classes changes nothing for reflection as long as these accessors remain.
     */
    public String getMk_id() { return mk_id; }
    public void setMk_id(String mk_id) { this.mk_id = mk_id; }
    public String getMk_code() { return mk_code; }
    public void setMk_code(String mk_code) { this.mk_code = mk_code; }
    public String getMk_name() { return mk_name; }
    public void setMk_name(String mk_name) { this.mk_name = mk_name; }
    public String getBs_id() { return bs_id; }
    public void setBs_id(String bs_id) { this.bs_id = bs_id; }
    public String getBs_code() { return bs_code; }
    public void setBs_code(String bs_code) { this.bs_code = bs_code; }
    public String getBs_name() { return bs_name; }
    public void setBs_name(String bs_name) { this.bs_name = bs_name; }
    public String getBi_id() { return bi_id; }
    public void setBi_id(String bi_id) { this.bi_id = bi_id; }
    public String getBi_code() { return bi_code; }
    public void setBi_code(String bi_code) { this.bi_code = bi_code; }
    public String getBi_name() { return bi_name; }
    public void setBi_name(String bi_name) { this.bi_name = bi_name; }
    public String getBsi_id() { return bsi_id; }
    public void setBsi_id(String bsi_id) { this.bsi_id = bsi_id; }
    public String getBsi_code() { return bsi_code; }
    public void setBsi_code(String bsi_code) { this.bsi_code = bsi_code; }
    public String getBsi_name() { return bsi_name; }
    public void setBsi_name(String bsi_name) { this.bsi_name = bsi_name; }
    public String getBis_id() { return bis_id; }
    public void setBis_id(String bis_id) { this.bis_id = bis_id; }
    public String getBis_code() { return bis_code; }
    public void setBis_code(String bis_code) { this.bis_code = bis_code; }
    public String getBis_name() { return bis_name; }
    public void setBis_name(String bis_name) { this.bis_name = bis_name; }
    public String getPk_id() { return pk_id; }
    public void setPk_id(String pk_id) { this.pk_id = pk_id; }
    public String getPk_code() { return pk_code; }
    public void setPk_code(String pk_code) { this.pk_code = pk_code; }
    public String getPk_name() { return pk_name; }
    public void setPk_name(String pk_name) { this.pk_name = pk_name; }
    public String getBo_id() { return bo_id; }
    public void setBo_id(String bo_id) { this.bo_id = bo_id; }
    public String getBo_code() { return bo_code; }
    public void setBo_code(String bo_code) { this.bo_code = bo_code; }
    public String getBo_name() { return bo_name; }
    public void setBo_name(String bo_name) { this.bo_name = bo_name; }
    public String getBk_id() { return bk_id; }
    public void setBk_id(String bk_id) { this.bk_id = bk_id; }
    public String getBk_code() { return bk_code; }
    public void setBk_code(String bk_code) { this.bk_code = bk_code; }
    public String getBk_name() { return bk_name; }
    public void setBk_name(String bk_name) { this.bk_name = bk_name; }
    public String getMb_id() { return mb_id; }
    public void setMb_id(String mb_id) { this.mb_id = mb_id; }
    public String getMb_code() { return mb_code; }
    public void setMb_code(String mb_code) { this.mb_code = mb_code; }
    public String getMb_name() { return mb_name; }
    public void setMb_name(String mb_name) { this.mb_name = mb_name; }
    public String getFile_id() { return file_id; }
    public void setFile_id(String file_id) { this.file_id = file_id; }
    public String getFile_code() { return file_code; }
    public void setFile_code(String file_code) { this.file_code = file_code; }
    public String getFile_name() { return file_name; }
    public void setFile_name(String file_name) { this.file_name = file_name; }
    public String getPm_id() { return pm_id; }
    public void setPm_id(String pm_id) { this.pm_id = pm_id; }
    public String getPm_code() { return pm_code; }
    public void setPm_code(String pm_code) { this.pm_code = pm_code; }
    public String getPm_name() { return pm_name; }
    public void setPm_name(String pm_name) { this.pm_name = pm_name; }
    public String getInpm_id() { return inpm_id; }
    public void setInpm_id(String inpm_id) { this.inpm_id = inpm_id; }
    public String getInpm_code() { return inpm_code; }
    public void setInpm_code(String inpm_code) { this.inpm_code = inpm_code; }
    public String getInpm_name() { return inpm_name; }
    public void setInpm_name(String inpm_name) { this.inpm_name = inpm_name; }
    public String getIn_bs_id() { return in_bs_id; }
    public void setIn_bs_id(String in_bs_id) { this.in_bs_id = in_bs_id; }
    public String getIn_bs_code() { return in_bs_code; }
    public void setIn_bs_code(String in_bs_code) { this.in_bs_code = in_bs_code; }
    public String getIn_bs_name() { return in_bs_name; }
    public void setIn_bs_name(String in_bs_name) { this.in_bs_name = in_bs_name; }
    public String getIn_bis_id() { return in_bis_id; }
    public void setIn_bis_id(String in_bis_id) { this.in_bis_id = in_bis_id; }
    public String getIn_bis_code() { return in_bis_code; }
    public void setIn_bis_code(String in_bis_code) { this.in_bis_code = in_bis_code; }
    public String getIn_bis_name() { return in_bis_name; }
    public void setIn_bis_name(String in_bis_name) { this.in_bis_name = in_bis_name; }
    public String getCb_id() { return cb_id; }
    public void setCb_id(String cb_id) { this.cb_id = cb_id; }
    public String getCb_code() { return cb_code; }
    public void setCb_code(String cb_code) { this.cb_code = cb_code; }
    public String getCb_name() { return cb_name; }
    public void setCb_name(String cb_name) { this.cb_name = cb_name; }
    public String getPb_id() { return pb_id; }
    public void setPb_id(String pb_id) { this.pb_id = pb_id; }
    public String getPb_code() { return pb_code; }
    public void setPb_code(String pb_code) { this.pb_code = pb_code; }
    public String getPb_name() { return pb_name; }
    public void setPb_name(String pb_name) { this.pb_name = pb_name; }
    public String getIb_id() { return ib_id; }
    public void setIb_id(String ib_id) { this.ib_id = ib_id; }
    public String getIb_code() { return ib_code; }
    public void setIb_code(String ib_code) { this.ib_code = ib_code; }
    public String getIb_name() { return ib_name; }
    public void setIb_name(String ib_name) { this.ib_name = ib_name; }
    public String getBac_id() { return bac_id; }
    public void setBac_id(String bac_id) { this.bac_id = bac_id; }
    public String getBac_code() { return bac_code; }
    public void setBac_code(String bac_code) { this.bac_code = bac_code; }
    public String getBac_name() { return bac_name; }
    public void setBac_name(String bac_name) { this.bac_name = bac_name; }
    public String getBap_id() { return bap_id; }
    public void setBap_id(String bap_id) { this.bap_id = bap_id; }
    public String getBap_code() { return bap_code; }
    public void setBap_code(String bap_code) { this.bap_code = bap_code; }
    public String getBap_name() { return bap_name; }
    public void setBap_name(String bap_name) { this.bap_name = bap_name; }
    public String getBai_id() { return bai_id; }
    public void setBai_id(String bai_id) { this.bai_id = bai_id; }
    public String getBai_code() { return bai_code; }
    public void setBai_code(String bai_code) { this.bai_code = bai_code; }
    public String getBai_name() { return bai_name; }
    public void setBai_name(String bai_name) { this.bai_name = bai_name; }
    public String getBt_id() { return bt_id; }
    public void setBt_id(String bt_id) { this.bt_id = bt_id; }
    public String getBt_code() { return bt_code; }
    public void setBt_code(String bt_code) { this.bt_code = bt_code; }
    public String getBt_name() { return bt_name; }
    public void setBt_name(String bt_name) { this.bt_name = bt_name; }
    public String getBp_id() { return bp_id; }
    public void setBp_id(String bp_id) { this.bp_id = bp_id; }
    public String getBp_code() { return bp_code; }
    public void setBp_code(String bp_code) { this.bp_code = bp_code; }
    public String getBp_name() { return bp_name; }
    public void setBp_name(String bp_name) { this.bp_name = bp_name; }
    public String getBl_id() { return bl_id; }
    public void setBl_id(String bl_id) { this.bl_id = bl_id; }
    public String getBl_code() { return bl_code; }
    public void setBl_code(String bl_code) { this.bl_code = bl_code; }
    public String getBl_name() { return bl_name; }
    public void setBl_name(String bl_name) { this.bl_name = bl_name; }
    public String getSt_id() { return st_id; }
    public void setSt_id(String st_id) { this.st_id = st_id; }
    public String getSt_code() { return st_code; }
    public void setSt_code(String st_code) { this.st_code = st_code; }
    public String getSt_name() { return st_name; }
    public void setSt_name(String st_name) { this.st_name = st_name; }
    public String getCt_id() { return ct_id; }
    public void setCt_id(String ct_id) { this.ct_id = ct_id; }
    public String getCt_code() { return ct_code; }
    public void setCt_code(String ct_code) { this.ct_code = ct_code; }
    public String getCt_name() { return ct_name; }
    public void setCt_name(String ct_name) { this.ct_name = ct_name; }
    public String getSm_id() { return sm_id; }
    public void setSm_id(String sm_id) { this.sm_id = sm_id; }
    public String getSm_code() { return sm_code; }
    public void setSm_code(String sm_code) { this.sm_code = sm_code; }
    public String getSm_name() { return sm_name; }
    public void setSm_name(String sm_name) { this.sm_name = sm_name; }
    /**
     * Each hold triple follows the same pattern. A property works both ways only when both
     * accessors exist, because copy needs the setter and toXMLData the getter.
     */
    public String getHold1_id() { return hold1_id; }
    public void setHold1_id(String hold1_id) { this.hold1_id = hold1_id; }
    public String getHold1_code() { return hold1_code; }
    public void setHold1_code(String hold1_code) { this.hold1_code = hold1_code; }
    public String getHold1_name() { return hold1_name; }
    public void setHold1_name(String hold1_name) { this.hold1_name = hold1_name; }
    public String getHold2_id() { return hold2_id; }
    public void setHold2_id(String hold2_id) { this.hold2_id = hold2_id; }
    public String getHold2_code() { return hold2_code; }
    public void setHold2_code(String hold2_code) { this.hold2_code = hold2_code; }
    public String getHold2_name() { return hold2_name; }
    public void setHold2_name(String hold2_name) { this.hold2_name = hold2_name; }
    public String getHold3_id() { return hold3_id; }
    public void setHold3_id(String hold3_id) { this.hold3_id = hold3_id; }
    public String getHold3_code() { return hold3_code; }
    public void setHold3_code(String hold3_code) { this.hold3_code = hold3_code; }
    public String getHold3_name() { return hold3_name; }
    public void setHold3_name(String hold3_name) { this.hold3_name = hold3_name; }
    public String getHold4_id() { return hold4_id; }
    public void setHold4_id(String hold4_id) { this.hold4_id = hold4_id; }
    public String getHold4_code() { return hold4_code; }
    public void setHold4_code(String hold4_code) { this.hold4_code = hold4_code; }
    public String getHold4_name() { return hold4_name; }
    public void setHold4_name(String hold4_name) { this.hold4_name = hold4_name; }
    public String getHold5_id() { return hold5_id; }
    public void setHold5_id(String hold5_id) { this.hold5_id = hold5_id; }
    public String getHold5_code() { return hold5_code; }
    public void setHold5_code(String hold5_code) { this.hold5_code = hold5_code; }
    public String getHold5_name() { return hold5_name; }
    public void setHold5_name(String hold5_name) { this.hold5_name = hold5_name; }
    public String getHold6_id() { return hold6_id; }
    public void setHold6_id(String hold6_id) { this.hold6_id = hold6_id; }
    public String getHold6_code() { return hold6_code; }
    public void setHold6_code(String hold6_code) { this.hold6_code = hold6_code; }
    public String getHold6_name() { return hold6_name; }
    public void setHold6_name(String hold6_name) { this.hold6_name = hold6_name; }
    public String getHold7_id() { return hold7_id; }
    public void setHold7_id(String hold7_id) { this.hold7_id = hold7_id; }
    public String getHold7_code() { return hold7_code; }
    public void setHold7_code(String hold7_code) { this.hold7_code = hold7_code; }
    public String getHold7_name() { return hold7_name; }
    public void setHold7_name(String hold7_name) { this.hold7_name = hold7_name; }
    public String getHold8_id() { return hold8_id; }
    public void setHold8_id(String hold8_id) { this.hold8_id = hold8_id; }
    public String getHold8_code() { return hold8_code; }
    public void setHold8_code(String hold8_code) { this.hold8_code = hold8_code; }
    public String getHold8_name() { return hold8_name; }
    public void setHold8_name(String hold8_name) { this.hold8_name = hold8_name; }
    public String getHold9_id() { return hold9_id; }
    public void setHold9_id(String hold9_id) { this.hold9_id = hold9_id; }
    public String getHold9_code() { return hold9_code; }
    public void setHold9_code(String hold9_code) { this.hold9_code = hold9_code; }
    public String getHold9_name() { return hold9_name; }
    public void setHold9_name(String hold9_name) { this.hold9_name = hold9_name; }
    public String getHold10_id() { return hold10_id; }
    public void setHold10_id(String hold10_id) { this.hold10_id = hold10_id; }
    public String getHold10_code() { return hold10_code; }
    public void setHold10_code(String hold10_code) { this.hold10_code = hold10_code; }
    public String getHold10_name() { return hold10_name; }
    public void setHold10_name(String hold10_name) { this.hold10_name = hold10_name; }
    public String getHold11_id() { return hold11_id; }
    public void setHold11_id(String hold11_id) { this.hold11_id = hold11_id; }
    public String getHold11_code() { return hold11_code; }
    public void setHold11_code(String hold11_code) { this.hold11_code = hold11_code; }
    public String getHold11_name() { return hold11_name; }
    public void setHold11_name(String hold11_name) { this.hold11_name = hold11_name; }
    public String getHold12_id() { return hold12_id; }
    public void setHold12_id(String hold12_id) { this.hold12_id = hold12_id; }
    public String getHold12_code() { return hold12_code; }
    public void setHold12_code(String hold12_code) { this.hold12_code = hold12_code; }
    public String getHold12_name() { return hold12_name; }
    public void setHold12_name(String hold12_name) { this.hold12_name = hold12_name; }
    public String getHold13_id() { return hold13_id; }
    public void setHold13_id(String hold13_id) { this.hold13_id = hold13_id; }
    public String getHold13_code() { return hold13_code; }
    public void setHold13_code(String hold13_code) { this.hold13_code = hold13_code; }
    public String getHold13_name() { return hold13_name; }
    public void setHold13_name(String hold13_name) { this.hold13_name = hold13_name; }
    public String getHold14_id() { return hold14_id; }
    public void setHold14_id(String hold14_id) { this.hold14_id = hold14_id; }
    public String getHold14_code() { return hold14_code; }
    public void setHold14_code(String hold14_code) { this.hold14_code = hold14_code; }
    public String getHold14_name() { return hold14_name; }
    public void setHold14_name(String hold14_name) { this.hold14_name = hold14_name; }
    public String getHold15_id() { return hold15_id; }
    public void setHold15_id(String hold15_id) { this.hold15_id = hold15_id; }
    public String getHold15_code() { return hold15_code; }
    public void setHold15_code(String hold15_code) { this.hold15_code = hold15_code; }
    public String getHold15_name() { return hold15_name; }
    public void setHold15_name(String hold15_name) { this.hold15_name = hold15_name; }
    public String getHold16_id() { return hold16_id; }
    public void setHold16_id(String hold16_id) { this.hold16_id = hold16_id; }
    public String getHold16_code() { return hold16_code; }
    public void setHold16_code(String hold16_code) { this.hold16_code = hold16_code; }
    public String getHold16_name() { return hold16_name; }
    public void setHold16_name(String hold16_name) { this.hold16_name = hold16_name; }
    public String getHold17_id() { return hold17_id; }
    public void setHold17_id(String hold17_id) { this.hold17_id = hold17_id; }
    public String getHold17_code() { return hold17_code; }
    public void setHold17_code(String hold17_code) { this.hold17_code = hold17_code; }
    public String getHold17_name() { return hold17_name; }
    public void setHold17_name(String hold17_name) { this.hold17_name = hold17_name; }
    public String getHold18_id() { return hold18_id; }
    public void setHold18_id(String hold18_id) { this.hold18_id = hold18_id; }
    public String getHold18_code() { return hold18_code; }
    public void setHold18_code(String hold18_code) { this.hold18_code = hold18_code; }
    public String getHold18_name() { return hold18_name; }
    public void setHold18_name(String hold18_name) { this.hold18_name = hold18_name; }
    public String getHold19_id() { return hold19_id; }
    public void setHold19_id(String hold19_id) { this.hold19_id = hold19_id; }
    public String getHold19_code() { return hold19_code; }
    public void setHold19_code(String hold19_code) { this.hold19_code = hold19_code; }
    public String getHold19_name() { return hold19_name; }
    public void setHold19_name(String hold19_name) { this.hold19_name = hold19_name; }
    public String getHold20_id() { return hold20_id; }
    public void setHold20_id(String hold20_id) { this.hold20_id = hold20_id; }
    public String getHold20_code() { return hold20_code; }
    public void setHold20_code(String hold20_code) { this.hold20_code = hold20_code; }
    public String getHold20_name() { return hold20_name; }
    public void setHold20_name(String hold20_name) { this.hold20_name = hold20_name; }
    public String getHold21_id() { return hold21_id; }
    public void setHold21_id(String hold21_id) { this.hold21_id = hold21_id; }
    public String getHold21_code() { return hold21_code; }
    public void setHold21_code(String hold21_code) { this.hold21_code = hold21_code; }
    public String getHold21_name() { return hold21_name; }
    public void setHold21_name(String hold21_name) { this.hold21_name = hold21_name; }
    public String getHold22_id() { return hold22_id; }
    public void setHold22_id(String hold22_id) { this.hold22_id = hold22_id; }
    public String getHold22_code() { return hold22_code; }
    public void setHold22_code(String hold22_code) { this.hold22_code = hold22_code; }
    public String getHold22_name() { return hold22_name; }
    public void setHold22_name(String hold22_name) { this.hold22_name = hold22_name; }
    public String getHold23_id() { return hold23_id; }
    public void setHold23_id(String hold23_id) { this.hold23_id = hold23_id; }
    public String getHold23_code() { return hold23_code; }
    public void setHold23_code(String hold23_code) { this.hold23_code = hold23_code; }
    public String getHold23_name() { return hold23_name; }
    public void setHold23_name(String hold23_name) { this.hold23_name = hold23_name; }
    public String getHold24_id() { return hold24_id; }
    public void setHold24_id(String hold24_id) { this.hold24_id = hold24_id; }
    public String getHold24_code() { return hold24_code; }
    public void setHold24_code(String hold24_code) { this.hold24_code = hold24_code; }
    public String getHold24_name() { return hold24_name; }
    public void setHold24_name(String hold24_name) { this.hold24_name = hold24_name; }
    public String getHold25_id() { return hold25_id; }
    public void setHold25_id(String hold25_id) { this.hold25_id = hold25_id; }
    public String getHold25_code() { return hold25_code; }
    public void setHold25_code(String hold25_code) { this.hold25_code = hold25_code; }
    public String getHold25_name() { return hold25_name; }
    public void setHold25_name(String hold25_name) { this.hold25_name = hold25_name; }
    public String getHold26_id() { return hold26_id; }
    public void setHold26_id(String hold26_id) { this.hold26_id = hold26_id; }
    public String getHold26_code() { return hold26_code; }
    public void setHold26_code(String hold26_code) { this.hold26_code = hold26_code; }
    public String getHold26_name() { return hold26_name; }
    public void setHold26_name(String hold26_name) { this.hold26_name = hold26_name; }
    public String getHold27_id() { return hold27_id; }
    public void setHold27_id(String hold27_id) { this.hold27_id = hold27_id; }
    public String getHold27_code() { return hold27_code; }
    public void setHold27_code(String hold27_code) { this.hold27_code = hold27_code; }
    public String getHold27_name() { return hold27_name; }
    public void setHold27_name(String hold27_name) { this.hold27_name = hold27_name; }
    public String getHold28_id() { return hold28_id; }
    public void setHold28_id(String hold28_id) { this.hold28_id = hold28_id; }
    public String getHold28_code() { return hold28_code; }
    public void setHold28_code(String hold28_code) { this.hold28_code = hold28_code; }
    public String getHold28_name() { return hold28_name; }
    public void setHold28_name(String hold28_name) { this.hold28_name = hold28_name; }
    public String getHold29_id() { return hold29_id; }
    public void setHold29_id(String hold29_id) { this.hold29_id = hold29_id; }
    public String getHold29_code() { return hold29_code; }
    public void setHold29_code(String hold29_code) { this.hold29_code = hold29_code; }
    public String getHold29_name() { return hold29_name; }
    public void setHold29_name(String hold29_name) { this.hold29_name = hold29_name; }
    /**
     * This is the last reserved triple. A getter without its setter would still export while copy
     * skipped the key, and a setter alone would accept the key but never export it.
     */
    public String getHold30_id() { return hold30_id; }
    public void setHold30_id(String hold30_id) { this.hold30_id = hold30_id; }
    public String getHold30_code() { return hold30_code; }
    public void setHold30_code(String hold30_code) { this.hold30_code = hold30_code; }
    public String getHold30_name() { return hold30_name; }
    public void setHold30_name(String hold30_name) { this.hold30_name = hold30_name; }
}
