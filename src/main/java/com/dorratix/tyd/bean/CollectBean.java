/*
 * Gson target for the favourites reply, filled by field name. result holds lists, and each entry
 * carries id, title and cid. Any key missing from the reply leaves its field null.
 */
package com.dorratix.tyd.bean;

import java.util.List;

public class CollectBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<ListsBean> lists;

        public List<ListsBean> getLists() {
            return lists;
        }

        public static class ListsBean {

            private String id;
            private String title;
            private String cid;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCid() {
                return cid;
            }
        }
    }
}
