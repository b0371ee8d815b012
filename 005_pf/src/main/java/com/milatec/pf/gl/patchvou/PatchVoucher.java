/*
 * Supplementary voucher record: every inherited voucher field plus an rg_code string that starts
 * out empty rather than null.
 */
package com.milatec.pf.gl.patchvou;

import com.milatec.pf.rule.FVoucherDTO;

public class PatchVoucher extends FVoucherDTO {
	private String rg_code = "";

	public PatchVoucher() {
		super();
	}

	public String getRg_code() {
		return rg_code;
	}

	public void setRg_code(String rg_code) {
		this.rg_code = rg_code;
	}

}
