/*
 * Inflates the shared info layout and fills its single TextView with SDK facts read through
 * AdSdkHelper, or with a one-line not-initialised message. The text is built once in onCreateView,
 * so it reflects the SDK state at the moment the view is created.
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

/**
 * The SDK's basic info as AdSdkHelper reads it. The getters are only called once the SDK is
 * initialised, as they need its config.
 */
public class BasicInfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ksad_fragment_info, container, false);
        String info;
        // Every getter call sits inside this branch. The device info goes last, and
        // ToolsActivityTest looks for its JSON within the text.
        if (AdSdkHelper.isSdkInited()) {
            info = "SDK已初始化: 是"
                    + "\nAPI版本: " + AdSdkHelper.getApiVersion()
                    + "\nappId: " + AdSdkHelper.getAppId()
                    + "\nappName: " + AdSdkHelper.getAppName()
                    + "\ndid: " + AdSdkHelper.getDid()
                    + "\n设备信息: " + AdSdkHelper.getDeviceInfo();
        } else {
            info = "SDK未初始化";
        }
        ((TextView) view.findViewById(R.id.ksad_tv_info)).setText(info);
        return view;
    }
}
