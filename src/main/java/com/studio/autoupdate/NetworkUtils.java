package com.studio.autoupdate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {

	private NetworkUtils() {
	}

	// get current network type
	public static String getNetworkType(final Context context) {
		// Returns "unknown" with no active network, "wifi" on Wi-Fi, and otherwise "2G" or "3G"
		// depending on the radio type.
		String result = NetworkTypeNames.UNKNOWN;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

		if (networkInfo == null) {
			result = NetworkTypeNames.UNKNOWN;
			return result;
		}

		if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			result = NetworkTypeNames.WIFI;
			return result;
		}

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Only the radio types listed count as 2G; every other mobile type, including newer ones,
		// falls into 3G.
		switch (tm.getNetworkType()) {
		case 4: // NETWORK_TYPE_1xRTT
		case 2: // NETWORK_TYPE_EDGE
		case 1: // NETWORK_TYPE_GPRS
		case 7: // NETWORK_TYPE_CDMA
		case 11: // NETWORK_TYPE_IDEN
			result = NetworkTypeNames.G2;
			break;
		default:
			result = NetworkTypeNames.G3;
		}

		return result;
	}

	// net available describe
	public static boolean isNetworkAvailable(Context context) {
		// NoConnection
		if (NetworkTypeNames.UNKNOWN.endsWith(getNetworkType(context))) return false;
		// HasConnection
		return true;
	}

	// is cmwap proxy adapter to 2g network
	public static boolean isCmwapProxy(final Context context) {
		String networkType = getNetworkType(context);
		// The cmwap check is only done on 2G, so other network types always give false.
		if (NetworkTypeNames.G2.equals(networkType)) {
			// if current is 2g
			try {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm != null) {
					NetworkInfo ni = cm
							.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					if (ni != null && ni.isConnected()
							&& NetworkTypeNames.CMWAP.equalsIgnoreCase(ni
									.getExtraInfo())) {
						return true;
					}
				}
			} catch (Exception e) {
				// ignore
			}
		}
		return false;
	}

	/*定义的网络状态值*/
	public static class NetworkTypeNames {
		/** unknown net type, such GPS. */
		public static final String UNKNOWN = "unknown";
		/** G2 net type, such GPRS. */
		public static final String G2 = "2G";
		/** G3 net type, such WCDMA, TD_CDMA. */
		public static final String G3 = "3G";
		/** wifi net type. */
		public static final String WIFI = "wifi";
		/** 移动2G cmnet pdp节点. */
		public static final String CMNET = "cmnet";
		/** 移动2G cmwap pdp节点. */
		public static final String CMWAP = "cmwap";
	}

}
