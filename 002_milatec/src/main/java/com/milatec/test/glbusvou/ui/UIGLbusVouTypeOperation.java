/*
 * Client-side helper that holds the service beans for the voucher test panel and prepares voucher
 * XMLData before it is saved. The constructor loads four Spring bean factories from classpath XML;
 * add, update, delete and getctrlrecords forward to the "sys.glBusVouTestService" bean. preXMLData
 * works in place: it recurses into child records, turns element codes into ids through GetELEID
 * and the dictionary service, derives ccid from the bill type's COA, and swaps GUID placeholders
 * using a table the caller owns. The billtypecode field links a parent record to its children
 * during that recursion.
 */
package com.milatec.test.glbusvou.ui;

import com.milatec.pf.dictionary.client.CoaClient;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.dto.FBillTypeDTO;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.test.glbusvou.ibs.IGLbusVou;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class UIGLbusVouTypeOperation extends UIOperation
{
    private IGLbusVou GLbusVouBean;
    private IDictionary dictionary;
    private IBillTypeServices iBillType;
    private IVoucherService voucherService;
    /**
     * Non-empty only while preXMLData is processing a parent's child records, so only child
     * records get a ccid computed; a single voucher with no children keeps this empty.
     */
    private String billtypecode = "";

    public UIGLbusVouTypeOperation()  
	{
        // Any bean or configuration failure here propagates out of the constructor.
        BeanFactory menufactory = BeanFactoryUtil.getBeanFactory("com/milatec/test/glbusvou/conf/GLbusVouconf.xml"); //$NON-NLS-1$
        GLbusVouBean = (IGLbusVou) menufactory.getBean("sys.glBusVouTestService"); //$NON-NLS-1$
        BeanFactory cfactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/dictionary.xml"); //$NON-NLS-1$
        dictionary = (IDictionary) cfactory.getBean("sys.dictionaryService"); //$NON-NLS-1$
        BeanFactory billfactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/gl/interfaces/billtype.xml"); //$NON-NLS-1$
        iBillType = (IBillTypeServices) billfactory.getBean("sys.billTypeService"); //$NON-NLS-1$
        BeanFactory voucherFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/gl/interfaces/voucher.xml"); //$NON-NLS-1$
        voucherService = (IVoucherService) voucherFactory.getBean("sys.voucherService"); //$NON-NLS-1$
	};

    /**
     * @param dto
     * @throws Exception
     */
    public FVoucherDTO add(FVoucherDTO dto) throws Exception
    {
    	return(GLbusVouBean.add(dto));
    }

    /**
     * 修改凭证
     * @param xmlData
     *            新凭证XMLData
     * @param xmlDataold
     *            原凭证XMLData
     * @throws Exception
     */
    public XMLData update(XMLData xmlData,XMLData xmlDataold) throws Exception
    {
        return (GLbusVouBean.update(xmlData,xmlDataold));
    }

    /**
     * 作废凭证
     * @param xmlData
     *            已保存凭证的XMLData
     * @throws Exception
     */
    public void delete(XMLData xmlData) throws Exception
    {
        GLbusVouBean.delete(xmlData);
    }

    /**
     * 查询额度记录
     * @param billTypeCode
     *            交易凭证编码
     * @param sql
     *            查询条件
     * @throws Exception
     */
    public List getctrlrecords(String billTypeCode, String sql) throws Exception
    {
        return GLbusVouBean.getCtrlRecords(billTypeCode, sql);
    }
    
    public List getDetails(String sumID ,String set_month ,boolean sourceOrCtrl ){
    	List list = new ArrayList();
    	try{
    		LogClient.debug("查询明细开始");
    		// The month is only checked to parse as an integer; a failure is caught and printed,
    		// and the list is still returned instead of an error.
    		Integer.parseInt(set_month);
    		LogClient.debug("查询明细结束");
    		
    	}catch(Exception e){
    		
    		e.printStackTrace();
    	}
    	return list ;
    }


    /**
     * 根据传入xmlObj，预先处理要素，主要处理要素的CODE 到 要素ID 的转换，并替换GUID占位值。
     * @param xmlData
     * @param guids
     *            GUID占位值与生成值的对应表
     * @return
     * @throws Exception
     */
    public XMLData preXMLData(XMLData xmlData,XMLData guids) throws Exception
    {
        String ELE_ID = "";
        XMLData ret = new XMLData();
        CoaClient client = new CoaClient();
        String COA_ID = "";// 会计科目体系ID
        String ccid = "";
        String voucherSwitch = Global.getSwitch01();
        // A missing switch counts as "0"; with "1", a parent that has child records is also run
        // through the element-code step itself.
        voucherSwitch = voucherSwitch==null?"0":voucherSwitch;
        
        if (xmlData.getRecordList().size() > 0)
        {// 批量导入入账
            // Children read the parent's bill type code from this field instead of from their own
            // attributes.
            this.billtypecode = (String) xmlData.get("billtype_code");// 批量导入时子记录统一使用这里取出的交易凭证编码
            try
            {
            for (int j = 0; j < xmlData.getRecordList().size(); j++)
            {
                this.preXMLData((XMLData) xmlData.getRecordList().get(j),guids);// 对每一条进行赋值，调用到下面ELE_VALUE
                                                                    // =>ELE_ID
            }
            }
            finally
            {
            // The finally clears the field even when a child throws, for example on an unknown
            // code, so a later single-voucher call does not reuse the parent's bill type.
            this.billtypecode = "";// 清掉以免以后影响
            }
        }
        if (xmlData.getRecordList().size() == 0 || voucherSwitch.equalsIgnoreCase("1"))
        {
            ccid = (String) xmlData.get("ccid");
            // A voucher that already has a ccid skips all code lookups and goes straight to the
            // GUID step.
            if ("".equals(ccid)||ccid==null)
            {
                // Each lookup writes its id even when the code is missing; a missing code, or one
                // matching several rows, stores an empty id, and an unknown code throws.
                ELE_ID = GetELEID("EN", (String) xmlData.get("en_code"));
                xmlData.put("en_id", ELE_ID);
                ELE_ID = GetELEID("BS", (String) xmlData.get("bs_code"));
                xmlData.put("bs_id", ELE_ID);
                ELE_ID = GetELEID("BSI", (String) xmlData.get("bsi_code"));
                xmlData.put("bsi_id", ELE_ID);
                ELE_ID = GetELEID("BIS", (String) xmlData.get("bis_code"));
                xmlData.put("bis_id", ELE_ID);
                ELE_ID = GetELEID("MK", (String) xmlData.get("mk_code"));
                xmlData.put("mk_id", ELE_ID);
                ELE_ID = GetELEID("BL", (String) xmlData.get("bl_code"));
                xmlData.put("bl_id", ELE_ID);

                ELE_ID = GetELEID("INPM", (String) xmlData.get("inpm_code"));
                xmlData.put("inpm_id", ELE_ID);
                ELE_ID = GetELEID("PK", (String) xmlData.get("pk_code"));
                xmlData.put("pk_id", ELE_ID);
                ELE_ID = GetELEID("PB", (String) xmlData.get("pb_code"));
                xmlData.put("pb_id", ELE_ID);
                if (!billtypecode.equals(""))
                {
                    FBillTypeDTO fBillTypeDTO = null;
                    fBillTypeDTO = iBillType.getBillTypeByCode(billtypecode);
                    // A bill type without a COA id stops preparation with an exception.
                    COA_ID = fBillTypeDTO.getCoa_id();
                    if ("".equals(COA_ID)||COA_ID == null)
                    {
                        throw new Exception("请指定交易凭证类型的COA_ID");
                    }
                    // The element ids put into xmlData above are already present when it is passed
                    // here to derive the ccid.
                    ccid = client.getCCIDbyELEvalue(COA_ID, xmlData);
                    xmlData.put("ccid", ccid);
                }
            }
        }
        // 更改GUID
        String newguid = "";
        String newguidvalue = "";
        newguid = (String) xmlData.get("vou_id");
        // Only values containing "guid" after the first character count as placeholders. For
        // example, "vguid1" gets a generated id that is stored in guids and reused on later calls,
        // while "guid1" (index 0) is left unchanged.
        if (newguid != "" && newguid != null && newguid.indexOf("guid") > 0)
        {// 这里要判断是不是guid
            newguidvalue = (String) guids.get(newguid);
            // A placeholder containing "guidnew", such as "vguidnew", always gets a new id, and
            // that id replaces the one stored for it in guids.
            if (newguidvalue == "" || newguidvalue == null||newguid.indexOf("guidnew") > 0)
            {// 没有找到或要求新值，新生成一个，并且放到guids里
                newguidvalue = String.valueOf(UUIDRandom.generateClient());
                guids.put(newguid, newguidvalue);
            }
            xmlData.put("vou_id", newguidvalue);

        }
        newguid = (String) xmlData.get("vou_detail_id");
        // The same placeholder rule applies to detail ids, using the same guids table, so a
        // voucher and its details can share mappings.
        if (newguid != "" && newguid != null && newguid.indexOf("guid") > 0)
        {// 这里要判断是不是guid
            newguidvalue = (String) guids.get(newguid);
            if (newguidvalue == "" || newguidvalue == null||newguid.indexOf("guidnew") > 0)
            {// 没有找到或要求新值，新生成一个，并且放到guids里
                newguidvalue = String.valueOf(UUIDRandom.generateClient());
                guids.put(newguid, newguidvalue);
            }
            xmlData.put("vou_detail_id", newguidvalue);
        }
        // Callers rely on the in-place changes to xmlData; the returned object is a new empty
        // XMLData.
        return ret;
    }

    /**
     * 根据传入的ELE_CODE值，查询DICTIONARY得到ELE_ID返回
     * @param ELE
     *            要素码
     * @param ELE_CODE
     *            要素代码
     * @return
     */
    public String GetELEID(String ELE, String ELE_CODE) throws Exception
    {
        String ELE_ID = "";
        java.util.List datalist = null;
        // 代码为空时不查询数据库
        if ("".equals(ELE_CODE)||ELE_CODE == null)
        {
            ELE_ID = "";
        }
        else
        {
            FPaginationDTO page = new FPaginationDTO();
            page.setCurrpage(-1);
            page.setPagecount(10);
            // Single quotes in the code are doubled before it goes into the condition, so A'B
            // becomes chr_code='A''B'.
            datalist = dictionary.findEleValues(ELE, page, null, false, "", null, " and chr_code='" + ELE_CODE.replace("'", "''") + "' ");
            // Several matches give an empty id rather than an error, no match throws with the
            // element and code in the message, and exactly one match returns its chr_id.
            if (datalist.size() > 1)
            {
                ELE_ID = "";// 匹配多条时返回空
            }
            else if (datalist.size() == 0)
            {
                throw new Exception(ELE + ":找不到代码" + ELE_CODE);
            }
            else
            {
                ELE_ID = (String) ((XMLData) datalist.get(0)).get("chr_id");
            }
        }
        return ELE_ID;
    }

}
