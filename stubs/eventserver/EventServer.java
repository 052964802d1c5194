// Stand-in for the events server that network.ApiClient posts to: an HTTP server on 127.0.0.1 that
// records every request it receives and answers with the configured status (200 by default) and "{}".
// Run it alone with: java -cp target/classes eventserver.EventServer [port]
package eventserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class EventServer {
    public static final class Request {
        public final String method, path, body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final List<Request> received = new ArrayList<>();
    public volatile int status = 200;

    public EventServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; )
                body.write(buffer, 0, n);
        }
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), body.toString("UTF-8"));
        synchronized (received) {
            received.add(request);
            received.notifyAll();
        }
        System.out.println(request.method + " " + request.path + " " + request.body);
        byte[] reply = "{}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The requests received so far, waiting up to timeoutMillis until there are at least count. */
    public List<Request> awaitRequests(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (received) {
            for (long left; received.size() < count && (left = end - System.currentTimeMillis()) > 0; )
                received.wait(left);
            return new ArrayList<>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new EventServer(args.length > 0 ? Integer.parseInt(args[0]) : 18765);
    }
}
