/*
 * Plain serializable data holder for a pair of Double values, startDecimal and endDecimal, which
 * may be null and are set and read only through the getters and setters.
 */
package com.milatec.pf.control.dto;

import com.milatec.pf.util.DTO;

public class FDoubleDecimalDTO extends DTO {

	private static final long serialVersionUID = -8824777491181902440L;
	
	private Double startDecimal;
	
	private Double endDecimal;
	
	public Double getEndDecimal() {
		return endDecimal;
	}
	
	public void setEndDecimal(Double endDecimal) {
		this.endDecimal = endDecimal;
	}
	
	public Double getStartDecimal() {
		return startDecimal;
	}
	
	public void setStartDecimal(Double startDecimal) {
		this.startDecimal = startDecimal;
	}
}
