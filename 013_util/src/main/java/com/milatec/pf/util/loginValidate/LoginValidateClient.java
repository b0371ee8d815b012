/*
 * Loads the ILoginValidate bean named sys.loginValidateService from the LoginValidateClient.xml
 * bean definitions when constructed, then hands each loginValidate call straight to it and returns
 * its result unchanged.
 */
package com.milatec.pf.util.loginValidate;

import com.milatec.pf.util.BeanFactoryUtil;

import org.springframework.beans.factory.BeanFactory;

public class LoginValidateClient {

    private ILoginValidate clientBean = null;

    public LoginValidateClient() {
        BeanFactory cfactory = BeanFactoryUtil
                .getBeanFactory("com/milatec/pf/util/loginValidate/LoginValidateClient.xml");
        clientBean = (ILoginValidate) cfactory.getBean("sys.loginValidateService");

    }

    public boolean loginValidate(String userCode, String pwd) {
        return clientBean.loginValidate(userCode, pwd);
    }

}
