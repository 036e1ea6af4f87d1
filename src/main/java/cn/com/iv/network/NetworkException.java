/*
 * Unchecked exception that sorts a failed request into a network, HTTP or unexpected error through
 * three static factories, each filling a different set of fields.
 */
package cn.com.iv.network;

import cn.com.talsavia.Application;
import cn.com.talsavia.R;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;

public class NetworkException extends RuntimeException{
    public static enum ErrorKind {
        NETWORK,
        HTTP,
        UNEXPECTED
    }

    public static NetworkException networkError(IOException cause) {
        String message = Application.getInstance().getResources().getString(R.string.network_error);
        return new NetworkException(message, null, null, ErrorKind.NETWORK, cause, null);
    }

    /**
     * The message is the status code and reason, e.g. 404 with "Not Found" gives "404 Not Found".
     * No cause is attached.
     */
    public static NetworkException httpError(String url, Response response, Retrofit retrofit) {
        String message = response.code() + " " + response.message();
        return new NetworkException(message, url, response, ErrorKind.HTTP, null, retrofit);
    }

    /**
     * Reuses the cause's own message, which can be null.
     */
    public static NetworkException unexpectedError(Throwable exception) {
        return new NetworkException(exception.getMessage(), null, null, ErrorKind.UNEXPECTED,
                exception, null);
    }

    private final String url;
    private final Response response;
    private final ErrorKind kind;
    private final Retrofit retrofit;

    /**
     * Package-private, so other classes build instances through the factories; of the stored
     * values only the kind has a getter.
     */
    NetworkException(String message, String url, Response response, ErrorKind kind, Throwable exception,
                     Retrofit retrofit) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;
    }

    public ErrorKind getKind() {
        return kind;
    }


}
