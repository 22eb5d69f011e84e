/*
 * Gson target holding the user's nickname and groupname under result; both stay null when the
 * reply lacks them.
 */
package com.dorratix.tyd.bean;

public class UserBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String nickname;
        private String groupname;

        public String getNickname() {
            return nickname;
        }

        public String getGroupname() {
            return groupname;
        }
    }
}
