/*
 * Uploads objects to Amazon S3 and deletes them, using the Cognito provider that
 * AWSCoreManager.configure builds. Each public method builds its request on the calling thread and
 * runs it in an AsyncTask on the serial executor. It then reports the outcome through a native
 * callback: an empty message on success, or the exception's message on failure. Uploads come
 * either from a file path or from a ByteBuffer copied into memory. Both upload forms apply content
 * type, cache control and a canned ACL. If no provider exists yet, the callback fires at once on
 * the caller's thread with a fixed error text.
 */
package jp.co.evrinia.libtlcore.aws;

import android.os.AsyncTask;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.DeleteObjectRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;

/**
 * AWS SDK マネージャ
 *
 */
public class S3Manager {
	private S3Manager() {
	}

	/**
	 * Reads limit() bytes starting at the current position, so the buffer must be at position 0 or
	 * get throws BufferUnderflowException. For example, position 0 with limit 1024 yields 1024
	 * bytes and moves the position to 1024.
	 */
	private static byte[] toBytes(ByteBuffer buffer) {
		byte[] bytes = new byte[buffer.limit()];
		buffer.get(bytes);
		return bytes;
	}

	/**
	 * Maps an S3 canned ACL name to its enum value. Any other name returns null, and that null is
	 * set on the request as its ACL. acl must not be null.
	 */
	private static CannedAccessControlList toCannedAcl(String acl) {
		if (acl.equals("private")) {
			return CannedAccessControlList.Private;
		} else if (acl.equals("public-read")) {
			return CannedAccessControlList.PublicRead;
		} else if (acl.equals("public-read-write")) {
			return CannedAccessControlList.PublicReadWrite;
		} else if (acl.equals("authenticated-read")) {
			return CannedAccessControlList.AuthenticatedRead;
		} else if (acl.equals("bucket-owner-read")) {
			return CannedAccessControlList.BucketOwnerRead;
		} else if (acl.equals("bucket-owner-full-control")) {
			return CannedAccessControlList.BucketOwnerFullControl;
		} else {
			return null;
		}
	}

	/**
	 * Returns null until AWSCoreManager.configure has built the provider. Each call builds a new
	 * client.
	 */
	private static AmazonS3Client createS3Client() {
		if (AWSCoreManager.cognitoProvider == null) {
			return null;
		}
		return new AmazonS3Client(AWSCoreManager.cognitoProvider);
	}

	public native static void nativeCallbackDeleteObject(int callbackId, String errorMessage);

	public static void deleteObject(
		final int callbackId,
		final String bucketName,
		final String key) {
		final AmazonS3Client client = createS3Client();
		if (client == null) {
			nativeCallbackDeleteObject(callbackId, "Failed to find AWS S3 Client.");
			return;
		}

		final DeleteObjectRequest request = new DeleteObjectRequest(bucketName, key);

		// The serial executor runs deletes and uploads one at a time in call order. The callback
		// fires on that background thread.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					client.deleteObject(request);
					nativeCallbackDeleteObject(callbackId, "");

				} catch (Exception e) {
					nativeCallbackDeleteObject(callbackId, e.getMessage());

				}

				return null;
			}
		}.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

	}

	public native static void nativeCallbackPutObject(int callbackId, String errorMessage);

	public static void putObject(
		final int callbackId,
		final String bucketName,
		final String key,
		final String contentType,
		final String cacheControl,
		final String acl,
		final String filePath
	) {
		final AmazonS3Client client = createS3Client();
		if (client == null) {
			nativeCallbackPutObject(callbackId, "Failed to find AWS S3 Client.");
			return;
		}

		// Only the file path is captured here, and the file is read when putObject runs in the
		// background.
		final PutObjectRequest request = new PutObjectRequest(bucketName, key, new File(filePath));

		ObjectMetadata om = new ObjectMetadata();
		om.setContentType(contentType);
		om.setCacheControl(cacheControl);
		request.setMetadata(om);

		request.setCannedAcl(toCannedAcl(acl));

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					client.putObject(request);
					nativeCallbackPutObject(callbackId, "");

				} catch (Exception e) {
					nativeCallbackPutObject(callbackId, e.getMessage());

				}

				return null;
			}
		}.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

	}

	public static void putObject(
		final int callbackId,
		final ByteBuffer buffer,
		final String bucketName,
		final String key,
		final String contentType,
		final String cacheControl,
		final String acl
	) {
		final AmazonS3Client client = createS3Client();
		if (client == null) {
			nativeCallbackPutObject(callbackId, "Failed to find AWS S3 Client.");
			return;
		}

		// The bytes are copied out on the calling thread, so the buffer is not read again after
		// this method returns.
		byte[] bytes = toBytes(buffer);

		ObjectMetadata om = new ObjectMetadata();
		om.setContentType(contentType);
		om.setCacheControl(cacheControl);
		// Setting the length up front lets the SDK send the stream without first buffering it to
		// learn its size.
		om.setContentLength(bytes.length);

		final PutObjectRequest request = new PutObjectRequest(bucketName, key, new ByteArrayInputStream(bytes), om);

		request.setCannedAcl(toCannedAcl(acl));

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					client.putObject(request);
					nativeCallbackPutObject(callbackId, "");

				} catch (Exception e) {
					nativeCallbackPutObject(callbackId, e.getMessage());

				}

				return null;
			}
		}.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

	}

}
