/*
 * Gathers pending tasks from pluggable task services and stores and reads per-user rows in
 * sys_message. findAllTasks resolves service bean names, from a session parameter or task.xml,
 * asks each IMessageClient for tasks and merges them. findAllTask and findTypeTask look up a
 * user's enabled roles and call findAllTasks once per role, with findAllTask capping the total.
 * sendMessage validates an FMessageDTO and writes one row per target user, findMessage reads
 * unreceived rows with optional rownum paging, and setReceiveflag marks a row received. setDao
 * must be called before any method that touches the database.
 */
package com.milatec.pf.workflow.service;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.FileUtil;
import com.milatec.pf.util.Tools;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.dto.FMessageDTO;
import com.milatec.pf.workflow.dto.FTaskItemDTO;
import com.milatec.pf.workflow.interfaces.IMessage;
import com.milatec.pf.workflow.interfaces.IMessageClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import mappingfiles.sysdb.SysMessage;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class MessageBO implements IMessage {
	GeneralDAO dao = null;

	/**
	 * Tasks are returned in service order, then in the order each service returned them.
	 */
	public List findAllTasks(String UserId, String RoleId) throws Exception {
		List return_list = new ArrayList();
		List taskServiceList = new ArrayList();
		
        String strTmp = (String)SessionUtil.getParaMap().get("sys.taskServices");
        // A blank or missing sys.taskServices falls back to reading the service attribute of each
        // root child in task.xml.
        if (strTmp==null || "".equals(strTmp.trim())){
        	String sXml = FileUtil.file2String("task.xml");
    		Document doc = DocumentHelper.parseText(sXml);
    		Element root = doc.getRootElement();
    		List tmp_list = root.elements(); 
    		for (int i = 0;i < tmp_list.size();i++){
    			Element ee = (Element) tmp_list.get(i);
    			String service = ee.attributeValue("service"); 
    			taskServiceList.add(service);
    		}
        } else {
	        // The session value is a "|" separated list of bean names; for example, "a|b" queries
	        // bean a, then bean b.
	        StringTokenizer tk = new StringTokenizer(strTmp,"|");
	        while (tk.hasMoreTokens()){
	        	taskServiceList.add(tk.nextToken());
	        }
        }

        Iterator serviceIt = taskServiceList.iterator();
		while (serviceIt.hasNext()) {
			String service = (String)serviceIt.next();
			if (service != null && !service.equals("")){
				List tmp_task_list = new ArrayList();
				// A service whose bean lookup or findTasks call fails is skipped, and it
				// contributes no tasks.
				try {
					IMessageClient message = (IMessageClient)SessionUtil.getServerBean(service);
					tmp_task_list = message.findTasks(UserId, RoleId);
				} catch (Exception e){
					// 服务调用失败时跳过该服务
				}
				
				
				for (int k = 0; k < tmp_task_list.size(); k++) {
					// For services other than sys.workFlowService, a new task replaces any
					// collected task with the same module_id. Workflow tasks are all kept.
					if (!"sys.workFlowService".equals(service)){ // 工作流服务以外的任务按模块ID去重
					    // 判断条目是否已经存在，如果已存在则更新
						String taskModuleId = ((FTaskItemDTO) tmp_task_list.get(k)).getModule_id();
	
						for (int j = 0; j < return_list.size(); j++) {
							if (taskModuleId.equals(((FTaskItemDTO) return_list.get(j))
									.getModule_id())) {
								// j-- steps back after removal so the element shifted into slot j
								// is still checked.
								return_list.remove(j--);
							}
						}
					}
					// Tasks with null content are dropped. For non-workflow services, such a task
					// has still removed earlier tasks with its module_id.
					if (((FTaskItemDTO) tmp_task_list.get(k)).getTask_content() != null) {
						return_list.add(tmp_task_list.get(k));

					}
				}
			}
		}

		return return_list;
	}

	public GeneralDAO getDao() {
		return dao;
	}

	public void setDao(GeneralDAO dao) {
		this.dao = dao;
	}

	/**
	 * 发送消息
	 * 
	 * @param msg
	 *            消息
	 * @return 是否操作成功
	 */
	public boolean sendMessage(FMessageDTO msg) throws Exception {

		List user_list = new ArrayList();

		// 检查参数 
		if (msg.getRole_id() == null || msg.getRole_id().toString().equals(""))
			throw new Exception("请传入角色ID");
		if (msg.getMsg_type_code() == null
				|| msg.getMsg_type_code().toString().equals(""))
			throw new Exception("请传入类型编码");
		if (msg.getSend_type() == null
				|| msg.getSend_type().toString().equals(""))
			throw new Exception("请传入发送类型");
		if (msg.getIs_temp() == null || msg.getIs_temp().toString().equals(""))
			throw new Exception("请传入是否临时消息标志");
		// With no user_id, one message is written for each sys_user_role_rule row of the role, so
		// a user listed twice gets two messages. A role with no rows writes nothing and still
		// returns true.
		if (msg.getUser_id() == null || msg.getUser_id().toString().equals("")) {
			user_list = dao.findBySql("select * from sys_user_role_rule" +
					Tools.addDbLink() + " where role_id=?",
					new Object[] { msg.getRole_id() });
			for (int i = 0; i < user_list.size(); i++) {
				String user_id = (String) ((Map) user_list.get(i))
						.get("user_id");
				String role_id = msg.getRole_id();
				saveSingleMessage(user_id, role_id, msg);
			}
		} else {

			String user_id = msg.getUser_id();
			String role_id = msg.getRole_id();
			saveSingleMessage(user_id, role_id, msg);
		}
		return true;
	}

	/**
	 * Each saved row gets a fresh generated MSG_ID and starts with the send, receive and
	 * send-count fields at zero.
	 */
	private void saveSingleMessage(String user_id, String role_id,
			FMessageDTO msg) {
		SysMessage message = new SysMessage();
		message.setMSG_ID(UUIDRandom.generate());
		message.setMSG_TITLE(msg.getMsg_title());
		message.setMSG_CONTENT(msg.getMsg_content());
		message.setMSG_TYPE_CODE(msg.getMsg_type_code());
		message.setUSER_ID(user_id);
		message.setROLE_ID(role_id);
		message.setPARA_STRING(msg.getPara_string());
		message.setSEND_TYPE(msg.getSend_type());
		message.setIS_TEMP(msg.getIs_temp());
		message.setIS_SEND(Integer.valueOf("0"));
		message.setIS_RECEIVE(Integer.valueOf("0"));
		message.setSEND_NUM(Integer.valueOf("0"));
		dao.saveOrUpdate(message);
	}

	/**
	 * 查询消息列表 ------- 采用分页查询的方式
	 * 
	 * @return List
	 * @throws Exception
	 */
	public List findMessage(String user_id, String role_id, String plussql,
			FPaginationDTO page) throws Exception {
		List return_list = new ArrayList();
		List params = new ArrayList();
		// 组合SQL语句

		String sql = "select * from sys_message"
				+ Tools.addDbLink() + " where IS_RECEIVE=0 ";

		// Only unreceived rows (IS_RECEIVE=0) are read. Blank user_id or role_id filters are
		// omitted.
		if (user_id != null && !user_id.equals("")) {
			sql = sql + " and user_id =?";
			params.add(user_id);
		}
		if (role_id != null && !role_id.equals("")) {
			sql = sql + " and role_id =?";
			params.add(role_id);
		}
		if (plussql != null && !plussql.equals("")) {
			// plussql is appended unbound after the parameter filters, so it must start with its
			// own connector such as " and ...".
			sql = sql + plussql;
		}
		if (page != null) {
			int current_page = page.getCurrpage();
			int page_count = page.getPagecount();
			String count_sql = sql;
			// When current_page is below 1, no paging is applied and every matching row is
			// returned.
			if (current_page >= 1) {
				// 获取当前页数据
				sql = "select subdata.* from (select rownum r,data.* from("
						+ sql + ") data where rownum <= " +
								(current_page * page_count) +
								")subdata where subdata.r>" +
								((current_page - 1) * page_count);
				// 获取行数
				page.setCurrpage(current_page);
				// The count reuses the unpaged SQL and the same parameters. It reads num as a
				// String before parsing it into the page's row total.
				List tmp_list = dao.findBySql("select count(1) as num from(" + count_sql + ")", params.toArray());
				if (tmp_list != null && tmp_list.size() > 0) {
					page.setRows(Integer.valueOf((String) ((Map) tmp_list
							.get(0)).get("num")));
				}
			}
		}
		return_list = dao.findBySql(sql, params.toArray());
		return return_list;
	}

	/**
	 * 将消息设定为已经阅读状态
	 * 
	 * @param msg_id
	 *            消息ID
	 * @return true 成功,false 不成功
	 * @throws Exception
	 */
	public boolean setReceiveflag(String msg_id) throws Exception {
		int num = 0;
		// update 语句
		num = dao
				.executeBySql("update sys_message"
						+ Tools.addDbLink() +
								" set IS_RECEIVE=1 where msg_id=?",
						new Object[] { msg_id });
		// Returns true when at least one row with this msg_id was updated.
		if (num > 0) {
			return true;
		} else {
			return false;
		}
	}

    /***************************
	 * <pre>
	 * 获取当前登录用户的待办任务
	 * </pre>
	 * @param userId 用户ID
	 * @param sessionId  用户登录的session值
	 * @param count  最多取出的任务条目数
	 * @return List 任务列表
	 * @throws Exception
	 */
	public List findAllTask(String userId, String sessionId, int count) throws Exception
	{

		/**
		 *  先从辖属用户与角色的表中sys_user_role_rule，根据用户ID，取出其所有可调用的ROLE_ID，
		 *  再分别按照角色到调用下列SERVER方法：
		 *  
		 *  public List findTasks(String O_C_ID, String ROLE_ID) throws Exception
		 *  
		 * 	用List方法，将待办任务提取出来，交由客户机的显示
		 */
		List taskList = null;

		// Only roles whose sys_role row has enabled = 1 are used.
		String getRoleIdSql = "select r.role_id from sys_role " + Tools.addDbLink()
				+ " r , sys_user_role_rule " + Tools.addDbLink()
				+ " ur where " + "ur.user_id = ?"
				+ " and ur.role_id = r.role_id and r.enabled = 1";
		List roleIdList = dao.findBySql(getRoleIdSql, new Object[] { userId });

		// When the user has no enabled role, the method returns null rather than an empty list.
		if (roleIdList != null && roleIdList.size() != 0)
		{

			int roleIdListSize = roleIdList.size();
			taskList = new ArrayList();

			// Roles are walked in query order until count tasks are collected. For example, count
			// 5 takes 3 tasks from the first role and 2 from the second; a count of 0 or less
			// returns an empty list.
			for (int i = 0; i < roleIdListSize&& taskList.size() < count; i++)
			{

				// Result rows are cast to XMLData here, so the DAO must return rows of that type.
				XMLData xmldata = (XMLData) roleIdList.get(i);
				String roleId = (String) xmldata.get("role_id");
				try
				{

					// findAllTasks de-duplicates only within one call, so a task offered under two
					// roles can appear twice.
					List list = findAllTasks(userId, roleId);
					if (list.size() != 0 && list != null)
					{
						for (Iterator it = list.iterator(); it.hasNext()
								&& taskList.size() < count;)
						{
							taskList.add(it.next());
						}
					}

				} catch (Exception e)
				{
					throw e;
				}

			}

		}
		return taskList;
	}
   /**
    * 获取当前登录用户所有角色的待办任务
    * 
    * @param userId : 用户ID
    * @param sessionId : session值
    * @return List ： 待办任务列表
    * @throws Exception
    */
		public List findTypeTask(String userId, String sessionId) throws Exception 
		{

			/**
			 *  先从辖属用户与角色的表中sys_user_role_rule，根据用户ID，取出其所有可调用的ROLE_ID，
			 *  再分别按照角色到调用下列SERVER方法：
			 *  
			 *  public List findTasks(String O_C_ID, String ROLE_ID) throws Exception
			 *  
			 * 	用List方法，将待办任务提取出来，交由客户机的显示
			 */
			List taskList = null;

			String getRoleIdSql = "select r.role_id from sys_role " + Tools.addDbLink()
					+ " r , sys_user_role_rule " + Tools.addDbLink()
					+ " ur where " + "ur.user_id = ?"
					+ " and ur.role_id = r.role_id and r.enabled = 1";
			List roleIdList = dao.findBySql(getRoleIdSql, new Object[] { userId });

			if (roleIdList != null && roleIdList.size() != 0)
			{

				int roleIdListSize = roleIdList.size();
				taskList = new ArrayList();

				// Unlike findAllTask, this loop has no cap, so every task of every enabled role is
				// gathered.
				for (int i = 0; i < roleIdListSize; i++)
				{

					XMLData xmldata = (XMLData) roleIdList.get(i);
					String roleId = (String) xmldata.get("role_id");
					try
					{
						

						List list = findAllTasks(userId, roleId);
						if (list.size() != 0 && list != null)
						{
							for (Iterator it = list.iterator(); it.hasNext();)
							{
								taskList.add(it.next());
							}
						}
					} catch (Exception e)
					{
						throw e;
					}

				}

			}
				// Returns null when the user has no enabled role.
				return taskList;
		}
	}
