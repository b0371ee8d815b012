/*
 * Hooks value-change listeners onto data-field controls. The controls in a query list are grouped
 * by control id. For each target listener name of each source control, an
 * EnumerateValueChangeListener is added to every DataField filed under that name, and all of these
 * listeners share one parameter list. Entries that are not a Control are dropped while grouping,
 * and matches that are not a DataField are only logged at debug level.
 */
package com.milatec.pf.reportcy.report.op;

import com.milatec.pf.control.Control;
import com.milatec.pf.control.DataField;
import com.milatec.pf.reportcy.common.util.Log;
import com.milatec.pf.reportcy.common.util.MapList;
import com.milatec.pf.reportcy.common.util.StringEx;

import java.util.Iterator;
import java.util.List;

public class ControlValueChangeOp {

    /**
     * Returns at once when the array is null or the query list is null or empty, so no grouping is
     * built.
     */
    public void addControlListener(EnumerateValueChangeControl[] needValueListenerControlArray, List queryObject,
            List parameterList) {
        if (needValueListenerControlArray == null) {
            return;
        }
        if (queryObject == null || queryObject.isEmpty()) {
            return;
        }
        MapList controlML = getMapListByControlID(queryObject);
        for (int i = 0; i < needValueListenerControlArray.length; i++) {
            EnumerateValueChangeControl nvlc = needValueListenerControlArray[i];
            addValueChangeListenerToControl(nvlc, controlML, parameterList);
        }
    }

    /**
     * 根据数据不同类型,将其加载到对象上去.
     * 
     * @param enumerateValueChangeControl
     * @param controlML
     */
    private void addValueChangeListenerToControl(EnumerateValueChangeControl enumerateValueChangeControl,
            MapList controlML, List parameterList) {
        if (enumerateValueChangeControl == null) {
            return;
        }
        if (controlML == null) {
            return;
        }
        String[] targetListenerName = enumerateValueChangeControl.getTargetListenerName();
        if (targetListenerName == null) {
            return;
        }
        for (int i = 0; i < targetListenerName.length; i++) {
            // The name is run through StringEx.sNull and upper-cased before the lookup, so the key
            // is always upper case; for example, a target named amount is looked up as AMOUNT.
            String parameterName = StringEx.sNull(targetListenerName[i]).toUpperCase();

            List targetList = controlML.getList(parameterName);// 根据参数名称获得目标列表List.
            Iterator it = targetList.iterator();
            while (it.hasNext()) {
                Object object = it.next();
                if (object instanceof DataField) {
                    DataField control = (DataField) object;
                    // Each matched control gets its own listener, built from the
                    // EnumerateValueChangeControl and the upper-cased name, while all listeners
                    // share the same parameterList.
                    EnumerateValueChangeListener listener = new EnumerateValueChangeListener(enumerateValueChangeControl,
                            parameterName);
                    listener.setParameterList(parameterList);

                    control.addValueChangeListener(listener);

                } else {
                    if (Log.isDebugEnabled()) {
                        StringBuffer txt = new StringBuffer();
                        txt.append("这里的控件类型不对.");
                        Log.logger.debug(txt.toString(), new Exception());
                    }
                }
            }
        }
    }

    /**
     * Only Control instances are added, keyed by their id; other entries are skipped.
     */
    private MapList getMapListByControlID(List queryObject) {
        if (queryObject == null || queryObject.isEmpty()) {
            return null;
        }
        MapList mapList = new MapList();
        Iterator it = queryObject.iterator();
        while (it.hasNext()) {
            Object value = it.next();
            if (value instanceof Control) {
                Control control = (Control) value;
                mapList.add(control.getId(), control);
            }
        }
        return mapList;
    }
}
