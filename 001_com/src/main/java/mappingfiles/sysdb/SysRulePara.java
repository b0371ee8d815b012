/*
 * Holds one rule parameter record as a plain serializable bean: the parameter's own id, the id of
 * the rule it belongs to, descriptive text, a numeric category, a value-type string, function
 * parameters, a sharing flag and a function id. There is no logic or validation. Fields are filled
 * through a constructor or the setters and read back through the getters, and any field not passed
 * in stays null.
 */
package mappingfiles.sysdb;

import java.io.Serializable;

/**
 * 规则参数
 */
public class SysRulePara implements Serializable {

    /**
     * 参数ID
     */
    private String paraId;
    /**
     * 规则ID
     */
    private String ruleId;
    /**
     * 参数描述
     */
    private String paraDesc;
    /**
     * 参数类别
     */
    private Long paraType;
    /**
     * 参数名称
     */
    private String paraName;
    /**
     * 备注
     */
    private String paraRemark;
    /**
     * 参数值类型
     */
    private String paraValuetype;
    /**
     * 函数参数
     */
    private String funParas;
    /**
     * 是否共享
     */
    private Long isShared;

    /**
     * Unlike the other fields it has no description; only the full constructor or setFunId sets
     * it, and otherwise it is null.
     */
    private String funId;

    //---------------------------------------------------------函数-------------------------------------------------

    //构造函数
    public SysRulePara() {
    }

    /**
     * Sets only the parameter id, so the rule id and every other field stay null.
     */
    public SysRulePara(String paraId) {
        this.paraId = paraId;
    }

    /**
     * Sets the parameter id and its rule id; all descriptive fields stay null.
     */
    public SysRulePara(String paraId, String ruleId) {
        this.paraId = paraId;
        this.ruleId = ruleId;
    }

    /**
     * The arguments follow the field declaration order. Swapping the two Long values (paraType and
     * isShared) or neighbouring String arguments still compiles, so the order must be matched by
     * hand.
     */
    public SysRulePara(String paraId, String ruleId, String paraDesc, Long paraType, String paraName, String paraRemark,
                       String paraValuetype, String funParas, Long isShared, String funId) {
        this.paraId = paraId;
        this.ruleId = ruleId;
        this.paraDesc = paraDesc;
        this.paraType = paraType;
        this.paraName = paraName;
        this.paraRemark = paraRemark;
        this.paraValuetype = paraValuetype;
        this.funParas = funParas;
        this.isShared = isShared;
        this.funId = funId;
    }

    //setters & getters

    public String getParaId() {
        return this.paraId;
    }

    public void setParaId(String paraId) {
        this.paraId = paraId;
    }

    public String getRuleId() {
        return this.ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getParaDesc() {
        return this.paraDesc;
    }

    public void setParaDesc(String paraDesc) {
        this.paraDesc = paraDesc;
    }

    public Long getParaType() {
        return this.paraType;
    }

    public void setParaType(Long paraType) {
        this.paraType = paraType;
    }

    public String getParaName() {
        return this.paraName;
    }

    public void setParaName(String paraName) {
        this.paraName = paraName;
    }

    public String getParaRemark() {
        return this.paraRemark;
    }

    public void setParaRemark(String paraRemark) {
        this.paraRemark = paraRemark;
    }

    public String getParaValuetype() {
        return this.paraValuetype;
    }

    public void setParaValuetype(String paraValuetype) {
        this.paraValuetype = paraValuetype;
    }

    public String getFunParas() {
        return funParas;
    }

    public void setFunParas(String funParas) {
        this.funParas = funParas;
    }

    /**
     * Returns a boxed Long rather than a boolean, so callers must check for null before unboxing
     * or comparing it.
     */
    public Long getIsShared() {
        return isShared;
    }

    public void setIsShared(Long isShared) {
        this.isShared = isShared;
    }

    public String getFunId() {
        return funId;
    }

    public void setFunId(String funId) {
        this.funId = funId;
    }
}
