/*
 * Sends Amazon SNS requests for push notifications: creating and updating platform endpoints,
 * publishing, and subscribing endpoints to topics or unsubscribing them. Each public method builds
 * a fresh async client through createClient. That client needs the provider and settings set by
 * AWSCoreManager.configure. Each method then reports back through its matching native callback.
 * Every callback carries the caller's callbackId and the region string exactly as passed in, plus
 * an error message that is empty on success. Result fields are empty on failure. Without a
 * provider, the failure callback fires at once on the calling thread; otherwise it fires later on
 * a pool thread.
 */
package jp.co.evrinia.libtlcore.aws;

import com.amazonaws.handlers.AsyncHandler;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.services.sns.AmazonSNSAsyncClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.PublishRequest;
import com.amazonaws.services.sns.model.PublishResult;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.amazonaws.services.sns.model.SubscribeResult;
import com.amazonaws.services.sns.model.UnsubscribeRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK マネージャ
 *
 */
public class SNSManager {
	private SNSManager() {
	}

	// One pool of the SDK's default size for every client, so each new client adds no threads.
	private static final ExecutorService executor = Executors.newFixedThreadPool(10);

	/**
	 * RegionUtils returns null for a region name it does not know, for example an empty region_,
	 * and the client then falls back to the common region from settings. settings cannot be null
	 * here, because configure parses it before it builds the provider.
	 */
	private static AmazonSNSAsyncClient createClient(String region_) {
		if (AWSCoreManager.cognitoProvider == null) {
			return null;
		}
		AmazonSNSAsyncClient client = new AmazonSNSAsyncClient(AWSCoreManager.cognitoProvider, executor);
        Region region = RegionUtils.getRegion(region_);
		if (region == null) {
			region = Region.getRegion(AWSCoreManager.settings.common.region);
		}
		client.setRegion(region);
		return client;
	}

	public native static void nativeCallbackCreateEndpoint(int callbackId, String region, String errorMessage, String endpointArn);

	/**
	 * The endpoint is created with Enabled set to true. The callback gets the new endpoint ARN on
	 * success, or the exception message and an empty ARN on failure.
	 */
	public static void createEndpoint(final int callbackId, final String region_, String platformApplicationArn, String token, String customUserData) {
		final AmazonSNSAsyncClient sns = createClient(region_);
		if (sns == null) {
			nativeCallbackCreateEndpoint(callbackId, region_, "Failed to find AWS SNS Client.", "");
			return;
		}

		CreatePlatformEndpointRequest request = new CreatePlatformEndpointRequest();
		request.setPlatformApplicationArn(platformApplicationArn);
		request.setToken(token);
		request.setCustomUserData(customUserData);

		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("Enabled", "true");
		request.setAttributes(attributes);

		sns.createPlatformEndpointAsync(request, new AsyncHandler<CreatePlatformEndpointRequest, CreatePlatformEndpointResult>() {

			@Override
			public void onSuccess(CreatePlatformEndpointRequest request, CreatePlatformEndpointResult createPlatformEndpointResult) {
				nativeCallbackCreateEndpoint(callbackId, region_, "", createPlatformEndpointResult.getEndpointArn());
			}

			@Override
			public void onError(Exception e) {
				nativeCallbackCreateEndpoint(callbackId, region_, e.getMessage(), "");
			}
		});

	}

	public native static void nativeCallbackSetEndpointAttributes(int callbackId, String region, String errorMessage);

	public static void setEndpointAttributes(final int callbackId, final String region_, String endpointArn, String customUserData) {
		final AmazonSNSAsyncClient sns = createClient(region_);
		if (sns == null) {
			nativeCallbackSetEndpointAttributes(callbackId, region_, "Failed to find AWS SNS Client.");
			return;
		}

		SetEndpointAttributesRequest request = new SetEndpointAttributesRequest();
		request.setEndpointArn(endpointArn);

		// Both attributes are sent on every call, so this replaces CustomUserData and also enables
		// the endpoint again if SNS had disabled it.
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("CustomUserData", customUserData);
		attributes.put("Enabled", "true");
		request.setAttributes(attributes);

		sns.setEndpointAttributesAsync(request, new AsyncHandler<SetEndpointAttributesRequest, Void>() {

			@Override
			public void onSuccess(SetEndpointAttributesRequest setEndpointAttributesRequest, Void aVoid) {
				nativeCallbackSetEndpointAttributes(callbackId, region_, "");
			}

			@Override
			public void onError(Exception e) {
				nativeCallbackSetEndpointAttributes(callbackId, region_, e.getMessage());
			}
		});

	}

	public native static void nativeCallbackPublish(int callbackId, String region, String errorMessage, String messageId);

	/**
	 * On success the callback receives the message ID that SNS assigned; on failure the ID is
	 * empty.
	 */
	public static void publish(final int callbackId, final String region_, String targetArn, String message, String messageStructure) {
		final AmazonSNSAsyncClient sns = createClient(region_);
		if (sns == null) {
			nativeCallbackPublish(callbackId, region_, "Failed to find AWS SNS Client.", "");
			return;
		}

		PublishRequest request = new PublishRequest();
		request.setTargetArn(targetArn);
		request.setMessage(message);
		// The structure is set only when one is given. With "json", SNS expects message to be a
		// JSON object of per-protocol messages; otherwise message is sent as it is.
		if (messageStructure != null && !messageStructure.isEmpty()) {
			request.setMessageStructure(messageStructure);
		}

		sns.publishAsync(request, new AsyncHandler<PublishRequest, PublishResult>() {

			@Override
			public void onSuccess(PublishRequest publishRequest, PublishResult publishResult) {
				nativeCallbackPublish(callbackId, region_, "", publishResult.getMessageId());
			}

			@Override
			public void onError(Exception e) {
				nativeCallbackPublish(callbackId, region_, e.getMessage(), "");
			}
		});
	}

	public native static void nativeCallbackSubscribe(int callbackId, String region, String errorMessage, String subscriptionArn);

	public static void subscribe(final int callbackId, final String region_, String topicArn, String endpoint) {
		final AmazonSNSAsyncClient sns = createClient(region_);
		if (sns == null) {
			nativeCallbackSubscribe(callbackId, region_, "Failed to find AWS SNS Client.", "");
			return;
		}

		SubscribeRequest request = new SubscribeRequest();
		// The Application protocol subscribes a mobile push endpoint, so endpoint is expected to
		// be an endpoint ARN.
		request.setProtocol("Application");
		request.setTopicArn(topicArn);
		request.setEndpoint(endpoint);

		sns.subscribeAsync(request, new AsyncHandler<SubscribeRequest, SubscribeResult>() {

			@Override
			public void onSuccess(SubscribeRequest subscribeRequest, SubscribeResult subscribeResult) {
				// The subscription ARN reported here is the value that unsubscribe takes.
				nativeCallbackSubscribe(callbackId, region_, "", subscribeResult.getSubscriptionArn());
			}

			@Override
			public void onError(Exception e) {
				nativeCallbackSubscribe(callbackId, region_, e.getMessage(), "");
			}
		});
	}

	public native static void nativeCallbackUnsubscribe(int callbackId, String region, String errorMessage);

	/**
	 * Success reports only an empty error message; SNS returns no result for this call.
	 */
	public static void unsubscribe(final int callbackId, final String region_, String subscriptionArn) {
		final AmazonSNSAsyncClient sns = createClient(region_);
		if (sns == null) {
			nativeCallbackUnsubscribe(callbackId, region_, "Failed to find AWS SNS Client.");
			return;
		}

		UnsubscribeRequest request = new UnsubscribeRequest();
		request.setSubscriptionArn(subscriptionArn);

		sns.unsubscribeAsync(request, new AsyncHandler<UnsubscribeRequest, Void>() {

			@Override
			public void onSuccess(UnsubscribeRequest unsubscribeRequest, Void aVoid) {
				nativeCallbackUnsubscribe(callbackId, region_, "");
			}

			@Override
			public void onError(Exception e) {
				nativeCallbackUnsubscribe(callbackId, region_, e.getMessage());
			}
		});
	}
}
