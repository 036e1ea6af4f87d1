/*
 * Wraps Retrofit's RxJava 2 adapter so every call subscribes on the io scheduler. For Observable
 * and Flowable results it also rewrites failures: an ApiError passes through unchanged, an
 * HttpException becomes NetworkException.httpError with the request URL and response, an
 * IOException becomes networkError, and anything else becomes unexpectedError. Single, Maybe and
 * Completable results come back exactly as the wrapped adapter built them.
 */
package cn.com.iv.network;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * RxJava 2 call adapter that runs every call on the io scheduler and turns its failures into
 * NetworkException; an ApiError from the server reaches the subscriber unchanged.
 */
public class ErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
    /**
     * createWithScheduler makes the wrapped adapters subscribe on io, so callers only choose the
     * thread they observe on.
     */
    private final RxJava2CallAdapterFactory original =
            RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());

    public static CallAdapter.Factory create() {
        return new ErrorHandlingCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Null means the wrapped factory cannot handle this return type; passing null on lets
        // Retrofit try its next adapter factory.
        CallAdapter<?, ?> adapter = original.get(returnType, annotations, retrofit);
        return adapter == null ? null : new ErrorHandlingCallAdapter<>(adapter, retrofit);
    }

    private static class ErrorHandlingCallAdapter<R> implements CallAdapter<R, Object> {
        private final CallAdapter<R, ?> wrapped;
        private final Retrofit retrofit;

        ErrorHandlingCallAdapter(CallAdapter<R, ?> wrapped, Retrofit retrofit) {
            this.wrapped = wrapped;
            this.retrofit = retrofit;
        }

        @Override
        public Type responseType() {
            // Delegated so that Retrofit's converters parse the same body type the wrapped adapter
            // expects.
            return wrapped.responseType();
        }

        @Override
        public Object adapt(Call<R> call) {
            Object result = wrapped.adapt(call);
            // Only Flowable and Observable are rewritten; any other result keeps its raw error.
            if (result instanceof Flowable) {
                return ((Flowable<?>) result).onErrorResumeNext(
                        (Throwable throwable) -> Flowable.error(asError(throwable)));
            }
            if (result instanceof Observable) {
                return ((Observable<?>) result).onErrorResumeNext(
                        (Throwable throwable) -> Observable.error(asError(throwable)));
            }
            return result;
        }

        private Throwable asError(Throwable throwable) {
            // Checked first so the server's message reaches the subscriber as is.
            if (throwable instanceof ApiError) {
                return throwable;
            }
            if (throwable instanceof HttpException) {
                // The URL comes from the raw OkHttp request behind the failed response.
                Response<?> response = ((HttpException) throwable).response();
                return NetworkException.httpError(response.raw().request().url().toString(),
                        response, retrofit);
            }
            // Covers connection failures, timeouts and unreadable bodies. It is checked after
            // HttpException, which is not an IOException.
            if (throwable instanceof IOException) {
                return NetworkException.networkError((IOException) throwable);
            }
            return NetworkException.unexpectedError(throwable);
        }
    }
}
