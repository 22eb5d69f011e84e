/*
 * Holds a parsed market quote response as plain getter and setter beans. The outer bean carries a
 * reason text, a status code and a result, and the result wraps a list of DataBean rows, one per
 * quoted item, with every field a String. Gson fills the fields by name from the JSON.
 * MarketFragment passes result.data to both its left and right column adapters, so the whole path
 * depends on these field names matching the server's keys.
 */
package com.dorratix.tyd.bean;

import java.util.List;

/**
 * Top level of the response: any JSON key without a matching field is skipped by Gson, and any
 * field whose key is absent stays null, or 0 for status.
 */
public class MarketBean {



    /**
     * Free text that travels beside status; nothing in this class reads or interprets it.
     */
    private String reason;
    /**
     * Null when the response has no result object; MarketFragment checks this before reading the
     * data list.
     */
    private ResultBean result;
    /**
     * A primitive, so a missing status key reads as 0 rather than null.
     */
    private int status;

    public String getReason() {
        return reason;
    }

    /**
     * Gson writes fields directly by reflection, so these setters are not on the parsing path;
     * they serve code that builds a bean by hand.
     */
    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Can return null, so callers must check before calling getData, as MarketFragment does.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so Gson can create it without an enclosing MarketBean instance.
     */
    public static class ResultBean {


        /**
         * Rows arrive in server order. MarketFragment hands this same list object to both column
         * adapters, so both columns see the same rows in the same order and count.
         */
        private List<DataBean> data;

        /**
         * Returns the stored reference itself, so any change made through it is seen by every
         * holder of this bean.
         */
        public List<DataBean> getData() {
            return data;
        }

        /**
         * MarketFragment builds its adapters only when IsNull.getUnNullBody accepts this list, so
         * setting null here leaves the table empty.
         */
        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One quoted row. Every value stays the raw JSON text, so any numeric use needs parsing by
         * the reader, and a key missing from the row leaves that field null.
         */
        public static class DataBean {

            /**
             * Field names are the JSON keys themselves; renaming one without a serialized-name
             * mapping makes Gson leave it null.
             */
            private String spdm;
            private String zxjia;
            private String dhl;
            private String shopname;
            private String kcl;
            private String waipai;
            private String neipan;
            private String zcjl;
            /**
             * Several names end in a digit from 1 to 5, and that digit is part of the key, so
             * smcl1 and smcl5 hold separate values and must keep their exact names.
             */
            private String mcj2;
            private String smcl4;
            private String smrl5;
            private String mcj4;
            private String smcl3;
            private String smcl5;
            private String mrj1;
            private String mrj5;
            private String cangcha;
            private String smrl1;
            private String pcl;
            private String smcl2;
            private String mcj5;
            private String zcje;
            private String scid;
            private String mcj1;
            private String zgjia;
            private String jksj;
            private String smrl4;
            private String smrl2;
            private String xianliang;
            private String jsjia;
            private String smrl3;
            private String zdjia;
            private String mfj4;
            private String zjgs;
            private String smcl1;
            private String zjpj;
            private String xgsj;
            private String mcj3;
            private String mrj2;
            private String zhangdie;
            private String mrj3;

            /**
             * The accessors below each read or replace exactly one field; none converts, trims or
             * validates, so an empty string from the server comes back as an empty string.
             */
            public String getShopname() {
                return shopname;
            }

            public void setShopname(String shopname) {
                this.shopname = shopname;
            }

            public String getSpdm() {
                return spdm;
            }

            public void setSpdm(String spdm) {
                this.spdm = spdm;
            }

            public String getZjgs() {
                return zjgs;
            }

            public void setZjgs(String zjgs) {
                this.zjgs = zjgs;
            }

            public String getZjpj() {
                return zjpj;
            }

            public void setZjpj(String zjpj) {
                this.zjpj = zjpj;
            }

            public String getJksj() {
                return jksj;
            }

            public void setJksj(String jksj) {
                this.jksj = jksj;
            }

            public String getZgjia() {
                return zgjia;
            }

            public void setZgjia(String zgjia) {
                this.zgjia = zgjia;
            }

            public String getZdjia() {
                return zdjia;
            }

            public void setZdjia(String zdjia) {
                this.zdjia = zdjia;
            }

            public String getZxjia() {
                return zxjia;
            }

            public void setZxjia(String zxjia) {
                this.zxjia = zxjia;
            }

            public String getXianliang() {
                return xianliang;
            }

            public void setXianliang(String xianliang) {
                this.xianliang = xianliang;
            }

            public String getDhl() {
                return dhl;
            }

            public void setDhl(String dhl) {
                this.dhl = dhl;
            }

            public String getJsjia() {
                return jsjia;
            }

            public void setJsjia(String jsjia) {
                this.jsjia = jsjia;
            }

            public String getZcje() {
                return zcje;
            }

            public void setZcje(String zcje) {
                this.zcje = zcje;
            }

            public String getZcjl() {
                return zcjl;
            }

            public void setZcjl(String zcjl) {
                this.zcjl = zcjl;
            }

            public String getZhangdie() {
                return zhangdie;
            }

            public void setZhangdie(String zhangdie) {
                this.zhangdie = zhangdie;
            }

            /**
             * From here the accessors come in groups that share a trailing digit, from 1 up to 5.
             */
            public String getMrj1() {
                return mrj1;
            }

            public void setMrj1(String mrj1) {
                this.mrj1 = mrj1;
            }

            public String getMcj1() {
                return mcj1;
            }

            public void setMcj1(String mcj1) {
                this.mcj1 = mcj1;
            }

            public String getSmrl1() {
                return smrl1;
            }

            public void setSmrl1(String smrl1) {
                this.smrl1 = smrl1;
            }

            public String getSmcl1() {
                return smcl1;
            }

            public void setSmcl1(String smcl1) {
                this.smcl1 = smcl1;
            }

            public String getMrj2() {
                return mrj2;
            }

            public void setMrj2(String mrj2) {
                this.mrj2 = mrj2;
            }

            public String getMcj2() {
                return mcj2;
            }

            public void setMcj2(String mcj2) {
                this.mcj2 = mcj2;
            }

            public String getSmrl2() {
                return smrl2;
            }

            public void setSmrl2(String smrl2) {
                this.smrl2 = smrl2;
            }

            public String getSmcl2() {
                return smcl2;
            }

            public void setSmcl2(String smcl2) {
                this.smcl2 = smcl2;
            }

            public String getMrj3() {
                return mrj3;
            }

            public void setMrj3(String mrj3) {
                this.mrj3 = mrj3;
            }

            public String getMcj3() {
                return mcj3;
            }

            public void setMcj3(String mcj3) {
                this.mcj3 = mcj3;
            }

            public String getSmrl3() {
                return smrl3;
            }

            public void setSmrl3(String smrl3) {
                this.smrl3 = smrl3;
            }

            public String getSmcl3() {
                return smcl3;
            }

            public void setSmcl3(String smcl3) {
                this.smcl3 = smcl3;
            }

            public String getMfj4() {
                return mfj4;
            }

            public void setMfj4(String mfj4) {
                this.mfj4 = mfj4;
            }

            public String getMcj4() {
                return mcj4;
            }

            public void setMcj4(String mcj4) {
                this.mcj4 = mcj4;
            }

            public String getSmcl4() {
                return smcl4;
            }

            public void setSmcl4(String smcl4) {
                this.smcl4 = smcl4;
            }

            public String getSmrl4() {
                return smrl4;
            }

            public void setSmrl4(String smrl4) {
                this.smrl4 = smrl4;
            }

            public String getMrj5() {
                return mrj5;
            }

            public void setMrj5(String mrj5) {
                this.mrj5 = mrj5;
            }

            public String getMcj5() {
                return mcj5;
            }

            public void setMcj5(String mcj5) {
                this.mcj5 = mcj5;
            }

            public String getSmrl5() {
                return smrl5;
            }

            public void setSmrl5(String smrl5) {
                this.smrl5 = smrl5;
            }

            public String getSmcl5() {
                return smcl5;
            }

            public void setSmcl5(String smcl5) {
                this.smcl5 = smcl5;
            }

            /**
             * The remaining accessors cover the unnumbered fields and behave the same way as the
             * ones above.
             */
            public String getKcl() {
                return kcl;
            }

            public void setKcl(String kcl) {
                this.kcl = kcl;
            }

            public String getPcl() {
                return pcl;
            }

            public void setPcl(String pcl) {
                this.pcl = pcl;
            }

            public String getCangcha() {
                return cangcha;
            }

            public void setCangcha(String cangcha) {
                this.cangcha = cangcha;
            }

            public String getNeipan() {
                return neipan;
            }

            public void setNeipan(String neipan) {
                this.neipan = neipan;
            }

            public String getWaipai() {
                return waipai;
            }

            public void setWaipai(String waipai) {
                this.waipai = waipai;
            }

            public String getXgsj() {
                return xgsj;
            }

            public void setXgsj(String xgsj) {
                this.xgsj = xgsj;
            }

            public String getScid() {
                return scid;
            }

            public void setScid(String scid) {
                this.scid = scid;
            }
        }
    }
}
