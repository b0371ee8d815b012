/*
 * Forwards every value-change event to inspectFlowCombox_actionPerformed on the
 * UIInspectRuleDialog given at construction. The event passes through unchanged, and no other
 * state is kept.
 */
package com.milatec.pf.workflow.systemmanager.ui.inspect;

import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;

class FlowDataCom_ValueChangeLstener implements ValueChangeListener {
	UIInspectRuleDialog uiInspectRule;
	FlowDataCom_ValueChangeLstener(UIInspectRuleDialog uiInspectRule) {
		this.uiInspectRule = uiInspectRule;
	}

	public void valueChanged(ValueChangeEvent vce) {
		uiInspectRule.inspectFlowCombox_actionPerformed(vce);
	}
}
