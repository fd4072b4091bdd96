/*
 * Replacement for the AWS servers (not reachable here) that the real AWS SDK talks to, on one JDK
 * HTTPS server at 127.0.0.1:443: Cognito Identity (GetId, GetCredentialsForIdentity), S3 (PUT and
 * DELETE object), SNS (CreatePlatformEndpoint, SetEndpointAttributes, Publish, Subscribe,
 * Unsubscribe) and SQS (SendMessage). The hosts file next to this class points the AWS host names
 * at this machine; the build makes this server's key store and the tests' trust store with keytool
 * (pom.xml, README.md). Identities, keys, ARNs and ids are made per request; what the calls make is
 * kept in memory until the JVM ends; unknown identities and ARNs are errors.
 */
package awsreplacement;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AwsServer implements HttpHandler {
    private static Map<String, Map<String, Object>> state;

    /**
     * Starts the server once per JVM (in the system class loader, whichever loader calls) and
     * returns what it keeps: "identities" (identity id → pool id), "objects" ("bucket/key" →
     * Content-Type, Cache-Control, x-amz-acl and body as text), "endpoints" (ARN → Token,
     * CustomUserData, Enabled), "subscriptions" (ARN → endpoint ARN) and "messages" (SNS or SQS
     * message id → text). The key store is -Dawsreplacement.keyStore (PKCS12, password changeit).
     */
    @SuppressWarnings("unchecked")
    public static synchronized Map<String, Map<String, Object>> start() throws Exception {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (AwsServer.class.getClassLoader() != system) {
            return (Map<String, Map<String, Object>>) system.loadClass(AwsServer.class.getName())
                    .getMethod("start").invoke(null);
        }
        if (state == null) {
            char[] password = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(System.getProperty("awsreplacement.keyStore"));
            keys.load(in, password);
            in.close();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            state = new HashMap<String, Map<String, Object>>();
            for (String kind : new String[] {"identities", "objects", "endpoints", "subscriptions", "messages"}) {
                state.put(kind, new ConcurrentSkipListMap<String, Object>());
            }
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", new AwsServer());
            server.start();
        }
        return state;
    }

    @Override
    public void handle(HttpExchange x) throws IOException {
        // Requests are handled without checking their signature or credentials, unlike AWS, which
        // rejects a request with a bad signature.
        try {
            String host = x.getRequestHeaders().getFirst("Host").split(":")[0];
            byte[] body = read(x.getRequestBody());
            if (host.endsWith("s3.amazonaws.com")) {
                s3(x, host, body);
            } else if (host.startsWith("cognito-identity.")) {
                cognito(x, new String(body, "UTF-8"));
            } else {
                Map<String, String> p = new HashMap<String, String>();
                for (String pair : new String(body, "UTF-8").split("&")) {
                    String[] kv = pair.split("=", 2);
                    p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                String action = p.get("Action");
                if (host.startsWith("sns.")) {
                    sns(x, action, p);
                } else if (host.startsWith("sqs.") && "SendMessage".equals(action)) {
                    String id = UUID.randomUUID().toString();
                    state.get("messages").put(id, p.get("MessageBody"));
                    xml(x, action, "<MessageId>" + id + "</MessageId><MD5OfMessageBody>"
                            + md5(p.get("MessageBody").getBytes("UTF-8")) + "</MD5OfMessageBody>");
                } else {
                    error(x, 400, "InvalidAction", "Unknown action " + action + " on " + host);
                }
            }
        } catch (Exception e) {
            error(x, 500, "InternalFailure", String.valueOf(e));
        }
    }

    @SuppressWarnings("unchecked")
    private static void s3(HttpExchange x, String host, byte[] body) throws Exception {
        // The bucket is the virtual host's first labels, or the path's first segment on s3.amazonaws.com.
        String path = host.equals("s3.amazonaws.com") ? x.getRequestURI().getPath().substring(1)
                : host.substring(0, host.length() - ".s3.amazonaws.com".length()) + x.getRequestURI().getPath();
        // Only PUT and DELETE are served. A GET or HEAD of an object gets 405 here, where S3
        // returns the object or its headers.
        if (x.getRequestMethod().equals("PUT")) {
            Map<String, String> object = new TreeMap<String, String>();
            for (String name : new String[] {"Content-Type", "Cache-Control", "x-amz-acl"}) {
                object.put(name, x.getRequestHeaders().getFirst(name));
            }
            object.put("body", new String(body, "UTF-8"));
            state.get("objects").put(path, object);
            // Headers.set would send "Etag"; the S3 client reads "ETag" exactly.
            Field map = Headers.class.getDeclaredField("map");
            map.setAccessible(true);
            ((Map<String, List<String>>) map.get(x.getResponseHeaders()))
                    .put("ETag", Collections.singletonList("\"" + md5(body) + "\""));
            send(x, 200, null, "");
        } else if (x.getRequestMethod().equals("DELETE")) {
            state.get("objects").remove(path);
            send(x, 204, null, null);
        } else {
            send(x, 405, "application/xml", "<Error><Code>MethodNotAllowed</Code><Message>"
                    + x.getRequestMethod() + " is not served here</Message></Error>");
        }
    }

    private static void cognito(HttpExchange x, String body) throws IOException {
        String target = String.valueOf(x.getRequestHeaders().getFirst("X-Amz-Target"));
        String type = "application/x-amz-json-1.1";
        // Each GetId call makes a new identity with no Logins read, and only identities made here
        // get credentials. Cognito returns the same identity again for the same login.
        if (target.endsWith(".GetId")) {
            String pool = field(body, "IdentityPoolId");
            String id = pool.split(":")[0] + ":" + UUID.randomUUID();
            state.get("identities").put(id, pool);
            send(x, 200, type, "{\"IdentityId\":\"" + id + "\"}");
        } else if (!target.endsWith(".GetCredentialsForIdentity")) {
            send(x, 400, type, "{\"__type\":\"UnknownOperationException\"}");
        } else if (!state.get("identities").containsKey(field(body, "IdentityId"))) {
            send(x, 400, type, "{\"__type\":\"ResourceNotFoundException\",\"message\":\"Identity '"
                    + field(body, "IdentityId") + "' not found.\"}");
        } else {
            send(x, 200, type, "{\"IdentityId\":\"" + field(body, "IdentityId") + "\",\"Credentials\":{"
                    + "\"AccessKeyId\":\"ASIA" + md5(UUID.randomUUID().toString().getBytes("UTF-8")).substring(16).toUpperCase()
                    + "\",\"SecretKey\":\"" + UUID.randomUUID() + "\",\"SessionToken\":\"" + UUID.randomUUID()
                    + "\",\"Expiration\":" + (System.currentTimeMillis() / 1000 + 3600) + "}}");
        }
    }

    @SuppressWarnings("unchecked")
    private static void sns(HttpExchange x, String action, Map<String, String> p) throws IOException {
        String result = "";
        // Publish here needs a TargetArn naming an endpoint made by CreatePlatformEndpoint. A
        // Publish with only a TopicArn finds no endpoint and gets NotFound, whereas SNS delivers
        // it to the topic.
        String arn = p.containsKey("EndpointArn") ? p.get("EndpointArn")
                : p.containsKey("TargetArn") ? p.get("TargetArn") : p.get("Endpoint");
        Map<String, String> endpoint = arn == null ? null : (Map<String, String>) state.get("endpoints").get(arn);
        if ("CreatePlatformEndpoint".equals(action)) {
            String app = String.valueOf(p.get("PlatformApplicationArn"));
            if (!app.startsWith("arn:aws:sns:") || !app.contains(":app/")) {
                error(x, 400, "InvalidParameter", "Invalid parameter: PlatformApplicationArn");
                return;
            }
            arn = app.replace(":app/", ":endpoint/") + "/" + UUID.randomUUID();
            endpoint = new TreeMap<String, String>();
            endpoint.put("Token", p.get("Token"));
            endpoint.put("CustomUserData", p.get("CustomUserData"));
            state.get("endpoints").put(arn, endpoint);
            result = "<EndpointArn>" + arn + "</EndpointArn>";
        } else if ("Unsubscribe".equals(action)) {
            String subscription = String.valueOf(p.get("SubscriptionArn"));
            if (state.get("subscriptions").remove(subscription) == null) {
                error(x, 404, "NotFound", "Subscription does not exist");
                return;
            }
        } else if (endpoint == null) {
            error(x, 404, "NotFound", "Endpoint does not exist");
            return;
        } else if ("Publish".equals(action)) {
            String id = UUID.randomUUID().toString();
            state.get("messages").put(id, p.get("Message"));
            result = "<MessageId>" + id + "</MessageId>";
        } else if ("Subscribe".equals(action)) {
            String subscription = p.get("TopicArn") + ":" + UUID.randomUUID();
            state.get("subscriptions").put(subscription, arn);
            result = "<SubscriptionArn>" + subscription + "</SubscriptionArn>";
        } else if (!"SetEndpointAttributes".equals(action)) {
            error(x, 400, "InvalidAction", "Unknown action " + action);
            return;
        }
        for (int i = 1; p.containsKey("Attributes.entry." + i + ".key"); ++i) {
            endpoint.put(p.get("Attributes.entry." + i + ".key"), p.get("Attributes.entry." + i + ".value"));
        }
        xml(x, action, result);
    }

    /** The answer the SDK reads: the result's fields 3 levels deep. */
    private static void xml(HttpExchange x, String action, String result) throws IOException {
        send(x, 200, "text/xml", "<" + action + "Response><" + action + "Result>" + result + "</" + action
                + "Result><ResponseMetadata><RequestId>" + UUID.randomUUID() + "</RequestId></ResponseMetadata></"
                + action + "Response>");
    }

    private static void error(HttpExchange x, int status, String code, String message) throws IOException {
        send(x, status, "text/xml", "<ErrorResponse><Error><Type>Sender</Type><Code>" + code + "</Code><Message>"
                + message + "</Message></Error><RequestId>" + UUID.randomUUID() + "</RequestId></ErrorResponse>");
    }

    private static void send(HttpExchange x, int status, String type, String body) throws IOException {
        if (type != null) {
            x.getResponseHeaders().set("Content-Type", type);
        }
        x.getResponseHeaders().set("x-amzn-RequestId", UUID.randomUUID().toString());
        byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
        x.sendResponseHeaders(status, body == null ? -1 : bytes.length);
        OutputStream out = x.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static String md5(byte[] bytes) throws IOException {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
