package cn.com.iv.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import cn.com.talsavia.Application;
import cn.com.talsavia.R;

import com.a.a.e_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ImageDownloader {

    /**
     * A null or empty URL fails at once with the load_pic_failed message, before the cache
     * directory is touched.
     */
    public static a.a.l<File> loadImage(String picUrl, boolean toast, @StringRes final int id) {
        if (TextUtils.isEmpty(picUrl)) {
            return a.a.l.a(new Throwable(Application.getInstance().getResources().getString(R.string.load_pic_failed)));
        }
        final String filePath = getCachePath();
        // The cache file is named from picUrl.hashCode(), so URLs with equal hash codes share one
        // file, and a negative hash gives a name such as "-42.png".
        final File file = new File(filePath, picUrl.hashCode() + ".png");
        // Emits the cached file if it was already saved
        a.a.l localPic = a.a.l.a((a.a.n<Object>) e -> {
            if (file.exists()) {
                e.a(file);
            }
            // Runs whether or not the file exists.
            e.c();
        });
        // Downloads the picture and writes it to the cache file
        a.a.l netPic = a.a.l.a((a.a.n<Object>) e -> {
            // The id is read only when toast is true.
            if (toast) {
                ToastUtils.showResToast(Application.getInstance(), id);
            }
            // Integer.MIN_VALUE requests the original image size
            Bitmap bitMap = (Bitmap) e_2.b(Application.getInstance())
                    .d()
                    .b(picUrl)
                    .a(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
            if (bitMap != null) {
                e.a(bitMap);
            } else {
                e.a(new Throwable(Application.getInstance().getString(R.string.load_pic_failed)));
            }
            e.c();
        }).a((a.a.d.e) ((a.a.d.e<Bitmap, a.a.o>) bitMap -> a.a.l.a((a.a.n<Object>) e -> {
            try {
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so Android ignores the quality value 10.
                bitMap.compress(Bitmap.CompressFormat.PNG, 10, out);
                e.a(file);
            } catch (FileNotFoundException ex) {
                com.google.a.a.a.a.a.a_2.a(ex);
                e.a(new Throwable(Application.getInstance().getString(R.string.load_pic_failed)));
            }
        })));
        return a.a.l.a(localPic, netPic)
                .e()
                .b()
                .b(a.a.h.a_2.b())
                .a(a.a.a.b.a_2.a());
    }

    /**
     * External storage root plus the app name, e.g. "/storage/emulated/0/<app_name>/".
     */
    public static String getCachePath() {
        String path = Environment.getExternalStorageDirectory() + "/" + Application.getInstance().getString(R.string.app_name) + "/";
        File saveDir = new File(path);
        if (!saveDir.exists()) {
            // The mkdirs result only goes into the message string, and the path is returned even
            // if the directory could not be created.
            d.a.a_2.b("getSDCardICacheImgPath" + saveDir.mkdirs());
        }
        return path;
    }
}
