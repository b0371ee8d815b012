/*
 * Gives a two-pane editor for a map from page-type code (0 to 4) to ReportHF: the left list picks
 * a type and the right pane edits that type's ReportHF. The outer class and both inner panes share
 * reportHFHash, where a missing key means the type is not defined. Changing the list selection
 * first stores the pane's current ReportHF under the previous type, or removes that type if the
 * define checkbox is cleared, and then loads the new type. populate must be given the map first;
 * update stores the selected type and returns that same map, changed in place.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.headerfooter;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;
import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.report.PaperSize;
import com.fr.report.ReportHF;
import com.fr.report.core.ObjectInteger;
import com.fr.report.core.headerfooter.ReportHFPaintable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HFSettingPanel{
	
	private JPanel rootPanel; 
	private LeftListPanel listPanel;
	private RightContentPanel contentPanel;
	/**
	 * Starts as an empty Hashtable so the renderer and listeners have a map before populate;
	 * populate then replaces it with the caller's own map object.
	 */
	Map reportHFHash = new Hashtable();

	public HFSettingPanel() {
		initComponents();
	}
	
	private void initComponents(){
		listPanel = new LeftListPanel();
		contentPanel = new RightContentPanel();
		rootPanel = new JPanel();
		rootPanel.setLayout(new BorderLayout());
		rootPanel.add(listPanel.getPluginComponent(),BorderLayout.WEST);
		rootPanel.add(contentPanel.getPluginComponent(),BorderLayout.CENTER);
	}
	
	/**
	 * Resetting lastSelectedHFType to -1 stops the listener from saving the pane's old content
	 * into the new map. Clearing the selection first makes setSelectedIndex(0) a real change, so
	 * type 0 is loaded even if it was already selected.
	 */
	public void populate(Map hfHash){
		reportHFHash = hfHash;
		listPanel.lastSelectedHFType = -1;
		listPanel.reportHFTypeList.clearSelection();
		listPanel.setSelectedIndex(0);
	}
	
	/**
	 * Keys by lastSelectedHFType, not by the selected value; the two match once the selection
	 * listener has run. With nothing selected the map is returned unchanged.
	 */
	public Map update(){
		Object selected = listPanel.getSelectedValue();
		if (selected != null && selected instanceof Integer){
			if(contentPanel.getDefineCheckBox().isSelected()){
				reportHFHash.put(new Integer(listPanel.getLastSelectedHFType()), contentPanel.update());
			}else{
				reportHFHash.remove(new Integer(listPanel.getLastSelectedHFType()));
			}
		}
		return reportHFHash;
	}
	public JPanel getRootPanel(){
		return rootPanel;
	}
	
	class LeftListPanel extends BasePane{
		private static final long serialVersionUID = -315023431537955926L;

		private JList reportHFTypeList;
		
		/**
		 * -1 means no type is loaded yet; otherwise it holds the code (0 to 4) whose ReportHF the
		 * right pane is showing.
		 */
		private int lastSelectedHFType = -1;		
		
		public LeftListPanel(){
			super();
			initComponents();
		}

		/**
		 * A field initializer, so it exists before the constructor calls initComponents, which
		 * registers it on the list.
		 */
		ListSelectionListener reportHFTypeSelectionListener = new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent valueChangedEvent) {
				Object selected = reportHFTypeList.getSelectedValue();
				if (selected == null || !(selected instanceof Integer))
					return;
				int hfType = ((Integer)selected).intValue();
				// Ignores repeat events for the same type, such as the several events a JList
				// fires while the mouse is dragged, so nothing is saved or reloaded twice.
				if(hfType == lastSelectedHFType) return;
				if(lastSelectedHFType != -1){
					if(contentPanel.getDefineCheckBox().isSelected()){
						reportHFHash.put(new Integer(lastSelectedHFType), contentPanel.update());
					}else{
						reportHFHash.remove(new Integer(lastSelectedHFType));						
					}
				}
				lastSelectedHFType = hfType;
				Object savedHF = reportHFHash.get(new Integer(hfType));
				// setSelected fires defineChangeListener only when the checkbox state actually
				// flips; that listener then enables or disables editPanel and changes the map
				// entry for the selected type.
				if(savedHF == null)
					contentPanel.getDefineCheckBox().setSelected(false);
				else
					contentPanel.getDefineCheckBox().setSelected(true);
                // The preview size is always the A4 width minus two 0.75 margins, times 72, with a
                // fixed height, whatever the report's own paper size.
                contentPanel.populate((ReportHF)savedHF, ((PaperSize.PAPERSIZE_A4.getWidth()-0.75-0.75)*72), 38.160000000000004);
                // Type 0 is always defined: its checkbox is forced on and locked, while the other
                // four types can be switched on or off.
                if(hfType == 0){
                	contentPanel.getDefineCheckBox().setSelected(true);
                	contentPanel.getDefineCheckBox().setEnabled(false);
                }
                else
                	contentPanel.getDefineCheckBox().setEnabled(true);
			}			
		};
		
		/**
		 * Each code gets its label from a localization key; other values keep the text the default
		 * renderer set. Types with no entry in the map are drawn disabled, and
		 * defineChangeListener repaints the list so this stays current.
		 */
		ListCellRenderer reportPageTypeRenderer = new DefaultListCellRenderer(){
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
	            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                if (value == null || !(value instanceof Integer)) {
                	return this;
                }
                
                final int hfType = ((Integer)value).intValue();                
                setIcon(BaseUtils.readIcon("/com/fr/cell/images/logo.png"));
                if (hfType == 0) {
                	setText(Inter.getLocText("HF-Default_Page"));
                } else if(hfType == 1) {
                    setText(Inter.getLocText("HF-First_Page"));
                } else if(hfType==2) {
                    setText(Inter.getLocText("Utils-Last_Page"));
                } else if(hfType==3) {
                    setText(Inter.getLocText("HF-Odd_Page"));
                } else if(hfType==4) {
                    setText(Inter.getLocText("HF-Even_Page"));
                }
                if(reportHFHash != null){
                    Object savedHF = reportHFHash.get(new Integer(hfType));
                    if(savedHF == null){
                    	setEnabled(false);
                    }
                }
                return this;
			}
		};

		public void initComponents() {
			super.initComponents();
			
			panelRoot.setPreferredSize(new Dimension(120, 100));
			panelRoot.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Type")));
			
			DefaultListModel defaultlistmodel = new DefaultListModel();
			reportHFTypeList = new JList(defaultlistmodel);
			reportHFTypeList.setCellRenderer(reportPageTypeRenderer);
			reportHFTypeList.addListSelectionListener(reportHFTypeSelectionListener);
			JScrollPane jscrollpane = new JScrollPane(reportHFTypeList);
			panelRoot.add(jscrollpane, BorderLayout.CENTER);
			
			// Each code is added at the index equal to itself, so index 0 is type 0, the type that
			// populate selects.
			defaultlistmodel.addElement(new Integer(0));
			defaultlistmodel.addElement(new Integer(1));
			defaultlistmodel.addElement(new Integer(2));
			defaultlistmodel.addElement(new Integer(3));
			defaultlistmodel.addElement(new Integer(4));
		}
		
		/**
		 * Unlike HFSettingPanel.populate, this leaves lastSelectedHFType and the current selection
		 * alone, so if index 0 is already selected no reload happens.
		 */
		public void populate(Hashtable hfHash){
			reportHFHash = hfHash;
			reportHFTypeList.setSelectedIndex(0);	
		}
		
		/**
		 * Does the same store of the selected type as HFSettingPanel.update and returns the shared
		 * map.
		 */
		public Map update() {
			Object selected = reportHFTypeList.getSelectedValue();
			if (selected != null && selected instanceof Integer){
				if(contentPanel.getDefineCheckBox().isSelected()){
					reportHFHash.put(new Integer(lastSelectedHFType), contentPanel.update());
				}else{
					reportHFHash.remove(new Integer(lastSelectedHFType));
				}
			}
			return reportHFHash;
		}
		
		public Object getSelectedValue(){
			return reportHFTypeList.getSelectedValue();
		}

		/**
		 * Out-of-range indices are ignored; with the five codes the valid indices are 0 to 4.
		 */
		public void setSelectedIndex(int index) {
			ListModel model = reportHFTypeList.getModel();
			if(model == null)
				return;
			if (index < 0 || index >= model.getSize())
				return;
			reportHFTypeList.setSelectedIndex(index);
		}
		
		public int getLastSelectedHFType(){
			return lastSelectedHFType;
		} 
	}
		
	/**
	 * Edits one ReportHF as a format (none, one of two fixed page-number patterns, or other)
	 * placed in one of three areas; reporthf holds the result, which update returns.
	 */
	class RightContentPanel extends BasePane{

		private static final long serialVersionUID = -1191861251009939547L;
		
		//注意：对应ReportHF，如果true，则表示要自定。
		private JCheckBox defineCheckBox;
		
		private JRadioButton leftAreaButton;
		private JRadioButton centerAreaButton;
		private JRadioButton rightAreaButton;
		//需要对formatPanel、areaPanel整体设置为可用或者不可用，所以定义一个这样的面板
		private JPanel editPanel;
		private HFPreviewPane prieviewPane;
		/**
		 * Replaced as a whole by changelistener whenever the format or area selection changes, and
		 * by populate.
		 */
		private ReportHF reporthf = new ReportHF();
		//页或共页专用，获得公认的格式列表。
		private JRadioButton pageOrTotalPageButton;
		//共页或第页专用，：获得公认的格式列表。
		private JRadioButton tempRadioButton;
		//为了取消显示页眉页脚
		private JRadioButton noneRadioButton;
		//只要不是公认的表格，则都用此按钮表示
		private JRadioButton otherRadioButton;
		//记住上次选择的“其他”类型
		private List lastHFList;
		//页面预览所需的参数，由populate传入
		double hfWidth, hfHeight;
		
		
		public RightContentPanel(){
			super();
			initComponents();
		}
		
		/**
		 * -1 can never equal a real state, since real states lie in 0 to 127, so the first real
		 * selection always rebuilds reporthf.
		 */
		private int lastButtonState = -1;
		/**
		 * Fires on any state change of a format or area button, including deselection. When the
		 * selection has changed it rebuilds reporthf with content in one area only, so the other
		 * two areas are cleared.
		 */
		ChangeListener changelistener = new ChangeListener(){
			public void stateChanged(ChangeEvent changeevent) {
				// Packs the seven buttons into one bit mask; for example "other" plus the right
				// area gives 8|64 = 72. Events that change nothing selected, such as rollover or
				// press, give the same mask and return early.
				int state = (noneRadioButton.isSelected() ? 1 : 0)
						| (pageOrTotalPageButton.isSelected() ? 2 : 0)
						| (tempRadioButton.isSelected() ? 4 : 0)
						| (otherRadioButton.isSelected() ? 8 : 0)
						| (leftAreaButton.isSelected() ? 16 : 0)
						| (centerAreaButton.isSelected() ? 32 : 0)
						| (rightAreaButton.isSelected() ? 64 : 0);
				if(state == lastButtonState)
					return;
				lastButtonState = state;
				//按当前选中的格式和区域重新生成页眉或页脚
				List selectedList = getSelectFormatDefination();
				reporthf = new ReportHF();
				if(leftAreaButton.isSelected()){
					reporthf.setLeftList(selectedList);
				}else if(centerAreaButton.isSelected()){
					reporthf.setCenterList(selectedList);
				}else{
					reporthf.setRightList(selectedList);
				}
				refreshPreivewPane();
			}
		};	
		
		public void initComponents(){
			super.initComponents();
			
			prieviewPane = new HFPreviewPane();
			// This call creates the checkbox. defineChangeListener and changelistener are field
			// initializers, so they are already set when this runs from the constructor.
			defineCheckBox = getDefineCheckBox();			
			
			editPanel = new JPanel(new BorderLayout(5,5));
			editPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray), new EmptyBorder(2, 2, 2, 2)));
			JPanel tempPanel = new JPanel(new BorderLayout(0,2));
			JPanel formatPanel = getFormatPanel();
			JPanel areaPanel = getAreaPanel();
			tempPanel.add(formatPanel, BorderLayout.CENTER);
			tempPanel.add(areaPanel, BorderLayout.SOUTH);
			editPanel.add(tempPanel, BorderLayout.CENTER);
			JPanel previewPanel = new JPanel(new BorderLayout());
			previewPanel.setBorder(new TitledBorder("预览"));
			previewPanel.add(prieviewPane, BorderLayout.CENTER);
			editPanel.add(previewPanel, BorderLayout.SOUTH);
			
			panelRoot.setLayout(new BorderLayout());
			panelRoot.add(defineCheckBox, BorderLayout.NORTH);
			panelRoot.add(editPanel, BorderLayout.CENTER);	
		}
		
		/**
		 * Picks the area from the first non-empty list in the order right, center, left, and picks
		 * left even when it is empty. Example: a ReportHF with only a center list selects the
		 * center button and matches the format against that list. The button changes fire
		 * changelistener, which rebuilds reporthf along the way.
		 */
		public void populate(ReportHF reporthf,double hfWidth,double hfHeight){
			//当选中页面格式为“其他”时，要记住上次修改过的格式
			if(reporthf == null)
				reporthf = new ReportHF();
			List tempList = reporthf.getRightList();
			if(tempList != null && tempList.size() > 0){
				rightAreaButton.setSelected(true);
			}else{
				tempList = reporthf.getCenterList();
				if(tempList != null && tempList.size() > 0){
					centerAreaButton.setSelected(true);
				}else{
					tempList = reporthf.getLeftList();
					leftAreaButton.setSelected(true);
				}
			}
			//设置格式
			setSeletedPattern(tempList);
			//只有格式为“其他”时才记住该列表
			if(otherRadioButton.isSelected())
				lastHFList = tempList;
			
			// Assigned after the button changes, so any ReportHF that changelistener built along
			// the way is replaced by the one passed in.
			this.reporthf = reporthf;
			this.hfWidth = hfWidth;
			this.hfHeight = hfHeight;
            refreshPreivewPane();
		}
		
		/**
		 * Tests the two fixed patterns first, through AbstractPattern.equals; any other non-empty
		 * list counts as "other", and null or empty counts as none.
		 */
		private void setSeletedPattern(List tempList){
			//设置界面上的页眉或页脚
			PageAndTotalPagePattern pageAndTotalPagePattern = new PageAndTotalPagePattern();
			TotalPageAndPagePattern totalPageAndPagePattern = new TotalPageAndPagePattern();
			if(pageAndTotalPagePattern.equals(tempList)){
				pageOrTotalPageButton.setSelected(true);
			}else if(totalPageAndPagePattern.equals(tempList)){
				tempRadioButton.setSelected(true);	
			}else if(tempList != null && tempList.size() >= 1){
				otherRadioButton.setSelected(true);	
			}else{
				noneRadioButton.setSelected(true);	
			}
		}
		/**
		 * 返回当前修改的页眉页脚。
		 */
		public ReportHF update(){
			return reporthf;
		}
		
		/**
		 * Built lazily; it starts ticked and disabled to match type 0, the type loaded first.
		 */
		public JCheckBox getDefineCheckBox(){
			if(defineCheckBox == null){
				defineCheckBox = new JCheckBox(Inter.getLocText("HF-Whether_to_define_the_selected_type"), true);
				defineCheckBox.setEnabled(false);
				defineCheckBox.addChangeListener(defineChangeListener);
			}
			return defineCheckBox;
		}
		
		/**
		 * Reads the list's current selection, not lastSelectedHFType; when it fires during a type
		 * switch, the selection has already moved to the new type.
		 */
		ChangeListener defineChangeListener = new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				Object selected = listPanel.getSelectedValue();
				if (selected == null || !(selected instanceof Integer))
					return;
				int hfType = ((Integer)selected).intValue();
				if(defineCheckBox.isSelected()){
                    GUICoreUtils.setEnabled(editPanel, true);
					// Stores the pane's current reporthf, the same object update returns.
					reportHFHash.put(new Integer(hfType), update());
				}
				else{
                    GUICoreUtils.setEnabled(editPanel, false);
					reportHFHash.remove(new Integer(hfType));
				}
				// Repaint so the renderer greys out or restores this type's list entry.
				listPanel.getPluginComponent().repaint();
			}
		};
		
		/**
		 * The four format buttons share one ButtonGroup and changelistener, so changing the format
		 * fires it for both the deselected and the newly selected button.
		 */
		private JPanel getFormatPanel(){
			ButtonGroup itemButtonGroup = new ButtonGroup();
			noneRadioButton = new JRadioButton("无");
			noneRadioButton.addChangeListener(changelistener);
			pageOrTotalPageButton = new JRadioButton("第几页/共几页");
			pageOrTotalPageButton.addChangeListener(changelistener);
			tempRadioButton = new JRadioButton("共几页－－第几页");
			tempRadioButton.addChangeListener(changelistener);
			otherRadioButton = new JRadioButton("其它");
			otherRadioButton.addChangeListener(changelistener);
			
			itemButtonGroup.add(noneRadioButton);
			itemButtonGroup.add(pageOrTotalPageButton);
			itemButtonGroup.add(tempRadioButton);
			itemButtonGroup.add(otherRadioButton);
			JPanel returnPanel = new JPanel();
			returnPanel.setLayout(new BoxLayout(returnPanel, BoxLayout.Y_AXIS));
			returnPanel.setBorder(new TitledBorder("选择格式"));
			returnPanel.add(noneRadioButton);
			returnPanel.add(pageOrTotalPageButton);
			returnPanel.add(tempRadioButton);
			returnPanel.add(otherRadioButton);
			return returnPanel;
		}
		
		/**
		 * The area buttons share their own ButtonGroup and changelistener; the edit button opens
		 * the full editor through doEditHF.
		 */
		private JPanel getAreaPanel(){
			ButtonGroup areaButtonGruop = new ButtonGroup();
			leftAreaButton = new JRadioButton("左区域");
			leftAreaButton.addChangeListener(changelistener);
			centerAreaButton = new JRadioButton("中间区域");
			centerAreaButton.addChangeListener(changelistener);
			rightAreaButton = new JRadioButton("右区域");
			rightAreaButton.addChangeListener(changelistener);
			areaButtonGruop.add(leftAreaButton);
			areaButtonGruop.add(centerAreaButton);
			areaButtonGruop.add(rightAreaButton);
			JButton editButton = new JButton("修改");
			
			editButton.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					doEditHF();
				}
			});
			JPanel subAreaPanel= new JPanel(new GridLayout(1, 3));
			subAreaPanel.add(leftAreaButton);
			subAreaPanel.add(centerAreaButton);
			subAreaPanel.add(rightAreaButton);
			JPanel returnPanel = new JPanel(new BorderLayout());
			returnPanel.setBorder(new TitledBorder("选择区域"));
			returnPanel.add(subAreaPanel,BorderLayout.CENTER);
			returnPanel.add(editButton,BorderLayout.EAST);
			return returnPanel;
		}
		
		/**
		 * 按选择框来取界面上的值，而不是直接从reporthf中取值	
		 */
		private List getSelectFormatDefination(){
			List selectedList;
			// The two pattern lists are built fresh on each call; "other" reuses lastHFList and
			// creates an empty one if none was remembered.
			if(pageOrTotalPageButton.isSelected()){
				PageAndTotalPagePattern pattern = new PageAndTotalPagePattern();
				selectedList = pattern.getPatternList();
			}else if(tempRadioButton.isSelected()){
				TotalPageAndPagePattern pattern = new TotalPageAndPagePattern();
				selectedList = pattern.getPatternList();
			}else if(noneRadioButton.isSelected()){
				selectedList = new ArrayList();
			}else if(otherRadioButton.isSelected()){
				//选中“其它”按钮时，沿用上次记住的格式
				if(lastHFList == null)
					lastHFList = new ArrayList();
				selectedList = lastHFList;
			}else{
				//没有选中任何格式时，按右、中、左的顺序取reporthf中已有的格式
				selectedList = reporthf.getRightList();
				if(selectedList == null || selectedList.size() <= 0){
					selectedList = reporthf.getCenterList();
					if(selectedList == null || selectedList.size() <= 0){
						selectedList = reporthf.getLeftList();
					}
				}
			}
			return selectedList;
		}
		
		/**
		 * Previews whatever update returns at hfWidth by hfHeight; both are 0 until populate sets
		 * them.
		 */
		private void refreshPreivewPane(){
			ReportHF reporthf = update();
			prieviewPane.refreshReportHFPaintable(new ReportHFPaintable(reporthf, hfWidth, hfHeight, 1, new ObjectInteger(100)));
		}		
		
		private void doEditHF(){
			// The editor dialog is owned by the window that holds panelRoot, and it is given the
			// live reporthf.
			ConcreteEditDialog dialog = ConcreteEditDialog.showDialog(BuildPanelTools.getWindowAncestor(panelRoot));
			dialog.populate(reporthf);
			dialog.show();
			int result = dialog.getReturnValue(); 
			// Only OK applies the edit. populate then works out the area and
			// format again from the returned ReportHF.
			if (result == JOptionPane.OK_OPTION){
				populate(dialog.update(), hfWidth, hfHeight);
			}
		}
	}
}
