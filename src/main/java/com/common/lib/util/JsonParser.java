package com.common.lib.util;

import com.common.lib.model.CoinConfirmResult;
import com.common.lib.model.CoinGuideResult;
import com.common.lib.model.CoinInfoResult;
import com.common.lib.model.GiftInfo;
import com.common.lib.model.UrlResult;
import com.common.lib.model.UserLoginResult;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Parses the SDK server's replies {"code":…,"msg":…,"data":…} into the models; null when the text
 * is not such a JSON object. A "data" that is not an object (a refusal may carry none) is left null.
 */
public class JsonParser {

    private static final Gson GSON = new Gson();

    private static <T> T parse(String json, Class<T> type) {
        try {
            JSONObject reply = new JSONObject(json);
            if (!(reply.opt("data") instanceof JSONObject)) {
                reply.remove("data");
            }
            return GSON.fromJson(reply.toString(), type);
        } catch (Exception e) {
            return null;
        }
    }

    public static UserLoginResult parseLoginResult(String json) {
        return parse(json, UserLoginResult.class);
    }

    public static UrlResult parseUrlResult(String json) {
        return parse(json, UrlResult.class);
    }

    public static GiftInfo parseGiftInfo(String json) {
        return parse(json, GiftInfo.class);
    }

    public static CoinInfoResult parseCoinInfo(String json) {
        return parse(json, CoinInfoResult.class);
    }

    public static CoinConfirmResult parseCoinConfirm(String json) {
        return parse(json, CoinConfirmResult.class);
    }

    public static CoinGuideResult parseCoinGuide(String json) {
        return parse(json, CoinGuideResult.class);
    }
}
