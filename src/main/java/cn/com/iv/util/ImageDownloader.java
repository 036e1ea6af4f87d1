/*
 * Turns a picture URL into a local image file, taken from a cache folder on external storage when
 * present, otherwise downloaded with Glide and written there as PNG. A cache source and a download
 * source are concatenated and only the first file is kept, so the download runs only on a cache
 * miss. Work runs on the io scheduler and results arrive on the main thread.
 */
package cn.com.iv.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import cn.com.talsavia.Application;
import cn.com.talsavia.R;

import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ImageDownloader {

    public static Observable<File> loadImage(String picUrl, boolean toast, @StringRes final int id) {
        // TextUtils.isEmpty covers both null and an empty string, and either one gives an
        // immediate error without touching cache or network.
        if (TextUtils.isEmpty(picUrl)) {
            return Observable.error(new Throwable(Application.getInstance().getResources().getString(R.string.load_pic_failed)));
        }
        final String filePath = getCachePath();
        // Only picUrl.hashCode() picks the name, so the same URL always maps to the same file, and
        // a negative hash gives a name such as -42.png.
        final File file = new File(filePath, picUrl.hashCode() + ".png");
        // Emits the cached file if it was already saved
        Observable localPic = Observable.create((ObservableOnSubscribe<Object>) e -> {
            if (file.exists()) {
                e.onNext(file);
            }
            e.onComplete();
        });
        // Downloads the picture and writes it to the cache file
        Observable netPic = Observable.create((ObservableOnSubscribe<Object>) e -> {
            if (toast) {
                ToastUtils.showResToast(Application.getInstance(), id);
            }
            // Integer.MIN_VALUE requests the original image size
            Bitmap bitMap = Glide.with(Application.getInstance())
                    .asBitmap()
                    .load(picUrl)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
            // The get() call above blocks until Glide finishes, which is why the chain subscribes
            // on the io scheduler.
            if (bitMap != null) {
                e.onNext(bitMap);
            } else {
                e.onError(new Throwable(Application.getInstance().getString(R.string.load_pic_failed)));
            }
            e.onComplete();
        }).flatMap((Function) ((Function<Bitmap, ObservableSource>) bitMap -> Observable.create((ObservableOnSubscribe<Object>) e -> {
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitMap.compress(Bitmap.CompressFormat.PNG, 10, out);
                out.close();
                e.onNext(file);
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
                e.onError(new Throwable(Application.getInstance().getString(R.string.load_pic_failed)));
            }
        })));
        // concat subscribes to netPic only after localPic completes, and firstElement stops at the
        // first item, so a cache hit never starts the download.
        return Observable.concat(localPic, netPic)
                .firstElement()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static String getCachePath() {
        // The path ends with a slash and is returned even if mkdirs fails; the log line records
        // the mkdirs result.
        String path = Environment.getExternalStorageDirectory() + "/" + Application.getInstance().getString(R.string.app_name) + "/";
        File saveDir = new File(path);
        if (!saveDir.exists()) {
            timber.log.Timber.e("getSDCardICacheImgPath" + saveDir.mkdirs());
        }
        return path;
    }
}
