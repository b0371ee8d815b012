/*
 * Finds a Control below a Swing component by its id, ignoring case. The search is breadth-first,
 * so a match nearer the root wins over a deeper one. The path form runs the same search once per
 * dot-separated segment, and each search starts from the control the previous segment found. A
 * node's children are a Compound's sub-controls first, then any container components not already
 * listed.
 */
package com.milatec.pf.control.util;

import com.milatec.pf.control.Compound;
import com.milatec.pf.control.Control;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;

/**
 * 按ID查找子控件。ID不区分大小写，近的子控件优先（按层次逐层查找）。
 */
public class SubControlFinder {

    /**
     * 按以点分隔的ID路径查找，如 "split01.tabpane01.table01"：每一段在上一段找到的控件之下查找。
     * 找不到时返回null。
     */
    public static Control getSubControlBySerialId(JComponent root, String serialId) {
        // A null root or path gives null rather than an exception.
        if (root == null || serialId == null)
            return null;
        Object current = root;
        // The regex escapes the dot so the split is on a literal "."; "a . b" gives the segments
        // "a " and " b", which are trimmed before searching.
        String[] ids = serialId.split("\\.");
        for (int i = 0; i < ids.length; i++) {
            current = find(current, ids[i].trim());
            // The search stops at the first segment that finds nothing, so later segments are
            // never tried.
            if (current == null)
                return null;
        }
        return (Control) current;
    }

    /**
     * 在root之下的所有层次中查找第一个ID相同的控件
     */
    public static Control getSubControlBySingleId(JComponent root, String id) {
        if (root == null || id == null)
            return null;
        return find(root, id.trim());
    }

    private static Control find(Object root, String id) {
        // The queue starts with the root's children, so the root's own id is never compared.
        LinkedList queue = new LinkedList(children(root));
        while (!queue.isEmpty()) {
            Object o = queue.removeFirst();
            // A control whose id is null never matches, because equalsIgnoreCase(null) is false.
            if (o instanceof Control && id.equalsIgnoreCase(((Control) o).getId()))
                return (Control) o;
            // Children go to the back of the queue, so every control on one level is tested before
            // any on the next.
            queue.addAll(children(o));
        }
        return null;
    }

    /**
     * 复合控件的子控件在前，其后是容器中其余的组件
     */
    private static List children(Object o) {
        List list = new ArrayList();
        // A Compound that returns null for its sub-controls adds nothing here, but its container
        // children are still read.
        if (o instanceof Compound && ((Compound) o).getSubControls() != null)
            list.addAll(((Compound) o).getSubControls());
        if (o instanceof Container) {
            Component[] comps = ((Container) o).getComponents();
            for (int i = 0; i < comps.length; i++) {
                // This check keeps a component that is both a sub-control and a container child
                // from being queued twice.
                if (!list.contains(comps[i]))
                    list.add(comps[i]);
            }
        }
        return list;
    }
}
