/*
 * Polls the message service on a timer for the current user and role, then updates the main
 * frame's message label and shows a popup notice. startTimer is guarded by the static isStart
 * flag. It builds the popup once, takes the label and control panel from Global.mainFrame, and
 * schedules the poll. stopTimer cancels the poll. Each hit writes the time returned by the service
 * back as msgtime, and the next poll sends that value.
 */
package com.milatec.pf.framework.util;

import com.milatec.pf.framework.systemmanager.FMainFrame;
import com.milatec.pf.framework.systemmanager.message.ibs.ISysMessage;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.PropertiesFile;
import com.milatec.pf.util.Resource;
import com.milatec.pf.util.Tools;

import java.awt.Color;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.springframework.beans.factory.BeanFactory;

public class MsgTimer
{
  public static java.util.Timer timer = null;
  private static BeanFactory logFac =BeanFactoryUtil.getBeanFactory("com/milatec/pf/framework/systemmanager/message/conf/sysmsgconf.xml");
  public static ISysMessage msgService = (ISysMessage) logFac.getBean("sys.sysMsgService");
  private static PropertiesFile clientconf=new PropertiesFile("configure.properties",false);
  private static JLabel lblmsg=null;
  public static JPopupMenu popMsg=null;
  public static JPanel pnlCtrl=null;
  public static boolean isStart=false;
  /**
   * Global.mainFrame must already be an FMainFrame. A call while the timer is running does
   * nothing. A new Timer is made on each start because a cancelled java.util.Timer cannot schedule
   * again.
   */
  public static void startTimer(){
	  if(!isStart){
		  isStart=true;
		  timer=new java.util.Timer();
		  FMainFrame frame=(FMainFrame)Global.mainFrame;
		  lblmsg=frame.lblmsg;
		  if(popMsg==null){
			  popMsg=new JPopupMenu();
			  JPanel p=new JPanel();
			  JLabel b=new JLabel("   ----您有新消息!----   ");
			  b.setBorder(null);
			  p.add(b);
			  popMsg.add(new JPanel());
			  popMsg.add(new JPanel());
			  popMsg.add(new JPanel());
			  popMsg.add(p);
			  popMsg.add(new JPanel());
			  popMsg.add(new JPanel());
			  popMsg.add(new JPanel());
			  popMsg.setBackground(Color.BLUE);
		  }
		  popMsg.addMouseListener(new java.awt.event.MouseAdapter()
		    {
		      public void mouseClicked(MouseEvent e)
		      {
		    	  popMsg.setVisible(false);
		      }
		    });
		  if(pnlCtrl==null)
			  pnlCtrl=frame.pnlCtrl;
		  // The first poll runs after 5*60*1000 = 300000 ms and repeats every 300000 ms.
		  // Exceptions are caught and printed, so a failed poll does not end the timer thread.
		  timer.schedule(new java.util.TimerTask(){
			  public void run(){
				  Map map;
				  try
				  {
					  map=msgService.haveNewMessage(Global.getUserId(), Global.getRoleId(),clientconf.getProperty("msgtime"));
					  // When result is "true", the label shows the newcount value, time becomes
					  // the next msgtime, a sound plays and the popup appears below the label.
					  // Otherwise, new equal to "false" resets the label to its no-message look.
					  if(map.get("result").toString().equals("true")){
						  lblmsg.setIcon(Resource.getImage("message.gif"));
						  lblmsg.setText("您有"+map.get("newcount").toString()+"条新消息");
						  clientconf.setProperty("msgtime", map.get("time").toString());
						  Tools.play();
						  popMsg.setBorder(BorderFactory.createEtchedBorder());
						  popMsg.show(lblmsg, 0, 100);
					  }else if(map.get("new").toString().equals("false")){
						  lblmsg.setToolTipText("点击查看您的消息列表");
						  lblmsg.removeAll();
						  lblmsg.setIcon(Resource.getImage("oldmsg.gif"));
						  lblmsg.setText("您没有新消息");
						  lblmsg.setBorder(BorderFactory.createLineBorder(Color.WHITE));
						  lblmsg.setBackground(SystemColor.menu);
					  }
					  pnlCtrl.revalidate();
					  pnlCtrl.repaint();
				  }
				  catch (Exception e)
				  {
					  e.printStackTrace();
				  }
		  	}
		  },5*60*1000,5*60*1000);
	  }
  }
  /**
   * Only the flag and the timer are reset; popMsg and pnlCtrl are kept for the next start.
   */
  public static void stopTimer(){
	  if(isStart){
		  isStart=false;
		  if(timer!=null)
			  timer.cancel();
	  }
  }
}
