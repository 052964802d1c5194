/*
 * Each post runs on its own thread, which writes the body, reads the reply and closes the
 * connection before calling the handler.
 */
package network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import http.HttpError;

/** Posts JSON with HttpURLConnection on a background thread; the handler hears the reply on that thread. */
public class HttpClient {
    public interface ResponseHandler {
        void onResponse(int statusCode, JSONObject response, HttpError error);
    }

    public static void postJson(final String url, final JSONObject body, final ResponseHandler handler) {
        new Thread(() -> {
            // Stays 0 when no response code was read.
            int status = 0;
            JSONObject response = null;
            HttpError error = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Connecting and reading may each take up to 15 s before an IOException is raised.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                status = connection.getResponseCode();
                // Codes of 400 and up are read from the error stream, which may be null and then
                // reads as "".
                String text = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
                try {
                    // An empty body gives a null response.
                    response = text.isEmpty() ? null : new JSONObject(text);
                } catch (JSONException e) {
                    // a reply that is not a JSON object leaves response null
                }
                // Any code other than 200, 204 included, gives an HttpError, while the parsed body
                // is still passed on.
                if (status != 200)
                    error = new HttpError(status, "HTTP " + status, null);
            } catch (IOException e) {
                // The error code is 0, but status keeps its value if the failure came after the
                // response code was read.
                error = new HttpError(0, e.getMessage(), e);
            } finally {
                if (connection != null)
                    connection.disconnect();
            }
            // Called exactly once per post, after the connection is closed.
            handler.onResponse(status, response, error);
        }, "HttpClient").start();
    }

    /**
     * A null stream reads as ""; the stream is closed and its bytes are read in 4096-byte blocks
     * and decoded as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null)
            return "";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try (InputStream input = in) {
            for (int n; (n = input.read(buffer)) > 0; )
                bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
