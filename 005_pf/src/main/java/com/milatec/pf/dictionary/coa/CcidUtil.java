/*
 * Builds a numeric ccid and an MD5 for a balance record under a chart of accounts, reads the coa
 * ID back out of a ccid, and writes a SQL select list of a coa's element columns. caculateCcid
 * reads each element's ID from the record in list order and feeds it into an XOR hash and an
 * ordered message. getCoaIdByCcid depends on the ccid layout that caculateCcid writes.
 */
package com.milatec.pf.dictionary.coa;

import com.milatec.pf.dictionary.coa.impl.SimpleCodeCombination;
import com.milatec.pf.gl.core.util.NumberUtil;
import com.milatec.pf.gl.core.util.PropertiesUtil;
import com.milatec.pf.gl.core.util.StringUtil;

import java.util.Iterator;
import java.util.List;

public class CcidUtil {
    // 附加处理信息的分隔符
    public static final String CODE_COMBINATION_MSG_SEPERATOR = "-";
    // 科目明细表ID和哈希值的分隔符
    public static final String CCID_SEPERATOR = "9";
    // 科目要素的默认值
    public static final String ELEMENT_EMPTY_HASH = "0";

    /**
     * 根据内容生成科目余额表ID(结构为长整型和字符串)
     *
     * @param coaDto     　科目明细表
     * @param data       　科目余额表记录(必须可通过PropertyUtils获取每个要素的ID,即要素编码ID)
     * @return 科目余额表编码
     */
    public static SimpleCodeCombination caculateCcid(FCoaDTO coaDto, Object data) {
        return caculateCcid(coaDto, data, false);
    }

    /**
     * 根据内容生成科目余额表ID(结构为长整型和字符串)，并要求在传入的数据中会填充入要素信息
     *
     * @param coaDto     　科目明细表
     * @param data       　科目余额表记录(必须可通过PropertyUtils获取每个要素的信息(ElementInfo)引用)
     * @return 科目余额表编码
     */
    public static SimpleCodeCombination caculateCcidWithElementInfo(FCoaDTO coaDto, Object data) {
        return caculateCcid(coaDto, data, true);
    }

    /**
     * @param useElementInfo 是否依照要素信息的格式
     */
    public static SimpleCodeCombination caculateCcid(FCoaDTO coaDto, Object data, boolean useElementInfo) {
        // A coa with no elements is rejected before any record property is read; the message shows
        // FCoaDTO.toString, which is its code and name.
        if (coaDto.getCoaDetail() == null || coaDto.getCoaDetail().isEmpty()) {
            throw new RuntimeException(coaDto + "不包含要素,配置有误,生成CCID失败!");
        }
        int hash = 0;
        Iterator queryCcidIt = coaDto.getCoaDetailList().iterator();
        FCoaDetail element;
        StringBuffer codeComMsg = new StringBuffer();
        String eleField = null;
        String beHash = null;
        while (queryCcidIt.hasNext()) {
            element = (FCoaDetail) queryCcidIt.next();
            // With element info, element "EN" is read through the nested path "EN.chrId"; without
            // it, through the flat property "en_id".
            if (useElementInfo)
                eleField = element.getEleCode() + ".chrId";
            else
                eleField = element.getEleCode().toLowerCase() + "_id";
            String inputChrId = (String) PropertiesUtil.getProperty(data, eleField);
            if (StringUtil.isEmpty(inputChrId)) {
                if (StringUtil.isEmpty(element.getDefaultValue())) {
                    beHash = ELEMENT_EMPTY_HASH;
                } else {
                    beHash = element.getDefaultValue();
                }
            } else {
                beHash = inputChrId;
            }
            // XOR ignores element order, so the MD5 message, which is built in order, is what
            // tells positions apart.
            hash ^= beHash.hashCode();
            codeComMsg.append(beHash);
        }
        // Example: coa ID "10" is "11" in base 9, and with a hash of -123 this gives "11" + "9" +
        // "123", so ccid 119123. Base-9 digits never include 9, so the first 9 ends the coa part.
        long ccid = NumberUtil.toLong(Integer.toString(NumberUtil.toInt(coaDto.getCoaId()), 9) + CCID_SEPERATOR +
                Math.abs(hash));
        return new SimpleCodeCombination(ccid, coaDto.getCoaId(), StringUtil.genMD5(coaDto.getCoaId()
                + CODE_COMBINATION_MSG_SEPERATOR + codeComMsg.toString())
        );
    }

    public static long getCoaIdByCcid(long ccid) {
        return getCoaIdByCcid(StringUtil.toStr(ccid));
    }


    /**
     * 根据科目编码ID获得科目编码体系ID
     */
    public static long getCoaIdByCcid(String ccid) {
        // 科目编码体系ID以九进制写在分隔符之前
        String coaId = ccid.substring(0, ccid.indexOf(CCID_SEPERATOR));
        // For 119123 the text before the first 9 is "11", which base 9 reads as 10; a string
        // without a 9 makes substring throw.
        return Long.parseLong(coaId, 9);
    }

    /**
     * Lists alias.coa_id and alias.ccid, then _id, _code and _name for each element in list order,
     * each aliased to its bare column name; element codes keep their stored case here.
     */
    public static String generateCcidSelectFields(FCoaDTO coa, String alias) {
        List coaDetails = coa.getCoaDetail();
        StringBuffer sb = new StringBuffer();
        sb.append(alias).append(".coa_id coa_id,");
        sb.append(alias).append(".ccid ccid,");
        FCoaDetail detail = null;
        String eleCodeLower = null;
        for (int i = 0; i < coaDetails.size(); i++) {
            detail = (FCoaDetail) coaDetails.get(i);
            eleCodeLower = detail.getEleCode();
            sb.append(alias + "." + eleCodeLower + "_id "
                    + eleCodeLower + "_id,")
                    .append(alias + "." + eleCodeLower + "_code "
                            + eleCodeLower + "_code,")
                    .append(alias + "." + eleCodeLower + "_name "
                            + eleCodeLower + "_name,");

        }
        // Drops the trailing comma, so alias "t" with element "EN" ends in "t.EN_name EN_name".
        return sb.substring(0, sb.length() - 1);
    }
}
