/*
 * A text field with a tree-based assist dialog for picking dictionary records, built on
 * AbstractTreeAssistInput. The constructors lay out the field, store the title and the check and
 * leaf options, and install a DefaultTreeAssistRefModel, bound to a data source when one is given.
 * getAssistDialog builds a TreeAssistDialog when needed and caches it. On every call it copies the
 * current option flags onto the dialog, so flags changed after creation still reach it.
 */
package com.milatec.pf.dictionary.control;

import com.milatec.pf.control.TreeAssistRefModel;
import com.milatec.pf.control.assist.AbstractAssistDialog;
import com.milatec.pf.control.assist.AbstractTreeAssistInput;
import com.milatec.pf.util.DealString;
import com.milatec.pf.util.XMLData;

import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class FTreeAssistInput extends AbstractTreeAssistInput {

    private static final long serialVersionUID = 6157447128742481805L;

    public FTreeAssistInput() {
        super();
        // This constructor assigns refModel before allLayout; the other constructors assign it
        // afterwards.
        refModel = new DefaultTreeAssistRefModel();
        allLayout();
    }

    public FTreeAssistInput(String title) {
        super();
        allLayout();
        setTitle(title);
        refModel = new DefaultTreeAssistRefModel();
    }

    public FTreeAssistInput(String title, String dataSource) {
        super();
        allLayout();
        setTitle(title);
        refModel = new DefaultTreeAssistRefModel(dataSource);
    }

    public FTreeAssistInput(String title, String dataSource, boolean is_Check) {
        super();
        allLayout();
        setIsCheck(is_Check);
        setTitle(title);
        refModel = new DefaultTreeAssistRefModel(dataSource);
    }

    public FTreeAssistInput(String title, String dataSource, boolean is_Check,
            boolean is_OnlyLeaf) {
        super();
        allLayout();
        setIsCheck(is_Check);
        setOnlyLeafCanBeSelected(is_OnlyLeaf);
        refModel = new DefaultTreeAssistRefModel(dataSource);
        setTitle(title);
    }

    /**
     * Expects "id&code&name" with at least three parts. For example, "7&001&Cash" shows "001
     * Cash", stores one record with chr_id 7, chr_code 001 and chr_name Cash, and sets the value
     * to 7.
     */
    public void setComValue(String comValue) {
        String[] parts = DealString.parseString2Array(comValue, "&");
        String codeName = parts[1]
                + " " + parts[2];
        dataField.setText(codeName);
        List list = new ArrayList();
        XMLData xmldata = new XMLData();
        xmldata.put("chr_id", parts[0]);
        xmldata.put("chr_code", parts[1]);
        xmldata.put("chr_name", parts[2].trim());
        list.add(xmldata);
        setData(list);
        setValue(parts[0]);
    }

    /**
     * A null argument leaves the current data unchanged.
     */
    public void setDataByExistingData(XMLData xmlData) {
        if (xmlData != null) {
            setData(xmlData.getRecordList());
        }
    }

	public void setRefModel(DefaultTreeAssistRefModel defaultTreeRefModel) {
		this.refModel = defaultTreeRefModel;
	}

	public AbstractAssistDialog getAssistDialog() {
		TreeAssistDialog baseDialog = null;
		// The cached dialog is reused only while its check mode matches this field's; otherwise a
		// new one replaces it.
		if(assistDialog != null && assistDialog.isCheck() == this.getIsCheck()) {
			baseDialog = (TreeAssistDialog)assistDialog;
		}
		else {
			// The new dialog is owned by the window that holds the data field. Any owner that is
			// not a Frame is cast to JDialog.
			Container container = SwingUtilities.getWindowAncestor(dataField);
			if (container instanceof Frame) {
				baseDialog = new TreeAssistDialog((Frame)container, "内容选择", getIsCheck());
			}
			else {
				baseDialog = new TreeAssistDialog((JDialog)container, "内容选择", getIsCheck());
			}
			assistDialog = baseDialog;
		}
		
		// These flags are applied on every call, whether the dialog is reused or new.
		baseDialog.setCheck(this.getIsCheck());
		baseDialog.setOnlyLeafCanBeSelected(this.isOnlyLeafCanBeSelected());
		baseDialog.setLeafSetColor(this.isLeafSetColor());
		baseDialog.setGetParentByChild(this.isGetParentByChild());	
		baseDialog.setLoadDataByLevel(this.isLoadDataByLevel());
		return assistDialog;
	}

	/**
	 * Casts the cached dialog field that getAssistDialog fills.
	 */
	public TreeAssistDialog getSelectTree() {
		return (TreeAssistDialog)assistDialog;
	}

	public void setRefModel(TreeAssistRefModel refModel) {
		this.refModel = refModel;
	}
}
