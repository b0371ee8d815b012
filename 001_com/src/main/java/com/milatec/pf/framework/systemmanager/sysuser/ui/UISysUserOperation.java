/*
 * Wraps the user service, the function-right service and the dictionary service, each looked up by
 * bean name from its own XML config when the object is built, and hands results to the user
 * management panels. Most methods forward one call to the user service; read methods print a
 * failure and return null, while write methods let the exception reach the caller. User lists from
 * the function-right service are converted one UserDTO at a time into XMLData. Organisation type
 * lookups go through a UISysOrgtypeOperation created with the object, and its element code drives
 * both the tree assist boxes and the tree data.
 */
package com.milatec.pf.framework.systemmanager.sysuser.ui;

import com.milatec.pf.control.dto.FAssistObjectDTO;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.dictionary.interfaces.IControlDictionary;
import com.milatec.pf.framework.systemmanager.IFunctionRight;
import com.milatec.pf.framework.systemmanager.sysorgtype.ui.UISysOrgtypeOperation;
import com.milatec.pf.framework.systemmanager.sysuser.ibs.ISysUser;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.ReturnMessage;
import com.milatec.pf.util.UIOperation;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.sec.UserDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.springframework.beans.factory.BeanFactory;

/**
 * 系统管理-用户管理用户接口
 */
public class UISysUserOperation extends UIOperation {
    /**
     * Set only in the constructor; every forwarding method below relies on this lookup having
     * succeeded.
     */
    private ISysUser sysUserService;

    // 功能权限
    private IFunctionRight funRightService;

    // 字典维护
    IControlDictionary iCDictionary = null;

    // 系统机构类型
    private UISysOrgtypeOperation sysOrgtypeOp = new UISysOrgtypeOperation();

    /**
     * 系统管理-用户管理用户接口
     */
    public UISysUserOperation() {
        // Each of the three factories is loaded from its own config path and each bean is cast to
        // its interface here, so a wrong bean type fails at construction rather than at first use.
        BeanFactory userFactory = BeanFactoryUtil
                .getBeanFactory("com/milatec/pf/framework/systemmanager/sysuser/conf/sysUserconf.xml");
        sysUserService = (ISysUser) userFactory.getBean("sys.sysUserService");

        // 功能权限配置文件
        BeanFactory factory = BeanFactoryUtil
                .getBeanFactory("com/milatec/pf/framework/interfaces/functionright.xml");
        funRightService = (IFunctionRight) factory
                .getBean("sys.functionRightService");

        // 字典维护
        BeanFactory cfactory = BeanFactoryUtil
                .getBeanFactory("com/milatec/pf/dictionary/interfaces/control_dictionary.xml");
        iCDictionary = (IControlDictionary) cfactory
                .getBean("sys.controlDictionaryService");

    }

    /**
     * 获取所有用户
     */
    public List getAllSysUsers() {
        try {
            // Passes two nulls and an empty condition, giving the unfiltered result of the manager
            // query; findUserByCondition makes the same call with a condition from the caller.
            List userDtos = funRightService.findAllUsersByManager(null, null, "");
            if (userDtos == null) {
                return null;
            } else {
                List userXmlDatas = new ArrayList();
                for (int i = 0; i < userDtos.size(); i++) {
                    XMLData userData = ((UserDTO) userDtos.get(i)).toXMLData();
                    userXmlDatas.add(userData);
                }
                // An empty source list also ends here as null, so callers get null for no users, a
                // null list and a failure alike.
                if (userXmlDatas.size() <= 0) {
                    return null;
                }
                return userXmlDatas;
            }
        } catch (Exception e) {
            // Any error, including a list element that is not a UserDTO, is printed and reported
            // as null rather than thrown.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 通过用户ID查找用户
     *
     * @param userId :用户ID
     * @return XMLData 用户信息
     */
    public XMLData findSysUserByUserId(String userId) {
        try {
            // Errors are printed and returned as null, the same pattern as the other find methods
            // in this class.
            return sysUserService.findSysUserByUserId(userId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 通过指定用户ID的机构对应关系
     *
     * @param userId :用户ID
     * @return Object 用户机构对应表记录
     */
    public Object[] findSysUserOrgIdsByUserId(String userId) {
        try {
            return sysUserService.findSysUserOrgIdsByUserId(userId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 通过是否审核查找用户
     *
     * @param isAudit :是否审核
     * @return List 用户信息
     */
    public List findSysUserByIsAudit(int isAudit) {
        try {
            return sysUserService.findSysUserByIsAudit(isAudit);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 通过用户ID查找用户的角色信息
     *
     * @param userId :用户ID
     * @return List 角色信息
     */
    public List findSysUserRoleByUserId(String userId) {
        try {
            return sysUserService.findSysUserRoleByUserId(userId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取所有机构类型代码
     *
     * @return
     */
    public Vector getSysOrgtypeCodes() {
        // The codes keep the order of findAllSysOrgtypes, so index i here matches index i in
        // getSysOrgtypesDispName.
        List orgtypeList = sysOrgtypeOp.findAllSysOrgtypes();
        Vector v = new Vector(orgtypeList.size());
        for (int i = 0; i < orgtypeList.size(); i++) {
            v.add(((Map) orgtypeList.get(i)).get("orgtype_code"));
        }
        return v;
    }

    public String[] getSysOrgtypesDispName() {
        List orgtypeList = sysOrgtypeOp.findAllSysOrgtypes();
        String[] ot = new String[orgtypeList.size()];
        for (int i = 0; i < orgtypeList.size(); i++) {
            // Joins code and name with one space, so a row with orgtype_code "01" and orgtype_name
            // "Finance" gives the entry "01 Finance".
            ot[i] = ((Map) orgtypeList.get(i)).get("orgtype_code") + " "
                    + ((Map) orgtypeList.get(i)).get("orgtype_name");
        }
        return ot;
    }

    /**
     * 用户信息的新增与更新
     *
     * @param userInfoArr
     */
    public void saveorUpdateSysUser(List userInfoArr) throws Exception {
        // Write methods do not catch, so the panel that calls them decides how a failed save is
        // reported.
        sysUserService.saveorUpdateSysUser(userInfoArr);
    }

    /**
     * 用户信息的删除
     *
     * @param xmlData
     */
    public void deleteSysUser(XMLData xmlData) throws Exception {
        sysUserService.deleteSysUser(xmlData);
    }

    /**
     * 通过用户ID删除指定用户
     *
     * @param userId :用户ID
     */
    public void deleteSysUserByUserId(String userId) throws Exception {
        sysUserService.deleteSysUserByUserId(userId);
    }

    /**
     * 更新用户角色
     *
     * @param userId :用户ID
     * @param newUserRoles :新的用户角色信息数据
     */
    public void updateSysUserRole(String userId, List newUserRoles)
            throws Exception {
        // UISysUserRolePanel passes the leaf roles marked in its role tree here, both on a click
        // in the role tree and on the save button.
        sysUserService.updateSysUserRole(userId, newUserRoles);
    }

    /**
     * 更新用户 审核标志
     *
     * @param toBeAuditedUserIds :待审核的用户ID
     * @param isAudit :是否审核
     */
    public void updateSysUserByIsAudit(String[] toBeAuditedUserIds, int isAudit)
            throws Exception {
        sysUserService.updateSysUserByIsAudit(toBeAuditedUserIds, isAudit);
    }

    /**
     * 根据机构类型设置树辅助框属性
     *
     * @param treeAssis
     * @param orgType
     */
    protected void setOrgCodeTreeAssist(FTreeAssistInput treeAssis, String orgType) {
        // A null type leaves the box exactly as it was; a type with no element code clears the
        // source and disables the box; any other type points the box at that element code and
        // enables it.
        if (orgType == null) {
            return;
        }
        // This is the same lookup that getAllTreeData uses, so the box and the tree data are
        // driven by one element code per type.
        String eleCode = sysOrgtypeOp.findEleCodeByOrgtypeCode(orgType);
        if ((eleCode == null) || (eleCode.equals(""))) {
            treeAssis.setSource(null);
            treeAssis.setEnabled(false);
        } else {
            treeAssis.setSource(eleCode);
            treeAssis.setEnabled(true);
        }
    }

    /**
     * 根据机构类型设置树辅助框属性
     *
     * @param treeAssis
     * @param orgType
     */
    protected void setBelongOrgTreeAssist(FTreeAssistInput treeAssis,
                                          String orgType) {
        // Applies the same rule as setOrgCodeTreeAssist to the box the caller passes in.
        if (orgType == null) {
            return;
        }
        String eleCode = sysOrgtypeOp.findEleCodeByOrgtypeCode(orgType);
        if ((eleCode == null) || (eleCode.equals(""))) {
            treeAssis.setSource(null);
            treeAssis.setEnabled(false);
        } else {
            treeAssis.setSource(eleCode);
            treeAssis.setEnabled(true);
        }
    }

    /**
     * Despite the throws clause, errors are caught, printed and returned as null, as is a null or
     * empty result; otherwise each UserDTO becomes one XMLData.
     */
    public List findUserByCondition(String sql) throws Exception {
        try {
            List userDtos = funRightService.findAllUsersByManager(null, null,
                    sql);
            if (userDtos == null) {
                return null;
            } else {
                List userXmlDatas = new ArrayList();
                for (int i = 0; i < userDtos.size(); i++) {
                    XMLData userData = ((UserDTO) userDtos.get(i)).toXMLData();
                    userXmlDatas.add(userData);
                }
                if (userXmlDatas.size() <= 0) {
                    return null;
                }
                return userXmlDatas;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List getRightInfo(String userId) throws Exception {
        return sysUserService.getRightInfo(userId);
    }

    /**
     * 显示树
     *
     * @param orgType
     * @param sql
     * @return List
     */
    @SuppressWarnings("unchecked")
    public List getAllTreeData(String orgType, String sql) {
        String[] strStar = {"chr_id,chr_code,chr_name"};
        String eleCode = sysOrgtypeOp.findEleCodeByOrgtypeCode(orgType);
        FPaginationDTO page = new FPaginationDTO();
        // These paging values are handed unchanged to findEleValuesAsObj, which decides how they
        // are applied.
        page.setCurrpage(-1);
        page.setPagecount(10);
        List treeData = new ArrayList();
        // 查询根部分
        if (null != eleCode && !"".equals(eleCode)) {
            // Rows come back as FAssistObjectDTO objects, filtered by the sql condition the caller
            // supplies.
            treeData = iCDictionary.findEleValuesAsObj(eleCode, page, false, "",
                    null, sql, FAssistObjectDTO.class);
        }
        return treeData;
    }

    public List getSysUsersByRoleId(String roleId) throws Exception {
        return sysUserService.getSysUsersByRoleId(roleId);
    }

    public void batchUpdateSysUserRole(String userId, List newUserRoles, XMLData right)
            throws Exception {
        this.sysUserService.batchUpdateSysUserRole(userId, newUserRoles, right);

    }

    /**
     * 保存 用户和机构的对应信息
     *
     * @param userId String
     * @param orgid String[]
     */
    public void saveOrgForUser(String userId, String[] orgid) throws Exception {
        this.sysUserService.saveOrgForUser(userId, orgid);
    }

    public List getUserTree() throws Exception {
        return this.sysUserService.getUserTree();
    }

    public List findUserTreeByCondition(String sSql) throws Exception {
        return this.sysUserService.findUserTreeByCondition(sSql);
    }

    public List findUserTreeByConditionAndEnabled(String sql, boolean enabled)
            throws Exception {
        return sysUserService.findUserTreeByConditionAndEnabled(sql, enabled);
    }

    /**
     * 按ID和类型取机构信息
     *
     * @return List
     */
    public List getOrgById(String id, String type) {

        return this.sysUserService.getOrgById(id, type);
    }

    public ReturnMessage createEnUser() throws Exception {

        // The set_year attribute of the client context is the only input the service receives; it
        // is cast to String, so a value of any other type fails here.
        String ysdw = (String) Global.clientContext.getAttribute("set_year");
        return this.sysUserService.createEnUser(ysdw);
    }

    /**
     * 查找所有用户组及关联机构类型
     *
     * @param searchCondition 查询条件
     * @return 返回List，其中的Map为"user_group_id", "user_group_code", "user_group_name",
     *         "create_date", "modify_date", "note", "org_type_list"
     */
    public List findAllUserGroupWithOrgType(String searchCondition)
            throws Exception {
        return sysUserService.findAllSysUserGroupWithOrgType(searchCondition);
    }

}
