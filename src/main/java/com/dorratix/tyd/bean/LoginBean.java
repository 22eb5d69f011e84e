/*
 * Gson target for account replies. status stays 0 when the reply lacks it, and the result's userid
 * and auth stay null when missing.
 */
package com.dorratix.tyd.bean;

public class LoginBean {

    private int status;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String userid;
        private String auth;

        public String getUserid() {
            return userid;
        }

        public String getAuth() {
            return auth;
        }
    }
}
