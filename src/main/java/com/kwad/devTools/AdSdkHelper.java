/*
 * Wraps the ad SDK's implementation object behind static calls, and each public accessor forwards
 * its arguments and result unchanged. getSdkImpl reads the static field sSdk of KsAdSDK by
 * reflection and caches the object in sdkInstance. Until that read returns non-null, every call
 * tries it again, and a null instance makes the forwarding methods throw NullPointerException.
 * getSdkConfig also reflects on the implementation class, and isSdkInited reads the SDK's init
 * flag without needing the instance.
 */
package com.kwad.devTools;

import com.kwad.devTools.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.core.IKsAdSDK;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

public final class AdSdkHelper {

	/**
	 * Cached implementation object. It stays null until a reflective read of sSdk returns a value,
	 * and it is never cleared after that.
	 */
	private static IKsAdSDK sdkInstance;

	public static JSONObject getDeviceInfo() {
		return getSdkImpl().getDeviceInfo();
	}

	public static String getApiVersion() {
		return getSdkImpl().getApiVersion();
	}

	public static String getAppId() {
		return getSdkImpl().getAppId();
	}

	public static String getAppName() {
		return getSdkImpl().getAppName();
	}

	public static String getDid() {
		return getSdkImpl().getDid();
	}

	public static String getRmValue(String variable) {
		return getSdkImpl().getRM(variable);
	}

	public static String getRdValue(String variable) {
		return getSdkImpl().getRD(variable);
	}

	public static void addHeaders(Map<String, String> headers) {
		getSdkImpl().addHp(headers);
	}

	public static void sendReport(String url, Map<String, String> headers, String requestBody) {
		getSdkImpl().sR(url, headers, requestBody);
	}

	private static IKsAdSDK getSdkImpl() {
		if (sdkInstance != null) {
			return sdkInstance;
		}

		// Any reflection failure is swallowed and leaves sdkInstance null, so the next accessor
		// call repeats the lookup.
		try {
			sdkInstance = (IKsAdSDK) ReflectUtils.getStaticField(KsAdSDK.class.getName(), "sSdk");
		} catch (Exception e) {

		}
		return sdkInstance;
	}
	
	/**
	 * Calls getSdkConfig by reflection on the implementation class. Reflection failures, and no
	 * SDK instance yet, are printed and return null.
	 */
	public static SdkConfig getSdkConfig() {
        try {
            Class<?> clazz = Class.forName("com.kwad.sdk.KsAdSDKImpl");
            final Method getSdkConfig = clazz.getMethod("getSdkConfig");
            // Method.invoke throws NullPointerException when getSdkImpl returns null, because
            // getSdkConfig is an instance method. That is the case the last catch handles.
            return (SdkConfig) getSdkConfig.invoke(getSdkImpl());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // no SDK instance yet
            e.printStackTrace();
        }
        return null;
    }
	
	public static boolean isSdkInited() {
        try {
            // Any Throwable here counts as not initialised, including the class or field being
            // absent.
            return KsAdSDK.sHasInit.get();
        } catch (Throwable e) {
        }
        return false;
    }
}
