package com.milatec.pf.framework.webservices.pendingwork;

/**
 * Mutable holder for one pending-work row with title, data, URL and type strings. Each field
 * starts as the literal "test" until its setter replaces it, so a fresh instance returns no nulls.
 */
public class PendingWorkAllDTO {
	private String pw_Title = "test";

	private String pw_Data = "test";

	private String pw_Url = "test";

	private String pw_Type = "test";

	public String getPw_Data() {
		return pw_Data;
	}

	public void setPw_Data(String pw_Data) {
		this.pw_Data = pw_Data;
	}

	public String getPw_Title() {
		return pw_Title;
	}

	public void setPw_Title(String pw_Title) {
		this.pw_Title = pw_Title;
	}

	public String getPw_Type() {
		return pw_Type;
	}

	public void setPw_Type(String pw_Type) {
		this.pw_Type = pw_Type;
	}

	public String getPw_Url() {
		return pw_Url;
	}

	public void setPw_Url(String pw_Url) {
		this.pw_Url = pw_Url;
	}

}
