/*
 * Builds the common request params from SdkData's game params and device info. Both must already
 * be set in SdkData, since their getters are called without a null check.
 */
package com.common.lib.util;

import android.text.TextUtils;

import com.common.lib.bean.SdkData;
import com.common.lib.model.DeviceInfo;
import com.common.lib.model.GameParams;

import java.util.HashMap;

/**
 * The params every SDK call carries, from SdkData's game and device data.
 */
public class ParamsMapFactory {

    public static HashMap<String, String> create() {
        SdkData data = SdkData.getInstance();
        GameParams game = data.getGameParams();
        DeviceInfo device = data.getDeviceInfo();
        // A new map on each call, so callers may add their own keys to it.
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", game.getGameId());
        params.put("pid", game.getPid());
        params.put("device_id", device.getDevice_id());
        params.put("version", device.getVersion());
        params.put("device_model", device.getDevice_model());
        params.put("device_brand", device.getDevice_brand());
        params.put("device_os", device.getSystem_version());
        params.put("refer", device.getDevice());
        params.put("adid", device.getAdid());
        // Without a context the stored choice cannot be read, so the device locale is used.
        String language = data.getContext() == null ? "" : LanguageUtil.getLanguage(data.getContext());
        // The game's stored language wins; an empty one falls back to the device locale, e.g.
        // "en_US".
        params.put("language", TextUtils.isEmpty(language) ? LocaleUtil.getDefaultLanguage() : language);
        return params;
    }
}
