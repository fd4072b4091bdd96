/*
 * Sends messages to Amazon SQS queues, using the Cognito credentials built by
 * AWSCoreManager.configure. sendMessage gets a client from createClient and reports through
 * nativeCallbackSendMessage. The callback carries the callbackId and region as given, an error
 * message that is empty on success, and a message ID that is empty on failure.
 */
package jp.co.evrinia.libtlcore.aws;

import com.amazonaws.handlers.AsyncHandler;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.services.sqs.AmazonSQSAsyncClient;
import com.amazonaws.services.sqs.model.SendMessageRequest;
import com.amazonaws.services.sqs.model.SendMessageResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SQSManager {
	private SQSManager() {
	}

	// One pool of the SDK's default size for every client, so each new client adds no threads.
	private static final ExecutorService executor = Executors.newFixedThreadPool(10);

	/**
	 * Returns null while no provider exists. A region name RegionUtils does not know falls back to
	 * the common region from settings, which configure has parsed before building the provider.
	 */
	private static AmazonSQSAsyncClient createClient(String region_) {
		if (AWSCoreManager.cognitoProvider == null) {
			return null;
		}
		AmazonSQSAsyncClient client = new AmazonSQSAsyncClient(AWSCoreManager.cognitoProvider, executor);
		Region region = RegionUtils.getRegion(region_);
		if (region == null) {
			region = Region.getRegion(AWSCoreManager.settings.common.region);
		}
		client.setRegion(region);
		return client;
	}

	public native static void nativeCallbackSendMessage(int callbackId, String region, String errorMessage, String messageId);

	public static void sendMessage(final int callbackId, final String region_, String queueUrl, String messageBody) {
		final AmazonSQSAsyncClient sqs = createClient(region_);
		if (sqs == null) {
			nativeCallbackSendMessage(callbackId, region_, "Failed to find AWS SQS Client.", "");
			return;
		}

		SendMessageRequest request = new SendMessageRequest();
		request.setQueueUrl(queueUrl);
		request.setMessageBody(messageBody);

		// This callback fires later on a pool thread of the shared executor, while the
		// missing-client failure above fires on the calling thread.
		sqs.sendMessageAsync(request, new AsyncHandler<SendMessageRequest, SendMessageResult>() {

			@Override
			public void onSuccess(SendMessageRequest sendMessageRequest, SendMessageResult sendMessageResult) {
				nativeCallbackSendMessage(callbackId, region_, "", sendMessageResult.getMessageId());
			}

			@Override
			public void onError(Exception e) {
				nativeCallbackSendMessage(callbackId, region_, e.getMessage(), "");
			}
		});
	}
}
