/*
 * Builds the print-range section of the print dialog from two groups of radio buttons: the range
 * choice (all pages, a page-to-page range, selected areas) and the title mode (title once or title
 * on every page). The constructor creates both groups and makes their default selections, which
 * fire the item listeners. Those listeners enable the page range fields only for the page-to-page
 * choice, and show the selected-areas button only in title-once mode, falling back to all pages
 * when it is hidden. initComponents lays out the title row and the range rows, refreshTitlePrint
 * and refreshPritArea trim them later, and the getters report the choices as integer codes plus
 * page bounds.
 */
package com.milatec.pf.reportcy.common.gui.basicpanel.print;

import com.milatec.pf.reportcy.common.gui.basicpanel.BasePane;
import com.milatec.pf.reportcy.common.gui.basicpanel.export.PageToPagePanel;
import com.milatec.pf.reportcy.common.gui.util.BuildPanelTools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 打印对话框的打印范围插件类.
 */
class PrintRangePlugin extends BasePane {

	private static final long serialVersionUID = -2182481799754358139L;

	/**
	 * 按钮组.
	 * 
	 * @Field buttonGroup
	 */
	private ButtonGroup buttonGroup;

	/**
	 * 全部单选按钮.
	 * 
	 * @Field rbAll
	 */
	private JRadioButton rbAll;

	/**
	 * 当前页码范围单选按钮.
	 * 
	 * @Field rbPageToPage
	 */
	private JRadioButton rbPageToPage;

	/**
	 * 选定范围单选按钮.
	 * 
	 * @Field rbSelectedAreas
	 */
	private JRadioButton rbSelectedAreas;


	/**
	 * 标题打印方式切换.
	 * 
	 */
	private JPanel onceOrMoreTitlePanel;

	/**
	 * 打印区域容器，包含全部，当前页码范围
	 * 
	 */
	private JPanel printAreaPanel;

	/**
	 * 页码范围面板.
	 * 
	 * @Field pageToPagePanel
	 */
	private PageToPagePanel pageToPagePanel;

	/**
	 * 标题打印方式切换.
	 * 
	 */
	private JRadioButton rbContentTypeByCell;
	/**
	 * 标题打印方式切换.
	 * 
	 */
	private JRadioButton rbContentTypeByPageSetting;
	/**
	 * 标题打印方式按钮组.
	 * 
	 * @Field buttonGroupContenct
	 */
	private ButtonGroup buttonGroupContenct;

	/**
	 * 获得按钮组.
	 * 
	 * @return 按钮组
	 */
	private ButtonGroup getButtonGroup() {
		// Creating the group also creates all three range buttons, so only one of them can be
		// selected from the constructor on.
		if (buttonGroup == null) {
			buttonGroup = new ButtonGroup();
			buttonGroup.add(getRbAll());
			buttonGroup.add(getRbPageToPage());
			buttonGroup.add(getRbSelectedAreas());
		}
		return buttonGroup;
	}

	/**
	 * 获取全部单选按钮.
	 * 
	 * @return 全部单选按钮
	 */
	private JRadioButton getRbAll() {
		if (rbAll == null) {
			rbAll = new JRadioButton("全部(A)");
			rbAll.setMnemonic('A');
			// radioButtonItemListener is declared further down, but field initializers run before
			// the constructor body, so it is already set when the constructor first calls this
			// getter.
			rbAll.addItemListener(radioButtonItemListener);
		}
		return rbAll;
	}

	/**
	 * 获取当前页码范围单选按钮.
	 * 
	 * @return 当前页码范围单选按钮
	 */
	private JRadioButton getRbPageToPage() {
		if (rbPageToPage == null) {
			rbPageToPage = new JRadioButton("当前页码范围(G)");
			rbPageToPage.setMnemonic('G');
			rbPageToPage.addItemListener(radioButtonItemListener);
		}
		return rbPageToPage;
	}

	/**
	 * 获取选定范围按钮.
	 * 
	 * @return 选定范围按钮
	 */
	private JRadioButton getRbSelectedAreas() {
		if (rbSelectedAreas == null) {
			rbSelectedAreas = new JRadioButton("选定范围(S)");
			rbSelectedAreas.setMnemonic('S');
			rbSelectedAreas.addItemListener(radioButtonItemListener);
		}
		return rbSelectedAreas;
	}

	/**
	 * 打印范围按钮选择监听.
	 * 
	 * @Field radioButtonItemListener
	 */
	private ItemListener radioButtonItemListener = new ItemListener() {
		// Acts only on SELECTED events and ignores the deselect event of the previously chosen
		// button. Only the page-to-page button enables the range fields; every other source
		// disables them.
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				// 获取事件源
				Object source = e.getSource();
				if (source == getRbAll()) {
					// 全部单选按钮
					getPageToPagePanel().setChildrenEnabled(false);
				} else if (source == getRbPageToPage()) {
					// 当前页码范围
					getPageToPagePanel().setChildrenEnabled(true);
				} else if (source == getRbSelectedAreas()) {
					// 选定范围
					getPageToPagePanel().setChildrenEnabled(false);
				}else {
					getPageToPagePanel().setChildrenEnabled(false);
				}
			}
		}
	};

	/*
	 * @see com.milatec.pf.reportcy.common.gui.basicpanel.BasePane#initComponents()
	 */
	public void initComponents() {
		// The base setup runs before createNorthPane and panelRoot are used. The north pane stacks
		// vertically the title-mode row with its bottom rule, then the print area holding the all
		// row and the page range row.
		super.initComponents();
		panelRoot.setBorder(BuildPanelTools.createTitledBorder("电子表格界面打印范围"));
		JPanel northPanel = createNorthPane();
		JComponent comp = null;
		northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.Y_AXIS));
		//标题打印方式切换
		northPanel.add(getContentTypePanel());
		
		// The lazily created container is stored in the field, so refreshPritArea later clears and
		// refills this same panel.
		printAreaPanel = getPrintAreaPanel();
		//全部
		comp = getComp_all();
		printAreaPanel.add(comp);
		//当前页码范围
		comp = getComp_PageToPage();
		printAreaPanel.add(comp);

		northPanel.add(printAreaPanel);
	}

	/**
	 * 获取打印区域容器.
	 * 
	 * @return 打印区域容器
	 */
	private JPanel getPrintAreaPanel() {
		if (printAreaPanel == null) {
			printAreaPanel = new JPanel();
			printAreaPanel.setLayout(new BoxLayout(printAreaPanel, BoxLayout.Y_AXIS));
		}
		return printAreaPanel;
	}

	/**
	 * 全部部分.
	 * 
	 * @return 全部部分组件
	 */
	private JComponent getComp_all() {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel panelNorth = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(panelNorth, BorderLayout.NORTH);
		panelNorth.add(getRbAll());
		return panel;
	}
	/**
	 * 页码部分.
	 * 
	 * @return 页码部分组件
	 */
	private JComponent getComp_PageToPage() {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel panelNorth = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(panelNorth, BorderLayout.NORTH);
		panelNorth.add(getRbPageToPage());
		// Places the range panel's from-to fields beside the button on one left-aligned row. They
		// stay disabled until the page-to-page button is selected.
		panelNorth.add(getPageToPagePanel().getFromToPagePanel());
		return panel;
	}
	/**
	 * 选定范围部分.
	 * 
	 * @return 选定范围部分组件
	 */
	private JComponent getComp_SelectedAreas() {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel panelNorth = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel.add(panelNorth, BorderLayout.NORTH);
		panelNorth.add(getRbSelectedAreas());
		return panel;
	}

	/**
	 * 按标题打印方式只保留对应的按钮，并借此隐藏或显示选定区域.
	 * 
	 * @param titleShowOnce 标题是否只显示一次
	 */
	public void refreshTitlePrint(boolean titleShowOnce) {
		// Does nothing before getContentTypePanel has created the row; otherwise only the matching
		// title-mode button is left in it. Selecting that button fires the title-mode listener.
		// For example, true makes the selected-areas button visible, while false hides it and
		// moves a selected-areas choice back to all.
		if (onceOrMoreTitlePanel != null) {
			onceOrMoreTitlePanel.removeAll();
			if (titleShowOnce) {
				rbContentTypeByCell.setSelected(true);
				onceOrMoreTitlePanel.add(rbContentTypeByCell);
			}else{
				rbContentTypeByPageSetting.setSelected(true);
				onceOrMoreTitlePanel.add(rbContentTypeByPageSetting);
			}
		}
	}

	/**
	 * 根据是否预览全部页刷新打印区域.
	 * 
	 * @param previewAllPage 是否预览全部页
	 */
	public void refreshPritArea(boolean previewAllPage) {
		// 未预览全部页时只保留全部选项
		if (!previewAllPage) {
			// When not all pages are previewed, the print area is rebuilt with only the all row,
			// which takes the all button from its old row. With previewAllPage true nothing
			// changes.
			if (printAreaPanel != null) {
				printAreaPanel.removeAll();
			}
			printAreaPanel.add(getComp_all());
		}
	}

	/**
	 * 构造函数.
	 * 
	 */
	public PrintRangePlugin() {
		// 加载按钮组
		getButtonGroup();
		// Both groups are built here so the default selections below fire the listeners. Selecting
		// all creates the page range panel with its fields disabled, and selecting title on every
		// page hides the selected-areas button.
		getButtonGroupContenct();
		// 默认选择全部
		getRbAll().setSelected(true);
		// 默认选择标题每页显示
		getRbContentTypeByPageSetting().setSelected(true);
	}

	/**
	 * 获取页码范围面板.
	 * 
	 * @return 页码范围面板
	 */
	private PageToPagePanel getPageToPagePanel() {
		if (pageToPagePanel == null) {
			pageToPagePanel = new PageToPagePanel();
			// Starts disabled to match the default all selection; the range listener toggles it
			// afterwards.
			pageToPagePanel.setChildrenEnabled(false);
		}
		return pageToPagePanel;
	}

	/**
	 * 获取打印的范围类型.
	 * 
	 * @return 打印范围类型 0:全部 1:当前页码范围 2:选定范围
	 */
	public int getPrintRangeType() {
		// Checks the buttons in order and maps all to 0, page range to 1 and selected areas to 2,
		// with 0 as the fallback when none is selected.
		if (getRbAll().isSelected()) {
			return 0;
		}
		if (getRbPageToPage().isSelected()) {
			return 1;
		}
		if (getRbSelectedAreas().isSelected()) {
			return 2;
		}
		return 0;
	}
	/**
	 * 页码范围结束页.
	 * 
	 * @return 页码范围结束页
	 */
	public int getEndValue() {
		// Reads the field directly. It is non-null once the constructor has run, because selecting
		// the all button there calls getPageToPagePanel through the range listener.
		return pageToPagePanel.getEndValue();
	}

	/**
	 * 页码范围开始页.
	 * 
	 * @return 页码范围开始页
	 */
	public int getStartValue() {
		return pageToPagePanel.getStartValue();
	}
	
	
	  /**
     * 加载打印方法的按钮使其再同一个组里.
     * 
     * @return 初始化后的按钮组
     */
    private ButtonGroup getButtonGroupContenct() {
        // Pairs the two title-mode buttons so that one at a time is selected. The constructor
        // calls this before selecting the per-page default.
        if (buttonGroupContenct == null) {
            buttonGroupContenct = new ButtonGroup();
            buttonGroupContenct.add(getRbContentTypeByCell());
            buttonGroupContenct.add(getRbContentTypeByPageSetting());
        }
        return buttonGroupContenct;
    }
	 /**
     * 标题打印方式按钮选择监听.
     * 
     * @Field radioButtonContentItemListener
     */
    private ItemListener radioButtonContentItemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            // Only SELECTED events act. Title once shows the selected-areas button. Title on every
            // page, or any other source, hides it and, if selected areas was the current range,
            // switches the range to all so no hidden option stays selected.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                // 获取事件源
                Object source = e.getSource();
                if (source == getRbContentTypeByCell()) {
                    getRbSelectedAreas().setVisible(true);
                } else if (source == getRbContentTypeByPageSetting()) {
                    getRbSelectedAreas().setVisible(false);
                    // 如果选中选定范围 那么自动勾选全部
                    boolean isAreaSelected = getRbSelectedAreas().isSelected();
                    if (isAreaSelected) {
                        getRbAll().setSelected(true);
                    }
                }else{
                	getRbSelectedAreas().setVisible(false);
                	// 如果选中选定范围 那么自动勾选全部
                	boolean isAreaSelected = getRbSelectedAreas().isSelected();
                	if (isAreaSelected) {
                		getRbAll().setSelected(true);
                	}
                }
            }
        }
    };
    /**
     * 标题打印按钮.
     * 
     */
    private JRadioButton getRbContentTypeByCell() {
        if (rbContentTypeByCell == null) {
            rbContentTypeByCell = new JRadioButton();
            rbContentTypeByCell.setText("标题显示一次");
            rbContentTypeByCell.addItemListener(radioButtonContentItemListener);
        }
        return rbContentTypeByCell;
    }
    /**
     * 标题打印按钮.
     * 
     */
    private JRadioButton getRbContentTypeByPageSetting() {
        if (rbContentTypeByPageSetting == null) {
            rbContentTypeByPageSetting = new JRadioButton();
            rbContentTypeByPageSetting.setText("标题每页显示");
            rbContentTypeByPageSetting.addItemListener(radioButtonContentItemListener);
        }
        return rbContentTypeByPageSetting;
    }
    /**
     * 获取标题打印方式.
     * 
     * @return 0:标题每页显示 1:标题显示一次
     */
    public int getPrintContentType() {
    	// Maps title on every page to 0 and title once to 1, with 0 as the fallback.
    	if (getRbContentTypeByPageSetting().isSelected()) {
    		return 0;
    	}
    	if (getRbContentTypeByCell().isSelected()) {
    		return 1;
    	}
    	return 0;
    }
    /**
     * 获取标题打印方式面板，底部带分隔线.
     * 
     */
    private JPanel getContentTypePanel() {
    	if (onceOrMoreTitlePanel==null) {
    		onceOrMoreTitlePanel = new JPanel();
    		onceOrMoreTitlePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		}
    	// Both buttons are added on every call. The matte border draws a one-pixel black line
    	// under the row only.
    	onceOrMoreTitlePanel.add(getRbContentTypeByCell());
		onceOrMoreTitlePanel.add(getRbContentTypeByPageSetting());
		onceOrMoreTitlePanel.setBorder(BorderFactory.createMatteBorder(
				0, 0, 1, 0, Color.BLACK));
		return onceOrMoreTitlePanel;
    }
    

}
