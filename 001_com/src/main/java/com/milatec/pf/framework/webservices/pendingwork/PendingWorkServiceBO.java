/*
 * Gathers pending tasks from a list of remote servers over Hessian and shapes them for a portal,
 * either as a page of task rows with login links or as counts per fixed category. init turns each
 * host:port string in someList into remote proxies and stores them, with the host, in messages,
 * but only while messages is empty. The constructor's init runs before setSomeList can, so the
 * proxies are first built by the init call that opens a query once the host list is set.
 */
package com.milatec.pf.framework.webservices.pendingwork;

import com.caucho.hessian.client.HessianProxyFactory;
import com.milatec.pf.workflow.dto.FTaskItemDTO;
import com.milatec.pf.workflow.interfaces.IMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class PendingWorkServiceBO implements IPendingWorkService {

	/**
	 * 消息引用
	 */
	private List messages = new ArrayList();
	
	
	private String local_IpAndPort=null;
	
	private static String serverURL = "/systemframe/remote/";

	private List someList = null;
	
	public String getLocal_IpAndPort() {
		return local_IpAndPort;
	}

	public void setLocal_IpAndPort(String local_IpAndPort) {
		this.local_IpAndPort = local_IpAndPort;
	}

	public List getSomeList() {
		return someList;
	}
	
	public void setSomeList(List someList) {
		this.someList = someList;
	}
	
	public PendingWorkServiceBO() {
		init();
	}

	/**
	 * 功能说明:初始化远程连接对象！
	 * 
	 */
	public synchronized void init() {
		try {
			// A null or empty host list leaves messages unchanged. Queries then return placeholder
			// results.
			if (getSomeList() == null) {

			} else {
				if (getSomeList().size() == 0) {

				} else {
					// This guard makes init build proxies only once, so hosts added to someList
					// after messages is filled are not picked up. If an exception stops the loop
					// partway, the hosts already added stay and the rest are not retried.
					if (messages.size() == 0) {
						for (Iterator iter = getSomeList().iterator(); iter
								.hasNext();) {
							String object = (String) iter.next();
							HessianProxyFactory factory = new HessianProxyFactory();

							IMessage messageService = (IMessage) factory
									.create(
											IMessage.class,
											"http://" + object
													+ serverURL +
															"messageHttpInvoker");

							com.milatec.pf.framework.systemmanager.message.ibs.ISysMessage sysMessageService = (com.milatec.pf.framework.systemmanager.message.ibs.ISysMessage) factory
									.create(
											com.milatec.pf.framework.systemmanager.message.ibs.ISysMessage.class,
											"http://" +
															object +
															serverURL +
															"sysMsgHttpInvoker");

							// Each entry is [IMessage proxy, host string, ISysMessage proxy]; the
							// query methods read slots 0 and 1 only.
							Object objectArray[] = new Object[3];
							objectArray[0] = messageService;
							objectArray[1] = object;
							objectArray[2] = sysMessageService;
							messages.add(objectArray);
						}
					}
				}
			}
		} catch (Exception ex) {
			// Exceptions are printed and swallowed, so callers carry on with whatever messages
			// holds.
			ex.printStackTrace();
		}
	}

	/**
	 * 功能说明:显示分页内容
	 * 
	 * @param loginId
	 * @param sessionid
	 * @param count
	 * @return Object[]
	 */
	public Object[] findAllTasks(String loginId, String sessionid, String count)
			throws Exception {
		init();

		int length = 0;
		try {
			// A null or non-numeric count falls back to 10: "abc" gives 10 and "5" gives 5. A
			// count of "0" or a negative number adds no rows, so the placeholder row is returned.
			length = Integer.parseInt(count);
		} catch (Exception e) {
			length = 10;
		}

		Object[] lineArray = null;
		if (messages != null && messages.size() != 0) {
			List lists = null;
			List lines = new ArrayList();
			int pageCount = 0;
			// pageCount runs across all hosts, so length caps the total number of rows. With
			// length 10, a host returning 7 tasks and the next returning 5 give 7 + 3 rows, and
			// any later hosts are not queried.
			for (Iterator its = messages.iterator(); its.hasNext()
					&& pageCount < length;) {
				Object[] objects = (Object[]) its.next();
				IMessage message = (IMessage) objects[0];
				String menuUrl = (String) objects[1];
				// Every host is asked for up to length tasks; a failing remote call is not caught
				// here and propagates to the caller.
				lists = message.findAllTask(loginId, sessionid, length);
				if (lists == null) {
					continue;
				}
				if (lists.size() == 0) {
					continue;
				} else {
					for (Iterator it = lists.iterator(); it.hasNext()
							&& pageCount < length;) {
						FTaskItemDTO task = (FTaskItemDTO) it.next();

						// Each field below keeps its default when the task value is null or empty,
						// and otherwise takes the task value.
						String PW_TITLE = "测试数据";
						if (task.getTask_content() == null) {
						} else {
							if (task.getTask_content().equals("")) {
							} else {
								PW_TITLE = task.getTask_content();
							}
						}

						String PW_DATA = "测试数据";
						if (task.getMenu_name() == null) {
						} else {
							if (task.getMenu_name().equals("")) {
							} else {
								PW_DATA = task.getMenu_name();
							}
						}

						String PW_TYPE = "日常事务";
						if (task.getMsg_type_name() == null) {
						} else {
							if (task.getMsg_type_name().equals("")) {
							} else {
								PW_TYPE = task.getMsg_type_name();
							}
						}

						String sysapp = "001";
						if (task.getSysapp() == null) {
						} else {
							if (task.getSysapp().equals("")) {
							} else {
								sysapp = task.getSysapp();
							}
						}

						String menuid = "";
						if (task.getMenu_id() == null) {
						} else {
							if (task.getMenu_id().equals("")) {
							} else {
								menuid = task.getMenu_id();
							}
						}
						String roleid = "";
						if (task.getRole_id() == null) {
						} else {
							if (task.getRole_id().equals("")) {
							} else {
								roleid = task.getRole_id();
							}
						}

						String modeleid = "";
						if (task.getModule_id() == null) {
						} else {
							if (task.getModule_id().equals("")) {
							} else {
								modeleid = task.getModule_id();
							}
						}

						Object[] line = new Object[4];
						// Row layout: [0] the menu name and task content joined by a dash string,
						// [1] the type name, [2] a login link to the task's host, [3] today's
						// date.
						line[0] = PW_DATA + "————" + PW_TITLE;

						line[1] = PW_TYPE;
						line[2] = "http://" + menuUrl
								+ "/systemframe/loginnew?sysapp=" + sysapp
								+ "&uid=" + loginId + "&roleid=" + roleid + "&menuid="
								+ menuid + "&sid=" + sessionid+ "&moduleid=" +  modeleid +"&setyear="
								+ Integer.toString(java.util.Calendar.getInstance().get(Calendar.YEAR));
						// No field is zero-padded, so March 5 gives "YYYY-3-5" (Calendar.MONTH counts from 0).
						line[3] = Integer.toString(java.util.Calendar.getInstance()
								.get(Calendar.YEAR))
								+ "-"
								+ (java.util.Calendar.getInstance().get(
										Calendar.MONTH) + 1)
								+ "-"
								+ java.util.Calendar.getInstance().get(
										Calendar.DAY_OF_MONTH);

						lines.add(line);
						pageCount = pageCount + 1;
					}

				}

			}
			lineArray = lines.toArray();
		}

		// lineArray is null only when messages is empty. Callers then get one row of four empty
		// strings instead of an empty result.
		if (lineArray == null) {
			lineArray = new Object[1];
			Object[] line = new Object[4];
			line[0] = "";
			line[1] = "";
			line[2] = "";
			line[3] = "";
			lineArray[0] = line;
		} else {
			// When there are no tasks the array is empty, so it is widened to one slot and the
			// placeholder row below fills it; callers always receive at least one row.
			if (lineArray.length == 0) {
				lineArray = new Object[1];
			}
			if (lineArray[0] == null) {
				Object[] line = new Object[4];
				line[0] = "";
				line[1] = "";
				line[2] = "";
				line[3] = "";
				lineArray[0] = line;
			}
		}
		return lineArray;
	}

	/**
	 * 功能说明：获取门户中显示待办事物的类别
	 * 
	 * @param loginId
	 * @param sessionid
	 * @return Object[]
	 */
	public Object[] findTypeTask(String loginId, String sessionid)
			throws Exception {
		init();

		// Four slots for the category rows; they are returned all null when no hosts are set up.
		Object[] lineArray = new Object[4];

		if (messages != null) {
			if (messages.size() == 0) {
				return lineArray;
			}

		} else {
			return lineArray;
		}

		int dailyNo = 0;
		int financeNo = 0;
		int alertNo = 0;
		int noticeNo = 0;

		List lists = null;
		for (Iterator its = messages.iterator(); its.hasNext();) {
			Object[] objects = (Object[]) its.next();
			IMessage message = (IMessage) objects[0];
			// Unlike findAllTasks, this counts every task from every host, with no page limit. A
			// failing remote call propagates to the caller.
			lists = message.findTypeTask(loginId, sessionid);
			if (lists == null) {
				continue;
			}
			if (lists.size() == 0) {
				continue;
			} else {
				for (Iterator it = lists.iterator(); it.hasNext();) {

					FTaskItemDTO task = (FTaskItemDTO) it.next();
					// Tasks with a null type name, and names outside these four categories, are
					// not counted.
					if ("日常事务".equals(task.getMsg_type_name())) {
						dailyNo = dailyNo + 1;
					}
					if ("财务提醒".equals(task.getMsg_type_name())) {
						financeNo = financeNo + 1;
					}
					if ("动态监控".equals(task.getMsg_type_name())) {
						alertNo = alertNo + 1;
					}
					if ("通知".equals(task.getMsg_type_name())) {
						noticeNo = noticeNo + 1;
					}
				}

			}

		}

		// Each category row is [name, count as text, link]. All four links are identical: they
		// point at local_IpAndPort with sysapp 900 and the current year.
		Object[] daliyWork = new Object[3];
		daliyWork[0] = "日常事务";

		daliyWork[1] = Integer.toString(dailyNo);

		daliyWork[2] = "http://" + local_IpAndPort
				+ "/systemframe/loginnew?sysapp=900&uid=" + loginId
				+ "&sid=" + sessionid + "&setyear="+ Integer.toString(java.util.Calendar.getInstance().get(Calendar.YEAR)) ;

		Object[] finaceWork = new Object[3];
		finaceWork[0] = "财务提醒";
		finaceWork[1] = Integer.toString(financeNo);
		finaceWork[2] = "http://" + local_IpAndPort
				+ "/systemframe/loginnew?sysapp=900&uid=" + loginId
				+ "&sid=" + sessionid + "&setyear="+ Integer.toString(java.util.Calendar.getInstance().get(Calendar.YEAR));

		Object[] alterWork = new Object[3];
		alterWork[0] = "动态监控";
		alterWork[1] = Integer.toString(alertNo);
		alterWork[2] = "http://" + local_IpAndPort
				+ "/systemframe/loginnew?sysapp=900&uid=" + loginId
				+ "&sid=" + sessionid + "&setyear="+ Integer.toString(java.util.Calendar.getInstance().get(Calendar.YEAR)) ;

		Object[] noticeWork = new Object[3];
		noticeWork[0] = "通知";
		noticeWork[1] = Integer.toString(noticeNo);
		noticeWork[2] = "http://" + local_IpAndPort
				+ "/systemframe/loginnew?sysapp=900&uid=" + loginId
				+ "&sid=" + sessionid + "&setyear="+ Integer.toString(java.util.Calendar.getInstance().get(Calendar.YEAR)) ;

		// The order daily, finance, alert, notice is fixed whatever the counts, and a category
		// with no tasks still appears with count "0".
		lineArray[0] = daliyWork;
		lineArray[1] = finaceWork;
		lineArray[2] = alterWork;
		lineArray[3] = noticeWork;

		return lineArray;

	}
}
