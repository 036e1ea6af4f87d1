/*
 * RequestManager whose request builders are GlideRequestBuilder instances, so chained calls keep
 * that type. Builders are created in the overridden as method, and setRequestOptions hands the
 * superclass only GlideRequestOptions.
 */
package cn.com.iv.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(Glide glide,
                               Lifecycle lifecycle,
                               RequestManagerTreeNode treeNode) {
        super(glide, lifecycle, treeNode);
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        // The cast holds because the superclass creates builders through as, which here returns
        // GlideRequestBuilder.
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // asBitmap also builds through as and then applies bitmap decoding options to that same
        // builder.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Builds directly with the inherited field glide and this manager, without calling the
        // superclass.
        return new GlideRequestBuilder<>(glide, this, resourceClass);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Object obj) {
        // The superclass loads through asDrawable, so the result is a GlideRequestBuilder as well.
        return (GlideRequestBuilder<Drawable>) super.load(obj);
    }

    /**
     * Options of any other type are wrapped into a new GlideRequestOptions through apply.
     * Either way, super.setRequestOptions always receives a GlideRequestOptions.
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
        }
    }
}
