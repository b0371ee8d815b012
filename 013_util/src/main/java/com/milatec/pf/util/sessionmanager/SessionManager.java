/*
 * Session-side implementation of ISessionManager, working on the HTTP session and user info
 * context that SaveSessionFilter binds through SessionUtil. saveOnlineUser builds a UserDTO from a
 * user map, stores it on the session as currentUser and registers it in OnlineUsers.
 * saveLoginContext copies the map into the context and writes a sys_session login row through the
 * generalDAO bean. deleteSession removes the current session's entry from OnlineUsers.
 */
package com.milatec.pf.util.sessionmanager;

import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sec.UserDTO;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

public class SessionManager implements ISessionManager {

    public SessionManager() {
    }

    public void saveLoginContext(HashMap user) {
        SessionUtil.getUserInfoContext().setContext(user);        
        HttpSession session = SessionUtil.getHttpSession();
        UserDTO userDto = SessionUtil.getOnlineUser();
        
        Map sessions = new HashMap();
        
        // SESSION_ID is a freshly generated key for the row, separate from SESSION_VALUE, which
        // holds the servlet session id.
        sessions.put("SESSION_ID", UUIDRandom.generate());
        // Unless switch01 is "1", the user id and IP come from the online UserDTO, so that DTO
        // must be non-null here. When it is "1", the id comes from the map and the IP is left
        // empty.
        if(!SessionUtil.getParaMap().get("switch01").equals("1")){
            sessions.put("USER_ID", userDto.getUser_id());
            sessions.put("USER_IP", userDto.getUser_ip());
        }else{
            sessions.put("USER_ID", user.get("user_id"));
            sessions.put("USER_IP", "");
        }
        sessions.put("SYS_ID", user.get("user_sys_id"));
        sessions.put("ROLE_ID", user.get("role_id"));
        sessions.put("SET_YEAR", user.get("set_year"));
        sessions.put("LOGIN_DATE", Tools.getCurrDate());
        sessions.put("SESSION_VALUE", session.getId());        
        sessions.put("table_name", "mappingfiles.sysdb.SysSession");
              
        GeneralDAO service = (GeneralDAO)SessionUtil.getServerBean("generalDAO");
        try{//自动把用户退出时间填补上
            // The update runs before the save, so only this user's earlier open rows get a logout
            // date and the new row is left open.
            service.executeBySql("update sys_session set logout_date=? where user_id=? and logout_date is null",new Object[]{Tools.getCurrDate(),sessions.get("USER_ID")});            
          service.saveorUpdate(sessions);
        }catch(Exception e){
            e.printStackTrace();
        }
		
        //记录用户链接信息
        if(userDto!=null){
            // Updates the online user's name and code from the login map, and is skipped when
            // there is no online user.
            userDto.setUser_name((String)user.get("user_name"));
            userDto.setUser_code((String)user.get("user_code"));
        }
    }
    
    public void saveLoginContextForLogin(HashMap user) {
        SessionUtil.getUserInfoContext().setContext(user);        
    }
    
    public void saveOnlineUser(HashMap user) {
        String user_session_id = SessionUtil.getHttpSession().getId();
        // Reads the address that SaveSessionFilter stored for this request, so this is null if the
        // filter did not run.
        String user_ip = (String) SessionUtil.getUserInfoContext().getAttribute("user_ip");
        String user_id =(String)user.get("user_id");
        String user_code =(String)user.get("user_code");
        String user_name = (String)user.get("user_name");
        
        //记录用户链接信息
        UserDTO u = new UserDTO();
        u.setSession_id(user_session_id);
        u.setUser_id(user_id);
        u.setUser_code(user_code);
        u.setUser_name(user_name);
        u.setUser_ip(user_ip);
        u.setSys_app((String)user.get("sys_id"));
        SessionUtil.getHttpSession().setAttribute("currentUser", u);     
        OnlineUsers.getInstance().addUser(u);
    }

    public void saveContext(HashMap itemMap) {
        SessionUtil.getUserInfoContext().setContext(itemMap);      
    }    
    
    public void deleteSession() {
        HttpSession session = SessionUtil.getHttpSession();
        // Uses the flag 1, while OnlineUserListener uses 0 for the same removal.
        OnlineUsers.getInstance().removeUser(session.getId(),1);      
    }
    
    public String getLoginCookie(String userid){
        return SessionUtil.getLoginCookies(userid);
    }
}
