package com.milatec.pf.framework.webservices.usermsgsyn.encodedTypes;

import java.io.Serializable;

/**
 * A user as the userInfo service of the user message system returns it (SOAP-encoded type).
 */
public class UserInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
