/*
 * Final subclass of Glide's RequestOptions whose setters return GlideRequestOptions, so a chain of
 * option calls keeps this type. Each cast works because the superclass returns either this object
 * or, when auto-cloning, the result of clone, and clone is overridden here to return this type.
 */
package cn.com.iv.view;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options whose chained calls return this type.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Each method calls the matching superclass method and casts the result to this type. It must
     * call super, not this, because calling this would recurse without end.
     */
    @Override
    @CheckResult
    public final GlideRequestOptions clone() {
        // super.clone starts from Object.clone, which keeps the runtime class, so the copy is a
        // GlideRequestOptions.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    public final GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions override(int width, int height) {
        // Sets a fixed target width and height in pixels for the loaded resource.
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        // Chooses which data Glide keeps in its disk cache.
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions signature(Key key) {
        // The key becomes part of the cache key, so changing it forces a fresh load instead of a
        // cached one.
        return (GlideRequestOptions) super.signature(key);
    }

    @Override
    @CheckResult
    public final <T> GlideRequestOptions set(Option<T> option, T value) {
        // The value's type must match the option's type parameter T.
        return (GlideRequestOptions) super.set(option, value);
    }

    /**
     * transform and optionalTransform take the same argument type but call different superclass
     * methods.
     */
    @Override
    @CheckResult
    public final GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions apply(RequestOptions requestOptions) {
        // Merges the settings of another options object into this one.
        return (GlideRequestOptions) super.apply(requestOptions);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions decode(Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    public final <T> GlideRequestOptions transform(Class<T> resourceClass, Transformation<T> transformation) {
        return (GlideRequestOptions) super.transform(resourceClass, transformation);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions skipMemoryCache(boolean flag) {
        // true makes the load bypass the memory cache.
        return (GlideRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @Override
    @CheckResult
    public final GlideRequestOptions optionalTransform(Transformation<Bitmap> transformation) {
        // Unlike transform, an optional transformation is skipped for resource types it cannot
        // handle.
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions centerCrop() {
        // centerCrop scales to fill the target and crops the excess, while fitCenter below scales
        // to fit entirely inside it.
        return (GlideRequestOptions) super.centerCrop();
    }

    @Override
    @CheckResult
    public final GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @Override
    public final GlideRequestOptions autoClone() {
        // After autoClone, each later setter works on a clone instead of changing this object.
        return (GlideRequestOptions) super.autoClone();
    }

    @Override
    public final GlideRequestOptions lock() {
        // A locked object throws on later changes unless autoClone is set.
        return (GlideRequestOptions) super.lock();
    }

}
