package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.util.exception.AppException;
import com.milatec.pf.util.sec.RoleDTO;
import com.milatec.pf.util.sec.UserDTO;

import java.util.List;

/**
 * <p>Title:该接口定义有关功能权限的各种方法 </p>
 */

public interface IFunctionRight {

    //-----------------------权限管理部分(Part1)-----------------------//

    /**
     * 根据管理者ID查询授权区的角色列表manager
     * @param managerId String
     * @return List
     */
    public List findRolesByManager(String managerId, String systemCode) throws AppException;

    /**
     * 根据管理者ID查询授权区的用户列表，适用于一级管理员和上级管理员
     * 注意：此处只考虑一对一的情况,即此处只返回一个角色的下的所有用户信息
     * @param managerId String
     * @return List
     */
    public List findUsersByManager(String managerId, String systemCode) throws AppException;

    /**
     * 此方法要求所有管理者都根据指定的角色进行查询,即每查询一次只能返回该角色下的所有用户，该方法为系统管理员提供的功能
     * 对于其他管理者,可以将其当前的角色为参考
     * @param manageRoleId String 管理者的角色
     * @param systemCode String 系统标识
     * @param roleId String 被授权的角色
     * @return List
     */
    public List findAllUsersByManager(String manageRoleId, String systemCode,
                                      String roleId) throws AppException;

    /**
     * 根据角色id查找角色信息
     * @param roleId String
     * @return RoleDTO
     */
    public RoleDTO findRole(String roleId) throws AppException;

    /**
     * 根据用户id查找用户
     * @param userId String
     * @return UserDTO
     */
    public UserDTO findUser(String userId) throws AppException;

    /**
     * 根据用户id和系统代码查找该用户对应的所有角色
     * @param userId String
     * @param systemCode String
     * @return List
     */
    public List findRolesByUser(String userId, String systemCode) throws AppException;

    //-----------------------模块授权部分(Part2)-----------------------//

    /**
     * 返回左边的菜单数据（document Id,menuitem name等信息），不含工具条数据，工具按钮数据单独从findModulesToolButtons方法中取得
     * @param systemCode String 系统标识
     * @param roleId String
     * @param flag String 
	 *&emsp;flag:=-1,全部功能(包括流程和非流程，用于系统管理)； <br>
	 *&emsp;flag:=1,流程功能(用于开始业务流程)； <br>
	 *&emsp;flag:=0,非流程功能(用于日常业务操作)； <br>
	 *&emsp;flag:=2,已定义流程功能的非流程功能(流程待处理中按流程代码查询调用)
     * @return List
     */
    public List findMenu(String systemCode, String roleId, String flag) throws AppException;

    /**
     * 返回所有模块的名称,路径,启动图标,id等信息
     * @param systemCode String 系统标识
     * @param roleId String
     * @param flag int
	 *&emsp;flag:=-1,全部功能(包括流程和非流程，用于系统管理)； <br>
	 *&emsp;flag:=1,流程功能(用于开始业务流程)； <br>
	 *&emsp;flag:=0,非流程功能(用于日常业务操作)； <br>
	 *&emsp;flag:=2,已定义流程功能的非流程功能(流程待处理中按流程代码查询调用)
     * @return List
     */
    public List findModules(String systemCode, String roleId, int flag) throws AppException;

    /**
     * 根据页面函数名或菜单项函数名返回模块定义信息
     * 该方法同时提供流程管理处使用(使用流程id查询)
     * 要查询的条件：系统代码+页面函数名和菜单项函数名
     * @param systemCode String 系统标识
     * @param roleId String
     * @param pageName String
     * @return List
     */
    public List findModules(String systemCode, String roleId, String pageName,
                            int flag) throws
            AppException;

    /**
     * 根据页面函数名或菜单项函数名返回模块工具条按钮定义信息和菜单项定义信息,按钮排序和组的信息
     * 菜单项定义信息在暂不提供,(因此可以在工具条上实现菜单功能)
     * 要查询的条件：
     * 获得一二级按钮;二级菜单按钮需要再次查询
     * @param systemCode String 系统标识
     * @param roleId String
     * @param moduleId String 功能id
     * @param flag int // 功能类型
     * @return List
	 * 
	 *&emsp;flag:=-1,全部功能(包括流程和非流程，用于系统管理)； <br>
	 *&emsp;flag:=1,流程功能(用于开始业务流程)； <br>
	 *&emsp;flag:=0,非流程功能(用于日常业务操作)； <br>
	 *&emsp;flag:=2,已定义流程功能的非流程功能(流程待处理中按流程代码查询调用)
     */
    public List findModulesToolButtons(String systemCode, String roleId, String moduleId,
                                       String operator, int flag) throws AppException;
    

    /**
     * 功能:根据条件查询导航菜单信息
     * 要查询的条件：系统代码+页面函数名和菜单项函数名
     * @param systemCode String 系统标识
     * @param roleId String
     * @param pageName String
     * @return List
     */
    public List findNavigates(String systemCode, String roleId, String pageName) throws
            AppException;

    //-----------------------流程授权部分(Part3)-----------------------//

    //-----------------------功能状态管理部分(Part4)-----------------------//

    /**
     * 根据流程状态返回功能状态表的信息
     * @param roleId String
     * @return List
     */
    public List findModuleStatus(String roleId);

    /**
     * 根据roleId,页面函数名或菜单项函数名
     * @param roleId String
     * @param pageName String
     * @return List
     */
    public List findModuleStatusToolButtons(String roleId, String pageName) throws
            AppException;

    /**
     * 根据roleId,页面函数名或菜单项函数名、流程(节点)状态、操作员角色
     * @param roleId String
     * @param pageName String
     * @param status String
     * @param operator String
     * @return List
     */
    public List findModuleStatusToolButtons2(String roleId, String pageName,
                                             String status,
                                             String operator) throws
            AppException;

    //---------获得多级功能插件一级按钮
    public List findModuleStatusParentToolButtons(String roleId, String pageName,
            String status,
            String operator) throws
AppException; 
        
    /**
     * Unlike findModuleStatusChildToolButtons, this takes no operator and no parent id.
     */
    public List findAllModuleStatusChildToolButtons(String roleId, String pageName,
            String status) throws
AppException; 

    // ---------获得多级功能插件子functionid、按钮信息
    public List findModuleStatusChildToolButtons(String roleId, String pageName,
            String status,
            String operator,String parentId) throws
AppException; 
}
