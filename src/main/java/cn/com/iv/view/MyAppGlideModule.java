package cn.com.iv.view;

/**
 * Application-wide Glide module.
 */
public final class MyAppGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
