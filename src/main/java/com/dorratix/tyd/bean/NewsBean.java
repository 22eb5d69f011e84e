/*
 * Gson target for the news reply, read by field name. result carries categories with a catname,
 * banners with a thumb, and article entries with id, title, copyfrom, favorite, inputtime and
 * thumb, all as strings. Every list stays null when the reply omits it, as in a reply with
 * categories but no lists, so readers must check each list before use.
 */
package com.dorratix.tyd.bean;

import java.util.List;

public class NewsBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<CategorysBean> categorys;
        /**
         * Read by NewVpAdapter, which loads each entry's thumb as the page image.
         */
        private List<BannerBean> banner;
        private List<ListsBean> lists;

        public List<CategorysBean> getCategorys() {
            return categorys;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public static class CategorysBean {

            private String catname;

            public String getCatname() {
                return catname;
            }
        }

        public static class BannerBean {

            private String thumb;

            public String getThumb() {
                return thumb;
            }
        }

        public static class ListsBean {

            private String id;
            private String title;
            private String copyfrom;
            private String favorite;
            private String inputtime;
            private String thumb;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getCopyfrom() {
                return copyfrom;
            }

            public String getFavorite() {
                return favorite;
            }

            public String getInputtime() {
                return inputtime;
            }

            public String getThumb() {
                return thumb;
            }
        }
    }
}
