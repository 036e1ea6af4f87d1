package cn.com.iv.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.a.a.e_2;

public class GlideRequestManager extends com.a.a.l {
    public GlideRequestManager(e_2 glide,
                               com.a.a.d.h lifecycle,
                               com.a.a.d.m treeNode) {
        super(glide, lifecycle, treeNode);
    }

    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.c();
    }

    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.d();
    }

    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Builds directly with the inherited field a and this manager, without calling the
        // superclass.
        return new GlideRequestBuilder<>(a, this, resourceClass);
    }

    public GlideRequestBuilder<Drawable> load(Object obj) {
        return (GlideRequestBuilder<Drawable>) super.b(obj);
    }

    /**
     * Options of any other type are wrapped into a new GlideRequestOptions through applyRequest.
     * Either way, super.a always receives a GlideRequestOptions.
     */
    @Override
    protected void a(@NonNull com.a.a.g.f requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new GlideRequestOptions().applyRequest(requestOptions));
        }
    }

    /**
     * Routes the superclass names to the typed methods above.
     */
    @Override
    public com.a.a.k b(Class aClass) {
        return as(aClass);
    }

    @Override
    public com.a.a.k c() {
        return asDrawable();
    }

    @Override
    public com.a.a.k d() {
        return asBitmap();
    }

    @Override
    public com.a.a.k b(Object o) {
        return load(o);
    }
}
