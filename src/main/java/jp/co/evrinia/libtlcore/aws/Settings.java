package jp.co.evrinia.libtlcore.aws;

import com.amazonaws.regions.Regions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AWS settings handed in by the game as JSON, for example
 * {"common":{"region":"ap-northeast-1"},"cognito":{"identityPoolId":"...","region":"ap-northeast-1"}}.
 */
public class Settings {
	public static class Common {
		public Regions region;
	}

	public static class Cognito {
		public String identityPoolId;
		public Regions region;
	}

	public final Common common = new Common();
	public final Cognito cognito = new Cognito();

	/**
	 * Throws JSONException when a key is missing or the JSON is malformed. An unknown region
	 * name throws IllegalArgumentException from Regions.fromName.
	 */
	public static Settings parse(String json) throws JSONException {
		JSONObject root = new JSONObject(json);
		JSONObject common = root.getJSONObject("common");
		JSONObject cognito = root.getJSONObject("cognito");

		Settings settings = new Settings();
		settings.common.region = Regions.fromName(common.getString("region"));
		settings.cognito.identityPoolId = cognito.getString("identityPoolId");
		settings.cognito.region = Regions.fromName(cognito.getString("region"));
		return settings;
	}
}
