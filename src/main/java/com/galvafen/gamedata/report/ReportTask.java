/*
 * Template for one report channel: report checks the network and isNeedReport, loads data, turns
 * it into a request, sends it and, only on success, calls onSendReportSuccess so the subclass can
 * drop what was sent. T is the loaded data and RP the request type; the default sendRequest posts
 * RP as a form map over HTTP and subclasses may replace it. The static and instance builders
 * gather device and app fields from ConfigStore, each defaulting to an empty string.
 */
package com.galvafen.gamedata.report;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.galvafen.gamedata.GalvaFenGameData;
import com.galvafen.gamedata.utils.ConfigStore;
import com.galvafen.sdk.common.http.HttpUtil;
import com.galvafen.sdk.common.utils.DataFormatUtils;
import com.galvafen.sdk.common.utils.DeviceUtils;
import com.galvafen.sdk.common.utils.GeneralUtils;
import com.galvafen.sdk.common.utils.LogUtils;
import com.galvafen.sdk.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class ReportTask<T, RP> {

	/**
	 * Called only after the network check and isNeedReport both pass; the value goes unchanged to
	 * generateParams and, after a successful send, to onSendReportSuccess.
	 */
	protected abstract T loadData();

	/**
	 * Returning null ends the round without sending.
	 */
	protected abstract RP generateParams(T data);

	protected abstract String getUrl();

	protected abstract void onSendReportSuccess(T data);

	/**
	 * Hook for subclasses to merge shared fields, such as those from buildAppParams, into their
	 * request map.
	 */
	protected abstract void appendCommonParams(Map params);

	/**
	 * May have side effects, since it runs on every online report call before any data is loaded.
	 */
	protected abstract boolean isNeedReport();

	public boolean sendRequest(RP request) {
		// Requests of any other type fail without a network call.
		if (!(request instanceof Map)) {
			return false;
		}

		LogUtils.i("reportHandler:" + getClass().getName());

		String url = getUrl();

		LogUtils.i("url: " + url);
		LogUtils.i("params:" + JSON.toJSONString(request));

		String response = HttpUtil.getInstance().httpSynPost(url, (Map) request);

		// Success means only a non-empty body that parses as JSON; its content is not inspected.
		if (StringUtils.isEmpty(response)) {
			return false;
		}

		if (!DataFormatUtils.isParesJSON(response)) {
			return false;
		}

		return true;
	}

	/**
	 * Static, so it can be used without a task instance. HashMap keeps the last value per key:
	 * sdk_version ends up holding data_key_sdk_version, and version_code and version_name are
	 * written twice with the same value.
	 */
	public static Map<String, String> buildBaseParams() {
		ConfigStore config = ConfigStore.getInstance();
		Map params = new HashMap();
		params.put("ts", "" + GalvaFenGameData.getInstance().now());
		params.put("pn", config.getString("data_key_package_name", ""));
		params.put("openudido", config.getString("data_key_devices_id", ""));
		params.put("version_code", config.getString("data_key_version_code", ""));
		params.put("version_name", config.getString("data_key_version_name", ""));
		params.put("sdk_version", config.getString("data_key_version_code", ""));
		params.put("app_id", config.getString("data_key_game_app_id", ""));
		params.put("channel", config.getString("data_key_channel_id", ""));
		params.put("package_id", config.getString("data_key_package_id", ""));
		params.put("api_version", config.getString("data_key_api_version", ""));
		params.put("sdk_version", config.getString("data_key_sdk_version", ""));
		params.put("mac", config.getString("data_key_mac", ""));
		params.put("device_id", config.getString("data_key_devices_id", ""));

		params.put("time", "" + GalvaFenGameData.getInstance().now());
		params.put("osn", "android");
		params.put("iemio", config.getString("data_key_imei", ""));
		params.put("imeio", config.getString("data_key_imei", ""));
		params.put("udid", config.getString("data_key_android_id", ""));
		params.put("gcid", config.getString("data_key_channel_id", ""));
		params.put("aid", config.getString("data_key_aid", ""));
		params.put("mid", config.getString("data_key_mid", ""));
		params.put("tid", config.getString("data_key_tid", ""));
		params.put("mn", config.getString("data_key_mn", ""));
		params.put("deb", config.getString("data_key_device_manufacturer", ""));
		params.put("det", config.getString("data_key_device_det", ""));
		params.put("osv", config.getString("data_key_device_os", ""));
		params.put("chid", config.getString("data_key_channel_master_id", ""));

		params.put("package_name", config.getString("data_key_package_name", ""));
		params.put("version_code", config.getString("data_key_version_code", ""));
		params.put("version_name", config.getString("data_key_version_name", ""));
		params.put("oaido", config.getString("data_key_oaid", ""));
		params.put("session_id", GeneralUtils.getSessionId());

		return params;
	}

	/**
	 * Uses short keys such as apid, chid and paid plus the gpu_render and gpu_vendor values; a
	 * fresh map is built on each call, so callers may add to it.
	 */
	public Map buildAppParams() {
		Map params = new HashMap();
		ConfigStore config = ConfigStore.getInstance();
		params.put("apid", config.getString("data_key_game_app_id", ""));
		params.put("chid", config.getString("data_key_channel_master_id", ""));
		params.put("paid", config.getString("data_key_package_id", ""));

		params.put("iemio", config.getString("data_key_imei", ""));
		params.put("imeio", config.getString("data_key_imei", ""));
		params.put("maco", config.getString("data_key_mac", ""));
		params.put("androido", config.getString("data_key_android_id", ""));
		params.put("cip", config.getString("data_key_ipa_address", ""));

		params.put("pn", config.getString("data_key_package_name", ""));
		params.put("openudido", config.getString("data_key_devices_id", ""));
		params.put("vn", config.getString("data_key_version_name", ""));
		params.put("vc", config.getString("data_key_version_code", ""));
		params.put("osn", "android");
		params.put("sv", config.getString("data_key_sdk_version", ""));
		params.put("gcid", config.getString("data_key_channel_id", ""));
		params.put("aid", config.getString("data_key_aid", ""));
		params.put("mid", config.getString("data_key_mid", ""));
		params.put("tid", config.getString("data_key_tid", ""));
		params.put("oaido", config.getString("data_key_oaid", ""));
		params.put("session_id", GeneralUtils.getSessionId());

		params.put("version_code", config.getString("data_key_version_code", ""));
		params.put("version_name", config.getString("data_key_version_name", ""));

		params.put("deb", config.getString("data_key_device_manufacturer", ""));
		params.put("det", config.getString("data_key_device_det", ""));

		params.put("gr", config.getString("data_key_gpu_render", ""));
		params.put("gv", config.getString("data_key_gpu_vendor", ""));

		return params;
	}

	public void report(Activity activity) {

		try {
			// Checked first so that no query or data load happens while offline.
			if (!DeviceUtils.isNetworkAvailable(activity)) {
				return;
			}

			if (!isNeedReport()) {
				return;
			}

			T data = loadData();

			RP request = generateParams(data);

			if (request == null) {
				return;
			}

			boolean success = sendRequest(request);

			// When the send fails, onSendReportSuccess is skipped, so the subclass keeps its data
			// for a later round.
			if (success) {
				onSendReportSuccess(data);
			}
		} catch (Exception e) {
			// Any exception, including parse or encryption errors thrown by subclasses, ends just
			// this round and is logged.
			LogUtils.e("数据上报异常");
			LogUtils.e(e);
		}
	}
}
