/*
 * Subclass of WorkSheet that adds only an empty public no-argument constructor.
 */
package com.milatec.pf.reportcy.common.gui;

import com.fr.report.WorkSheet;

/**
 * 预览的类
 */
public class PreviewWorkSheet extends WorkSheet
{
    public PreviewWorkSheet() {
    }
}
