/*
 * Mediates between the user-management screens and the back-end services: the constructor fetches
 * a user service, a function-right service and a control-dictionary service from Spring bean
 * factories, and most methods pass their arguments straight to one of them. User lists from the
 * function-right service are converted from UserDTO to XMLData, and organisation-type data comes
 * from a separately created UISysOrgtypeOperation. Several lookups catch any exception, print it
 * and return null, while every save, delete and update method declares Exception and leaves
 * failures to the caller. Organisation types are mapped to element codes that decide which
 * dictionary data an FTreeAssistInput or getAllTreeData reads.
 */
package com.milatec.pf.framework.sysuser.ui;

import com.milatec.pf.control.dto.FAssistObjectDTO;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.interfaces.IControlDictionary;
import com.milatec.pf.framework.systemmanager.IFunctionRight;
import com.milatec.pf.framework.systemmanager.sysorgtype.ui.UISysOrgtypeOperation;
import com.milatec.pf.framework.sysuser.ibs.ISHUser;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sec.UserDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.springframework.beans.factory.BeanFactory;

/**
 * 操作类，封装用户管理中界面与数据层之间的操作．<br>
 */
public class SHUserOperation extends UIOperation {
    /**
     * 用户管理接口
     */
    private ISHUser sysUserService;
    /**
     * 系统管理接口,用于获取系统用户信息
     */
    private IFunctionRight funRightService;

    /**
     * 控件字典服务
     */
    IControlDictionary iCDictionary = null;

    /**
     * 机构类型类的操作
     */
    private UISysOrgtypeOperation sysOrgtypeOp;

    public SHUserOperation() {
        super();
        // Used by the organisation-type helpers below; it is built here with new, not fetched from
        // a bean factory.
        sysOrgtypeOp = new UISysOrgtypeOperation();
        // Each service is fetched by bean name from the factory loaded from its own XML path;
        // nothing here catches a failure, so any exception from these lookups escapes the
        // constructor and no object is created.
        BeanFactory userFactory = BeanFactoryUtil
                .getBeanFactory("com/milatec/pf/framework/sysuser/conf/sysUserConf.xml");
        sysUserService = (ISHUser) userFactory.getBean("sh.userService");
        BeanFactory factory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/interfaces/functionright.xml");
        funRightService = (IFunctionRight) factory.getBean("sys.functionRightService");
        BeanFactory cfactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/dictionary/interfaces/control_dictionary.xml");
        iCDictionary = (IControlDictionary) cfactory.getBean("sys.controlDictionaryService");
    }

    @SuppressWarnings("rawtypes")
    public List getAllSysUsers() {
        try {
            // Both leading arguments are null and the third is empty; findUserByCondition makes
            // the same call with a caller-supplied third argument.
            List userDtos = funRightService.findAllUsersByManager(null, null, "");
            if (userDtos == null)
                return null;
            List<XMLData> userXmlDatas = new ArrayList<XMLData>();
            for (int i = 0; i < userDtos.size(); i++) {
                // Each element is cast to UserDTO, so a list holding any other type ends in a
                // ClassCastException, which the catch below turns into a null result.
                XMLData userData = ((UserDTO) userDtos.get(i)).toXMLData();
                userXmlDatas.add(userData);
            }

            // An empty result is reported as null, the same as a null list or a caught exception,
            // so callers see null in all three cases.
            if (userXmlDatas.size() <= 0)
                return null;
            else
                return userXmlDatas;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public XMLData findSysUserByUserId(String userId) {
        try {
            return sysUserService.findSysUserByUserId(userId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Object[] findSysUserOrgIdsByUserId(String userId) {
        try {
            return sysUserService.findSysUserOrgIdsByUserId(userId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据审核状态获取用户
     *
     * @param isAudit
     * @return
     */
    public List findSysUserByIsAudit(int isAudit) {
        try {
            return sysUserService.findSysUserByIsAudit(isAudit);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List findSysUserRoleByUserId(String userId) {
        try {
            return sysUserService.findSysUserRoleByUserId(userId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取所有机构类型编码
     *
     * @return
     */
    public Vector getSysOrgtypeCodes() {
        // Each element of the organisation-type list is read as a Map and contributes its
        // orgtype_code, keeping list order; the Vector is sized up front to the list length.
        List orgtypeList = sysOrgtypeOp.findAllSysOrgtypes();
        Vector v = new Vector(orgtypeList.size());
        for (int i = 0; i < orgtypeList.size(); i++)
            v.add(((Map) orgtypeList.get(i)).get("orgtype_code"));
        return v;
    }

    /**
     * 获取所有机构类型编码和名称
     *
     * @return
     */
    public String[] getSysOrgtypesDispName() {
        List orgtypeList = sysOrgtypeOp.findAllSysOrgtypes();
        String[] ot = new String[orgtypeList.size()];
        for (int i = 0; i < orgtypeList.size(); i++) {
            // Joins code and name with one space, e.g. code 01 and name Finance give "01 Finance";
            // a missing key shows as the text null because of string concatenation.
            ot[i] = ((Map) orgtypeList.get(i)).get("orgtype_code") + " " +
                    ((Map) orgtypeList.get(i)).get("orgtype_name");
        }
        return ot;
    }

    @SuppressWarnings("rawtypes")
    public void saveorUpdateSysUser(List userInfoArr) throws Exception {
        sysUserService.saveorUpdateSysUser(userInfoArr);
    }

    public void deleteSysUser(XMLData xmlData) throws Exception {
        sysUserService.deleteSysUser(xmlData);
    }

    public void deleteSysUserByUserId(String userId) throws Exception {
        sysUserService.deleteSysUserByUserId(userId);
    }

    @SuppressWarnings("rawtypes")
    public void updateSysUserRole(String userId, List newUserRoles) throws Exception {
        sysUserService.updateSysUserRole(userId, newUserRoles);
    }

    public void updateSysUserByIsAudit(String[] toBeAuditedUserIds, int isAudit) throws Exception {
        sysUserService.updateSysUserByIsAudit(toBeAuditedUserIds, isAudit);
    }

    /**
     * 设置FTreeAssistInput的某些属性以使其获得机构树的数据
     *
     * @param treeAssis
     *            FTreeAssistInput组合
     * @param orgType
     *            所选机构类型编码
     */
    protected void setOrgCodeTreeAssist(FTreeAssistInput treeAssis, String orgType) {
        // A null type returns at once, so whatever source and enabled state the input already had
        // are kept.
        if (orgType == null)
            return;
        String eleCode = sysOrgtypeOp.findEleCodeByOrgtypeCode(orgType);
        // A non-empty element code becomes the input's source and enables it; a null or empty code
        // clears the source and disables the input so it has nothing to read from.
        if (eleCode != null && !eleCode.equals("")) {
            treeAssis.setSource(eleCode);
            treeAssis.setEnabled(true);
        } else {
            treeAssis.setSource(null);
            treeAssis.setEnabled(false);
        }
    }

    /**
     * 设置FTreeAssistInput的某些属性以使其获得机构树的数据
     *
     * @param treeAssis
     *            FTreeAssistInput组合
     * @param orgType
     *            所选机构类型编码
     */
    protected void setBelongOrgTreeAssist(FTreeAssistInput treeAssis, String orgType) {
        // Same steps as setOrgCodeTreeAssist: a null type does nothing, a non-empty element code
        // sets the source and enables, otherwise the source is cleared and the input disabled.
        if (orgType == null)
            return;
        String eleCode = sysOrgtypeOp.findEleCodeByOrgtypeCode(orgType);
        if (eleCode != null && !eleCode.equals("")) {
            treeAssis.setSource(eleCode);
            treeAssis.setEnabled(true);
        } else {
            treeAssis.setSource(null);
            treeAssis.setEnabled(false);
        }
    }

    public List findUserByCondition(String sql) throws Exception {
        try {
            // Same conversion as getAllSysUsers, with the caller's string passed as the third
            // argument in place of the empty string; null, empty and failed results all return
            // null, and the exception is printed here rather than thrown even though the method
            // declares it.
            List userDtos = funRightService.findAllUsersByManager(null, null, sql);
            if (userDtos == null)
                return null;
            List<XMLData> userXmlDatas = new ArrayList<XMLData>();
            for (int i = 0; i < userDtos.size(); i++) {
                XMLData userData = ((UserDTO) userDtos.get(i)).toXMLData();
                userXmlDatas.add(userData);
            }

            if (userXmlDatas.size() <= 0)
                return null;
            else
                return userXmlDatas;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public List getRightInfo(String userId) throws Exception {
        return sysUserService.getRightInfo(userId);
    }

    /**
     * 获取预算等的树
     *
     * @param orgType
     * @param sql
     * @return
     */
    public List getAllTreeData(String orgType, String sql) {
        // The element code for the organisation type picks the dictionary element to read; when
        // there is none the method returns an empty list, not null.
        String eleCode = sysOrgtypeOp.findEleCodeByOrgtypeCode(orgType);
        FPaginationDTO page = new FPaginationDTO();
        // These page settings are passed unchanged to findEleValuesAsObj, which is asked to return
        // each row as a FAssistObjectDTO.
        page.setCurrpage(-1);
        page.setPagecount(10);
        List treeData = new ArrayList();
        if (null != eleCode && !"".equals(eleCode)) {
            treeData = iCDictionary.findEleValuesAsObj(eleCode, page, false, "", null, sql,
                    FAssistObjectDTO.class);
        }
        return treeData;
    }

    public List getSysUsersByRoleId(String roleId) throws Exception {
        return sysUserService.getSysUsersByRoleId(roleId);
    }

    /**
     * 批量维护角色：给用户添加选中的角色和权限组
     *
     * @param userId
     * @param newUserRoles
     * @param right
     * @throws Exception
     */
    public void batchUpdateSysUserRole(String userId, List newUserRoles, XMLData right) throws Exception {
        sysUserService.batchUpdateSysUserRole(userId, newUserRoles, right);
    }

    /**
     * 选择所属用户组机构
     *
     * @param userId
     *            用户id
     * @param orgid
     *            用户组机构
     * @throws Exception
     */
    public void saveOrgForUser(String userId, String[] orgid) throws Exception {
        sysUserService.saveOrgForUser(userId, orgid);
    }

    /**
     * 展示用户树
     *
     * @throws Exception
     */
    public List getUserTree() throws Exception {
        return sysUserService.getUserTree();
    }

    /*
     * 查询用户树,根据条件
     */
    public List findUserTreeByCondition(String sSql) throws Exception {
        return sysUserService.findUserTreeByCondition(sSql);
    }

    /*
     * 查询用户树,根据条件和用户的状态
     */
    public List findUserTreeByConditionAndEnabled(String sql, boolean enabled) throws Exception {
        return sysUserService.findUserTreeByConditionAndEnabled(sql, enabled);
    }

    public List getOrgById(String id, String type) {
        return sysUserService.getOrgById(id, type);
    }

    public List getUserOrgById() {
        return sysUserService.getUserOrgById();
    }

    /** 打开穿梭框查看角色树 */
    public List getRoleById() {
        return sysUserService.getRoleById();
    }

    /**
     * 从数据库获取某用户所属机构对象
     *
     * @param userId
     * @return
     */
    public List getUserOrgByUserId(String userId) {
        return sysUserService.getUserOrgByUserId(userId);
    }

}
