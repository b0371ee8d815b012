/*
 * Shows enterprise elements the user has rights to, filtered by region. initize builds a table
 * from a column XML, lays out UIEleEN.xml around it, and routes mouse events from the tree, table
 * and buttons to one adapter. It also sets up a region combo whose changes call refreshTree.
 * refreshTree loads the tree for the chosen region, or for the current global region when none is
 * chosen. It then stores that data in currentNodeData and turns the page roller to its first page.
 * Edits open a UIEleModify with rights checking switched on.
 */
package com.milatec.pf.dictionary.systemmanager.element.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.client.CDD_Element;
import com.milatec.pf.dictionary.control.DefaultFAssistComboBoxModel;
import com.milatec.pf.dictionary.control.FAssistComboBox;
import com.milatec.pf.gl.core.util.StringUtil;
import com.milatec.pf.gl.core.util.UiUtil;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class UIEnByRightMainPanel extends AbstractElementPanel {

	private static final long serialVersionUID = 1L;
	private FAssistComboBox combo = null;
    private String columnXml = "";
	/**
	 * Set by setColumnXml so initize keeps the caller's file instead of enColumn.xml; it only
	 * helps if set before initize runs.
	 */
	private boolean isReSetXml = false;
	/**
	 * Shared loader that refreshTree uses for every region query.
	 */
	CDD_Element operator = new CDD_Element();
	
    public void initize() {
        this.setLayout(new BorderLayout());
        try {
            try
            {
                if (!this.isReSetXml) {
                    this.columnXml = "enColumn.xml";
                }
                
                UIControlFactory factory = new UIControlFactory("com/milatec/pf/dictionary/systemmanager/element/xml/" + this.columnXml);
                this.table = (FTable)factory.createControl();

            }
            catch (Exception e) {
                // If the column file cannot be built, templateColumn.xml is tried. If that also
                // fails, initize returns before the layout, tree, combo and page roller are set
                // up.
                e.printStackTrace();
                try {
                    UIControlFactory factory = new UIControlFactory(
                            "com/milatec/pf/dictionary/systemmanager/element/xml/" + "templateColumn.xml");

                    this.table = (FTable) factory.createControl();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            }
            
            UIControlFactory factory = new UIControlFactory("com/milatec/pf/dictionary/systemmanager/element/xml/UIEleEN.xml");
            this.add((FPanel)factory.createControl());
            FSplitPane panel_container = (FSplitPane) UITools.getFirstControlById(this, "panel_main");
            // The table from the column file fills the right side of the split pane defined in
            // UIEleEN.xml.
            panel_container.setRightComponent(table);
            
            // One adapter instance serves the tree, the table and every button.
            RefMouseAdapter ref = new RefMouseAdapter(this);
            this.tree = (FTree) UITools.getFirstControlById(this, "ele_tree");
            this.tree.addMouseListener(ref);
            this.tree.removeData();
            this.table.addMouseListener(ref);
            
            this.pageRoller = (FPageRoller) UITools.getFirstControlById(this, "pr_01");
            this.pageRoller.addRollable(this);
            
            combo = (FAssistComboBox)UITools.getFirstControlById(this, "rg_code");
            // The instance initializer calls initial so pkField is chr_code and nameField is
            // chr_name before any data is loaded.
            combo.setRefModel(new DefaultFAssistComboBoxModel() {
				{
	                initial();
	            }
	
	            protected void initial() {
	                this.pkField = "chr_code";
	                this.nameField = new String[]{"chr_name"};
	            }
	
	            public void excuteQuery() {
	            	CDD_Element cDD = new CDD_Element();
	                this.data=cDD.getEle("RG",1,false).getRecordList();
	
	            }
	
	            public void setDataSource(String dataSource) {
	                this.dataSource = dataSource;
	                this.excuteQuery();
	                Vector vector = new Vector();
	                vector.add("");
	                // The first slot stays empty so the combo can show no region. Two records give
	                // values "", code1, code2 and labels "", name1, name2, with several name
	                // fields joined by a space.
	                String[] displayValues = new String[this.data.size() + 1];
	                displayValues[0] = "";
	
	                for (int i = 1; i < this.data.size() + 1; ++i) {
	                    Map map = (Map) this.data.get(i - 1);
	                    vector.add(map.get(this.pkField));
	                    StringBuffer showValue = new StringBuffer();
	
	                    for (int j = 0; j < this.nameField.length; ++j) {
	                        showValue.append(map.get(this.nameField[j]));
	                        if (j < this.nameField.length - 1) {
	                            showValue.append(" ");
	                        }
	                    }
	
	                    displayValues[i] = showValue.toString();
	                }
	
	                this.setRefModel(vector, displayValues);
	            }
	        });
            this.combo.setSource("ele_region");
            // The listener is added after the initial value is set, so that value triggers no
            // listener refresh; the first load is the explicit call below.
            this.combo.setValue(Global.getCurrRegion());
            this.combo.addValueChangeListener(new ValueChangeListener() {
                public void valueChanged(ValueChangeEvent vce) {
                	UIEnByRightMainPanel.this.refreshTree();
                }
            });
            this.refreshTree();
            List list = UITools.getControlByType(this, "button");
            for (int i = 0; i < list.size(); ++i) {
                ((FButton) list.get(i))
                        .addMouseListener(ref);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * @return columnXml
	 */
	public String getColumnXml() {
		return columnXml;
	}


	/**
	 * @param columnXml 要设置的 columnXml
	 */
	public void setColumnXml(String columnXml) {
		// Takes effect only when called before initize, which reads the flag when building the
		// table.
		this.isReSetXml = true;
		this.columnXml = columnXml;
	}


	/**
	 * @return element
	 */
	public String getElement() {
		return element;
	}


	/**
	 * @param element 要设置的 element
	 */
	public void setElement(String element) {
		this.element = element;
	}
    
    protected void refreshTree() {
    	// Columns requested for each tree node; parent_id links nodes to their parents.
    	String[] column = { 
                "chr_id", 
                "chr_code", 
                "chr_name", 
                "parent_id", 
                "start_date", 
                "end_date" 
        };
    	
    	String rg_code = (String) this.combo.getValue();
		try {
			// An empty combo falls back to the current global region. Region R1 gives the filter "
			// and rg_code='R1' order by chr_code".
			if(!StringUtil.isEmpty(rg_code)){
			    this.tree.setData(operator.findUserEnterpariseValues(new FPaginationDTO(),column,
			    		" and rg_code='"+escapeSql(rg_code)+"'" +" order by chr_code"));
				}
				else{
				this.tree.setData(operator.findUserEnterpariseValues(new FPaginationDTO(),column,
						" and rg_code='"+escapeSql(Global.getCurrRegion())+"'" +" order by chr_code"));
				}
		} catch (Exception ex) {
			// On failure, a message is shown and currentNodeData and the page roller keep their
			// previous state.
			UiUtil.showMessageBox(ex.getMessage());
			return;
		}
        this.currentNodeData = this.tree.getData();
        this.pageRoller.onFirst();
    }
    
    // Doubles single quotes so the value stays inside the SQL literal.
    private static String escapeSql(String value) {
        // Returns null for null, so an empty combo value passes through. Example: a'b becomes
        // a''b.
        return value == null ? null : value.replace("'", "''");
    }
    
    protected void doElementIsNull() {
    }

	protected UIEleModify newModifyDialog(XMLData parentData,
			XMLData modifyData, String element, boolean isNew) {
		UIEleModify ui = null;
		ui  = new UIEleModify(parentData, modifyData, element, isNew,"");
		// Marks the dialog as working under the user's rights, matching this panel's
		// rights-filtered tree.
		ui.setWithRight(true);
		return ui;
	}

	@Override
	protected UIEleModify newModifyDialog(XMLData parentData,
			XMLData modifyData, String element, boolean isNew, String inputUIID) {
		return null;
	}

}
