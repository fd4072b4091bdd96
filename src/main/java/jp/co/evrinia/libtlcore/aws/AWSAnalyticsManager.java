/*
 * Records analytics events through one shared AWS Mobile Analytics manager. setUp creates that
 * manager. Until setUp succeeds, recordEvent, resumeSession and submitEvents return without doing
 * anything. submitEvents pauses the session before it flushes queued events, and resumeSession
 * starts the session again.
 */
package jp.co.evrinia.libtlcore.aws;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * AWS Mobile Analytics SDK マネージャ
 *
 */
public class AWSAnalyticsManager {
	protected static MobileAnalyticsManager analyticsManager;

	/**
	 * The key and value lists are comma-separated and paired by index. For example, keys "a,b,c"
	 * with values "1,2" give the attributes a=1, b=2 and c="". Metrics follow the same pairing but
	 * skip a key that has no value: metricKeys "hp,mp" with metricValues "10" give hp=10.0, and mp
	 * is dropped. Metric values must parse as doubles.
	 */
	public static void recordEvent(String eventName, String keys, String values, String metricKeys, String metricValues) {
		if (analyticsManager == null) {
			return;
		}

		AnalyticsEvent event = analyticsManager.getEventClient().createEvent(eventName);

		if (keys != null && !keys.isEmpty()) {
			String[] splittedKeys = keys.split(",");
			String[] splittedValues = {};
			if (values != null && !values.isEmpty()) {
				splittedValues = values.split(",");
			}
			for (int i = 0; i < splittedKeys.length; ++i) {
				String key = splittedKeys[i];
				String val = i < splittedValues.length ? splittedValues[i] : "";
				if (key != null && !key.isEmpty()) {
					event.addAttribute(key, val);
				}
			}
		}

		if (metricKeys != null && !metricKeys.isEmpty()) {
			String[] splittedMetricKeys = metricKeys.split(",");
			String[] splittedMetricValues = {};
			if (metricValues != null && !metricValues.isEmpty()) {
				splittedMetricValues = metricValues.split(",");
			}

			for (int i = 0; i < splittedMetricKeys.length; ++i) {
				String key = splittedMetricKeys[i];
				String val = i < splittedMetricValues.length ? splittedMetricValues[i] : "";
				if (key != null && !key.isEmpty() && val != null && !val.isEmpty()) {
					event.addMetric(key, Double.valueOf(val));
				}
			}
		}

		analyticsManager.getEventClient().recordEvent(event);
	}

	public static void resumeSession() {
		if (analyticsManager == null) {
			return;
		}
		analyticsManager.getSessionClient().resumeSession();
	}

	public static void setUp(String appId, String identityPoolId) {
		// Any failure is swallowed, so analyticsManager keeps its previous value, which is null if
		// setUp has never succeeded.
		try {
			analyticsManager = MobileAnalyticsManager.getOrCreateInstance(
					Cocos2dxHelper.getActivity().getApplicationContext(),
					appId,
					identityPoolId
			);
		} catch (Exception ignore) {
        }
	}

	public static void submitEvents() {
		if (analyticsManager == null) {
			return;
		}
		analyticsManager.getSessionClient().pauseSession();
		analyticsManager.getEventClient().submitEvents();
	}
}
