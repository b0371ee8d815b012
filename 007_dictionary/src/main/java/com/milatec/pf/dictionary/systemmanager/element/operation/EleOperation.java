/*
 * Client-side operations on basic-information elements. Each method creates a fresh CDD_Element
 * for the call and hands the query or change to it. Reads return the client's data with no user
 * feedback, while insert, modify and delete show a MessageBox for success or failure. Insert and
 * modify log, show and rethrow exceptions, whereas the delete methods catch them and return false.
 * Both modify methods also treat an "error" entry equal to "error" in the reply as a refusal: they
 * warn the user and return null.
 */
package com.milatec.pf.dictionary.systemmanager.element.operation;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.dictionary.client.CDD_Element;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;

import java.util.List;

/**
 * <p>Title: 基础信息类型操作类</p>
 *
 */
public class EleOperation extends UIOperation {

    /**
     * 从服务器端获得基础信息
     * @param pageIndex int
     * @param pageCount int
     * @param element String
     * @param dispField String[]
     * @param condition String
     * @return XMLData
     */
    public XMLData getEle(int pageIndex, int pageCount, String element,
                          String[] dispField, String condition) {
        CDD_Element ele = new CDD_Element();
        // The client call takes its arguments in a different order, element first and then page
        // index and count; the fixed true and the two nulls are passed as they stand.
        return ele.getEle(element, pageIndex, pageCount, dispField,
                                  true, null, null,
                                  condition);
    }

    /**
     * 获得银行
     * @param condition String
     * @return List
     */
    public List getBank(String condition) {
        CDD_Element ele = new CDD_Element();
        // Reads the ele_bank element with the caller's condition and rows sorted by chr_code, and
        // returns only the record list of the reply.
        XMLData data = ele.getDataByCondition("ele_bank", "0", "0", null,
                                              condition, "order by chr_code");
        return data.getRecordList();
    }

    public XMLData getEleSet(String element) {
        CDD_Element ele = new CDD_Element();
        return ele.getEleSetByCode(element);
    }

    public XMLData insertEle(String element, XMLData data) throws Exception {
        MessageBox msg = null;
        CDD_Element eleSet = new CDD_Element();
        XMLData result = null;
        try {
            result = eleSet.insertEle(element, data);
            msg = new MessageBox("创建成功!", 2, 1);
            msg.setVisible(true);
            return result;
        } catch (Exception e) {
            // On failure the error is logged and shown in an expanded box with the exception text,
            // then rethrown, so the caller still sees the failure and no success box appears.
            LogClient.error(e.getMessage());
            msg = new MessageBox("创建失败!", e.toString(), 1, 1);
            msg.expand();
            msg.setVisible(true);
            throw e;
        }
    }
    /**
     * 基础信息 单位 刷新ccid
     * @param chr_id String
     * @param element String
     * @param data XMLData
     * @return XMLData
     */
    public XMLData modifyDataAndRefreshCCID(String chr_id, String element,
                                XMLData data) throws Exception {
     MessageBox msg = null;
     CDD_Element eleSet = new CDD_Element();
     XMLData result = null;
     try {
         result = eleSet.modifyEleAndRefreshCCID(element,
                                  chr_id, data);
         // A reply with error=error means the unit already has indicators recorded, so its
         // reform-unit attribute cannot change. The user is warned and null is returned instead of
         // the reply, so callers must treat null as a refused change.
         if(result.get("error")!=null&&result.get("error").equals("error")){
        	 msg = new MessageBox("单位已录入指标，不能修改“改革单位属性”！", 1, 1);
             msg.setVisible(true);
             return null;
         }else{
	         msg = new MessageBox("修改成功!", 2, 1);
	         msg.setVisible(true);
	         return result;
         }
     } catch (Exception e) {
         LogClient.error(e.getMessage());
         msg = new MessageBox("修改失败!", e.getMessage(), 1, 1);
         msg.expand();
         msg.setVisible(true);
         throw e;
     }
 }
    /**
     * 基础信息  单位 不刷新ccid
     * @param chr_id String
     * @param element String
     * @param data XMLData
     * @return XMLData
     */
    public XMLData modifyData(String chr_id, String element,
                                    XMLData data) throws Exception {
        MessageBox msg = null;
        CDD_Element eleSet = new CDD_Element();
        XMLData result = null;
        try {
            // Same flow as modifyDataAndRefreshCCID, but it calls modifyEle instead of
            // modifyEleAndRefreshCCID; the reply check and the messages are identical.
            result = eleSet.modifyEle(element,
                                     chr_id, data);
            if(result.get("error")!=null&&result.get("error").equals("error")){
           	 msg = new MessageBox("单位已录入指标，不能修改“改革单位属性”!", 1, 1);
             msg.setVisible(true);
             return null;
        }else{
            msg = new MessageBox("修改成功!", 2, 1);
            msg.setVisible(true);
            return result;
        }
        } catch (Exception e) {
            LogClient.error(e.getMessage());
            msg = new MessageBox("修改失败!", e.getMessage(), 1, 1);
            msg.expand();
            msg.setVisible(true);
            throw e;
        }
    }

    /**
     * 删除多个基础信息
     * @param element String
     * @param rows List
     * @return boolean
     */
    public boolean deleteEles(String element, List rows) {
        // result is true only if every deleteEle call returned true. An empty list leaves it false,
        // so no message is shown and false is returned.
        boolean result = false;
        MessageBox msg = null;
        try {
            for (int i = 0; i < rows.size(); i++) {
                // Each row must be an XMLData keyed by chr_id. The loop does not stop on a false
                // reply, so later rows are still sent for deletion.
                XMLData xd = (XMLData) rows.get(i);
                String id = (String) xd.getSubObject("chr_id");
                CDD_Element eleDelete = new CDD_Element();
                result = eleDelete.deleteEle(
                        element, id) && (i == 0 || result);
            }
        } catch (Exception e) {
            // Any exception forces false, so the success box is skipped even if earlier rows were
            // already deleted.
            result = false;
            LogClient.error(e.getMessage());
            msg = new MessageBox("删除失败!", e.toString(), 1, 1);
            msg.expand();
            msg.setVisible(true);
        }
        if (result) {
            msg = new MessageBox("删除成功!", 2, 1);
            msg.setVisible(true);
        }
        return result;
    }

    /**
     * 删除一基础信息
     * @param element String
     * @param row XMLData
     * @return boolean
     */
    public boolean deleteEle(String element, XMLData row) {
        boolean result = false;
        MessageBox msg = null;
        // The id is read outside the try, so a failure here propagates to the caller instead of
        // showing the delete-failure box.
        String id = (String) row.getSubObject("chr_id");
        try {
            CDD_Element eleDelete = new CDD_Element();
            result = eleDelete.deleteEle(element,
                                         id);
        } catch (Exception e) {
            LogClient.error(e.getMessage());
            msg = new MessageBox("删除失败!", e.toString(), 1, 1);
            msg.expand();
            msg.setVisible(true);
        }
        // Only a true reply shows the success box; a false reply without an exception returns
        // false with no message at all.
        if (result) {
            msg = new MessageBox("删除成功!", 2, 1);
            msg.setVisible(true);
        }
        return result;
    }

    public List getElementData(String chr_id)throws Exception{
    	CDD_Element ce=new CDD_Element();
    	// Delegates directly; exceptions pass to the caller with no message box.
    	return ce.getElementData(chr_id);
    }
}
