/*
 * Runs a paged support chat that shows the conversation and sends either typed text or a picked
 * gallery image to the feedback API. onCreate ties the send button to the editor, builds the list
 * and loads the newest page. Each pull-to-refresh loads the next older page and prepends it to the
 * shared messages list, and currentPage counts the pages loaded so far. Sending an image runs
 * through openAlbum, then the permission callback when needed, then onActivityResult, which stores
 * imagePath and calls sendMessage with null so the upload branch is taken.
 */
package cn.com.iv.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.talsavia.R;
import cn.com.iv.adapter.AdapterItem;
import cn.com.iv.adapter.FeedBackAdapterItem;
import cn.com.iv.adapter.ItemListAdapter;
import cn.com.iv.model.FeedBackMessage;
import cn.com.iv.network.ApiManager;
import cn.com.iv.util.ImageUtil;
import cn.com.iv.util.ToastUtils;
import cn.com.iv.view.TextViewObservable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedBackActivity extends BaseToolBarActivity implements SwipeRefreshLayout.OnRefreshListener, FeedBackAdapterItem.ImageClickListener {
    @BindView(R.id.et_content)
    EditText mEditor;

    @BindView(R.id.tv_send)
    TextView mTextSend;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Wraps the messages list itself, so the list updates by changing messages and then calling
     * notifyDataSetChanged.
     */
    private ItemListAdapter<FeedBackMessage> adapter;

    private ArrayList<FeedBackMessage> messages;

    /**
     * Number of pages loaded so far. loadMessages requests currentPage + 1, so the first request
     * asks for page 1.
     */
    private int currentPage = 0;

    /**
     * Set in onActivityResult from the picked Uri and read by sendMessage when there is no text.
     */
    private String imagePath;

    /**
     * Rebuilt on every onImageClick from the image messages, in list order.
     */
    private ArrayList<String> imagePaths;

    @OnClick(R.id.tv_send)
    public void onSendClick() {
        sendMessage(mEditor.getText().toString());
    }

    /**
     * The request type depends only on whether content is empty. Non-empty text sends type "0"
     * with no file part. A null or empty content sends type "1" and uploads the file at imagePath
     * as the multipart "file" part.
     */
    private void sendMessage(String content) {
        MultipartBody.Part body = null;
        String type;

        if (!TextUtils.isEmpty(content)) {
            type = "0";
        } else {
            type = "1";
            File file = new File(imagePath);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        }

        // type and content are put before signParams runs, so the map passed to signing already
        // holds them.
        Map<String, String> stringMap = ApiManager.getCommonParams();
        stringMap.put("type", type);
        stringMap.put("content", content);
        Map<String, RequestBody> requestBodyMap = ApiManager.createRequestBodies(ApiManager.signParams(stringMap));

        // On success the server's message goes to the end of the list, the editor is cleared and
        // the list scrolls to the last item. On failure only a toast is shown and the typed text
        // stays.
        addDisposable(ApiManager.getApiService().sendFeedback(requestBodyMap, body).observeOn(AndroidSchedulers.mainThread()).subscribe(responseModel -> {
            FeedBackMessage message = responseModel.getItems();
            messages.add(message);
            adapter.notifyDataSetChanged();
            mEditor.setText("");
            mRecyclerView.scrollToPosition(adapter.getItemCount()-1);
        }, throwable -> ToastUtils.showShortToast(this, throwable.getMessage())));
    }

    /**
     * Permission request code 0 is answered in onRequestPermissionsResult, and picker request code
     * 1 in onActivityResult. imagePath is reset before each pick.
     */
    @OnClick(R.id.iv_album)
    public void openAlbum() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else {
            imagePath = null;
            Intent intent = new Intent("android.intent.action.PICK", null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void setupToolBar() {
        mActionBar.setDisplayHomeAsUpEnabled(true);
        setTitle("在线客服");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The send button stays disabled until the editor holds at least one character.
        addDisposable(TextViewObservable.textChanges(mEditor).subscribe(charSequence -> mTextSend.setEnabled(charSequence.length() > 0)));
        imagePaths = new ArrayList<>();
        setupSwipeRefresh();
        initRecyclerView();
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initRecyclerView() {
        messages = new ArrayList<>();
        // Messages with is_admin 1 get view type 0 and all others get type 1. Every created item
        // reports image clicks to this activity.
        adapter = new ItemListAdapter<FeedBackMessage>(this, messages) {

            @Override
            public int getViewType(int position, FeedBackMessage feedBackMessage) {
                return feedBackMessage.getIs_admin() == 1 ? 0 : 1;
            }

            @Override
            public AdapterItem<FeedBackMessage> createItem() {
                FeedBackAdapterItem adapterItem = new FeedBackAdapterItem();
                adapterItem.setListener(FeedBackActivity.this);
                return adapterItem;
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The result is inserted at index 0 because each later call fetches an older page. For
     * example, the first call loads page 1, scrolls to the bottom and sets currentPage to 1. A
     * refresh then loads page 2, prepends it, scrolls to the top and sets currentPage to 2.
     * currentPage grows only on success, so a failed refresh asks for the same page again.
     */
    private void loadMessages() {
        addDisposable(ApiManager.getApiService().getFeedbackMessages(currentPage + 1).observeOn(AndroidSchedulers.mainThread()).subscribe(responseModel -> {
            List<FeedBackMessage> messageList = responseModel.getItems();
            messages.addAll(0, messageList);
            adapter.notifyDataSetChanged();
            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            if (currentPage == 0) {
                mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
            } else {
                mRecyclerView.scrollToPosition(0);
            }
            currentPage++;
        }, throwable -> {
            ToastUtils.showShortToast(this, throwable.getMessage());
            // The refresh spinner is cleared on success, error and completion, so it never stays
            // spinning after a request ends.
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, () -> {
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }));
    }

    public void setupSwipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.purple, R.color.green, R.color.purple);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        loadMessages();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-null picker result for request 1 is resolved to a file path and sent right away as
        // an image message.
        if (1 == requestCode && data != null) {
            Uri uri = data.getData();
            imagePath = ImageUtil.getImagePath(this, uri);
            sendMessage(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 0:
                // When the permission is granted, this opens the same picker that openAlbum would.
                // A denial does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent("android.intent.action.PICK", null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 1);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Collects the content of every message whose is_image is 1 into imagePaths, keeping list
     * order.
     */
    @Override
    public void onImageClick(String content) {
        imagePaths.clear();
        for (FeedBackMessage message: messages) {
            if (1 == message.getIs_image()) {
                imagePaths.add(message.getContent());
                if (content.equals(message.getContent())) {

                }
            }
        }

    }
}
