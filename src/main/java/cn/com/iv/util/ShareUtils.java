/*
 * Shares text and images into other apps by sending explicit intents to fixed components: the
 * com.tencent.mm ShareImgUI and ShareToTimeLineUI activities and the com.qzone publish activity.
 * The image methods choose a list of image URLs and drop empty entries. They download each one
 * through ImageDownloader, turn the files into Uris and collect them with toList, and only then
 * call the matching intent builder. The intent builders catch ActivityNotFoundException, so
 * sharing to an app that is not installed fails quietly.
 */
package cn.com.iv.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import cn.com.talsavia.Application;
import cn.com.talsavia.R;
import cn.com.iv.model.ShareInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public class ShareUtils {

    private final static String QZONE_IMAGE = "com.qzonex.module.operation.ui.QZonePublishMoodActivity";
    private final static String QZONE_PACKAGE = "com.qzone";
    private final static String MIME_IMAGE = "image/*";
    public static String packageName = "com.weishang.jyapp";
    private static final int SCREENSHOT_NOTIFICATION_ID = 789;

    public static void shareImgUIImg(final Context context, ShareInfo shareInfo) {
        shareImgUIImg(context, shareInfo, null);
    }

    /**
     * Explicit urls win when non-empty. Otherwise the thumbs list is used, followed by the single
     * thumb, so both can be shared together.
     */
    public static void shareImgUIImg(final Context context, final ShareInfo shareInfo, List<String> urls) {
        List<String> imgs = new ArrayList<>();
        if (urls != null && urls.size() > 0) {
            imgs = urls;
        } else {
            // The thumbs are copied, so adding the single thumb below leaves the ShareInfo's own
            // list unchanged.
            if (shareInfo.getThumbs() != null && shareInfo.getThumbs().size() > 0) {
                imgs.addAll(shareInfo.getThumbs());
            }
            if (!TextUtils.isEmpty(shareInfo.getThumb())) {
                imgs.add(shareInfo.getThumb());
            }
        }

        // flatMap does not keep input order, so the Uri list follows download completion. An error
        // in any download skips the share and is only logged.
        Observable.fromIterable(imgs)
                .filter((Predicate<String>) s -> !TextUtils.isEmpty(s))
                .flatMap((Function<String, ObservableSource<File>>) s -> ImageDownloader.loadImage(s, false, R.string.load_img))
                .map(file -> {
                    Uri imageUri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(context, "cn.tigerapp.tigeryx.fileProvider", file);
                    } else {
                        imageUri = Uri.fromFile(file);
                    }
                    return imageUri;
                })
                .toList()
                .subscribe(list -> {
            // RxJava 2's toList collects into an ArrayList, which is what lets this cast hold.
            shareImgUIImg(context, (ArrayList<Uri>) list);
        }, e -> {
                    timber.log.Timber.d(e,"shareImgUIImg");
                });
    }



    /**
     * One Uri goes out as ACTION_SEND with a single stream, several as ACTION_SEND_MULTIPLE with
     * the list. A null or empty list returns before any activity is started.
     */
    public static void shareImgUIImg(Context context, ArrayList<Uri> uris) {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        intent.setType(MIME_IMAGE);
        if (uris == null || uris.size() == 0) {
            return;
        } else if (uris.size() == 1) {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.putExtra(Intent.EXTRA_STREAM, uris);
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public static void shareImgUIText(Context context, ShareInfo shareInfo) {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/*");

        // The description wins over the title, followed by a newline and then the URL if there is
        // one. Example: empty description, title "Hi" and URL "u" give "Hi" and "u" on two lines.
        String extend = (!TextUtils.isEmpty(shareInfo.getDescription()) ? shareInfo.getDescription() : (shareInfo
                .getTitle()))
                + "\n"
                + (TextUtils.isEmpty(shareInfo.getUrl()) ? "" : shareInfo.getUrl());
        if (!TextUtils.isEmpty(extend)) {
            intent.putExtra(Intent.EXTRA_TEXT, extend);
        }
        // Any exception from startActivity is swallowed here, more widely than the other builders,
        // which catch only ActivityNotFoundException.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static void shareImgUIText(Context context, String url) {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/*");
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(Intent.EXTRA_TEXT, url);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * 多图分享到QZone
     */
    public static void shareMulitImageToQzone(final Context context, final ShareInfo shareInfo, List<String> urls) {
        // Uses explicit urls, else the thumbs list itself, else the single thumb; unlike
        // shareImgUIImg, thumbs and thumb are not combined.
        List<String> imgs = new ArrayList<>();
        if (urls != null && urls.size() > 0) {
            imgs = urls;
        } else {
            if (shareInfo.getThumbs() != null && shareInfo.getThumbs().size() > 0) {
                imgs = shareInfo.getThumbs();
            } else if(!TextUtils.isEmpty(shareInfo.getThumb())){
                imgs.add(0,shareInfo.getThumb());
            }
        }
        // Files become Uri.fromFile on every version here. The text is share_content, or the
        // invite_des string when that is empty, then a newline and the URL. A download error is
        // shown as a toast with its message.
        Observable.fromIterable(imgs)
                .filter((Predicate<String>) s -> !TextUtils.isEmpty(s))
                .flatMap((Function<String, ObservableSource<File>>) s -> ImageDownloader.loadImage(s, false, R.string.load_img))
                .map(file -> Uri.fromFile(file))
                .toList()
                .subscribe(list -> shareToQzoneImage(context, (TextUtils.isEmpty(shareInfo.getShare_content()) ? Application.getInstance().getString(R.string.invite_des) : shareInfo.getShare_content()) +"\n" + (TextUtils.isEmpty(shareInfo.getUrl()) ? "" : shareInfo.getUrl()), (ArrayList<Uri>) list), e -> {
                    ToastUtils.show(context, e.getMessage());
                });
    }

    /**
     * 分享多图到微信朋友圈
     */
    public static void shareMulitImageToTimeline(final Context context, final ShareInfo shareInfo) {
        shareMulitImageToTimeline(context, shareInfo, null);
    }

    /**
     * Images come from explicit urls, else the thumbs list, else share_img rather than thumb.
     */
    public static void shareMulitImageToTimeline(final Context context, final ShareInfo shareInfo, List<String> urls) {

        List<String> imgs = new ArrayList<>();
        if (urls != null && urls.size() > 0) {
            imgs = urls;
        } else {
            if (shareInfo.getThumbs() != null && shareInfo.getThumbs().size() > 0) {
                imgs = shareInfo.getThumbs();
            }else if(!TextUtils.isEmpty(shareInfo.getShare_img())){
                imgs.add(0,shareInfo.getShare_img());
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        Observable<Uri> observable = Observable.fromIterable(imgs)
                .filter((Predicate<String>) s -> !TextUtils.isEmpty(s))
                .flatMap((Function<String, ObservableSource<File>>) s -> ImageDownloader.loadImage(s, false, R.string.load_img))
                .map(file -> Uri.fromFile(file));

        // The text is built on the calling thread before the downloads finish. The URL is appended
        // only when type is "1"; any other type gives the content plus a trailing newline.
        StringBuilder sb = new StringBuilder();
        sb.append(TextUtils.isEmpty(shareInfo.getShare_content()) ? Application.getInstance().getString(R.string.invite_des) : shareInfo
                .getShare_content());
        sb.append("\n");
        if ("1".equals(shareInfo.getType())) {
            String share_url = TextUtils.isEmpty(shareInfo.getUrl()) ? "" : shareInfo.getUrl();
            sb.append(share_url);
        }

        // Each collected Uri is logged before the intent is built; errors are only logged.
        observable.toList().subscribe(list -> {
            for(int i=0;i<list.size();i++){
                timber.log.Timber.d("i="+list.get(i));
            }
            shareToTimeLineUI(context, sb.toString(), (ArrayList<Uri>) list);
        }, e ->{
            timber.log.Timber.e("分享失败"+e.getMessage());
        });
    }

    /**
     * Always uses ACTION_SEND_MULTIPLE, even for one Uri, with the text in EXTRA_TEXT. NEW_TASK
     * lets a non-activity context launch it.
     */
    public static void shareToQzoneImage(Context context, String content, ArrayList<Uri> uris) {
        Intent it = new Intent();
        ComponentName comp = new ComponentName(QZONE_PACKAGE, QZONE_IMAGE);
        it.setComponent(comp);
        it.setAction(Intent.ACTION_SEND_MULTIPLE);
        it.setType(MIME_IMAGE);
        it.putExtra(Intent.EXTRA_TEXT, content);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra(Intent.EXTRA_STREAM, uris);
        try {
            context.startActivity(it);
        } catch (ClassCastException | ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The text goes in the Kdescription extra. Several Uris use putParcelableArrayListExtra. With
     * no Uris, the intent is still sent as ACTION_SEND and carries Ksnsupload_empty_img set to
     * true instead of a stream.
     */
    public static void shareToTimeLineUI(Context context, String description, ArrayList<Uri> uris) {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName cop = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(cop);
        intent.setType(MIME_IMAGE);
        if (!TextUtils.isEmpty(description)) {
            intent.putExtra("Kdescription", description);
        }
        if (uris != null && uris.size() != 0) {
            if (uris.size() == 1) {
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            } else {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            }
        } else {
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra("Ksnsupload_empty_img", true);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }


}
