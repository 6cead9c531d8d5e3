// Stand-in for the ad SDK's entry point (an ad service is not rebuilt here): the app starts it with
// init, and the tools read sSdk and sHasInit. See README.md.
package com.kwad.sdk.api;

import android.content.Context;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.api.core.IKsAdSDK;

import java.util.concurrent.atomic.AtomicBoolean;

public class KsAdSDK {
    public static final AtomicBoolean sHasInit = new AtomicBoolean(false);

    private static IKsAdSDK sSdk = new KsAdSDKImpl();

    public static void init(Context context, SdkConfig config) {
        ((KsAdSDKImpl) sSdk).init(context, config);
        sHasInit.set(true);
    }
}
