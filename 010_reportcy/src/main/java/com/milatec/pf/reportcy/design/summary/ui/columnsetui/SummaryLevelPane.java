/*
 * Provides a panel where a user builds a comma-separated level code rule inside a read-only text
 * field. The spinner holds a step. Add appends the last number plus that step, "<-" removes the
 * last entry, and "<<" clears everything. The text field is not editable, so these buttons are the
 * only way to change its contents.
 */
package com.milatec.pf.reportcy.design.summary.ui.columnsetui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Pattern;

import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/*
 *@see 面向用户的自定义级次组编码的面板
*/
public class SummaryLevelPane extends FPanel{

	private static final long serialVersionUID = 1L;

	public FTextField ftxtCodeRule;//级次编码方案

	public SummaryIntSpinner jspChoiceLen;//级次编码方案层数//

	/**
	 * The escaped comma matches a literal comma; the pattern is compiled once and reused by every
	 * Add.
	 */
	private Pattern codeRuleSplitter = Pattern.compile("\\,");

	public SummaryLevelPane(){
		RowPreferedLayout rLay = new RowPreferedLayout(11);
		rLay.setColumnGap(1);
		rLay.setColumnWidth(29);
		this.setLayout(rLay);

		ftxtCodeRule = new FTextField();
		ftxtCodeRule.setTitleVisible(false);
		ftxtCodeRule.setEditable(false);

		FLabel lblChoiceLen = new FLabel();
		lblChoiceLen.setText("汇总节次：");

		// The spinner allows 0 to 100 in steps of 1. Its initial 0 is replaced by 1 right away,
		// and Add ignores 0 anyway.
		SpinnerModel modelChoiceLen = new SpinnerNumberModel(0,// value
				0,// min
				100,// max
				1);// step
		jspChoiceLen = new SummaryIntSpinner(modelChoiceLen);
		jspChoiceLen.setValue(new Integer(1));

		FButton fbtnAdd = new FButton("fbtnAdd","增加");
		fbtnAdd.addActionListener(new AddActionListener());

		FButton fbtnDeleteLast = new FButton("fbtnDeleteLast","<-");
		fbtnDeleteLast.addActionListener(new DeleteLastActionListener());

		FButton fbtnDeleteAll = new FButton("fbtnDeleteLast","<<");
		fbtnDeleteAll.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event){
				ftxtCodeRule.setValue("");
			}
		});

		this.addControl(ftxtCodeRule, new TableConstraints(1, 11, false, true));
		this.addControl(lblChoiceLen, new TableConstraints(1, 3, false, false));
		this.add(jspChoiceLen, new TableConstraints(1, 2, false, false));
		this.addControl(fbtnAdd, new TableConstraints(1, 2, false, false));
		this.addControl(fbtnDeleteLast, new TableConstraints(1, 2, false, false));
		this.addControl(fbtnDeleteAll, new TableConstraints(1, 2, false, false));
	}

	private class AddActionListener implements ActionListener{
		public void actionPerformed(ActionEvent event){
			// Only all-digit, non-zero values go on, so the step is always at least 1.
			String s = jspChoiceLen.getValue().toString();
			if(!s.matches("\\d+")){
				return;
			}
			if("0".equals(s)){
				return;
			}
			String sTextField = ftxtCodeRule.getValue().toString();
			StringBuffer string = new StringBuffer();

			int iStrLen = sTextField.length();
			String sReplace;
			int iInput = Integer.parseInt(s);
			int iValue;
			// An empty field takes the step itself: a step of 2 gives "2". Because iStrLen stays
			// 0, the later branches do not run.
			if(iStrLen==0){
				ftxtCodeRule.setValue(s);
			}
			// A one-character field such as "2" with step 3 becomes "2,5".
			if(iStrLen==1){
				int istr = Integer.parseInt(sTextField);
				iValue = istr + iInput;
				string.append(sTextField+","+String.valueOf(iValue));
				ftxtCodeRule.setValue(string);
			}
			// The last comma-separated number plus the step is appended: "2,5" with step 4 becomes
			// "2,5,9". A single multi-digit value also lands here, so "12" with step 3 becomes
			// "12,15".
			if(iStrLen>1){
				String[] sNewString = codeRuleSplitter.split(sTextField);
				int iLast = Integer.parseInt(sNewString[sNewString.length-1]);
				sReplace = String.valueOf(iLast+iInput);
				string.append(sTextField+","+sReplace);
				ftxtCodeRule.setValue(string);
			}
		}
	}

	private class DeleteLastActionListener implements ActionListener{
		public void actionPerformed(ActionEvent event){
			StringBuffer string = new StringBuffer();
			string.append(ftxtCodeRule.getValue());
			int iLen = string.length();
			String sLastTag;
			if(iLen == 0){
				// nothing to delete
			}else if(iLen == 1){
				string.deleteCharAt(string.length()-1);
			}else{
				// When the second-to-last character is a comma, the last entry is a single digit,
				// and it is removed together with its comma: "2,5" becomes "2".
				sLastTag = String.valueOf(string.charAt(string.length()-2));
				if(",".equals(sLastTag)){
					string.delete(string.length()-2, string.length());
				}else{
					// Otherwise it drops everything from the last comma: "2,14" becomes "2", and
					// "12" becomes empty.
					string.delete(Math.max(string.lastIndexOf(","), 0), string.length());
				}
			}
			// The text is written back even when nothing was removed, such as when the field was
			// empty.
			ftxtCodeRule.setValue(string);
		}
	}

	public FTextField getFtxtCodeRule()
	{
		return ftxtCodeRule;
	}

	public SummaryIntSpinner getJspChoiceLen()
	{
		return jspChoiceLen;
	}

}
