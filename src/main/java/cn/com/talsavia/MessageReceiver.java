/*
 * Receives Xiaomi push callbacks and records the latest registration id, alias, topic, account,
 * message id and accept-time window in instance fields. Command results update a field only when
 * the result code is 0. Message callbacks store only the first non-empty value among topic, alias
 * and account. A clicked notification may also open a screen described by a JSON SettingItem in
 * its extras.
 */
package cn.com.talsavia;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.iv.model.SettingItem;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import timber.log.Timber;

import java.util.List;
import java.util.Map;

/**
 * 小米推送的消息与命令结果接收器
 */
public class MessageReceiver extends PushMessageReceiver {
    private String mRegId;
    private String mMessageId;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;
    private long mLastResultCode = -1L;

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Holds the first and second command arguments, or null when the list is absent or too
        // short; for example, a one-element list gives a null cmdArg2.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Both set-alias and unset-alias write cmdArg1 into mAlias, so after a successful unset
        // the field holds the alias named in that command.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // The accept-time window is stored as the two raw argument strings, start first and
            // end second.
            if (message.getResultCode() == 0) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }

    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessageId = message.getMessageId();
        // Only one of topic, alias or account is stored, so a message with both a topic and an
        // alias updates mTopic and leaves mAlias unchanged.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mAccount = message.getUserAccount();
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Only the register command is handled here; its success result sets the same registration
        // id as onCommandResult does.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        }

    }


    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessageId = message.getMessageId();
        Timber.e("message=" + mMessageId);
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mAccount = message.getUserAccount();
        }
        Map<String, String> extras = message.getExtra();
        // A missing "data" extra, or one that is not a JSON object, opens nothing.
        String json = extras.get("data");
        Timber.e("json=" + json);
        SettingItem item;
        try {
            // Gson returns null for a null string, so an absent key ends in the same return as a
            // parse error.
            item = new Gson().fromJson(json, SettingItem.class);
        } catch (JsonSyntaxException e) {
            item = null;
        }
        if (item == null) {
            return;
        }
        Intent openIntent = item.getIntentByAction(context);
        // Starting an activity from a receiver's context, which is not an activity, requires
        // FLAG_ACTIVITY_NEW_TASK.
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(openIntent);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // Arrival only records the ids and, unlike a click, opens nothing.
        mMessageId = message.getMessageId();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mAccount = message.getUserAccount();
        }
    }
}
