/*
 * Holds one function's configuration as a serializable bean that implements IFunction:
 * identifiers, names, remark, type, data-source text, parameters and a list of native functions.
 * Apart from plain getters and setters, the logic is in clone. It copies the bean, then replaces
 * the parameter array and the native function list with copies, so the clone can be edited without
 * changing the original.
 */
package com.milatec.pf.reportcy.functionm.ui;

import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.functionm.ibs.IFunction;
import com.milatec.pf.reportcy.summary.iface.paras.IParameter;
import com.fr.base.FCloneable;
import com.fr.report.parameter.Parameter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FunctionConfig implements IFunction, Serializable, FCloneable {
    private static final long serialVersionUID = 3969937987883865808L;
    // 系统编号
    private String sysId = null;
    // 函数分类编号
    private String funcClassify = null;
    // 函数ID
    private String funcId = null;
    // 函数英文名称
    private String funcEName = null;
    // 函数名称
    private String funcName = null;
    // 函数描述
    private String funcRemark = null;
    //模板ID
    private String templetId = null;
    // 函数类型
    private String funcType = null;
    //系统函数是否表模板规则标记
    private String isFuncOrTemplet;

    // SQL函数配置
    private String path = null;
    private String SQL = null;
    // 函数参数
    private IParameter[] parameters = null;
    // 原生函数
    private List nativeFunctionList = null;

    public String getIsFuncOrTemplet() {
        return isFuncOrTemplet;
    }

    public void setIsFuncOrTemplet(String isFuncOrTemplet) {
        this.isFuncOrTemplet = isFuncOrTemplet;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public String getFuncClassify() {
        return funcClassify;
    }

    public void setFuncClassify(String funcClassify) {
        this.funcClassify = funcClassify;
    }

    public String getFuncEName() {
        return funcEName;
    }

    public void setFuncEName(String funcEName) {
        this.funcEName = funcEName;
    }

    public String getFuncId() {
        return funcId;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public String getFuncRemark() {
        return funcRemark;
    }

    public void setFuncRemark(String funcRemark) {
        this.funcRemark = funcRemark;
    }

    public String getFuncType() {
        return funcType;
    }

    public void setFuncType(String funcType) {
        this.funcType = funcType;
    }

    public IParameter[] getParameters() {
        return parameters;
    }

    public void setParameters(IParameter[] parameters) {
        this.parameters = parameters;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSQL() {
        return SQL;
    }

    public void setSQL(String sql) {
        this.SQL = sql;
    }

    public Object execute(IParameter[] parameters) throws Exception {
        return null;
    }

    public Map execute(Map parametersMap) throws Exception {
        return null;
    }

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public List getNativeFunctionList() {
        return nativeFunctionList;
    }

    public void setNativeFunctionList(List nativeFunctionList) {
        this.nativeFunctionList = nativeFunctionList;
    }

    public String getTempletId() {
        return templetId;
    }

    public void setTempletId(String templetId) {
        this.templetId = templetId;
    }

    public String[] getStrategy() {
        return null;
    }

    /**
     * Starts from the field-by-field copy made by Object.clone, so the String fields are shared,
     * which is harmless because strings are immutable; only the two mutable members are then
     * deep-copied. Any exception during copying is logged and null is returned instead of a
     * partial copy.
     */
    public Object clone() {
        FunctionConfig bean = null;
        try {
            bean = (FunctionConfig)super.clone();

            IParameter[] params = this.getParameters();
            // Each parameter must be a Parameter, otherwise the cast throws and clone returns
            // null. A null or empty array is left as set by super.clone, that is, the same
            // reference as the original.
            if (params != null && params.length > 0) {
                IParameter[] params_new = new IParameter[params.length];
                for (int i = 0; i < params.length; i++) {
                    // 深拷贝
                    IParameter para = (IParameter) ((Parameter) params[i]).clone();
                    params_new[i] = para;
                }
                bean.setParameters(params_new);
            }

            List list = this.getNativeFunctionList();
            // A null list stays null in the copy. Otherwise a new list holds clones of the
            // FunctionConfig entries only, and entries of any other type are dropped: a list of
            // two configs and one string clones to a list of two.
            if (list != null) {
                List listTemp = new ArrayList();
                for (int i = 0; i < list.size(); i++) {
                    Object obj = list.get(i);
                    if (obj instanceof FunctionConfig) {
                        // Nested configs are cloned by this same method, so their own parameters
                        // and native lists are copied too.
                        listTemp.add(((FunctionConfig) obj).clone());
                    }
                }
                bean.setNativeFunctionList(listTemp);
            }

            return bean;
        } catch (Exception ex) {
            Log.logger.error("",ex);
            return null;
        }
    }

}
