/*
 * Tests ShareUtils through a WebViewActivity page. A bridge call for a timeline share downloads
 * each picture into ImageDownloader's cache directory. It then starts a multi-item send aimed at
 * the messaging app's timeline screen, with the share text and the pictures' URIs. A second test
 * checks that sharing to friends leaves ShareInfo's thumbs list unchanged, even when repeated.
 */
package cn.com.iv.util;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import cn.com.iv.AppTestBase;
import cn.com.iv.activity.WebViewActivity;
import cn.com.iv.model.ShareInfo;
import cn.com.talsavia.R;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareUtilsTest extends AppTestBase {

    @Test
    public void timelineShareSavesEachPictureAndHandsTheirUrisToWeChat() {
        Application app = RuntimeEnvironment.getApplication();
        // The pictures are written to storage, which needs this permission.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "http://www.app-host.example/share")).setup().get();
        BridgeWebView web = activity.findViewById(R.id.webView);

        web.dispatch("share2WeChatTimelineByOneKey", "{\"type\":\"1\",\"title\":\"好物\",\"url\":\"http://s.example/g\","
                + "\"share_content\":\"领券再买\",\"thumbs\":[\"http://img.goods-api.example/p/1.png\","
                + "\"http://img.goods-api.example/p/2.png\"]}", null);
        // The pictures are downloaded before the share starts, so the test waits for the start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", share.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // The description is share_content, a newline, then the url.
        assertEquals("领券再买\nhttp://s.example/g", share.getStringExtra("Kdescription"));
        List<Uri> pictures = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, pictures.size());
        for (Uri picture : pictures) {
            File file = new File(picture.getPath());
            assertTrue(file.isFile());
            // getCachePath ends with a slash, so the parent directory gets one added before the
            // comparison.
            assertEquals(ImageDownloader.getCachePath(), file.getParent() + "/");
        }
    }

    @Test
    public void sharingToWeChatFriendsLeavesTheShareInfoPicturesAsTheyWere() {
        ShareInfo info = new Gson().fromJson("{\"thumb\":\"http://img.goods-api.example/p/3.png\",\"thumbs\":["
                + "\"http://img.goods-api.example/p/1.png\",\"http://img.goods-api.example/p/2.png\"]}", ShareInfo.class);
        ShareUtils.shareImgUIImg(RuntimeEnvironment.getApplication(), info);
        // The share runs twice so that any change to the thumbs list would show up in the check
        // below.
        ShareUtils.shareImgUIImg(RuntimeEnvironment.getApplication(), info);
        assertEquals(Arrays.asList("http://img.goods-api.example/p/1.png", "http://img.goods-api.example/p/2.png"),
                info.getThumbs());
    }
}
