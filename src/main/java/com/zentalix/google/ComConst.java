/*
 * Holds shared constants and mutable static settings read across the app, plus a helper that
 * strips the host prefix from URLs.
 */
package com.zentalix.google;

public class ComConst {


    public static final String HOST_PATH = "https://cdn.gamehost.example/";

    public static final String GAME_INDEX_DIS = "https://cdn.game.example/index_dis.html";

    //版本路径
    public static final String GET_VERSION_PATH = "https://login.game.example/ver/get";

    public static final String GAME_INDEX_DEV = "https://dev.game.example/index_dev.html";

    //渠道id
    public static int gameId = 107;

    //区域id
    public static String zoneKey = "gh_eng";
    //平台id
    public static String snKey = "hw046";
    //平台key
    public static String tsKey = "9377Android";

    public static String preloadUrl="/sdcard/tenyuGame/sgcqvn/";

    public static long launcherTimer = 0;

    /**
     * 获取相对URL的
     */
    public static String getRelativURL(String url){
        // Every occurrence of HOST_PATH is removed, so HOST_PATH followed by img/a.png yields
        // img/a.png; a null url is returned unchanged.
        if (url != null) {
            return  url.replace(HOST_PATH, "");
        } else {
            return url;
        }
    }

}
