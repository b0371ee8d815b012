/*
 * Builds a journal key by hashing vou_id, vou_type_id, set_year and rg_code; String.valueOf turns
 * a null type or region into "null" instead of failing.
 */
package com.milatec.pf.gl.je;

import com.milatec.pf.gl.core.util.CommonUtil;

/**
 * 日志工具
 */
public class JournalUtil {

    /**
     * 日志主键：同一区划、年度、业务凭证类型下同一凭证的日志主键相同
     */
    public static long generateJournalId(JournalDTO journal) {
        return CommonUtil.generateObjectArrayHash(new Object[]{journal.getVou_id(),
                String.valueOf(journal.getVou_type_id()), String.valueOf(journal.getSet_year()),
                String.valueOf(journal.getRg_code())});
    }
}
