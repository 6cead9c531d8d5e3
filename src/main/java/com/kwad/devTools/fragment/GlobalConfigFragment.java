/*
 * Shows the appId and appName of the SdkConfig from AdSdkHelper in the shared info layout, with a
 * one-line fallback. Like the basic info tab, the text is fixed when the view is created.
 */
package com.kwad.devTools.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.kwad.devTools.AdSdkHelper;
import com.kwad.devTools.R;
import com.kwad.sdk.api.SdkConfig;

/**
 * The SdkConfig that the SDK was started with. No config means the SDK is not initialised.
 */
public class GlobalConfigFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ksad_fragment_info, container, false);
        SdkConfig config = AdSdkHelper.getSdkConfig();
        // A null config is the only check here. ToolsActivityTest clears KsAdSDK.sSdk and expects
        // getSdkConfig to return null rather than throw.
        String info = config == null ? "SDK未初始化"
                : "appId: " + config.appId + "\nappName: " + config.appName;
        ((TextView) view.findViewById(R.id.ksad_tv_info)).setText(info);
        return view;
    }
}
