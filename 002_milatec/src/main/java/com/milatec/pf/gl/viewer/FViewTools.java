/*
 * Fetches UI layout XML from a configuration service and feeds it to panels and the control
 * factory, caches bill-type lookups, and builds SQL "like" filter fragments from element records.
 * The load methods get the XML from the service returned by getIUIConfigure. Each of them hands
 * the XML to the panel's setXml if it is an input, list or query panel, and then has
 * UIControlFactory build the control. State is shared through static fields: a bill-type cache, a
 * lazily created CDD_Element used by all getCondition overloads, and the last resolved service.
 */
package com.milatec.pf.gl.viewer;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.dictionary.client.CDD_Element;
import com.milatec.pf.dictionary.dto.FElementDTO;
import com.milatec.pf.gl.dto.FBillTypeDTO;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.interfaces.IUIConfigure;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;

public class FViewTools {

    private static final long serialVersionUID = -8511832385667548383L;
    /**
     * Cache of bill-type results keyed by bill type code followed by the set year. Only getCoaInfo
     * fills it, and nothing here clears it; a stored null counts as a miss.
     */
    static Map billTypeMapClient = new HashMap();
    public static XMLData relationClient = null;
    /**
     * Created on first use by any getCondition overload and shared by every later call.
     */
    static CDD_Element cddElement = null;
    /**
     * Holds the service last resolved by getIUIConfigure. It is replaced on each call, so it
     * matters only as the value returned when a lookup throws.
     */
    static IUIConfigure uiCfgSrv = null;

    public FViewTools() {
    }

    /**
     * Returns the XML string rather than the factory's success flag. Holds the class lock, the
     * same one getIUIConfigure takes, so the nested call re-enters it.
     */
    public static synchronized String loadControlByViewID(Control control,
            String lognid, String functionid, String uiid)
            throws ControlException {
        // If the fetch below throws, the error is passed on as a ControlException.
        String result = null;
        // A null or empty id is rejected before any service call.
        if (uiid == null || uiid.equals(""))
        {
            throw new ControlException("传入的视图ID为空！");
        } else {
            try {
                result = FViewTools.getIUIConfigure().getXMLByUIId(uiid);
                // Only these three panel types receive the XML directly; any other control is
                // configured solely by the factory call below.
                if (control instanceof FInputPanel) {
                    FInputPanel tmpControl = new FInputPanel();
                    tmpControl = (FInputPanel) control;
                    tmpControl.setXml(result);
                }
                if (control instanceof FListPanel) {
                    FListPanel tmpControl = new FListPanel();
                    tmpControl = (FListPanel) control;
                    tmpControl.setXml(result);
                }
                if (control instanceof FQueryPanel) {
                    FQueryPanel tmpControl = new FQueryPanel();
                    tmpControl = (FQueryPanel) control;
                    tmpControl.setXml(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new ControlException(e.getMessage());
            }
            // Runs outside the try, so a ControlException from the factory propagates unchanged.
            UIControlFactory.loadControlByXmlStr(control, lognid, functionid,
                    result);
            return result;
        }
    }

    /**
     * Unlike loadControlByViewID, a failure in setXml is printed and swallowed, and the factory
     * still loads the control from xmlStr; the factory's flag is returned.
     */
    public static boolean loadControlByXmlStr(Control control, String lognid,
            String functionid, String xmlStr) throws ControlException {
        try {
            if (control instanceof FInputPanel) {
                FInputPanel tmpControl = new FInputPanel();
                tmpControl = (FInputPanel) control;
                tmpControl.setXml(xmlStr);
            }
            if (control instanceof FListPanel) {
                FListPanel tmpControl = new FListPanel();
                tmpControl = (FListPanel) control;
                tmpControl.setXml(xmlStr);
            }
            if (control instanceof FQueryPanel) {
                FQueryPanel tmpControl = new FQueryPanel();
                tmpControl = (FQueryPanel) control;
                tmpControl.setXml(xmlStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UIControlFactory.loadControlByXmlStr(control, lognid,
                functionid, xmlStr);
    }

    /**
     * Delegates entirely to the factory; no panel receives the XML through setXml here.
     */
    public static boolean loadControlByFile(Control control, String lognid,
            String functionid, String file) throws ControlException {
        return UIControlFactory
                .loadControlByFile(control, lognid, functionid, file);
    }

    /**
     * Returns the factory's own result.
     */
    public static boolean loadControlByAllUIParam(Control control, String lognid,
            String functionid, String uiid, String billtypeid,
            FCtrlRecordDTO element, java.util.List enabledEles)
            throws ControlException {
        // The service builds the XML from the view id, bill type, control record and enabled
        // elements. If it fails, the error becomes a ControlException and the factory is never
        // reached.
        String result = null;
        try {
            result = getIUIConfigure().getXMLByAllUIParam(uiid, billtypeid,
                    element, enabledEles);
            if (control instanceof FInputPanel) {
                FInputPanel tmpControl = new FInputPanel();
                tmpControl = (FInputPanel) control;
                tmpControl.setXml(result);
            }
            if (control instanceof FListPanel) {
                FListPanel tmpControl = new FListPanel();
                tmpControl = (FListPanel) control;
                tmpControl.setXml(result);
            }
            if (control instanceof FQueryPanel) {
                FQueryPanel tmpControl = new FQueryPanel();
                tmpControl = (FQueryPanel) control;
                tmpControl.setXml(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new ControlException(e.getMessage());
        }
        return UIControlFactory.loadControlByXmlStr(control, lognid, functionid,
                result);
    }

    /**
     * Passes straight to the service; any exception propagates unchanged.
     */
    public static String getCoaId(String billtypeid)
            throws Exception {
        return getIUIConfigure().getCoaId(billtypeid);
    }

    public static FBillTypeDTO getCoaInfo(String billtypecode)
            throws ControlException {

        // Example: code "A1" with set year 2023 gives the key "A12023", so each year is cached
        // separately.
        String billTypeKey = billtypecode +
                Global.getSetYear();
        FBillTypeDTO billTypeDto = billTypeMapClient == null ? null
                : (FBillTypeDTO) billTypeMapClient.get(billTypeKey);
        if (billTypeDto != null)
            return billTypeDto;

        try {
            // On a miss the service is queried and its answer is stored even when null, so a null
            // answer is fetched again on the next call.
            billTypeDto = getIUIConfigure().getCoaInfo(billtypecode);
            billTypeMapClient.put(billTypeKey, billTypeDto);
            return billTypeDto;
        } catch (Exception e) {
            throw new ControlException(e.getMessage());
        }
    }

    /**
     * Builds one fragment " and <tableKey>.<ele_code>_code like '<chr_code>%'", and ele_code and
     * chr_id must be non-empty. Example: tableKey "t", ele_code "AS" and chr_code "01" give " and
     * t.AS_code like '01%'".
     */
    public static String getCondition(FElementDTO dto, String tableKey)
            throws Exception {
        if (cddElement == null)
            cddElement = new CDD_Element();
        if (dto.getEle_code() == null || dto.getEle_code().toString().equals(""))
            throw new java.lang.Exception("请传入ele_code");
        if (dto.getChr_id() == null || dto.getChr_id().toString().equals(""))
            throw new java.lang.Exception("请传入chr_id");
        else {
            // When chr_code is missing, it is looked up by element code and id, taken from the
            // first row of the result, and written back into the caller's dto.
            if (dto.getChr_code() == null
                    || "".equals(dto.getChr_code().toString())) {
                XMLData data = cddElement.getEleById(dto.getEle_code()
                        .toString(), dto.getChr_id().toString());
                dto.setChr_code(((XMLData) ((java.util.List) data.get("row"))
                        .get(0)).get("chr_code").toString());
            }
            return " and " + tableKey + "."
                    + dto.getEle_code().toString() + "_code"
                    + " like " + "'" +
                            escapeLiteral(dto.getChr_code().toString()) + "%'";
        }
    }

    /**
     * Doubles each single quote so the value stays inside the SQL literal, e.g. O'K becomes O''K.
     */
    private static String escapeLiteral(String value) {
        return value.replaceAll("'", "''");
    }

    /**
     * Joins the fragments of the elements in list order. Each item must be an FElementDTO, and an
     * empty list yields the empty string.
     */
    public static String getCondition(java.util.List dto, String tableKey)
            throws Exception {
        if (cddElement == null)
            cddElement = new CDD_Element();
        String return_str = "";
        for (int i = 0; i < dto.size(); i++) {
            return_str = return_str +
                    getCondition((FElementDTO) dto.get(i), tableKey);
        }
        return return_str;
    }
    
    /**
     * Turns qualifying map entries into element DTOs with only ele_code and chr_id set, then
     * delegates to the list overload.
     */
    public static String getCondition(Map dto, String tableKey)
    throws Exception {
			if (cddElement == null)
			cddElement = new CDD_Element();
			java.util.List list = new ArrayList();
			
			Object they[] = dto.keySet().toArray();
			  // Entries are visited in the map's key order, which fixes the order of the
			  // fragments.
			  for (int i = 0; i < they.length; i++)
			  {
				  if (dto.get(they[i].toString()) != null && !(dto.get(they[i].toString()).toString().equals("")))
				  {
					 // Only keys containing lower-case "_id" qualify, and list values are skipped.
					 // The element code is the upper-cased key with "_ID" removed, so "agency_id"
					 // becomes "AGENCY"; chr_code stays empty, which forces a lookup per entry.
					 if (they[i].toString().indexOf("_id")>=0){
					  	if(!(dto.get(they[i].toString()) instanceof java.util.List)){
						   FElementDTO dtos = new FElementDTO();
						   dtos.setEle_code(they[i].toString().toUpperCase().replaceAll("_ID",""));
						   dtos.setChr_id(dto.get(they[i].toString()).toString());
						   list.add(dtos);
					  	}
					 }
				  }        
			 }
	
			 return getCondition(list,tableKey);
	}

    /**
     * Resolves the service again on every call. Login mode 0 loads it from the Spring bean
     * definition file, and any other mode gets it from the session's off-server bean lookup. If
     * that throws, the error is printed and the previously held service, possibly null, is
     * returned.
     */
    public synchronized static IUIConfigure getIUIConfigure() {
        try {
            if (Global.loginmode == 0) {
                BeanFactory beanFactory = BeanFactoryUtil
                        .getBeanFactory("com/milatec/pf/gl/interfaces/UIConfigure.xml");
                uiCfgSrv = (IUIConfigure) beanFactory
                        .getBean("sys.uiConfigureService");
            } else {
                uiCfgSrv = (IUIConfigure) SessionUtil
                        .getOffServerBean("sys.uiConfigureService");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uiCfgSrv;
    }
}
