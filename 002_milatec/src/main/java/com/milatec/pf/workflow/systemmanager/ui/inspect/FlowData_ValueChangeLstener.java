/*
 * Forwards every value-change event to inspectFlowCombox_actionPerformed on the
 * UIInspectRuleMainDialog given at construction. The event passes through unchanged, and no other
 * state is kept.
 */
package com.milatec.pf.workflow.systemmanager.ui.inspect;

import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;

class FlowData_ValueChangeLstener implements ValueChangeListener {
	UIInspectRuleMainDialog uiInspectRule;
	FlowData_ValueChangeLstener(UIInspectRuleMainDialog uiInspectRule) {
		this.uiInspectRule = uiInspectRule;
	}

	public void valueChanged(ValueChangeEvent vce) {
		uiInspectRule.inspectFlowCombox_actionPerformed(vce);
	}
}
