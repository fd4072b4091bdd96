/*
 * Parses shared AWS settings from JSON and builds the Cognito credentials provider that the S3,
 * SNS and SQS managers read. getIdentityId reports the Cognito identity back to native code.
 */
package jp.co.evrinia.libtlcore.aws;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.retry.PredefinedRetryPolicies;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;

/**
 * AWS SDK マネージャ
 *
 */
public class AWSCoreManager {
	protected static CognitoCachingCredentialsProvider cognitoProvider;
	protected static Settings settings;

	public native static void nativeCallbackGetIdentityId(int callbackId, String identityId);

	public static void configure(String responseJson) {
		try {
			// If parsing fails, settings keeps its old value and no provider is built. A non-null
			// cognitoProvider therefore always comes with parsed settings.
			AWSCoreManager.settings = Settings.parse(responseJson);
		} catch (JSONException e) {
			return;
		}

		ClientConfiguration cc = new ClientConfiguration();
		cc.setConnectionTimeout(5000);
		cc.setRetryPolicy(PredefinedRetryPolicies.getDefaultRetryPolicyWithCustomMaxRetries(0));
		cognitoProvider = new CognitoCachingCredentialsProvider(
			Cocos2dxHelper.getActivity().getApplicationContext(),
			AWSCoreManager.settings.cognito.identityPoolId,
			AWSCoreManager.settings.cognito.region,
			cc
		);
	}

    /**
     * Needs a prior successful configure call. The provider is asked for an identity only when
     * none is cached.
     */
    public static void getIdentityId(int callbackId) {
        String identityId = cognitoProvider.getCachedIdentityId();
        if (identityId != null) {
            nativeCallbackGetIdentityId(callbackId, identityId);

        } else {
            nativeCallbackGetIdentityId(callbackId, cognitoProvider.getIdentityId());
        }
    }
}
