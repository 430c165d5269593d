/*
 * Data holder with no setters: a code plus a nested Ad whose only value is a URL.
 */
package com.elreza.credit.bean;

public class Ad1 {
    private String code;
    private Ad1.Ad ad;

    public String getCode() {
        return code;
    }

    public Ad1.Ad getAd() {
        return ad;
    }

    public static class Ad {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
