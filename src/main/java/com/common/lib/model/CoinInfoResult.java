/*
 * Wraps a CoinInfo holding a pop value that picks a coin dialog and a coin value kept as a string.
 */
package com.common.lib.model;

/**
 * Reply of PlatformCoin/getCoinInfo.
 */
public class CoinInfoResult {
    private CoinInfo data;

    public CoinInfo getData() {
        return data;
    }

    public static class CoinInfo {
        /**
         * An unset value reads 0, which matches neither dialog.
         */
        private int pop;
        private String coin;

        /** 1: confirm dialog, 2: guide dialog. */
        public int getPop() {
            return pop;
        }

        public String getCoin() {
            return coin;
        }
    }
}
