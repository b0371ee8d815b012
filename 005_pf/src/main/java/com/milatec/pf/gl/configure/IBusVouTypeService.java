/*
 * Declares loading, creating, updating and deleting business voucher types together with their
 * posting templates, plus three validations. Create and update can fail on incompatible or
 * incomplete downstream coding schemes, or on in-progress voucher data. The quiet update is the
 * variant that skips the in-progress check. validCoa reports problems by throwing, while
 * validateData and validateRule return their problems as message lists.
 */
package com.milatec.pf.gl.configure;

import com.milatec.pf.gl.exceptions.ExistOnWayDataOfBusVouException;
import com.milatec.pf.gl.exceptions.IllegalEleLevelOfDownStreamCoaException;
import com.milatec.pf.gl.exceptions.LackEleOfDownStreamCoaException;

import java.util.Collection;
import java.util.List;

/**
 * 业务凭证类型及记账模板服务 sys.busVouTypeService
 */
public interface IBusVouTypeService {

    /**
     * 所有业务凭证类型(BusVouType)
     */
    public List allBusVouType();

    public BusVouType loadBusVouTypeByCode(String vouTypeCode);

    /**
     * 业务凭证类型的记账模板(BusVouAcctmdl)
     */
    public List loadVouAcctdml(long vouTypeId);

    /**
     * Creates a new type with its templates; existing types go through the update methods instead.
     */
    public void saveSetBusVouType(BusVouType busVouType) throws IllegalEleLevelOfDownStreamCoaException,
            LackEleOfDownStreamCoaException, ExistOnWayDataOfBusVouException;

    /**
     * 有在途数据时抛 ExistOnWayDataOfBusVouException
     */
    public void updateSetBusVouType(BusVouType busVouType) throws IllegalEleLevelOfDownStreamCoaException,
            LackEleOfDownStreamCoaException, ExistOnWayDataOfBusVouException;

    /**
     * 不检查在途数据的修改(强制保存)
     */
    public void updateSetBusVouTypeQuiet(BusVouType busVouType) throws IllegalEleLevelOfDownStreamCoaException,
            LackEleOfDownStreamCoaException, ExistOnWayDataOfBusVouException;

    /**
     * Declares ExistOnWayDataOfBusVouException so a type that still has in-progress data can be
     * refused rather than deleted.
     */
    public void deleteVouType(BusVouType busVouType) throws ExistOnWayDataOfBusVouException;

    /**
     * 执行图形配置界面积累的命令(Command)并保存界面布局
     * @param commands List
     * @param graphXml byte[] 界面布局
     * @param isForceSave boolean 有在途数据时仍保存
     */
    public void saveGraphConfig(List commands, byte[] graphXml, boolean isForceSave)
            throws ExistOnWayDataOfBusVouException;

    /**
     * 图形配置界面的布局
     */
    public byte[] loadConfigUICacheXmlDoc();

    /**
     * 记账模板中上下游科目编码方案是否相容
     */
    public boolean validCoa(List busVouAcctmdls) throws IllegalEleLevelOfDownStreamCoaException,
            LackEleOfDownStreamCoaException;

    /**
     * 业务凭证类型配置的错误信息
     */
    public Collection validateData(BusVouType busVouType);

    /**
     * 记账模板规则的错误信息
     */
    public List validateRule(BusVouType busVouType);
}
