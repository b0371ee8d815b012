package com.milatec.pf.gl.interfaces;

import com.milatec.pf.gl.dto.FBillTypeDTO;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;

import java.util.List;

public interface IUIConfigure {
    /**
     * Returns the page XML for a UI id alone. getXMLByAllUIParam also takes a currency, a control
     * record and adapters.
     */
    public String getXMLByUIId(String uiID)
        throws Exception;

    /**
     * 根据界面参数得到界面XML
     *
     * @param uiID 界面id
     * @param currencyCode 币种代码
     * @param recorddto 控制记录
     * @param adapterList 适配器列表
     * @return String类型的XML
     * @throws Exception
     */
    public String getXMLByAllUIParam(String uiID, String currencyCode,
                         FCtrlRecordDTO recorddto, List adapterList)
        throws Exception;
    /**
     * 根据单据类型,得到会计科目表id
     * @param billTypeId String 单据类型id
     * @return 会计科目表id
     */
    String getCoaId(String billTypeId)throws Exception;

    /**
     * Returns the whole bill type DTO for a bill type id, where getCoaId returns only the id.
     */
    public FBillTypeDTO getCoaInfo(String billTypeId) throws Exception;
    
    /**
     * <p>
     * 清空远程Session中缓存的XML页面数据
     * <p>
     * 
     * @param key
     *            XML中key
     */
    public void clearViewServerCache(String key);
}
