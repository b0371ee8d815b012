/*
 * Maps a menu caption to one of two action keys, "reLogin" or "changeRole", by comparing it with
 * the two configured captions.
 */
package com.milatec.pf.framework;

public class CheckMenuName {
    private String reLogin;
    private String changeRole;

    public CheckMenuName() {
    }

    public String getChangeRole() {
        return changeRole;
    }

    public void setChangeRole(String changeRole) {
        this.changeRole = changeRole;
    }

    public String getReLogin() {
        return reLogin;
    }

    public void setReLogin(String reLogin) {
        this.reLogin = reLogin;
    }

    /**
     * Returns null when nothing matches. If both captions equal menuName, "changeRole" wins
     * because it is checked last. menuName must be non-null.
     */
    public String check(String menuName) {
        String result = null;
        if (menuName.equals(this.reLogin)) {
            result = "reLogin";
        }
        if (menuName.equals(this.changeRole)) {
            result = "changeRole";
        }

        return result;
    }


}
