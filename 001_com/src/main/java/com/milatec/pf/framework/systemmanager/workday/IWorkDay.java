/*
 * Declares reading the work-day entries for one year and month, listing every year, and saving a
 * list of changed entries.
 */
package com.milatec.pf.framework.systemmanager.workday;

import java.util.List;

public interface IWorkDay {
    List getWorkDays(String year, String month);


    List getAllYears();


    void updateData(List lstSaveData);
}
