/*
 * Creates, updates and deletes COA schemes for the maintenance screen. saveCoaDto rejects a code
 * already used in the same year, takes a new numeric coa_id from a sequence, and continues as
 * updateCoaDto. updateCoaDto stamps each detail with the scheme's id and year, then hands the
 * scheme to CoaServiceImpl.reinstallCoa, which rewrites the rows and evicts the cached scheme.
 * deleteCoa removes rows directly through the DAO. setDao and setCoaService must be called before
 * any other method.
 */
package com.milatec.pf.dictionary.service;

import com.milatec.pf.dictionary.coa.FCoaDTO;
import com.milatec.pf.dictionary.coa.FCoaDetail;
import com.milatec.pf.dictionary.coa.impl.CoaServiceImpl;
import com.milatec.pf.dictionary.systemmanager.glcoa.ibs.ICoa;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * COA(科目编码方案)的维护(sys.coaManagerService)：新增、修改、删除；写 gl_coa 及 gl_coa_detail
 * 交 CoaServiceImpl.reinstallCoa。setDao、setCoaService 须先调用。
 */
public class CoaManagerBO implements ICoa {

    private GeneralDAO dao = null;

    private CoaServiceImpl coaService = null;

    public void setDao(GeneralDAO dao) {
        this.dao = dao;
    }

    public void setCoaService(CoaServiceImpl coaService) {
        this.coaService = coaService;
    }

    /** 同一年度内 COA 编码不许重复 */
    public FCoaDTO saveCoaDto(FCoaDTO coaData) throws Exception {
        // The uniqueness check runs only on save; updateCoaDto does not repeat it.
        if (!dao.findBySql("select 1 from gl_coa where coa_code = ? and set_year = ?",
                new Object[] { coaData.getCoaCode(), new Integer(coaData.getSetYear()) }).isEmpty()) {
            throw new Exception("COA编码" + coaData.getCoaCode() + "已存在!");
        }
        // ccid 由 coa_id 推出，coa_id 须为数字
        Map id = (Map) dao.findBySql("select SEQ_GL_COA_ID.nextval as id from dual").get(0);
        coaData.setCoaId(String.valueOf(id.get("id")));
        updateCoaDto(coaData);
        return coaData;
    }

    public void updateCoaDto(FCoaDTO coaData) throws Exception {
        List details = coaData.getCoaDetailList();
        for (int i = 0; i < details.size(); i++) {
            FCoaDetail detail = (FCoaDetail) details.get(i);
            detail.setCoaId(coaData.getCoaId());
            detail.setSetYear(coaData.getSetYear());
            // Only null or empty detail ids get a new UUID, so existing details are reinserted
            // with the same id.
            if (detail.getCoaDetailId() == null || detail.getCoaDetailId().length() == 0) {
                detail.setCoaDetailId(UUIDRandom.generate());
            }
        }
        coaService.reinstallCoa(Collections.singletonList(coaData));
    }

    /** 已生成 ccid 的 COA 不许删除 */
    public void deleteCoa(String coa_id) throws Exception {
        // Any gl_ccids row for the scheme blocks the delete. Details are then removed before the
        // header.
        if (!dao.findBySql("select 1 from gl_ccids where coa_id = ?", new Object[] { coa_id }).isEmpty()) {
            throw new Exception("该COA已生成CCID,不能删除!");
        }
        dao.executeBySql("delete from gl_coa_detail where coa_id = ?", new Object[] { coa_id });
        dao.executeBySql("delete from gl_coa where coa_id = ?", new Object[] { coa_id });
    }

    public boolean isExistCcidsTable(String ccids_table) {
        // Matches the table name regardless of case.
        return !dao.findBySql("select 1 from information_schema.tables where upper(table_name) = upper(?)",
                new Object[] { ccids_table }).isEmpty();
    }

    // 界面只用 FCoaDTO 的两个方法
    public XMLData saveCoa(XMLData coaData) throws Exception {
        // Always throws; the screen saves schemes through saveCoaDto.
        throw new UnsupportedOperationException("saveCoa");
    }

    public void updateCoa(XMLData coaData) throws Exception {
        // Always throws; the screen updates schemes through updateCoaDto.
        throw new UnsupportedOperationException("updateCoa");
    }
}
