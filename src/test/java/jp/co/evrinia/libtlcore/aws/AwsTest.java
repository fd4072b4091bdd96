/*
 * Each test starts the replacement server, which hands back its in-memory tables, builds
 * GameActivity, and resets the Cognito provider and the record, so every test begins unconfigured.
 * Tests first call the managers unconfigured and expect each callback to carry the "Failed to find
 * AWS …" error. They then configure and check both the callback and the server tables, using ok
 * and Natives.await because configured calls answer from worker threads.
 */
package jp.co.evrinia.libtlcore.aws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import awsreplacement.AwsServer;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import jp.co.evrinia.libtlcore.GameActivity;
import jp.co.evrinia.libtlcore.Natives;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Cognito, S3, SNS and SQS against the AWS replacement server (stubs/awsreplacement) and the analytics stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AwsTest {
    /**
     * Pieces of the expected callback text: R is the region, F the start of the missing-client
     * error, SNS the SNS callback prefix, and ARN the SNS resource prefix in region R.
     */
    static final String R = "ap-northeast-1", F = "Failed to find AWS ", SNS = "SNSManager.nativeCallback",
            ARN = "arn:aws:sns:" + R + ":123456789012:";
    /**
     * Server tables by name, such as "objects", "identities", "endpoints", "messages" and
     * "subscriptions", each keyed by id.
     */
    Map<String, Map<String, Object>> aws;

    @Before
    public void setUp() throws Exception {
        aws = AwsServer.start();
        Robolectric.buildActivity(GameActivity.class).setup();
        // cognitoProvider is static, so clearing it stops an earlier test's configuration from
        // carrying over.
        AWSCoreManager.cognitoProvider = null;
        Natives.clear();
    }

    static void configure() {
        // org.json accepts the single-quoted keys. The pool id R + ":pool" is the value
        // identityFromCognitoThenCached expects the server to store.
        AWSCoreManager.configure("{'common':{'region':'" + R + "'},'cognito':{'identityPoolId':'" + R + ":pool','region':'" + R + "'}}");
        // Clears again so the list indices checked after configuring count only later calls.
        Natives.clear();
    }

    /** Awaits the call starting with prefix, checks its error is "" and gives its last argument. */
    static String ok(String prefix) throws Exception {
        // For "X(1, , abc)", last is "abc"; for "X(1, )", last is "" because the final space sits
        // just before ")". If nothing matched in time, call is null and substring throws.
        String call = Natives.await(prefix), last = call.substring(call.lastIndexOf(' ') + 1, call.length() - 1);
        // Rebuilds the expected text from prefix, with either an empty error as the last argument
        // or an empty error followed by last; any other error text fails. For example,
        // "…CreateEndpoint(1, R" expects "…CreateEndpoint(1, R, , arn)".
        assertEquals(prefix + (call.endsWith(", )") ? ", )" : ", , " + last + ")"), call);
        return last;
    }

    @Test
    public void identityFromCognitoThenCached() throws Exception {
        // Malformed JSON leaves no provider, and configure returns without throwing.
        AWSCoreManager.configure("{");
        assertNull(AWSCoreManager.cognitoProvider);
        configure();
        AWSCoreManager.getIdentityId(1);
        AWSCoreManager.getIdentityId(2);
        // Takes the identity id from "…(1, id)": the text after the space, with ")" removed.
        String id = Natives.calls().get(0).split(" ")[1].replace(")", ""), call = "AWSCoreManager.nativeCallbackGetIdentityId(";
        assertEquals(R + ":pool", aws.get("identities").get(id));
        // Both requests report the same id, and no other call was recorded.
        assertEquals(Arrays.asList(call + "1, " + id + ")", call + "2, " + id + ")"), Natives.calls());
    }

    @Test
    public void s3PutsAndDeletes() throws Exception {
        File file = File.createTempFile("aws", ".txt");
        Files.write(file.toPath(), "file".getBytes());
        ByteBuffer buffer = ByteBuffer.wrap("buffer".getBytes());
        // none is the missing-client error that ends each unconfigured S3 callback.
        String put = "S3Manager.nativeCallbackPutObject(", none = ", " + F + "S3 Client.)";
        S3Manager.putObject(1, "b1", "f", "text/plain", "max-age=60", "public-read", file.getPath());
        S3Manager.putObject(2, buffer, "b1", "g", "", "", "");
        S3Manager.deleteObject(3, "b1", "f");
        // Unconfigured, each call reports at once and in call order.
        assertEquals(Arrays.asList(put + 1 + none, put + 2 + none, "S3Manager.nativeCallbackDeleteObject(3" + none), Natives.calls());
        configure();
        Map<String, Object> objects = aws.get("objects");
        S3Manager.putObject(1, "b1", "f", "text/plain", "max-age=60", "public-read", file.getPath());
        S3Manager.putObject(2, buffer, "b1", "g", "image/png", "max-age=9", "private");
        // Only the second put is awaited; the objects check and the index-0 check below expect the
        // first put to have finished by then.
        ok(put + 2);
        assertEquals("{b1/f={Cache-Control=max-age=60, Content-Type=text/plain, body=file, x-amz-acl=public-read}, "
                + "b1/g={Cache-Control=max-age=9, Content-Type=image/png, body=buffer, x-amz-acl=private}}", objects.toString());
        S3Manager.deleteObject(3, "b1", "f");
        ok("S3Manager.nativeCallbackDeleteObject(3");
        // After the delete, only b1/g remains.
        assertEquals("[b1/g]", objects.keySet() + "");
        assertEquals(put + "1, )", Natives.calls().get(0));
    }

    @Test
    public void snsEndpointMessageSubscription() throws Exception {
        String none = ", " + F + "SNS Client.";
        SNSManager.createEndpoint(1, R, ARN + "app/GCM/game", "token", "u1");
        SNSManager.setEndpointAttributes(2, R, "e", "u2");
        // Empty region: the callback has nothing between the id and the error, as in "Publish(3, ,
        // Failed…".
        SNSManager.publish(3, "", "e", "hello", "");
        SNSManager.subscribe(4, R, ARN + "topic", "e");
        SNSManager.unsubscribe(5, R, "s");
        assertEquals(Arrays.asList(SNS + "CreateEndpoint(1, " + R + none + ", )", SNS + "SetEndpointAttributes(2, " + R + none + ")",
                SNS + "Publish(3, " + none + ", )", SNS + "Subscribe(4, " + R + none + ", )", SNS + "Unsubscribe(5, " + R + none + ")"), Natives.calls());
        configure();
        SNSManager.createEndpoint(1, R, ARN + "app/GCM/game", "token", "u1");
        // ok returns the last argument, here the new endpoint's ARN.
        String endpoint = ok(SNS + "CreateEndpoint(1, " + R);
        SNSManager.setEndpointAttributes(2, R, endpoint, "u2");
        ok(SNS + "SetEndpointAttributes(2, " + R);
        assertEquals("{CustomUserData=u2, Enabled=true, Token=token}", aws.get("endpoints").get(endpoint) + "");
        SNSManager.publish(3, "", endpoint, "hello", "");
        assertEquals("hello", aws.get("messages").get(ok(SNS + "Publish(3, ")));
        SNSManager.subscribe(4, R, ARN + "topic", endpoint);
        String subscription = ok(SNS + "Subscribe(4, " + R);
        assertEquals(endpoint, aws.get("subscriptions").get(subscription));
        SNSManager.unsubscribe(5, R, subscription);
        ok(SNS + "Unsubscribe(5, " + R);
        SNSManager.unsubscribe(6, R, subscription);
        // Unsubscribing an id that is already gone returns the server's 404 NotFound text in the
        // error slot.
        assertTrue(Natives.await(SNS + "Unsubscribe(6").startsWith(SNS + "Unsubscribe(6, " + R
                + ", Subscription does not exist (Service: AmazonSNS; Status Code: 404; Error Code: NotFound;"));
    }

    @Test
    public void sqsSendsMessage() throws Exception {
        String queue = "https://sqs." + R + ".amazonaws.com/123456789012/q";
        SQSManager.sendMessage(1, R, queue, "body");
        assertEquals(Arrays.asList("SQSManager.nativeCallbackSendMessage(1, " + R + ", " + F + "SQS Client., )"), Natives.calls());
        configure();
        SQSManager.sendMessage(2, R, queue, "body");
        assertEquals("body", aws.get("messages").get(ok("SQSManager.nativeCallbackSendMessage(2, " + R)));
        // Counts the "pool-" threads before the sends, so threads left from earlier work are not
        // charged to them.
        long pools = pooledThreads();
        // Twenty sends, each awaited before the next one starts.
        for (int i = 3; i < 23; i++) {
            SQSManager.sendMessage(i, R, queue, "body");
            ok("SQSManager.nativeCallbackSendMessage(" + i + ", " + R);
        }
        assertTrue(pooledThreads() - pools <= 10); // the SDK's pool size: later sends reuse its threads
    }

    static long pooledThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
    }

    @Test
    public void analyticsRecordsAndSubmitsAfterSetUp() {
        // Clears the static manager so the three calls before setUp run with none; the later size
        // check expects them to add no event.
        AWSAnalyticsManager.analyticsManager = null;
        AWSAnalyticsManager.recordEvent("early", "a", "1", "", "");
        AWSAnalyticsManager.submitEvents();
        AWSAnalyticsManager.resumeSession();
        // A fresh app id each run, so getOrCreateInstance below cannot return an instance built by
        // another test.
        String app = "app" + System.nanoTime();
        AWSAnalyticsManager.setUp(app, R + ":pool");
        // Names and values are parallel comma lists. a gets "1", b gets "2" and c reads "" because
        // it has no value. m gets 3.0, while n has no value and so no metric.
        AWSAnalyticsManager.recordEvent("play", "a,b,c", "1,2", "m,n", "3");
        AWSAnalyticsManager.submitEvents();
        MobileAnalyticsManager manager = MobileAnalyticsManager.getOrCreateInstance(null, app, "p");
        List<AnalyticsEvent> events = manager.getEventClient().getSubmittedEvents();
        AnalyticsEvent e = events.get(0);
        assertEquals(Arrays.asList(1, "play", "1", "2", "", 3.0, null, true), Arrays.asList(events.size(), e.getEventType(),
                e.getAttribute("a"), e.getAttribute("b"), e.getAttribute("c"), e.getMetric("m"), e.getMetric("n"), manager.getSessionClient().isPaused()));
    }
}
