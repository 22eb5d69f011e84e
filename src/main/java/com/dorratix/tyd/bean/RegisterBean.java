package com.dorratix.tyd.bean;

public class RegisterBean {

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

        public String getUserid() {
            return userid;
        }
    }
}
