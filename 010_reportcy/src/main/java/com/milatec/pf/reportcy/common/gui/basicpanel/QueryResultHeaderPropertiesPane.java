/*
 * Edits display settings for a query result with a three-way display mode radio group and two
 * spinners, one for items per line and one for gap columns. populate copies a settings bean,
 * reached through the runtime bean and its local cache bean, into the controls. update writes the
 * controls back into that same bean. Both create and attach a default settings bean when none
 * exists, so either may be called first. initComponents rebuilds all controls in place, and clear
 * reuses it to reset them.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel;

import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.milatec.pf.reportcy.object.LocalCatchQueryResultBean;
import com.milatec.pf.reportcy.object.QueryResultSettingBean;
import com.milatec.pf.reportcy.object.SimpleDetialRuntimeBean;
import com.fr.base.core.GUICoreUtils;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class QueryResultHeaderPropertiesPane extends BasePane {
	/**
	 * Each button stores its display type under the client property KEY_CLIENT_OBJ, which populate
	 * and update use to map between the selected button and the bean's int value.
	 */
	protected ButtonGroup buttonGroup;
	protected JSpinner eachLineNumberSpinner;
	protected JSpinner intervalColumnNumberSpinner;
	private static final long serialVersionUID = -480683259626949602L;

	public QueryResultHeaderPropertiesPane() {
		initComponents();
	}
	
	public void initComponents() {
		super.initComponents();
		// The root is hidden while its children are removed and rebuilt, then shown again at the
		// end. Because removeAll runs first, repeated calls from clear replace the old controls
		// instead of adding a second set.
		panelRoot.setVisible(false);
		panelRoot.removeAll();
		panelRoot.setLayout(new BorderLayout());
		
		JPanel panelTmp = new JPanel();
		panelTmp.setLayout(new BoxLayout(panelTmp, BoxLayout.Y_AXIS));
		panelRoot.add(panelTmp, BorderLayout.NORTH);
		{
			// 显示方式
			JRadioButton rbNo = new JRadioButton("不显示");
			// Values 0, 1 and 2 are the display types stored in the settings bean; by their
			// labels, 0 hides the header, 1 shows it on the first page and 2 on every page.
			rbNo.putClientProperty("KEY_CLIENT_OBJ", new Integer(0));
	        JRadioButton rbFirst = new JRadioButton("首页显示");
			rbFirst.putClientProperty("KEY_CLIENT_OBJ", new Integer(1));
	        JRadioButton rbEvery = new JRadioButton("每页显示");
			rbEvery.putClientProperty("KEY_CLIENT_OBJ", new Integer(2));
	        JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	        buttonGroup = new ButtonGroup();
	        buttonGroup.add(rbNo);
	        buttonGroup.add(rbFirst);
	        buttonGroup.add(rbEvery);
	        line.add(rbNo);
	        line.add(rbFirst);
	        line.add(rbEvery);
	        // Before any populate call, display type 1 is selected.
	        rbFirst.setSelected(true);
	        JComponent lable = BuildPanelTools.makeLabelPair("显示方式:", line, 100);
	        panelTmp.add(lable);
		}
		
		{
			// 每行显示条数
			JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 1));
			line.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 1));
			// Range 0 to 10 in steps of 1, starting at 3, which is the same per-line default that
			// populate gives a new bean.
			eachLineNumberSpinner = new JSpinner(new SpinnerNumberModel(3, 0, 10, 1));
			line.add(eachLineNumberSpinner);
			GUICoreUtils.setColumnForSpinner(eachLineNumberSpinner, 5);
	        JComponent lable = BuildPanelTools.makeLabelPair("每行显示条数:", line, 100);
	        panelTmp.add(lable);
		}
		{
			// 间隔列数
			JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 1));
			line.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 1));
			// Starts at 1, the same gap that populate gives a new bean.
			intervalColumnNumberSpinner = new JSpinner(new SpinnerNumberModel(1, 0, 10, 1));
			line.add(intervalColumnNumberSpinner);
			GUICoreUtils.setColumnForSpinner(intervalColumnNumberSpinner, 5);
	        JComponent lable = BuildPanelTools.makeLabelPair("间隔列数:", line, 100);
	        panelTmp.add(lable);
		}
		
		panelRoot.setVisible(true);
	}
	
	
	
	
	/**
	 * Standalone preview that shows the pane at the top of a centred 500x546 window and exits the
	 * JVM when the window closes.
	 */
	public static void main(String[] args) throws Exception {
		QueryResultHeaderPropertiesPane applet = new QueryResultHeaderPropertiesPane();
		JFrame frame = new JFrame() {
			private static final long serialVersionUID = -5789803255816054121L;

			protected void processWindowEvent(WindowEvent e){
				super.processWindowEvent(e);
				if(e.getID() == WindowEvent.WINDOW_CLOSING){
					System.exit(0);
				}
			}
			
			// enableEvents makes sure window events reach processWindowEvent above; main calls
			// setTitle before the frame is shown.
			public synchronized void setTitle(String title){
				super.setTitle(title);
				enableEvents(AWTEvent.WINDOW_EVENT_MASK);
			}
		};

		frame.setTitle("");
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(applet.getPluginComponent(), BorderLayout.NORTH);

		frame.setSize(500, 546);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame. On a 1920x1080 screen, x = (1920-500)/2 = 710 and y = (1080-546)/2 =
		// 267.
		frame.setLocation( (d.width - frame.getSize().width) / 2, (d.height - frame.getSize().height) / 2);

		frame.setVisible(true);
	}
	
	// 清除对象
    public void clear(){
    	// Rebuilds every control, so the controls return to type 1, 3 per line and gap 1; no bean
    	// is changed.
    	initComponents();
    }
	
	// 填充面板
	public void populate(SimpleDetialRuntimeBean simpleDetialRuntimeBean){
		// Does nothing when either the runtime bean or its cache bean is null.
		if(simpleDetialRuntimeBean == null)return;
		LocalCatchQueryResultBean localCatchQueryResultBean = simpleDetialRuntimeBean.getLocalCatchQueryResultBean();
		if(localCatchQueryResultBean == null)return;

		QueryResultSettingBean disQueryResultSettingBean = localCatchQueryResultBean.getDisQueryResultSettingBean();
		// A missing settings bean is created with type 2, 3 per line and gap 1, and stored on the
		// cache bean, so populating can also change the model.
		if(disQueryResultSettingBean == null){
			disQueryResultSettingBean = new QueryResultSettingBean();
			localCatchQueryResultBean.setDisQueryResultSettingBean(disQueryResultSettingBean);
			disQueryResultSettingBean.setDisplayType(2);
			disQueryResultSettingBean.setEachLineNumber(3);
			disQueryResultSettingBean.setIntervalColumnNumber(1);
		}
		// Selects the button whose KEY_CLIENT_OBJ equals the stored display type.
		BuildPanelTools.setSelectRadioButtonByPropertyValue("KEY_CLIENT_OBJ", new Integer(disQueryResultSettingBean.getDisplayType()), buttonGroup);
		eachLineNumberSpinner.setValue(new Integer(disQueryResultSettingBean.getEachLineNumber()));
		intervalColumnNumberSpinner.setValue(new Integer(disQueryResultSettingBean.getIntervalColumnNumber()));
	}
	
	// 根据面板内容刷新对象
    public void update(SimpleDetialRuntimeBean simpleDetialRuntimeBean){
    	if(simpleDetialRuntimeBean == null)return;
		LocalCatchQueryResultBean localCatchQueryResultBean = simpleDetialRuntimeBean.getLocalCatchQueryResultBean();
		if(localCatchQueryResultBean == null)return;
		
		QueryResultSettingBean disQueryResultSettingBean = localCatchQueryResultBean.getDisQueryResultSettingBean();
		// Same fallback as in populate, so update also works on a bean that was never populated.
		if(disQueryResultSettingBean == null){
			disQueryResultSettingBean = new QueryResultSettingBean();
			localCatchQueryResultBean.setDisQueryResultSettingBean(disQueryResultSettingBean);
			disQueryResultSettingBean.setDisplayType(2);
			disQueryResultSettingBean.setEachLineNumber(3);
			disQueryResultSettingBean.setIntervalColumnNumber(1);
		}
		
		// If no button is selected, or the property is not an Integer, the display type stays 2.
		Object obj = BuildPanelTools.getSelectedRadioButtonPropertyValue("KEY_CLIENT_OBJ", buttonGroup);
		int displayType = 2;
		if(obj instanceof Integer){
			Integer inter = (Integer)obj;
			displayType = inter.intValue();
		}
		disQueryResultSettingBean.setDisplayType(displayType);
		// A SpinnerNumberModel built from int arguments returns Integer values, so the fallback
		// here applies only to other value types.
		Object eachLineObj = eachLineNumberSpinner.getValue();
		int eachLine = 3;
		if(eachLineObj instanceof Integer){
			Integer inter = (Integer)eachLineObj;
			eachLine = inter.intValue();
		}
		disQueryResultSettingBean.setEachLineNumber(eachLine);
		Object intervalObj = intervalColumnNumberSpinner.getValue();
		int interval = 3;
		if(intervalObj instanceof Integer){
			Integer inter = (Integer)intervalObj;
			interval = inter.intValue();
		}
		disQueryResultSettingBean.setIntervalColumnNumber(interval);
    }

    
    
    
}
