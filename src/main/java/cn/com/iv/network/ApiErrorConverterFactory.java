/*
 * Wraps another Retrofit converter factory so that every response body is checked for an error
 * payload first. For each call, responseBodyConverter gets two converters from the delegate, one
 * for ApiError and one for the declared type. The returned converter reads the body into a string,
 * logs it, and tries to parse it as ApiError, throwing that error when isError() is true.
 * Otherwise it parses the same string into the declared type. Request bodies go straight to the
 * delegate.
 */
package cn.com.iv.network;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class ApiErrorConverterFactory extends Converter.Factory {
    private final Converter.Factory delegate;

    public ApiErrorConverterFactory(Converter.Factory delegate) {
        this.delegate = delegate;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
            Retrofit retrofit) {
        final Converter errorConverter = delegate.responseBodyConverter(ApiError.class, annotations, retrofit);
        final Converter bodyConverter = delegate.responseBodyConverter(type, annotations, retrofit);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                MediaType mediaType = value.contentType();
                // A ResponseBody can be read only once, so the text is kept and re-wrapped with
                // the original media type for each parse.
                String stringBody = value.string();
                timber.log.Timber.e("stringBody=%s", stringBody);
                try {
                    Object object = errorConverter.convert(ResponseBody.create(mediaType, stringBody));
                    if (object instanceof ApiError) {
                        ApiError apiError = (ApiError) object;
                        if (apiError.isError()) {
                            throw apiError;
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // body is not an error payload; convert it normally below
                }

                return bodyConverter.convert(ResponseBody.create(mediaType, stringBody));
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
            Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations,
            Retrofit retrofit) {
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
