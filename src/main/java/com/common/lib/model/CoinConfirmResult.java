/*
 * A read-only reply shape: data and its title and content have getters but no setters.
 */
package com.common.lib.model;

/**
 * Reply of PlatformCoin/coinConfirmPop: the dialog's text.
 */
public class CoinConfirmResult {
    /**
     * May be null; CoinConfirmDialog checks it before reading the title and content.
     */
    private PopData data;

    public PopData getData() {
        return data;
    }

    public static class PopData {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
