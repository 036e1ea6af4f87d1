package cn.com.iv.view;

import android.support.annotation.CheckResult;

import com.a.a.e_2;

/**
 * Same pattern as GlideRequestOptions: named methods call super and cast, and the overrides route
 * back to them.
 */
public class GlideRequestBuilder<TranscodeType> extends com.a.a.k<TranscodeType> implements Cloneable {

    /**
     * Package-private. GlideRequestManager.as creates instances with itself as the manager.
     */
    GlideRequestBuilder(e_2 glide, com.a.a.l requestManager,
                        Class<TranscodeType> transcodeClass) {
        super(glide, requestManager, transcodeClass);
    }

    public GlideRequestBuilder<TranscodeType> load(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.b(model);
    }

    /**
     * A separate String overload so string models resolve to super.b(String) rather than the
     * Object version.
     */
    public GlideRequestBuilder<TranscodeType> load(String string) {
        return (GlideRequestBuilder<TranscodeType>) super.b(string);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> copy() {
        return (GlideRequestBuilder<TranscodeType>) super.b();
    }

    public GlideRequestBuilder<TranscodeType> setRequestOptions(
            com.a.a.g.f requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.b(requestOptions);
    }

    @Override
    @CheckResult
    public com.a.a.k b() {
        return copy();
    }

    @Override
    public com.a.a.k b(com.a.a.g.f requestOptions) {
        return setRequestOptions(requestOptions);
    }

    @Override
    public com.a.a.k b(Object model) {
        return load(model);
    }

    @Override
    public com.a.a.k b(String string) {
        return load(string);
    }

    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        // The copy is returned, and CloneNotSupportedException is never thrown here.
        return copy();
    }
}
