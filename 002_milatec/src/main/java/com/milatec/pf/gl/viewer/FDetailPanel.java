/*
 * A card panel whose controls are built from a UI definition given by view id, inline XML or a
 * file. The XML loaded for a view id is cached in UtilCache. The user and module ids are read from
 * the client context when the panel is created and passed to every FViewTools load.
 */
package com.milatec.pf.gl.viewer;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.dictionary.control.FCard;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UtilCache;

public class FDetailPanel extends FCard {

    private static final long serialVersionUID = -8511832385667548383L;

    private String userId = (String)Global.clientContext.getAttribute("user_id");
    private String moduleId = (String)Global.clientContext.getAttribute("module_id");
    private String uiid = "";

    /**
     * On a cache miss, controls load by view id and the returned XML is stored. A null or empty
     * cached entry counts as a miss.
     */
    public void create(String uiid) throws ControlException {
        String xml = UtilCache.getUIXML(uiid);
        if (xml == null || xml.equals("")) {
            xml = FViewTools.loadControlByViewID(this, userId, moduleId, uiid);
            UtilCache.putUIXML(uiid, xml);
        } else {
            FViewTools.loadControlByXmlStr(this, userId, moduleId, xml);
        }

        setUiid(uiid);
    }

    public void createByXml(String xml) throws ControlException {
        FViewTools.loadControlByXmlStr(this, userId, moduleId, xml);
    }

    public void createByFile(String file) throws ControlException {
        FViewTools.loadControlByFile(this, userId, moduleId, file);
    }

    // 通过传入的FVoucherDTO设定卡片界面的值
    public void create(String uiid, FVoucherDTO voucherDto) throws ControlException
    {
        // This path skips the XML cache and loads by view id every time.
        FViewTools.loadControlByViewID(this, userId, moduleId, uiid);
        setDataByDto(voucherDto);
        setUiid(uiid);

    }

    /**
     * 根据凭证传输对象设置数据
     *
     * @param voucherDto
     * @throws ControlException
     */
    public void setDataByDto(FVoucherDTO voucherDto) throws ControlException
    {
        if (voucherDto != null) {
            setData(voucherDto.toXMLData());
        } else {
            setData(null);
        }
    }

    public String getUiid() {
        return uiid;
    }

    public void setUiid(String uiid) {
        this.uiid = uiid;
    }

    /**
     * 清除FDetailPanel的界面缓存
     * @param ui_id
     */
    public void clearFDetailPanelCache(String ui_id) {
        if ((UtilCache.uiMap == null || UtilCache.uiMap.equals(""))) {
            return;
        }
        // The removed key is the id with the current set year appended.
        ui_id = ui_id + Global.getSetYear();
        UtilCache.uiMap.remove(ui_id);
    }
}
