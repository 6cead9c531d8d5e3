// Stand-in for the ad SDK's implementation (an ad service is not rebuilt here): plain values from
// the config and the device, and a plain HTTP post for sR. See README.md.
package com.kwad.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.core.IKsAdSDK;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KsAdSDKImpl implements IKsAdSDK {
    private Context context;
    private SdkConfig sdkConfig;

    public void init(Context context, SdkConfig config) {
        this.context = context.getApplicationContext();
        this.sdkConfig = config;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    @Override
    public JSONObject getDeviceInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("model", Build.MODEL);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            // the keys are plain strings, so put does not throw
        }
        return info;
    }

    @Override
    public String getApiVersion() {
        return "3.3.42";
    }

    @Override
    public String getAppId() {
        return sdkConfig.appId;
    }

    @Override
    public String getAppName() {
        return sdkConfig.appName;
    }

    @Override
    public String getDid() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getRM(String value) {
        return value;
    }

    @Override
    public String getRD(String value) {
        return value;
    }

    @Override
    public void addHp(Map<String, String> headers) {
        headers.put("appId", getAppId());
        headers.put("apiVersion", getApiVersion());
    }

    @Override
    public void sR(final String url, final Map<String, String> headers, final String body) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
