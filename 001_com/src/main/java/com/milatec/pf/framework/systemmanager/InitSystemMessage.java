/*
 * Builds a home panel of three stacked sections: pending workflow tasks, message reminders and
 * in-transit items. initize first loads the task list and the first page of messages through two
 * services fetched lazily from Spring bean factories, then adds the lazily built main pane. That
 * order matters because each section pane reads its data list only when it is first created. Each
 * section is filled by a layout method that adds a title label, a thin coloured rule, and either
 * one clickable label per record or an empty-state label. refresh clears the three panes and
 * reruns those layout methods with freshly queried data.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
import com.milatec.pf.framework.systemmanager.message.ibs.ISysMessage;
import com.milatec.pf.framework.systemmanager.message.ui.MsgCellObject;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.workflow.dto.FTaskItemDTO;
import com.milatec.pf.workflow.interfaces.IMessage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;

import org.springframework.beans.factory.BeanFactory;

public class InitSystemMessage extends FModulePanel {

	private static final long serialVersionUID = 1L;

	private IMessage iMessage = null;

	private ISysMessage iSysMessage = null;

	private FPanel mainPane = null;

	// 待办事项
	private JScrollPane pendingScrPane = null;

	private FPanel pendingPane = null;

	// 信息提醒
	private FScrollPane messageScrPane = null;

	private FPanel messagePane = null;

	// 在途信息
	private FScrollPane workingScrPane = null;

	private FPanel workingPane = null;

	// 待办事务数据
	private List pendingData = null;

	// 消息提醒数据
	private List messageData = null;
	/**
	 * Total message count from the last initData query; stays -1 until a count has been stored.
	 */
	private int messageCount = -1;

	// 在途信息数据
	private List workingData = null;

	/**
	 * Maps each displayed message id to its record map; a new map replaces it every time the
	 * message section is laid out with data.
	 */
	private Map messageMap = null;

	public InitSystemMessage() {

	}

	/**
	 * Reads the workflow message bean definitions only on first use and caches the service for
	 * later calls.
	 */
	public IMessage getIMessage() {
		if (null == this.iMessage) {
			BeanFactory beanFactory = BeanFactoryUtil.getBeanFactory(
					"com/milatec/pf/workflow/interfaces/message.xml");
			this.iMessage = (IMessage) beanFactory.getBean("sys.messageService");
		}
		return this.iMessage;
	}

	/**
	 * Reads the system-message bean definitions only on first use; the click handler in the
	 * message section later reads the cached field directly.
	 */
	public ISysMessage getISysMessage() {
		if (null == this.iSysMessage) {
			BeanFactory beanFactory = BeanFactoryUtil.getBeanFactory(
					"com/milatec/pf/framework/systemmanager/message/conf/sysmsgconf.xml");
			this.iSysMessage = (ISysMessage) beanFactory.getBean("sys.sysMsgService");
		}
		return this.iSysMessage;
	}

	/**
	 * Each section's scroll pane is wrapped in a BorderLayout panel so it fills its row. Building
	 * these calls the section getters, which lay out whatever data is loaded at that moment.
	 */
	public FPanel getMainPane() {
		if (null == this.mainPane) {
			this.mainPane = new FPanel();
			RowPreferedLayout layout = new RowPreferedLayout(1);
			this.mainPane.setLayout(layout);

			FPanel pane1 = new FPanel();
			pane1.setLayout(new BorderLayout());
			pane1.add(this.getPendingScrPane(), BorderLayout.CENTER);

			FPanel pane2 = new FPanel();
			pane2.setLayout(new BorderLayout());
			pane2.add(this.getMessageScrPane(), BorderLayout.CENTER);

			FPanel pane3 = new FPanel();
			pane3.setLayout(new BorderLayout());
			pane3.add(this.getWorkingScrPane(), BorderLayout.CENTER);

			this.mainPane.add(pane1, new TableConstraints(3, 1, true, true));
			this.mainPane.add(pane2, new TableConstraints(2, 1, true, true));
			this.mainPane.add(pane3, new TableConstraints(2, 1, true, true));
		}
		return this.mainPane;
	}

	public JScrollPane getPendingScrPane() {
		if (null == this.pendingScrPane) {
			this.pendingScrPane = new JScrollPane(this.getPendingPane());
			this.pendingScrPane.setBorder(null);
		}
		return this.pendingScrPane;
	}

	/**
	 * Content is laid out only here, on first creation, so pendingData must already be set; if it
	 * is still null the empty-state label is shown.
	 */
	public FPanel getPendingPane() {
		if (null == this.pendingPane) {
			this.pendingPane = new FPanel();
			this.pendingPane.setBorder(null);
			BorderLayout l = new BorderLayout();
			this.pendingPane.setLayout(l);
			this.layoutPendingDataPanel(this.getPendingData());
		}
		return this.pendingPane;
	}

	/**
	 * Builds one column: a header panel with a null layout, hence the setBounds calls, holding the
	 * title and a 3-pixel rule, then either a scrollable list of task labels or a no-pending-items
	 * label. The result is appended to pendingPane, so the pane must be cleared before a rebuild.
	 */
	private void layoutPendingDataPanel(List PendingData) {
		FPanel paneTest = new FPanel();
		paneTest.setLayout(new RowPreferedLayout(1));

		FPanel testPane = new FPanel();
		testPane.setLayout(null);

		FLabel pendLabel = new FLabel();
		pendLabel.setText("待办事项");
		pendLabel.setFont(new Font("宋体", Font.BOLD, 13));
		pendLabel.setForeground(new Color(51, 102, 153));
		pendLabel.setBounds(25, 5, 100, 15);
		testPane.add(pendLabel);

		FPanel splitPane = new FPanel();
		splitPane.setBackground(new Color(144, 180, 229));
		splitPane.setBounds(20, 25, 700, 3);
		testPane.add(splitPane);

		paneTest.add(testPane, new TableConstraints(1, 1, true, true));
		if (null != PendingData && !PendingData.isEmpty()) {
			FPanel testPane2 = new FPanel();
			RowPreferedLayout l = new RowPreferedLayout(1);
			testPane2.setLayout(l);
			l.setRowHeight(15);

			Iterator it = PendingData.iterator();
			while (it.hasNext()) {
				FLabel pendingLabel = new FLabel();
				FTaskItemDTO taskDTO = (FTaskItemDTO) it.next();
				String pendingTilte = "";
				String menu_name = taskDTO.getMenu_name();
				// Tasks with type code "1" show the type name, plus the menu name when one is
				// present; other tasks use the localized type name. Example: type "Approval", menu
				// "Orders", content "PO-5" gives seven spaces followed by
				// "Approval----Orders----PO-5".
				if (taskDTO.getMsg_type_code().equals("1")) {
					if (null == menu_name || "".equals(menu_name)) {
						pendingTilte = "       " + taskDTO.getMsg_type_name()
								+ "----" + taskDTO.getTask_content();
					} else {
						pendingTilte = "       " + taskDTO.getMsg_type_name()
								+ "----" + menu_name + "----"
								+ taskDTO.getTask_content();

					}
				} else {
					pendingTilte = "       "
							+ taskDTO.getMsg_type_name_local() + "----"
							+ taskDTO.getTask_content();
				}
				// Titles longer than 120 characters are rendered as two-line HTML, because plain
				// label text does not wrap.
				if (pendingTilte.length() > 120) {
					pendingLabel.setText("<html>      "
							+ pendingTilte.substring(0, 120) + "<br>"
							+ "     "
							+ pendingTilte.substring(120 - 10, pendingTilte.length())
							+ "</html>");
				} else {
					pendingLabel.setText(pendingTilte);
				}
				
				// The id packs the task, menu and module ids joined by '#'. The click handler
				// splits it and passes fields 1 and 2 (menu id and module id) to the main frame to
				// open that module, so none of these ids may contain '#'.
				pendingLabel.setId(taskDTO.getTask_id() + "#" + taskDTO.getMenu_id()
								+ "#" + taskDTO.getModule_id());
				pendingLabel.addMouseListener(new MouseListener() {

					public void mouseClicked(MouseEvent e) {
						FLabel a =(FLabel)e.getComponent();
						String[] menuData = a.getId().split("#");
						if (null != menuData) {
							((FFrame) Global.mainFrame).moduleItemActionPerformed(
									menuData[1], menuData[2]);
						}
					}

					public void mouseEntered(MouseEvent e) {
						e.getComponent().setCursor(
								new Cursor(Cursor.HAND_CURSOR));
					}

					public void mouseExited(MouseEvent e) {
						e.getComponent().setCursor(
								new Cursor(Cursor.DEFAULT_CURSOR));
					}

					public void mousePressed(MouseEvent e) {
					}

					public void mouseReleased(MouseEvent e) {
					}

				});
				testPane2.add(pendingLabel, new TableConstraints(2, 1, false,
						true));
			}
			// Task labels get their own scroll pane, so a long list scrolls inside the section
			// instead of stretching it.
			JScrollPane testPane4 =new JScrollPane(testPane2);
			testPane4.setBorder(null);
			paneTest.add(testPane4, new TableConstraints(4, 1, true,
					true));
		} else {
			FLabel pendingLabel = new FLabel();
			pendingLabel.setText("暂时没有待办事项!");
			pendingLabel.setBounds(30, 65, 800, 15);
			paneTest.add(pendingLabel, new TableConstraints(1, 1, true, true));
		}
		this.pendingPane.add(paneTest, BorderLayout.CENTER);
	}

	/**
	 * The working pane has a null layout, so the title and rule are placed on it directly by
	 * absolute bounds. The empty-state label is added when there is no data.
	 */
	private void layoutWorkingDataPanel(List workingData) {

		FLabel workLabel = new FLabel();
		workLabel.setText("在途信息");
		workLabel.setFont(new Font("宋体", Font.BOLD, 13));
		workLabel.setBounds(25, 20, 100, 15);
		workLabel.setForeground(new Color(51, 102, 153));
		this.workingPane.add(workLabel);

		FPanel splitPane = new FPanel();
		splitPane.setBounds(20, 37, 700, 3);
		splitPane.setBackground(new Color(144, 180, 229));
		this.workingPane.add(splitPane);

		FLabel workingLabel = new FLabel();
		if (null == workingData || workingData.isEmpty()) {
			workingLabel.setText("暂时没有在途信息!");
			workingLabel.setBounds(30, 65, 800, 15);
			this.workingPane.add(workingLabel);
		}

	}

	/**
	 * Follows the same structure as the pending section, but each record is a map of MsgCellObject
	 * cells keyed by column name. Each label carries the record's msg_id as its id, together with
	 * the whole record map.
	 */
	private void layoutMessageDataPanel(List MessageData) {
		FPanel paneTest = new FPanel();
		paneTest.setLayout(new RowPreferedLayout(1));

		FPanel testPane = new FPanel();
		testPane.setLayout(null);

		FLabel msgLabel = new FLabel();
		msgLabel.setText("信息提醒");
		msgLabel.setFont(new Font("宋体", Font.BOLD, 13));
		msgLabel.setForeground(new Color(51, 102, 153));
		msgLabel.setBounds(25, 20, 100, 15);
		testPane.add(msgLabel);

		FPanel splitPane = new FPanel();
		splitPane.setBounds(20, 37, 700, 3);
		splitPane.setBackground(new Color(144, 180, 229));
		testPane.add(splitPane);

		paneTest.add(testPane, new TableConstraints(1, 1, true, true));

		if (null != MessageData && !MessageData.isEmpty()) {
			FPanel testPane2 = new FPanel();
			RowPreferedLayout l = new RowPreferedLayout(1);
			testPane2.setLayout(l);
			l.setRowHeight(20);

			Iterator it = MessageData.iterator();
			messageMap = new HashMap();
			while (it.hasNext()) {
				Map messageDataMap = (Map) it.next();
				String msgTitle = ((MsgCellObject) messageDataMap
						.get("msg_title")).getValue();
				MyFLabel messageLabel = new MyFLabel();
				messageLabel.setText("     " + msgTitle);
				MsgCellObject msgId = (MsgCellObject) messageDataMap
						.get("msg_id");
				messageLabel.setId(msgId.getValue());
				messageLabel.setLableMap(messageDataMap);
				messageMap.put(msgId.getValue(), messageDataMap);
				messageLabel.addMouseListener(new MouseListener() {

					// Fetches the message again by id rather than using the label's stored map,
					// then opens a tips dialog on the first result; any exception is only printed.
					public void mouseClicked(MouseEvent e) {
						FLabel a = (FLabel) e.getComponent();
						try {
							List list = iSysMessage.findMessageByMessageId(a
									.getId());
							new MessageTipsDialog((Map) list.get(0), a);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}

					public void mouseEntered(MouseEvent e) {
						e.getComponent().setCursor(
								new Cursor(Cursor.HAND_CURSOR));
					}

					public void mouseExited(MouseEvent e) {
						e.getComponent().setCursor(
								new Cursor(Cursor.DEFAULT_CURSOR));
					}

					public void mousePressed(MouseEvent e) {

					}

					public void mouseReleased(MouseEvent e) {
					}
				});
				testPane2.add(messageLabel, new TableConstraints(1, 1, false,
						true));
			}
			JScrollPane testPane4 = new JScrollPane(testPane2);
			testPane4.setBorder(null);
			paneTest.add(testPane4, new TableConstraints(3, 1, true,
					true));
		} else {
			MyFLabel messageLabel = new MyFLabel();
			messageLabel.setText("暂时没有新的消息!");
			messageLabel.setBounds(30, 65, 800, 15);
			paneTest.add(messageLabel, new TableConstraints(1, 1, true, true));
		}

		// The panel is appended at CENTER; refresh clears messagePane before calling this again.
		this.messagePane.add(paneTest, BorderLayout.CENTER);

	}

	public FScrollPane getMessageScrPane() {
		if (null == this.messageScrPane) {
			this.messageScrPane = new FScrollPane(this.getMessagePane());
			this.messageScrPane.setBorder(null);
		}
		return this.messageScrPane;
	}

	/**
	 * Content is built from messageData only on first creation, so initData must run first.
	 */
	public FPanel getMessagePane() {
		if (null == this.messagePane) {
			this.messagePane = new FPanel();
			BorderLayout l = new BorderLayout();
			this.messagePane.setLayout(l);
			this.layoutMessageDataPanel(this.getMessageData());
		}
		return this.messagePane;
	}

	public FScrollPane getWorkingScrPane() {
		if (null == this.workingScrPane) {
			this.workingScrPane = new FScrollPane(this.getWorkingPane());
			this.workingScrPane.setBorder(null);
		}
		return this.workingScrPane;
	}

	/**
	 * A null layout is used because layoutWorkingDataPanel places every child by absolute bounds.
	 */
	public FPanel getWorkingPane() {
		if (null == this.workingPane) {
			this.workingPane = new FPanel();
			this.workingPane.setLayout(null);
			this.layoutWorkingDataPanel(this.getWorkingData());
		}
		return this.workingPane;
	}

	/**
	 * Data must be loaded before the UI is created, because the pane getters build their content
	 * from the loaded lists only once.
	 */
	public void initize() {
		this.initData();
		this.initUI();
		this.initListener();
	}

	private void initUI() {
		this.add(this.getMainPane());
	}

	/**
	 * Loads the pending tasks for the current user and role, and the first page of 10 messages.
	 * The result map carries the rows under "customrow" and the total under "total_count". A
	 * failure is printed and can leave the lists null, which the layouts then show as empty
	 * sections.
	 */
	private void initData() {
		try {
			// 处理待办事务数据
			this.setPendingData(this.getIMessage().findAllTasks(
					Global.getUserId(), Global.getRoleId()));
			// get Message Data
			FPaginationDTO page = new FPaginationDTO();
			page.setCurrpage(1);
			page.setRows(10);
			Map messageDatas = this.getISysMessage().findMessage2(Global.getUserId(), Global.getRoleId(), null,
					page, 0);
			this.setMessageData((List) messageDatas.get("customrow"));
			this.setMessageCount((Integer) messageDatas.get("total_count"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initListener() {

	}

	public List getPendingData() {
		return this.pendingData;
	}

	public void setPendingData(List pendingData) {
		this.pendingData = pendingData;
	}

	public List getMessageData() {
		return this.messageData;
	}

	public void setMessageData(List messageData) {
		this.messageData = messageData;
	}

	public List getWorkingData() {
		return this.workingData;
	}

	public void setWorkingData(List workingData) {
		this.workingData = workingData;
	}

	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	/**
	 * Requires initize to have built all three panes, since it uses them directly. The working
	 * section is always laid out with null here, so it shows its empty-state label. The freshly
	 * queried lists are not stored back into messageData, pendingData or messageCount.
	 */
	public void refresh() throws Exception {
		workingPane.removeAllSubControls();
		pendingPane.removeAllSubControls();
		messagePane.removeAllSubControls();
		FPaginationDTO page = new FPaginationDTO();
		page.setCurrpage(1);
		page.setRows(10);
		Map messageDatas = this.getISysMessage().findMessage2(Global.getUserId(), Global
				.getRoleId(), null, page, 0);
		this.layoutMessageDataPanel((List) messageDatas.get("customrow"));
		this.layoutPendingDataPanel(this.getIMessage().findAllTasks(
				Global.getUserId(), Global.getRoleId()));
		this.layoutWorkingDataPanel(null);
	}

}
