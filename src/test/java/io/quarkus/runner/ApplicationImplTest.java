/*
 * Starts the application in-process on a free loopback port after setting its configuration
 * through system properties, then checks its routes with real HTTP requests. All tests share the
 * one started instance. The shutdown test carries the highest order so it runs after the others,
 * and stop closes the application after all of them.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.quarkus.runtime.shutdown.ShutdownRecorder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

/** Starts the application as its main does, on a free loopback port, and sends it real requests. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ApplicationImplTest {

    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    private static final ApplicationImpl APPLICATION = new ApplicationImpl();
    /**
     * The empty string covers the health root itself.
     */
    private static final List<String> HEALTH_PATHS = List.of("", "/live", "/ready", "/group", "/well");
    private static int port;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system pick a free port; the socket closes at the end of the try so the
        // application can bind that port.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        // These properties must be set before Config is first used, which happens in
        // ApplicationImpl.doStart, because Config's static initializer reads them only once.
        System.setProperty("quarkus.http.host", "127.0.0.1");
        System.setProperty("quarkus.http.port", String.valueOf(port));
        System.setProperty("quarkus.shutdown.timeout", "5s");
        System.setProperty("quarkus.http.cors", "true");
        System.setProperty("quarkus.http.auth.permission.closed.paths", "/closed/*");
        System.setProperty("quarkus.http.auth.permission.closed.policy", "authenticated");
        APPLICATION.start(new String[0]);
    }

    @AfterAll
    static void stop() {
        APPLICATION.stop();
    }

    static HttpResponse<String> send(String method, String path, String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path))
                .method(method, HttpRequest.BodyPublishers.noBody());
        // The guard skips headers() when none are given, because that method rejects an empty
        // argument list; otherwise the arguments come as name, value pairs.
        if (headers.length > 0) {
            request.headers(headers);
        }
        return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void oldHealthPathsRedirectUnderQ() throws Exception {
        for (String path : HEALTH_PATHS) {
            // E.g. /health/live must answer 301 with Location /q/health/live.
            HttpResponse<String> response = send("GET", "/health" + path);
            assertEquals(301, response.statusCode(), path);
            assertEquals("/q/health" + path, response.headers().firstValue("Location").orElse(null));
        }
    }

    @Test
    void healthEndpointsAnswerUp() throws Exception {
        for (String path : HEALTH_PATHS) {
            HttpResponse<String> response = send("GET", "/q/health" + path);
            assertEquals(200, response.statusCode(), path);
            assertTrue(response.headers().firstValue("Content-Type").orElse("").startsWith("application/json"));
            assertTrue(response.body().contains("\"status\": \"UP\""), response.body());
        }
    }

    @Test
    void corsAndPermissionFiltersRun() throws Exception {
        // The preflight must echo the given origin because quarkus.http.cors is on; the request to
        // /closed/x sends no credentials and must get 403.
        HttpResponse<String> response = send("OPTIONS", "/q/health", "Origin", "http://example.org",
                "Access-Control-Request-Method", "GET");
        assertEquals("http://example.org", response.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
        assertEquals(403, send("GET", "/closed/x").statusCode());
    }

    @Test
    void applicationRoutesServeStaticPagesAndResteasy() throws Exception {
        for (String path : List.of("/", "/index.html")) {
            HttpResponse<String> response = send("GET", path);
            assertEquals(200, response.statusCode(), path);
            assertTrue(response.body().contains("<html>"), path);
        }
        // An unknown path falls through to RESTEasy, whose 404 body names it.
        HttpResponse<String> missing = send("GET", "/no/such/path");
        assertEquals(404, missing.statusCode());
        assertTrue(missing.body().contains("RESTEASY"), missing.body());
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void requestsAfterShutdownGet503() throws Exception {
        ShutdownRecorder.runShutdown();
        assertEquals(503, send("GET", "/health").statusCode());
    }
}
