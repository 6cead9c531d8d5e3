// Stand-in for the ad SDK's interface (an ad service is not rebuilt here): only the members that
// AdSdkHelper calls. See README.md.
package com.kwad.sdk.api.core;

import java.util.Map;

import org.json.JSONObject;

public interface IKsAdSDK {
    JSONObject getDeviceInfo();

    String getApiVersion();

    String getAppId();

    String getAppName();

    String getDid();

    String getRM(String value);

    String getRD(String value);

    void addHp(Map<String, String> headers);

    void sR(String url, Map<String, String> headers, String body);
}
