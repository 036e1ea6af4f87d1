/*
 * Returns the current display width in pixels from the app context's resources.
 */
package cn.com.iv.util;

/**
 * Description 操作, 获取Screen信息
 */
public final class ScreenUtils {
    public static int getScreenWidth() {
        return AppInitializer.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
