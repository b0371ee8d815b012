/*
 * Bean holding a start Date and an end Date, both null until set. It stores them as given and does
 * not check that the start comes before the end.
 */
package com.milatec.pf.control.dto;

import com.milatec.pf.util.DTO;

import java.util.Date;

/**
 * 起止日期对，FDoubleTimeChooser 的值
 */
public class FDoubleTimeDTO extends DTO {

    private static final long serialVersionUID = 1L;

    private Date startDate;

    private Date endDate;

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
