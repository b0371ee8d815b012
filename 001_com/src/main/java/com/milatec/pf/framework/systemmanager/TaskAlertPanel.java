/*
 * Builds a scrollable home panel with three stacked sections (pending workflow tasks, system
 * messages, in-progress items) above a refresh icon, and keeps them up to date. The constructor
 * lays the sections out with no data, then starts a RefreshThread that fetches tasks and messages
 * through Spring-loaded services and rebuilds each section with removeAllSubControls followed by
 * its layout method. Each section pane holds a header image at child index 0 and its content at
 * index 1, which the thread swaps for a loading spinner while data loads. The stop field admits
 * one refresh thread at a time, and the three section flags choose which sections the next refresh
 * rebuilds. Clicking a task entry opens its module in the main FFrame; clicking a message opens a
 * MessageTipsDialog.
 */
package com.milatec.pf.framework.systemmanager;

import com.milatec.pf.control.FBlankPanel;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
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
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;

import org.springframework.beans.factory.BeanFactory;

public class TaskAlertPanel extends FModulePanel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Created on first use by getIMessage and reused afterwards.
	 */
	private IMessage iMessage = null; 
	private ISysMessage iSysMessage = null;
	private FPanel mainPane	= null;
	private FPanel pendingPane = null;	// 待办事宜 窗口
	private FPanel messagePane = null;	// 消息提醒 窗口
	private FPanel workingPane = null;	// 正在运行 窗口
	private FLabel refreshPanel = null;
	
	/**
	 * Holds FTaskItemDTO items from findAllTasks, in the order the service returns them; null
	 * until the first fetch.
	 */
	private List pendingData = null;	// 待办事宜 数据
	/**
	 * Each element is a Map whose "msg_title" and "msg_id" entries are MsgCellObject values.
	 */
	private List messageData = null; 	// 消息提醒 数据
	/**
	 * Stays -1 until initMessageData stores the "total_count" of the first fetch.
	 */
	private int messageCount = -1;  //消息提醒 未读信息数
	private List workingData = null; 	// 正在运行 数据
	
	/**
	 * Rebuilt on each message layout, mapping every msg_id value to its row map.
	 */
	private Map messageMap = null;
	
	/**
	 * Used as the page size with page 1, so one fetch returns at most this many messages.
	 */
	private static int max_page_count = 1000; //获取消息的最大数量
	
	private FLabel  pendingLabel = null; //默认显示的label
	private taskFLabel messageLabel = null; //默认显示的label
	
	//刷新标识   true:刷新，false:不刷新
	private boolean pendingFlag = true;
	/**
	 * refreshView sets all three flags back to true after it runs, so clearing one skips that
	 * section for a single refresh only.
	 */
	private boolean messageFlag = true;
	private boolean workingFlag = true;
	
	/**
	 * True while no RefreshThread is running; refresh clears it before starting a thread and the
	 * thread's finally block sets it back.
	 */
	private boolean stop = true;
	
	/**
	 * The first layout sees null data and shows the "no items" placeholders; real data arrives
	 * when the background refresh finishes.
	 */
	public TaskAlertPanel() {
		this.initize();
	}
	
	public void initize() {
		this.initUI();
		this.initListener();
		refresh(0);
	}

	/**
	 * getMainPane must run first, because it creates the three section panes that the layout
	 * methods below add children to.
	 */
	private void initUI() {
		this.setLayout(new BorderLayout());
		
		this.add(this.getMainPane(), BorderLayout.CENTER);
	
		this.layoutPendingDataPanel(getPendingData());
		this.layoutMessageDataPanel(getMessageData());
		this.layoutWorkingDataPanel(getWorkingData());
		
		this.setVisible(true);
	}
	
	/**
	 * 获取 操作待办事宜Ibs
	 * @return 操作待办事宜Ibs
	 */
	public IMessage getIMessage() {
        // Looks the bean up once from the workflow message context and caches it in iMessage.
        if (null == iMessage) {
            BeanFactory beanFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/workflow/interfaces/message.xml");
            iMessage = (IMessage) beanFactory.getBean("sys.messageService");
        }
        return iMessage;
    }
	
	public ISysMessage getISysMessage() {
		// The message-click handler reads the iSysMessage field directly; it is filled here by
		// initMessageData before any message label exists.
		if(null == iSysMessage){
			BeanFactory beanFactory = BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/message/conf/sysmsgconf.xml");
			iSysMessage = (ISysMessage)beanFactory.getBean("sys.sysMsgService");
		}
		return iSysMessage;
	}
	
	/**
	 * 生成待办内容区
	 */
	public JScrollPane getMainPane() {
		// The five rows are pending, message and working panes, a blank filler that takes the
		// spare height, and the refresh icon row.
		if(null == mainPane){
			mainPane = new FPanel();
			RowPreferedLayout layout = new RowPreferedLayout(1);
			layout.setRowHeight(30);
			layout.setRowGap(0);
			mainPane.setLayout(layout);
			
			mainPane.add(this.getPendingPane(), new TableConstraints(2, 1, false, true));
			mainPane.add(this.getMessagePane(), new TableConstraints(2, 1, false, true));
			mainPane.add(this.getWorkingPane(), new TableConstraints(2, 1, false, true));
			mainPane.add(new FBlankPanel(), new TableConstraints(1,1,true,true));
			mainPane.add(getRefreshPane(),new TableConstraints(2,1,false,true));
		}
		// At this point the section panes are still empty, so this size comes only from their
		// defaults and the refresh row.
		int height = calculateMainPaneHeight();
		int width = calculateMainPaneWidth();
		mainPane.setPreferredSize(new Dimension(width, height));
		JScrollPane sp = new JScrollPane(mainPane);
		// Each call wraps mainPane in a new scroll pane and adds another resize listener; initUI
		// calls it once.
		this.addComponentListener(new ComponentListener(){

			public void componentHidden(ComponentEvent e) {
			}

			public void componentMoved(ComponentEvent e) {
			}

			public void componentResized(ComponentEvent e) {
				int height = calculateMainPaneHeight();
				int width = calculateMainPaneWidth();
				mainPane.setPreferredSize(new Dimension(width, height));
				repaint();
			}

			public void componentShown(ComponentEvent e) {
			}
			
		});
		return sp;
	}

	public FPanel getRefreshPane(){
		// Each call creates a new label and replaces refreshPanel, which the height calculation
		// and RefreshThread both read.
		refreshPanel = new FLabel();
		refreshPanel.setIcon(new ImageIcon(getClass().getResource("/images/refresh.png")));
		refreshPanel.setText("  ");
		refreshPanel.addMouseListener(new MouseListener(){

			public void mouseClicked(MouseEvent e) {
				// Asks for a full refresh (type 0); it is ignored while another refresh thread is
				// still running.
				refresh(0);
			}

			public void mouseEntered(MouseEvent e) {
				e.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
			}

			public void mouseExited(MouseEvent e) {
				e.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}

			public void mousePressed(MouseEvent e) {
			}

			public void mouseReleased(MouseEvent e) {
			}
			
		});
		// This 32-pixel height enters calculateMainPaneHeight as the refresh row's share.
		refreshPanel.setPreferredSize(new Dimension(50,32));
		FPanel f = new FPanel();
		f.setLayout(new BorderLayout());
		f.add(refreshPanel,BorderLayout.EAST);
		return f;
	}
	
	/**
	 * 生成 待办事宜 内容区
	 */
	public FPanel getPendingPane(){
		// Lazily created and returned on every call, so all layout and refresh code works on the
		// same pane.
		if(null == pendingPane){
			pendingPane = new FPanel();
			pendingPane.setBorder(null);
			pendingPane.setLayout(new BorderLayout());
		}
		
		return pendingPane;
	}
	
	/**
	 * 生成 消息提醒 内容区
	 */
	public FPanel getMessagePane(){
		if(null == messagePane){
			messagePane = new FPanel();
			messagePane.setLayout(new BorderLayout());
		}
		
		return messagePane;
	}
	
	/**
	 * 生成 正在运行 内容区
	 */
	public FPanel getWorkingPane(){
		if(null == workingPane){
			workingPane = new FPanel();
			workingPane.setLayout(new BorderLayout());
		}
		return workingPane;
	}
	/**
	 * 按消息类型分组布局待办事宜
	 * @param PendingData 待办事宜 数据
	 */
	private void layoutPendingDataPanel(List PendingData) {
		// The header uses the skin image when the client context attribute "system_view" is "1",
		// otherwise a locally loaded image.
		ImagePanel pendImagePanel = new ImagePanel();
		if("1".equals(Global.clientContext.getAttribute("system_view"))){
			pendImagePanel.setSkinImage("images/taskAlert.png");
		}else{
			pendImagePanel.setLocalByImage(true);
			pendImagePanel.setImage("images/taskAlert.png");
		}
		pendImagePanel.setPreferredSize(new Dimension(582,30));
		FPanel outpendPanel = new FPanel();
		outpendPanel.setLayout(new BorderLayout());
		outpendPanel.add(pendImagePanel,BorderLayout.WEST);
		outpendPanel.setInsets(new Insets(20,20,10,0));
		// Added first, so the header sits at child index 0 and the task list or placeholder at
		// index 1, as RefreshThread.remove(1) expects.
		pendingPane.add(outpendPanel, BorderLayout.NORTH); 
		
		// Null and empty lists both go to the "no pending items" placeholder.
		if(null != PendingData && PendingData.size() != 0){
			FPanel testPane2 = new FPanel();
			RowPreferedLayout l = new RowPreferedLayout(1);
			testPane2.setLayout(l);
			l.setRowHeight(16);
			l.setRowGap(0);
			
			Iterator it = PendingData.iterator();
			int count = 0;
			String tempMsg_type_name = "";
			while(it.hasNext()){
				// These two labels are built for every task; pendingLabel2 is shown only for
				// type-"1" tasks that have a menu name.
				FLabel pendingLabel = new FLabel();
				pendingLabel.setForeground(Color.BLUE);				
				FLabel pendingLabel2 = new FLabel();
				pendingLabel2.setForeground(Color.RED);
				
				FTaskItemDTO taskDTO = (FTaskItemDTO)it.next();
				String menu_name = taskDTO.getMenu_name();
				String Msg_type_name = "";
				// One row per task, holding either the menu label plus status labels or the status
				// labels alone.
				final FPanel pendingPanel = new FPanel();
				pendingPanel.setLayout(new BorderLayout());
				String taskContent = taskDTO.getTask_content();
				// Everything from the last full-width semicolon on is cut before splitting, so
				// "A：1；B：2；" becomes "A：1；B：2" and splits into two entries.
				if(taskContent.indexOf("；")>-1){
					taskContent = taskContent.substring(0,taskContent.lastIndexOf("；"));
				}
				String[] taskContentArr = taskContent.split("；");
				int countFlag = 0;
				for(int i=0;taskContentArr!=null && i<taskContentArr.length;i++){
					// Entries whose text starts with "null：" are cleared and counted so the loops
					// below skip them.
					if(taskContentArr[i]==null||taskContentArr[i].trim().startsWith("null：")){
						taskContentArr[i] = null;
						countFlag++;
					}
				}
				// A task whose every entry was cleared adds no row and no group heading.
				if(taskContentArr!=null&&countFlag!=taskContentArr.length){
					// Type "1" tasks are grouped under msg_type_name; all other types use
					// msg_type_name_local and red status labels only.
					if(null != taskDTO.getMsg_type_code() && taskDTO.getMsg_type_code().equals("1")){
						Msg_type_name = taskDTO.getMsg_type_name();
						if(null != menu_name && !"".equals(menu_name)){
							pendingLabel2.setText("          "+menu_name);
							pendingLabel2.setToolTipText(menu_name);
							pendingLabel2.setPreferredSize(new Dimension(300, 32));
							// The id is "task_id#menu_id#module_id", and click handlers split it
							// on "#" and pass elements 1 and 2 to moduleItemActionPerformed.
							pendingLabel2.setId(taskDTO.getTask_id() + "#" + taskDTO.getMenu_id() + "#" 
							+ taskDTO.getModule_id());
							pendingLabel2.addMouseListener(new MouseAdapter(){ 
								public void mouseClicked(MouseEvent e) {
									// Opens the task's module in the main frame without setting a
									// status string.
									String[] menuData = ((FLabel)e.getComponent()).getId().split("#");
									if (null != menuData) {
										((FFrame)Global.mainFrame).moduleItemActionPerformed(menuData[1], menuData[2]);
									}		
								}
								
								//鼠标手形
								public void mouseEntered(MouseEvent e){
									e.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
								}
								public void mouseExited(MouseEvent e){
									e.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
								}
							});
							//--------------单据状态-----------------------
							FPanel tempPanel = new FPanel();
							final RowPreferedLayout layout = new RowPreferedLayout(2);
							layout.setColumnGap(1);
							layout.setColumnWidth(180);
							tempPanel.setLayout(layout);
							// Status labels sit in two columns 180 pixels wide, next to the menu
							// label on the east side of the row.
							for(int i=0;taskContentArr!=null && i<taskContentArr.length;i++){
								if(taskContentArr[i]!=null&&!taskContentArr[i].trim().startsWith("null：")){
									FLabel tempLabel = new FLabel();
									tempLabel.setForeground(Color.blue);
									tempLabel.setText(taskContentArr[i]);
									// Appending the entry index keeps the id unique per label;
									// handlers still read only elements 1 and 2.
									tempLabel.setId(taskDTO.getTask_id() + "#" + taskDTO.getMenu_id() + "#" 
									+ taskDTO.getModule_id()+"#"+i);
									tempLabel.addMouseListener(new MouseAdapter(){ 
										public void mouseClicked(MouseEvent e) {
											String[] menuData = ((FLabel)e.getComponent()).getId().split("#");
											String values = ((FLabel)e.getComponent()).getText();
											if(values!=null){
												// The text before the first "：" becomes the state
												// string, so "X：3" sets "X" on the frame before the
												// module opens.
												String[] stateText = values.split("：");
												String state = stateText[0].trim();
												if(Global.mainFrame instanceof FFrame && state != null){
													((FFrame)Global.mainFrame).setStateStr(state);
												}
											}
											if (null != menuData) {
												((FFrame)Global.mainFrame).moduleItemActionPerformed(menuData[1], menuData[2]);
											}		
										}
										
										//鼠标手形
										public void mouseEntered(MouseEvent e){
											e.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
										}
										public void mouseExited(MouseEvent e){
											e.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
										}
									});
									tempPanel.add(tempLabel, new TableConstraints(1, 1, true, false));
								}
							}
							//--------------结束单据状态-----------------------
							pendingPanel.add(pendingLabel2,BorderLayout.WEST);
							pendingPanel.add(tempPanel,BorderLayout.CENTER);
						}else{
							//--------------单据状态-----------------------
							FPanel tempPanel = new FPanel();
							// With no menu name the status labels are red and fill the row's west
							// side.
							final RowPreferedLayout layout = new RowPreferedLayout(2);
							layout.setColumnGap(1);
							layout.setColumnWidth(180);
							tempPanel.setLayout(layout);
							for(int i=0;taskContentArr!=null && i<taskContentArr.length;i++){
								if(taskContentArr[i]!=null&&!taskContentArr[i].trim().startsWith("null：")){
									FLabel tempLabel = new FLabel();
									tempLabel.setForeground(Color.red);
									tempLabel.setText(taskContentArr[i]);
									tempLabel.setId(taskDTO.getTask_id() + "#" + taskDTO.getMenu_id() + "#" 
									+ taskDTO.getModule_id()+"#"+i);
									tempLabel.addMouseListener(new MouseAdapter(){ 
										public void mouseClicked(MouseEvent e) {
											
											String[] menuData = ((FLabel)e.getComponent()).getId().split("#");
											String values = ((FLabel)e.getComponent()).getText();
											if(values!=null){
												String[] stateText = values.split("：");
												String state = stateText[0].trim();
												if(Global.mainFrame instanceof FFrame && state != null){
													((FFrame)Global.mainFrame).setStateStr(state);
												}
											}
											if (null != menuData) {
												((FFrame)Global.mainFrame).moduleItemActionPerformed(menuData[1], menuData[2]);
											}		
										}
										
										//鼠标手形
										public void mouseEntered(MouseEvent e){
											e.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
										}
										public void mouseExited(MouseEvent e){
											e.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
										}
									});
									tempPanel.add(tempLabel, new TableConstraints(1, 1, true, false));
								}
							}
							//--------------结束单据状态-----------------------
							pendingPanel.add(tempPanel,BorderLayout.WEST);
						}
						
						
					}else{
						// Ids here carry no entry index, and the status labels are added to the
						// two-column grid without the fill flag used above.
						Msg_type_name = taskDTO.getMsg_type_name_local();
						//--------------单据状态-----------------------
						FPanel tempPanel = new FPanel();
						final RowPreferedLayout layout = new RowPreferedLayout(2);
						layout.setColumnGap(1);
						layout.setColumnWidth(180);
						tempPanel.setLayout(layout);
						for(int i=0;taskContentArr!=null && i<taskContentArr.length;i++){
							if(taskContentArr[i]!=null&&!taskContentArr[i].trim().startsWith("null：")){
								FLabel tempLabel = new FLabel();
								tempLabel.setForeground(Color.red);
								tempLabel.setText(taskContentArr[i]);
								tempLabel.setId(taskDTO.getTask_id() + "#" + taskDTO.getMenu_id() + "#" 
								+ taskDTO.getModule_id());
								tempLabel.addMouseListener(new MouseAdapter(){ 
									public void mouseClicked(MouseEvent e) {
										String[] menuData = ((FLabel)e.getComponent()).getId().split("#");
										String values = ((FLabel)e.getComponent()).getText();
										if(values!=null){
											String[] stateText = values.split("：");
											String state = stateText[0].trim();
											if(Global.mainFrame instanceof FFrame && state != null){
												((FFrame)Global.mainFrame).setStateStr(state);
											}
										}
										if (null != menuData) {
											((FFrame)Global.mainFrame).moduleItemActionPerformed(menuData[1], menuData[2]);
										}		
									}
									
									//鼠标手形
									public void mouseEntered(MouseEvent e){
										e.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
									}
									public void mouseExited(MouseEvent e){
										e.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
									}
								});
								tempPanel.add(tempLabel, new TableConstraints(1, 1, false, false));
							}
						}
						//--------------结束单据状态-----------------------
						pendingPanel.add(tempPanel,BorderLayout.WEST);
						
					}
				 	
				   
					// A heading is added only when the type name differs from the previous task's,
					// so only adjacent tasks of the same type share one heading; a list not sorted
					// by type repeats headings.
					if(!tempMsg_type_name.equals(Msg_type_name)){
						tempMsg_type_name = Msg_type_name;
						FLabel titleLabel = new FLabel();
						titleLabel.setIcon(new ImageIcon(getClass().getResource("/images/list_icon.png")));
						titleLabel.setText(Msg_type_name);
						testPane2.add(titleLabel,new TableConstraints(2, 1, false, true));
						count++;
					}
					testPane2.add(pendingPanel,new TableConstraints(2, 1, false, true));
					count++;
					
				}
			}
			testPane2.setInsets(new Insets(0, 55, 0, 0));
			pendingPane.add(testPane2, BorderLayout.CENTER);
			// count includes headings and task rows, each given 32 pixels plus 50 for the header;
			// for example, two headings and three tasks give 5*32+50 = 210.
			pendingPane.setPreferredSize(new Dimension(1,count*32 + 50));
		}else{
			// The placeholder is added at the west position, which is index 1 after the header.
			layoutPendingNullDataPanel();
		}
		
		pendingPane.revalidate();
		pendingPane.repaint();
	}
	
	private void layoutPendingNullDataPanel(){
		// Replaces the pendingLabel field on every empty layout.
		pendingLabel = new FLabel();
		pendingLabel.setIcon(new ImageIcon(getClass().getResource("/images/list_icon.png")));
		pendingLabel.setText("暂时没有待办事项!");
		pendingLabel.setBounds(30,65,800,35);
		FPanel f = new FPanel();
		f.setLayout(new BorderLayout());
		f.add(pendingLabel,BorderLayout.CENTER);
		f.setInsets(new Insets(0, 55, 0, 0));
		pendingPane.add(f, BorderLayout.WEST);
		// This 100-pixel height adds to the main pane height when there are no tasks.
		pendingPane.setPreferredSize(new Dimension(200,100));
	}
	
	/**
	 * initWorkingData loads nothing, so workingData stays null unless set through setWorkingData,
	 * and the placeholder is shown.
	 */
	private void layoutWorkingDataPanel(List workingData){
		FPanel paneTest = new FPanel();
		paneTest.setLayout(new RowPreferedLayout(1));
		
		ImagePanel workImagePanel = new ImagePanel();
		if("1".equals(Global.clientContext.getAttribute("system_view"))){
			workImagePanel.setSkinImage("images/taskonInfor.png");
		}else{
			workImagePanel.setLocalByImage(true);
			workImagePanel.setImage("images/taskonInfor.png");
		}
		workImagePanel.setPreferredSize(new Dimension(582,30));
		FPanel outworkPanel = new FPanel();
		outworkPanel.setLayout(new BorderLayout());
		outworkPanel.add(workImagePanel,BorderLayout.WEST);
		outworkPanel.setInsets(new Insets(10,20,10,0));
		workingPane.add(outworkPanel, BorderLayout.NORTH); 
		
		// With data present only an empty one-column panel is added, which still fills index 1 for
		// RefreshThread.
		if(null != workingData && !workingData.isEmpty()){
			
			workingPane.add(paneTest, BorderLayout.CENTER);
		}else{
			// 空表 状态
			FLabel workingLabel = new FLabel();
			workingLabel.setIcon(new ImageIcon(getClass().getResource("/images/list_icon.png")));
			workingLabel.setText("暂时没有在途信息!");
			workingLabel.setBounds(30,65,800,35);
			FPanel f = new FPanel();
			f.setLayout(new BorderLayout());
			f.add(workingLabel,BorderLayout.CENTER);
			f.setInsets(new Insets(0, 55, 0, 0));
			
			// The 100-pixel height feeds calculateMainPaneHeight.
			workingPane.setPreferredSize(new Dimension(1,100));
			workingPane.add(f, BorderLayout.WEST);
		}
		workingPane.revalidate();
		workingPane.repaint();
	}
	
	/**
	 * Builds the header, then one clickable title row per message, or the "no new messages"
	 * placeholder.
	 */
	private void layoutMessageDataPanel(List MessageData){
		// 消息提醒 显示
		ImagePanel MesImagePanel = new ImagePanel();
		if("1".equals(Global.clientContext.getAttribute("system_view"))){
			MesImagePanel.setSkinImage("images/taskInfor.png");
		}else{
			MesImagePanel.setLocalByImage(true);
			MesImagePanel.setImage("images/taskInfor.png");
		}
		MesImagePanel.setPreferredSize(new Dimension(582,30));
		FPanel outmesPanel = new FPanel();
		outmesPanel.setLayout(new BorderLayout());
		outmesPanel.add(MesImagePanel,BorderLayout.WEST);
		outmesPanel.setInsets(new Insets(10,20,10,0));
		
		messagePane.add(outmesPanel, BorderLayout.NORTH); 
		if(null != MessageData && !MessageData.isEmpty()){
			FPanel testPane2 = new FPanel();
			RowPreferedLayout l = new RowPreferedLayout(1);
			testPane2.setLayout(l);
			l.setRowHeight(15);
			l.setRowGap(0);
			
			Iterator it = MessageData.iterator();
			// A new map is created on each layout, so it only reflects the rows currently shown.
			messageMap = new HashMap();
			int count = 0;
			while(it.hasNext()){
				final Map messageDataMap = (Map)it.next();
				// Rows missing "msg_title" or "msg_id" throw a NullPointerException at these
				// casts.
				String msgTitle = ((MsgCellObject) messageDataMap.get("msg_title")).getValue();
				taskFLabel messageLabel = new taskFLabel();
				messageLabel.setText(msgTitle);
				MsgCellObject msgId = ((MsgCellObject) messageDataMap.get("msg_id"));
				messageLabel.setId(msgId.getValue());
				// The full row map rides on the label so the dialog code can reach the message's
				// fields.
				messageLabel.setLableMap(messageDataMap);
				messageMap.put(msgId.getValue(), messageDataMap);
				messageLabel.addMouseListener(new MouseListener(){
					// The lookup goes by the label's id, which is the msg_id. A thrown exception,
					// including an empty result at get(0), shows no dialog and is printed.
					public void mouseClicked(MouseEvent e) {
						final FLabel label = (FLabel) e.getComponent();
						try {
							// The dialog shows the first row returned for this id.
							List list =iSysMessage.findMessageByMessageId(label.getId());
							new MessageTipsDialog((Map)list.get(0),label);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					public void mouseEntered(MouseEvent e) {
						e.getComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
					}
					public void mouseExited(MouseEvent e) {
						e.getComponent().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
					public void mousePressed(MouseEvent e) {
					}
					public void mouseReleased(MouseEvent e) {
					}
				});
				messageLabel.setIcon(new ImageIcon(getClass().getResource("/images/list_icon.png")));
				testPane2.add(messageLabel,new TableConstraints(2, 1, false, true));
				count++;
			}
			testPane2.setInsets(new Insets(0, 55, 0, 0));
			// Each message row counts 30 pixels plus 40 for the header; for example, four messages
			// give 4*30+40 = 160.
			messagePane.setPreferredSize(new Dimension(1,count*30 + 40));
			messagePane.add(testPane2, BorderLayout.CENTER);
		}else{
			layoutMessageNullDataPanel();
		}
		messagePane.revalidate();
		messagePane.repaint();
	}
	private void layoutMessageNullDataPanel(){
		// Replaces the messageLabel field; the placeholder is a taskFLabel like the real message
		// rows.
		messageLabel = new taskFLabel();
		messageLabel.setIcon(new ImageIcon(getClass().getResource("/images/list_icon.png")));
		messageLabel.setText("暂时没有新的消息!");
		messageLabel.setBounds(30,65,800,35);
		FPanel f = new FPanel();
		f.setLayout(new BorderLayout());
		f.add(messageLabel,BorderLayout.CENTER);
		f.setInsets(new Insets(0, 55, 0, 0));
		messagePane.add(f, BorderLayout.WEST);
		messagePane.setPreferredSize(new Dimension(1,100));
	}
	
	/**
	 * Only sections whose flag is true are fetched, matching the sections refreshView then
	 * rebuilds.
	 */
	public void initData(){
		if(pendingFlag){
			this.initPendingData();
		}
		if(messageFlag){
			this.initMessageData();
		}
		if(workingFlag){
			this.initWorkingData();
		}
	}
	
	public void initMessageData(){
		try{
			// Asks for the first page with max_page_count rows.
			FPaginationDTO page = new FPaginationDTO();
			page.setCurrpage(1);
			page.setRows(max_page_count);
			// The result map carries the rows under "customrow" and the overall count under
			// "total_count"; any exception is printed and the previous data is kept.
			Map messageDatas = getISysMessage().findMessage2(Global.getUserId(), Global.getRoleId(), null, page,0);
			this.setMessageData((List)messageDatas.get("customrow"));
			// The same total is pushed to the main frame and to its message listener thread.
			this.setMessageCount((Integer)messageDatas.get("total_count"));
			FFrame frame = ((FFrame)Global.mainFrame);
			int count = (Integer)messageDatas.get("total_count");
			frame.setCount_curr(count);
			
			// A zero total stops the listener thread; otherwise the thread gets the new count.
			if(frame.getMessageglistenThread() != null){
				if(count==0){
					frame.getMessageglistenThread().setStop(true);
				}
				else{
					frame.getMessageglistenThread().setMessCount(count);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void initPendingData(){
		try{
			// Tasks are fetched for the current user and role from Global.
			List allTasks = this.getIMessage().findAllTasks(Global.getUserId(), Global.getRoleId());
			this.setPendingData(allTasks);
			FFrame frame = ((FFrame)Global.mainFrame);
			// When there are no tasks, the frame's listener thread is told to stop.
			if(frame.getStringglistenThread() != null && allTasks.size() == 0){
				frame.getStringglistenThread().setStop(true);;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Leaves workingData unchanged, so the working section keeps whatever setWorkingData last
	 * stored.
	 */
	public void initWorkingData(){
		
	}
	
	private void initListener() {
	}

	public List getPendingData() {
		return pendingData;
	}

	public void setPendingData(List pendingData) {
		this.pendingData = pendingData;
	}

	public List getMessageData() {
		return messageData;
	}

	public void setMessageData(List messageData) {
		this.messageData = messageData;
	}

	public List getWorkingData() {
		return workingData;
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
	 * Refetches and rebuilds only the pending section, then resizes the scroll area even if
	 * loading failed.
	 */
	public void refreshPendingPane() {
		try{
			if(pendingFlag){
				this.initPendingData();
				pendingPane.removeAllSubControls();
				this.layoutPendingDataPanel(getPendingData());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		this.refreshScollerView();
	}
	
	public void refreshMessagePane() {
		// Lays out and repaints the whole panel before the message reload starts.
		this.repaint();
		this.validate();
		try{
			if(messageFlag){
				this.initMessageData();
				messagePane.removeAllSubControls();
				this.layoutMessageDataPanel(getMessageData());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		this.refreshScollerView();
		
	}

	/**
	 * Rebuilds the working section from workingData, which initWorkingData does not change.
	 */
	public void refreshWorkingPane() {
		try{
			if(workingFlag){
				this.initWorkingData();
				workingPane.removeAllSubControls();
				this.layoutWorkingDataPanel(getWorkingData());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
			this.refreshScollerView();
	}
	
	/**
	 * Starts a RefreshThread only when no refresh is running; type 0 rebuilds all sections and 1,
	 * 2 and 3 rebuild pending, message and working alone.
	 */
	public void refresh(final int type){
		if(stop){
			stop = false;
			RefreshThread refreshThread = new RefreshThread(this);
			refreshThread.setType(type);
			refreshThread.start();
		}
	}
	
	public void refreshView(){
		// Data for all flagged sections is loaded before any section is cleared, so the old
		// content stays up during the fetch.
		this.initData();
		
		if(pendingFlag){
			pendingPane.removeAllSubControls();
			layoutPendingDataPanel(getPendingData());
		}
		
		if(messageFlag){
			messagePane.removeAllSubControls();
			layoutMessageDataPanel(getMessageData());
		}
		
		if(workingFlag){
			workingPane.removeAllSubControls();
			layoutWorkingDataPanel(getWorkingData());
		}
		
		// Resetting the flags here means a false flag holds for just one full refresh.
		pendingFlag = true;
		messageFlag = true;
		workingFlag = true;
		
		this.refreshScollerView();
	}
	
	public void refreshScollerView(){
		// The sections' preferred sizes must be set before this, since the height is their sum.
		int height = calculateMainPaneHeight();
		int width = calculateMainPaneWidth();
		mainPane.setPreferredSize(new Dimension(width, height));
		mainPane.revalidate();
		this.revalidate();
		this.repaint();
	}

	public boolean isPendingFlag() {
		return pendingFlag;
	}

	public void setPendingFlag(boolean pendingFlag) {
		this.pendingFlag = pendingFlag;
	}

	public boolean isMessageFlag() {
		return messageFlag;
	}

	public void setMessageFlag(boolean messageFlag) {
		this.messageFlag = messageFlag;
	}
	
	public int calculateMainPaneHeight(){
		// Sums the section heights, the refresh row and 20 pixels, then uses the panel height
		// minus 50 when that is larger; for example, 210+160+100+32+20 = 522, and a 700-pixel
		// panel gives 650 instead.
		double dmainHeight = pendingPane.getPreferredSize().getHeight()
							+ messagePane.getPreferredSize().getHeight()
							+ workingPane.getPreferredSize().getHeight()
							+ refreshPanel.getPreferredSize().getHeight() + 20D; 
		int mainHeight = (int)dmainHeight; 
		int maxHeight = this.getHeight() - 50;
		if(maxHeight > mainHeight){
			mainHeight = maxHeight;
		}		
		return mainHeight;
	}
	
	public int calculateMainPaneWidth(){
		// The width is at least 585 and otherwise the panel width minus 20; an 800-pixel panel
		// gives 780.
		int mainWidth = 585;
		int maxWidth = this.getWidth() - 20;
		if(maxWidth > mainWidth){
			mainWidth = maxWidth;
		}
		return mainWidth;
	}

	public FLabel getRefreshPanel() {
		return refreshPanel;
	}
	
	/**
	 * Builds a new spinner panel on each call, because RefreshThread puts one into each section it
	 * reloads.
	 */
	public FPanel getRefreshingPanel(){
		FLabel loadingLabel = new FLabel();
		loadingLabel.setText("");
		loadingLabel.setIcon(new ImageIcon(getClass().getResource("/images/loading.gif")));
		loadingLabel.setPreferredSize(new Dimension(50,35));
		FPanel f = new FPanel();
		f.setLayout(new BorderLayout());
		f.add(loadingLabel,BorderLayout.CENTER);
		f.setInsets(new Insets(0, 55, 0, 0));
		return f;
	}
	
	/**
	 * Runs a refresh off the calling thread, showing spinners while it works and restoring the
	 * refresh icon afterwards.
	 */
	public static class RefreshThread extends Thread{
		
		/**
		 * 0 refreshes every flagged section, 1 to 3 a single section; any other value only swaps
		 * the refresh icon.
		 */
		public int type ;
		
		private final TaskAlertPanel  panel;
		
		public RefreshThread(TaskAlertPanel panel){
			this.panel = panel;
			type = 0;
		}
		
		public void setType(int type){
			this.type = type;
		}
		
		public void run(){
			try{
				// Keeps the guard cleared for the whole run; refresh has already cleared it before
				// start.
				panel.stop = false;
				if(panel.refreshPanel != null){
					panel.refreshPanel.setIcon(new ImageIcon(this.getClass().getResource("/images/loading.gif")));
					panel.refreshPanel.repaint();
				}
				switch(type){
				case 0:
					if(panel.pendingFlag){
						// Removes the content at index 1 (the header stays at 0) and puts a
						// spinner in its place until refreshView rebuilds the pane.
						panel.pendingPane.remove(1);
						panel.pendingPane.add(panel.getRefreshingPanel(), BorderLayout.WEST);
						panel.pendingPane.revalidate();
						panel.pendingPane.repaint();
					}
					
					if(panel.messageFlag){
						panel.messagePane.remove(1);
						panel.messagePane.add(panel.getRefreshingPanel(), BorderLayout.WEST);
						panel.messagePane.revalidate();
						panel.messagePane.repaint();
					}
					
					if(panel.workingFlag){
						panel.workingPane.remove(1);
						panel.workingPane.add(panel.getRefreshingPanel(), BorderLayout.WEST);
						panel.workingPane.revalidate();
						panel.workingPane.repaint();
					}
					
					panel.refreshView();
					break;
					
				// Only the pending pane gets a spinner before refreshPendingPane reloads and
				// rebuilds it.
				case 1:
					if(panel.pendingFlag){
						panel.pendingPane.remove(1);
						panel.pendingPane.add(panel.getRefreshingPanel(), BorderLayout.WEST);
						panel.pendingPane.revalidate();
						panel.pendingPane.repaint();
					}
					panel.refreshPendingPane();
					break;
					
				case 2:
					if(panel.messageFlag){
						panel.messagePane.remove(1);
						panel.messagePane.add(panel.getRefreshingPanel(), BorderLayout.WEST);
						panel.messagePane.revalidate();
						panel.messagePane.repaint();
					}
					panel.refreshMessagePane();
					break;
					
				case 3:
					if(panel.workingFlag){
						panel.workingPane.remove(1);
						panel.workingPane.add(panel.getRefreshingPanel(), BorderLayout.WEST);
						panel.workingPane.revalidate();
						panel.workingPane.repaint();
					}
					panel.refreshWorkingPane();
					break;
					
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				// Runs on success and on failure, so a failed fetch still restores the refresh
				// icon and lets refresh start a new thread.
				if(panel.refreshPanel != null){
					panel.refreshPanel.setIcon(new ImageIcon(this.getClass().getResource("/images/refresh.png")));
					panel.refreshPanel.repaint();
				}
				panel.stop = true;
			}
		}
	}
}
