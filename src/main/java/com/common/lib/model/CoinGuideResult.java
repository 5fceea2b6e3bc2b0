package com.common.lib.model;

/**
 * Reply of PlatformCoin/coinGuidePop: the dialog's text.
 */
public class CoinGuideResult {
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
