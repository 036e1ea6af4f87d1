package cn.com.iv.view;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;

import com.a.a.i_2;

/**
 * Request options whose chained calls return this type.
 */
public final class GlideRequestOptions extends com.a.a.g.f implements Cloneable {

    /**
     * Each named method calls the matching superclass method and casts the result to this type. It
     * must call super, not this, because the overrides below route back here, and calling this
     * would recurse without end.
     */
    @CheckResult
    public final GlideRequestOptions cloneOptions() {
        return (GlideRequestOptions) super.l();
    }

    @CheckResult
    public final GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.b(sizeMultiplier);
    }

    @CheckResult
    public final GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.b(width, height);
    }

    /**
     * diskCacheStrategy and downsample share the superclass name b and differ only by parameter
     * type.
     */
    @CheckResult
    public final GlideRequestOptions diskCacheStrategy(com.a.a.c.b.h strategy) {
        return (GlideRequestOptions) super.b(strategy);
    }

    @CheckResult
    public final GlideRequestOptions downsample(com.a.a.c.d.a.k strategy) {
        return (GlideRequestOptions) super.b(strategy);
    }

    @CheckResult
    public final GlideRequestOptions signature(com.a.a.c.h key) {
        return (GlideRequestOptions) super.b(key);
    }

    @CheckResult
    public final <T> GlideRequestOptions set(com.a.a.c.i<T> option, T value) {
        return (GlideRequestOptions) super.b(option, value);
    }

    /**
     * transform and bitmapTransform take the same argument type but call different superclass
     * methods, d and c.
     */
    @CheckResult
    public final GlideRequestOptions transform(com.a.a.c.m<Bitmap> transformation) {
        return (GlideRequestOptions) super.d(transformation);
    }

    @CheckResult
    public final GlideRequestOptions applyRequest(com.a.a.g.f requestOptions) {
        return (GlideRequestOptions) super.b(requestOptions);
    }

    @CheckResult
    public final GlideRequestOptions priority(i_2 priority) {
        return (GlideRequestOptions) super.b(priority);
    }

    @CheckResult
    public final GlideRequestOptions decode(Class<?> resourceClass) {
        return (GlideRequestOptions) super.b(resourceClass);
    }

    @CheckResult
    public final <T> GlideRequestOptions transform(Class<T> resourceClass, com.a.a.c.m<T> transformation) {
        return (GlideRequestOptions) super.b(resourceClass, transformation);
    }

    @CheckResult
    public final GlideRequestOptions skipMemoryCache(boolean flag) {
        return (GlideRequestOptions) super.b(flag);
    }

    @CheckResult
    public final GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.k();
    }

    @CheckResult
    public final GlideRequestOptions bitmapTransform(com.a.a.c.m<Bitmap> transformation) {
        return (GlideRequestOptions) super.c(transformation);
    }

    /**
     * Each override routes a superclass method to its named counterpart, so callers holding the
     * base type still get this type back.
     */
    @Override
    @CheckResult
    public com.a.a.g.f b(float sizeMultiplier) {
        return sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    public com.a.a.g.f b(int width, int height) {
        return override(width, height);
    }

    @Override
    @CheckResult
    public com.a.a.g.f b(com.a.a.c.b.h strategy) {
        return diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    public com.a.a.g.f b(com.a.a.c.d.a.k strategy) {
        return downsample(strategy);
    }

    @Override
    @CheckResult
    public com.a.a.g.f b(com.a.a.c.h key) {
        return signature(key);
    }

    /**
     * Raw parameter types make this call to set unchecked, and the value type is not verified
     * here.
     */
    @Override
    @CheckResult
    public com.a.a.g.f b(com.a.a.c.i option, Object value) {
        return set(option, value);
    }

    @Override
    @CheckResult
    public com.a.a.g.f b(com.a.a.g.f requestOptions) {
        return applyRequest(requestOptions);
    }

    @Override
    @CheckResult
    public com.a.a.g.f b(i_2 priority) {
        return priority(priority);
    }

    @Override
    @CheckResult
    public com.a.a.g.f b(Class resourceClass) {
        return decode(resourceClass);
    }

    @Override
    @CheckResult
    public com.a.a.g.f b(Class resourceClass, com.a.a.c.m transformation) {
        return transform(resourceClass, transformation);
    }

    @Override
    @CheckResult
    public com.a.a.g.f b(boolean flag) {
        return skipMemoryCache(flag);
    }

    @CheckResult
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.j();
    }

    @Override
    @CheckResult
    public com.a.a.g.f c(com.a.a.c.m transformation) {
        return bitmapTransform(transformation);
    }

    /**
     * This body never throws CloneNotSupportedException. It returns the result of cloneOptions.
     */
    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return cloneOptions();
    }

    @CheckResult
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.i();
    }

    @Override
    @CheckResult
    public com.a.a.g.f d(com.a.a.c.m transformation) {
        return transform(transformation);
    }

    public final GlideRequestOptions autoClone() {
        return (GlideRequestOptions) super.h();
    }

    public final GlideRequestOptions lock() {
        return (GlideRequestOptions) super.g();
    }

    @Override
    public com.a.a.g.f g() {
        return lock();
    }

    @Override
    public com.a.a.g.f h() {
        return autoClone();
    }

    @Override
    @CheckResult
    public com.a.a.g.f i() {
        return fitCenter();
    }

    @Override
    @CheckResult
    public com.a.a.g.f j() {
        return centerCrop();
    }

    @Override
    @CheckResult
    public com.a.a.g.f k() {
        return dontAnimate();
    }

    @Override
    @CheckResult
    public com.a.a.g.f l() {
        return cloneOptions();
    }

}
