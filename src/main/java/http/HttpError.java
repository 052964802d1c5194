/*
 * HttpClient raises it; a status error has no cause, and an I/O error carries the exception.
 */
package http;

/** Why an HTTP request failed: the status code of a reply other than 200, or the I/O error (status 0). */
public class HttpError extends Exception {
    public final int statusCode;

    public HttpError(int statusCode, String message, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }
}
