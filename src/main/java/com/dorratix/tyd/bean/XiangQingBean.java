/*
 * Gson target for one article: catid, title, copyfrom, updatetime and content, all strings under
 * result. A missing key leaves its field null, and result itself is null when the reply has no
 * result object.
 */
package com.dorratix.tyd.bean;

public class XiangQingBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String catid;
        private String title;
        private String copyfrom;
        private String updatetime;
        private String content;

        public String getCatid() {
            return catid;
        }

        public String getTitle() {
            return title;
        }

        public String getCopyfrom() {
            return copyfrom;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public String getContent() {
            return content;
        }
    }
}
