package com.common.lib.model;

/**
 * Reply of sdk/iosComment: whether and how often the gift bag float shows.
 */
public class GiftInfo {
    private GiftData data;

    public GiftData getData() {
        return data;
    }

    public static class GiftData {
        private String is_show;
        private String showCount;
        private String delayTime;
        private String reset;

        public String getIs_show() {
            return is_show;
        }

        public String getShowCount() {
            return showCount;
        }

        /** Seconds the float stays. */
        public String getDelayTime() {
            return delayTime;
        }

        /** "1" resets the shown count. */
        public String getReset() {
            return reset;
        }
    }
}
