package cn.com.iv.network;

import c.e;
import c.n;

import com.google.gson.t;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Wraps another converter factory so every response body is first checked as an ApiError and
 * thrown if it reports an error.
 */
public class ApiErrorConverterFactory extends e.a_2 {
    private final e.a_2 delegate;

    public ApiErrorConverterFactory(e.a_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public e<ResponseBody, ?> a(Type type, Annotation[] annotations,
            n retrofit) {
        final e errorConverter = delegate.a(ApiError.class, annotations, retrofit);
        final e bodyConverter = delegate.a(type, annotations, retrofit);
        return new e<ResponseBody, Object>() {
            @Override
            public Object a(ResponseBody value) throws IOException {
                MediaType mediaType = value.contentType();
                // A body can be read only once, so it is read into a string and re-wrapped for
                // each parse below.
                String stringBody = value.string();
                d.a.a_2.b("stringBody=%s", stringBody);
                try {
                    Object object = errorConverter.a(ResponseBody.create(mediaType, stringBody));
                    if (object instanceof ApiError) {
                        ApiError apiError = (ApiError) object;
                        if (apiError.isError()) {
                            // The ApiError itself is thrown, so the caller receives it as the
                            // failure.
                            throw apiError;
                        }
                    }
                } catch (t e) {
                    // body is not an error payload; convert it normally below
                }

                // Reached when the body is not an error or cannot be parsed as one.
                return bodyConverter.a(ResponseBody.create(mediaType, stringBody));
            }
        };
    }

    @Override
    public e<?, RequestBody> a(Type type,
            Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations,
            n retrofit) {
        // Request bodies are passed straight to the delegate unchanged.
        return delegate.a(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
