/*
 * Starts a JDK HttpServer on loopback before each test, records every request it receives into
 * requests and answers from replies, which is keyed by path. Each test builds an HttpConfig that
 * points at base and calls one HttpAsyncTaskRequest entry point with a Rec listener. It then pumps
 * the Robolectric main looper until the expected number of events arrive, and checks both the
 * delivered events and what the server saw. Rec flattens onSuccess, onError and onCallBack into
 * one ordered list, marking errors and callbacks with a prefix, so tests check the kind and order
 * of events by index.
 */
package com.elvitro.lrzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.elvitro.lrzm.http.BaseBean;
import com.elvitro.lrzm.http.HttpAsyncTaskRequest;
import com.elvitro.lrzm.http.HttpCallListener;
import com.elvitro.lrzm.http.HttpConfig;
import com.elvitro.lrzm.http.HttpRequestListener;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The HTTP helpers (lrzm.http over the OkGo stand-in) against a server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    /**
     * This is the onError message for an unreachable server, as Rec records it with its "error "
     * prefix.
     */
    private static final String NETWORK_ERROR = "error 网络异常，请检查网络设置";

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;
    /** What the server got: method, url (with the form body as its query), headers. */
    private final List<String[]> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * Tests write this map on the main thread and the server's handler thread reads it, hence the
     * concurrent map.
     */
    private final Map<String, String> replies = new ConcurrentHashMap<>();

    /**
     * This is the target of setaClass in the first test, whose assertions show that the JSON
     * fields city and temp are filled in by name.
     */
    public static class Reply {
        String city;
        int temp;
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS choose a free port, and base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is read in full before replying, and kept as text so tests can look for
            // form fields and multipart headers in it.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(new String[]{exchange.getRequestMethod(), "http://x" + exchange.getRequestURI(), body,
                    exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestHeaders().getFirst("Accept"),
                    exchange.getRequestHeaders().getFirst("Authorization")});
            // The reply is chosen by path alone, so query parameters never change which reply is
            // sent.
            String reply = replies.get(exchange.getRequestURI().getPath());
            byte[] out = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
            // An unknown path gets a 404 with an empty body; a length of 0 makes HttpServer use
            // chunked encoding, which ends at once with the close.
            exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getSendsTheParametersAndParsesTheBody() {
        Map<String, Object> map = new HashMap<>();
        map.put("city", "北京");
        // A list value is expected to go out as a repeated parameter, ids=1&ids=2, as the check on
        // queryParameterValues shows.
        map.put("ids", Arrays.asList(1, 2));
        replies.put("/weather", "{\"city\":\"北京\",\"temp\":21}");
        Rec rec = new Rec();
        // Without setaClass the answer would be decided by the result code (see the next test);
        // with it, success delivers a parsed Reply.
        HttpConfig config = new HttpConfig.Builder().setUrl(base + "/weather").setMapParameter(map).setaClass(Reply.class).build();
        HttpAsyncTaskRequest.onGet(app, config, rec);
        // If an error string arrived instead, this cast fails the test.
        Reply reply = (Reply) rec.await(1).get(0);
        assertEquals("北京", reply.city);
        assertEquals(21, reply.temp);

        HttpUrl sent = HttpUrl.get(requests.get(0)[1]);
        assertEquals("GET", requests.get(0)[0]);
        // The helper adds appid, appsecret and time to every GET even though the map does not
        // contain them.
        assertEquals("YOUR_APP_ID", sent.queryParameter("appid"));
        assertEquals("YOUR_APP_SECRET", sent.queryParameter("appsecret"));
        // The timestamp is compared with currentTimeMillis / 1000, so it must be in epoch seconds;
        // a value in milliseconds would be off by far more than 30.
        assertTrue(Math.abs(Long.parseLong(sent.queryParameter("time")) - System.currentTimeMillis() / 1000) < 30);
        assertEquals("北京", sent.queryParameter("city"));
        assertEquals(Arrays.asList("1", "2"), sent.queryParameterValues("ids"));

        // a body that is not JSON is an error
        replies.put("/weather", "<html>busy</html>");
        // The same rec is reused, so this second answer lands at index 1 and await must wait for
        // two events.
        HttpAsyncTaskRequest.onGet(app, config, rec);
        assertEquals("error 获取数据失败", rec.await(2).get(1));
    }

    @Test
    public void getWithoutClassAnswersByResultCode() {
        // Each pair is a result code and its message: "0" and "510" come back through onSuccess as
        // a BaseBean, and any other code through onError with the server's message.
        String[][] cases = {{"0", "成功"}, {"510", "已提交"}, {"403", "未登录"}, {"1", "失败"}};
        for (String[] c : cases) {
            replies.put("/code" + c[0], "{\"error\":\"" + c[0] + "\",\"message\":\"" + c[1] + "\"}");
            Rec rec = new Rec();
            HttpAsyncTaskRequest.onGet(app, config("/code" + c[0]), rec);
            Object answer = rec.await(1).get(0);
            if (c[0].equals("0") || c[0].equals("510")) {
                assertEquals(c[1], ((BaseBean) answer).getMessage());
            } else {
                assertEquals("error " + c[1], answer);
            }
        }
    }

    @Test
    public void getGivesNoAnswerToAFinishingActivityOrThroughAProxy() throws Exception {
        replies.put("/ok", "{\"error\":\"0\",\"message\":\"成功\"}");
        // The activity is finished before the request, so the request still reaches the server
        // (count 1) but no listener is called.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.finish();
        Rec rec = new Rec();
        HttpAsyncTaskRequest.onGet(activity, config("/ok"), rec);
        // A missing answer can't be awaited, so the test waits a full second and checks that
        // nothing came.
        settle();
        assertEquals(1, requests.size());
        assertTrue(rec.events.isEmpty());

        // With http.proxyHost set, no request reaches the server (the count stays 1) and no event
        // is delivered; the finally block clears the properties so they don't leak into later
        // tests in the same JVM.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8888");
        try {
            HttpAsyncTaskRequest.onGet(app, config("/ok"), rec);
            settle();
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        assertEquals(1, requests.size());
        assertTrue(rec.events.isEmpty());

        // Once the server is stopped, the connection fails and onError carries the network
        // message; rec is still empty, so it is event 0.
        server.stop(0);
        HttpAsyncTaskRequest.onGet(app, config("/gone"), rec);
        assertEquals(NETWORK_ERROR, rec.await(1).get(0));
    }

    @Test
    public void postSendsTheFormAndCallsBackFor510() {
        replies.put("/post", "{\"error\":\"510\",\"message\":\"已提交\"}");
        Rec rec = new Rec();
        HttpAsyncTaskRequest.onPost(app, new HttpConfig.Builder().setUrl(base + "/post")
                .setLocation("116.4,39.9").setaClass(BaseBean.class).build(), rec);
        List<Object> events = rec.await(2);
        assertEquals("callback 已提交", events.get(0));
        assertEquals("510", ((BaseBean) events.get(1)).getError());

        assertEquals("POST", requests.get(0)[0]);
        HttpUrl form = HttpUrl.get("http://x/?" + requests.get(0)[2]);
        assertEquals("116.4,39.9", form.queryParameter("location"));
        assertNull(form.queryParameter("district"));
        assertTrue(form.queryParameter("time") != null);
    }

    // A File value goes as a file part; a body that is not JSON is an error.
    @Test
    public void postSendsFilesAsPartsAndAnUnreadableBodyIsAnError() throws Exception {
        File photo = new File(app.getCacheDir(), "p.jpg");
        // The file's three bytes only need to exist, so that a part can be built from it.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Map<String, Object> map = new HashMap<>();
        map.put("name", "张三");
        map.put("photo", photo);
        replies.put("/upload", "<html>busy</html>");
        Rec rec = new Rec();
        HttpAsyncTaskRequest.onPost(app, new HttpConfig.Builder().setUrl(base + "/upload")
                .setMapParameter(map).setaClass(BaseBean.class).build(), rec);
        assertEquals("error 获取数据失败", rec.await(1).get(0));
        String[] sent = requests.get(0);
        // A File value in the map switches the request to multipart/form-data; the message
        // argument shows the actual header if the check fails.
        assertTrue(sent[3], sent[3].startsWith("multipart/form-data"));
        assertTrue(sent[2], sent[2].contains("name=\"photo\"; filename=\"p.jpg\""));
    }

    @Test
    public void rawBodiesJsonPostAndTheCacheWhenTheServerIsGone() {
        replies.put("/raw", "{\"city\":\"上海\"}");
        Rec rec = new Rec();
        // onWeatherGet delivers the raw body string without parsing it.
        HttpAsyncTaskRequest.onWeatherGet(app, config("/raw"), rec);
        assertEquals("{\"city\":\"上海\"}", rec.await(1).get(0));

        replies.put("/play", "{\"ok\":true}");
        // onWechatPlayPost sends the JSON string as the body, with a JSON Content-Type and Accept,
        // and puts the setSing value in Authorization.
        HttpAsyncTaskRequest.onWechatPlayPost(app, new HttpConfig.Builder().setUrl(base + "/play")
                .setJson("{\"song\":\"月亮\"}").setSing("Bearer abc").build(), rec);
        assertEquals("{\"ok\":true}", rec.await(2).get(1));
        String[] play = requests.get(1);
        assertEquals("POST {\"song\":\"月亮\"}", play[0] + " " + play[2]);
        assertTrue(play[3].startsWith("application/json"));
        assertEquals("application/json", play[4]);
        assertEquals("Bearer abc", play[5]);

        // With the server stopped, onWechatGet still answers /raw with the body that onWeatherGet
        // fetched for the same URL earlier, while /never, never fetched, gives the network error.
        server.stop(0);
        HttpAsyncTaskRequest.onWechatGet(app, config("/raw"), rec);
        assertEquals("{\"city\":\"上海\"}", rec.await(3).get(2));
        HttpAsyncTaskRequest.onWechatGet(app, config("/never"), rec);
        assertEquals(NETWORK_ERROR, rec.await(4).get(3));
    }

    /**
     * Only the URL is set, so results are answered by result code, with no class.
     */
    private HttpConfig config(String path) {
        return new HttpConfig.Builder().setUrl(base + path).build();
    }

    /** Records what a listener gets, on the main thread. */
    private static class Rec implements HttpRequestListener, HttpCallListener {
        /**
         * This list is not synchronized; it is only touched on the main thread, because answers
         * are delivered through the main looper.
         */
        final List<Object> events = new ArrayList<>();

        @Override
        public void onSuccess(Object result) {
            events.add(result);
        }

        @Override
        public void onError(String msg) {
            events.add("error " + msg);
        }

        @Override
        public void onCallBack(String msg) {
            events.add("callback " + msg);
        }

        /** Lets OkHttp's answers reach the main thread until there are n events (at most ~5 s). */
        List<Object> await(int n) {
            // At most 100 pumps of 50 ms, about 5 s; it returns even with fewer events, so a later
            // get(i) fails with an index error instead of hanging.
            for (int i = 0; i < 100 && events.size() < n; i++) {
                pump();
            }
            return events;
        }
    }

    /** One step of waiting for another thread: 50 ms, then the main looper runs. */
    private static void pump() {
        try {
            // The sleep gives OkHttp's threads time to finish, and idle then runs whatever they
            // posted to the main looper.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            // An interrupt fails the test rather than being swallowed.
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits a second in which an answer would have come. */
    private static void settle() {
        // 20 pumps of 50 ms make the one-second wait.
        for (int i = 0; i < 20; i++) {
            pump();
        }
    }
}
