package com.common.lib.config;

import com.common.lib.util.UrlParams;
import com.common.lib.bean.SdkData;

public class UrlConfig {

    public static final String RELEASE_REQUST_URL = "https://release.game-host.example/";

    public static final String DEBUG_REQUST_URL = "http://test2-proxy.sdk-host.example/";

    /**
     * Evaluated once, when UrlConfig is first loaded. SdkData must already hold the request URL
     * at that point, and later changes to it are never picked up.
     */
    public static final String REQUEST_URL        = SdkData.getInstance().getRequsturl() + UrlParams.build();

    public static final String DEFAULT_BASE_URL = "https://api.sdk-host.example/";     // 域名

    public static final String DEFAULT_DEBUG_BASE_URL = "http://test-api.sdk-host.example/";     // 域名

    public static final String USERAGENT = "Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko)Chrome/70.0.3538.77 Mobile Safari/537.36";


}
