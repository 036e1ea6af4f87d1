/*
 * Tests FeedBackActivity, a chat-style feedback list. The tests cover sending text and pictures,
 * loading an older page on pull to refresh, and dropping the results of work still in flight when
 * the screen is destroyed. The helpers read the RecyclerView's ItemListAdapter, lay the list out
 * at a fixed 1080x1920 so a row's view can be fetched, and tell admin rows from the user's rows by
 * where the portrait sits in its parent.
 */
package cn.com.iv.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import cn.com.iv.AppTestBase;
import cn.com.iv.adapter.ItemListAdapter;
import cn.com.iv.model.FeedBackMessage;
import cn.com.iv.model.User;
import cn.com.iv.network.ApiManager;
import cn.com.talsavia.R;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedBackActivityTest extends AppTestBase {

    /**
     * Typing enables send, and sending adds the text as the first row and clears the editor. The
     * album button asks for storage permission, then launches ACTION_PICK. Returning a file Uri
     * must add a second row with is_image 1 and a .png content, drawn as a thumbnail on the user's
     * side.
     */
    @Test
    public void textAndPictureAreSentSignedAndShownAsTheUsersRows() throws IOException {
        signIn("13100060001");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        EditText editor = activity.findViewById(R.id.et_content);
        TextView send = activity.findViewById(R.id.tv_send);
        ItemListAdapter<FeedBackMessage> adapter = adapter(activity);

        assertFalse(send.isEnabled());
        editor.setText("返利什么时候到账？");
        assertTrue(send.isEnabled());
        send.performClick();
        waitFor(() -> adapter.getItemCount() == 1);
        assertEquals("返利什么时候到账？", adapter.getItem(0).getContent());
        assertEquals("", editor.getText().toString());

        activity.findViewById(R.id.iv_album).performClick();
        // The permission is both granted in the shadow and delivered by hand through
        // onRequestPermissionsResult, with request code 0, so the screen goes on to start the
        // picker.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(0, new String[]{WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(activity.getCacheDir(), "screenshot.png");
        // The picked file only has to exist with some content under a .png name. The assertions
        // below check the row's type and name, not the image itself.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> adapter.getItemCount() == 2);
        assertEquals(1, adapter.getItem(1).getIs_image());
        assertTrue(adapter.getItem(1).getContent().endsWith(".png"));

        View pictureRow = row(activity, 1);
        assertEquals(View.VISIBLE, pictureRow.findViewById(R.id.iv_thumb).getVisibility());
        assertEquals(View.GONE, pictureRow.findViewById(R.id.tv_content).getVisibility());
        // Both rows were sent by the user, so neither should have its portrait first.
        assertFalse(onTheLeft(row(activity, 0)));
        assertFalse(onTheLeft(pictureRow));
    }

    /**
     * The admin reply is stored before the ten user messages. The first page shows "消息1" through
     * "消息10" with the oldest first, and the reply is not on it. onRefresh must then prepend the
     * older page: 10 rows become 11, with the reply at index 0 drawn on the left.
     */
    @Test
    public void pullToRefreshPrependsTheOlderPageWithTheAdminAnswerOnTheLeft() {
        User user = signIn("13100060002");
        backend.adminReply(user.getUserid(), "您好，请问有什么可以帮您？");
        for (int i = 1; i <= 10; i++) {
            // The messages go straight through the API, using the same common-parameter signing
            // and request-body building. blockingFirst waits for each reply, so the server
            // receives them in order.
            Map<String, String> params = ApiManager.getCommonParams();
            params.put("type", "0");
            params.put("content", "消息" + i);
            ApiManager.getApiService().sendFeedback(
                    ApiManager.createRequestBodies(ApiManager.signParams(params)), null).blockingFirst();
        }
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ItemListAdapter<FeedBackMessage> adapter = adapter(activity);
        waitFor(() -> adapter.getItemCount() == 10);
        assertEquals("消息1", adapter.getItem(0).getContent());

        activity.onRefresh();
        waitFor(() -> adapter.getItemCount() == 11);
        assertEquals("您好，请问有什么可以帮您？", adapter.getItem(0).getContent());
        assertEquals("消息1", adapter.getItem(1).getContent());
        assertTrue(onTheLeft(row(activity, 0)));
        assertFalse(onTheLeft(row(activity, 1)));
    }

    @Test
    public void leavingEndsTheLoadAndTheSend() {
        User user = signIn("13100060003");
        backend.adminReply(user.getUserid(), "您好，请问有什么可以帮您？");
        // Not made visible, which would run the main looper and so deliver the first page. The send
        // handler is called directly: a tap outside a window would leave ButterKnife refusing taps.
        ActivityController<FeedBackActivity> controller = Robolectric.buildActivity(FeedBackActivity.class).create().start().resume();
        ItemListAdapter<FeedBackMessage> adapter = adapter(controller.get());
        ((EditText) controller.get().findViewById(R.id.et_content)).setText("在吗？");
        controller.get().onSendClick();
        // The activity is destroyed before the main looper has run. If, a second later, the
        // adapter still has no rows, then neither the first page nor the sent message was
        // delivered to the destroyed screen.
        controller.pause().stop().destroy();
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(0, adapter.getItemCount());
    }

    /**
     * The adapter's generic type cannot be checked at runtime, so the cast is unchecked.
     */
    @SuppressWarnings("unchecked")
    private static ItemListAdapter<FeedBackMessage> adapter(FeedBackActivity activity) {
        return (ItemListAdapter<FeedBackMessage>) ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter();
    }

    private static View row(FeedBackActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The list is not attached to a window here. Scrolling, then an explicit measure and
        // layout, make it bind a holder for the position; without them
        // findViewHolderForAdapterPosition could return null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Admin rows (left_message_item) have the portrait first, the user's rows last. */
    private static boolean onTheLeft(View row) {
        View portrait = row.findViewById(R.id.iv_portrait);
        // Index 0 in the portrait's parent means the portrait comes first, which is the admin
        // layout.
        return ((ViewGroup) portrait.getParent()).indexOfChild(portrait) == 0;
    }
}
