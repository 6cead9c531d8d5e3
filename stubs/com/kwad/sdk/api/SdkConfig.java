// Stand-in for the ad SDK's config (an ad service is not rebuilt here): only the fields that the
// tools show. See README.md.
package com.kwad.sdk.api;

public class SdkConfig {
    public final String appId;
    public final String appName;

    public SdkConfig(String appId, String appName) {
        this.appId = appId;
        this.appName = appName;
    }
}
