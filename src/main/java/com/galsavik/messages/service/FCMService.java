/*
 * Turns incoming Firebase data messages into posted notifications. onMessageReceived copies the
 * data map into a Bundle and fills a PushNotificationData, including any parsed PushAction
 * buttons. buildLaunchNotification then picks the tap target from the deep link, adds the action
 * buttons and makes sure the default channel exists. Next, the Glide loaders fetch images before
 * posting: a big picture becomes the large icon, then the icon load applies a style. Each branch
 * ends in postNotificationAndPush, which notifies and reports a viewed event to CleverTap, while
 * onNewToken forwards new registration tokens to CleverTap.
 */
package com.galsavik.messages.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galsavik.messages.R;
import com.galsavik.messages.main.JioMessageActivity;
import com.galsavik.messages.main.PrivacyPolicy;
import com.galsavik.messages.messages.compose.SMSActivity;
import com.galsavik.messages.messages.settings.SettingsActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import androidx.core.content.ContextCompat;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.engine.GlideException;
import androidx.core.app.NotificationCompat;
import unnamed.NotificationIdHelper;
import unnamed.PushAction;
import unnamed.PushNotificationData;

public class FCMService extends FirebaseMessagingService {

    public static LinkedHashMap<String, Class> linkActivityMap = new LinkedHashMap<>();

    static {
        linkActivityMap.put("messages://settings", SettingsActivity.class);
        linkActivityMap.put("messages://settings/tnc", PrivacyPolicy.class);
        linkActivityMap.put("messages://settings/pp", PrivacyPolicy.class);
        linkActivityMap.put("messages://settings/faq", SettingsActivity.class);
        linkActivityMap.put("messages://settings/language", SettingsActivity.class);
        linkActivityMap.put("messages://settings/message", SettingsActivity.class);
        linkActivityMap.put("messages://settings/notification", SettingsActivity.class);
    }

    /**
     * Used after the big-picture step so the icon load and styling still run before posting.
     */
    public static void showIconNotification(Context context, PushNotificationData t, NotificationCompat.Builder notification,
                                             NotificationManagerCompat manager, Bundle bundle, int id) {
        loadIconThenPost(context, t, notification, manager, bundle, id);
    }

    public static void postNotification(Context context, NotificationCompat.Builder builder, NotificationManagerCompat manager, Bundle extra, int id) {
        postNotificationAndPush(context, builder, manager, extra, id);
    }

    /**
     * The notification is posted first, and the CleverTap viewed event is sent only when
     * notifications are enabled for the app, so a notification the system blocks is not reported
     * as viewed.
     */
    public static void postNotificationAndPush(Context context, NotificationCompat.Builder builder, NotificationManagerCompat manager, Bundle extra, int id) {
        manager.notify(id, builder.build());

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        boolean areNotificationsEnabled = notificationManagerCompat.areNotificationsEnabled();
        if (areNotificationsEnabled) {
            CleverTapAPI cleverTapAPI = CleverTapAPI.getDefaultInstance(context);
            cleverTapAPI.pushNotificationViewedEvent(extra);
        }
    }

    /**
     * Builds the default tap intent, which opens JioMessageActivity with is_fcm set, the CleverTap
     * payload under "ctBundle" and the deep link as data. A recognized deep link replaces this
     * intent below.
     */
    public static void buildLaunchNotification(PushNotificationData t, Context context, Bundle extra) {
        Intent intent = new Intent(context, JioMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_fcm", true);
        bundle.putBundle("ctBundle", extra);
        intent.putExtras(bundle);
        intent.setAction(Intent.ACTION_VIEW);
        if (t.getDeepLink() != null) intent.setData(Uri.parse(t.getDeepLink()));

        if (t.getDeepLink() != null) {
            if (linkActivityMap.containsKey(t.getDeepLink())) {
                intent = new Intent(context, linkActivityMap.get(t.getDeepLink()));
                String[] path = t.getDeepLink().split("/");
                if (path.length == 4) {
                    intent.putExtra("link", path[path.length - 1]);
                }
            } else if (t.getDeepLink().contains("messages://a2p")) {
                intent = new Intent(context, SMSActivity.class);
                String[] path = t.getDeepLink().split("/");
                if (path.length == 4) {
                    intent.putExtra("address", "botsms:" + path[path.length - 1]);
                }
            } else if (t.getDeepLink().startsWith("com")) {
                // If no launch intent exists for that package, which is the case when it is not
                // installed, the store details page for the same id is opened instead.
                intent = context.getPackageManager().getLaunchIntentForPackage(t.getDeepLink());
                if (intent != null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                else {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("market://details?id=" + t.getDeepLink()));
                }
            } else if (t.getDeepLink().startsWith("http")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(t.getDeepLink()));
            }
        }

        PendingIntent pendingIntent;
        // Every notification uses request code 5, and intents that differ only in extras count as
        // equal. So FLAG_UPDATE_CURRENT makes a newer notification's extras replace those of an
        // earlier notification with the same target. Android 12 and later require a mutability
        // flag, hence FLAG_IMMUTABLE there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Android 12+ (31+)
            pendingIntent = PendingIntent.getActivity(context, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // The channel id must match the channel created below. setDefaults(0) turns off default
        // sound, vibration and lights so the explicit pattern and colour apply, and priority 1 is
        // the high level used before channels existed.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context.getApplicationContext(), "notifications_default")
                        .setSmallIcon(R.drawable.notify_icon)
                        .setAutoCancel(true)
                        .setContentTitle(t.getTitle())
                        .setOnlyAlertOnce(true)
                        .setContentText(t.getMessage())
                        .setSubText(t.getSubtitle())
                        .setShowWhen(true)
                        .setWhen(new Date().getTime())
                        .setLights(Color.BLUE, 500, 500)
                        .setColor(ContextCompat.getColor(context, R.color.compose_color))
                        .setVibrate(new long[]{500, 500, 500})
                        .setDefaults(0)
                        .setContentIntent(pendingIntent)
                        .setPriority(1);

        // The id is taken before the buttons are built because the dismiss broadcast must carry
        // it. It is also the broadcast request code, which keeps each notification's dismiss
        // PendingIntent separate.
        int id = NotificationIdHelper.nextId();
        if (t.getActions() != null && !t.getActions().isEmpty()) {
            for (int i = 0; i < t.getActions().size(); i++) {
                PushAction pushAction = t.getActions().get(i);
                // Action ids are compared ignoring case. "launch" reuses the content intent,
                // "dismiss" gets a broadcast to ActionReceiver, and any other id gets a button
                // with no PendingIntent. The action's own dl and ico values are not used here.
                if (pushAction.id.equalsIgnoreCase("launch")) {
                    builder.addAction(new NotificationCompat.Action(R.drawable.launcher_icon, pushAction.label, pendingIntent));
                } else {
                    if (pushAction.id.equalsIgnoreCase("dismiss")) {

                        Intent broadcastIntent = new Intent(context, ActionReceiver.class);
                        broadcastIntent.putExtra("notificationId", id);
                        broadcastIntent.putExtra("action", "dismiss");
                        PendingIntent actionIntent;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                            actionIntent = PendingIntent.getBroadcast(context, id,
                                    broadcastIntent, PendingIntent.FLAG_MUTABLE);
                        else
                            actionIntent = PendingIntent.getBroadcast(context, id,
                                    broadcastIntent, 0);

                        builder.addAction(new NotificationCompat.Action(R.drawable.ct_close, pushAction.label, actionIntent));
                    } else {
                        builder.addAction(new NotificationCompat.Action(R.drawable.launcher_icon, pushAction.label, null));
                    }
                }
            }
        }

        NotificationManagerCompat manager = NotificationManagerCompat.from(context);

        // The channel must exist before notify on Android 8 and later. Creating it again with the
        // same id does not make a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("notifications_default",
                    "Default", NotificationManager.IMPORTANCE_HIGH));
        }

        /* Image load via glide Library*/
        if (t.getIcon() != null || t.getBigPicture() != null) {
            // The big picture takes precedence; its loader chains into the icon loader, so both
            // images are tried in that case.
            if (t.getBigPicture() != null) {
                loadBigPictureThenPost(context, t, builder, manager, extra, id);
            } else {
                loadIconThenPost(context, t, builder, manager, extra, id);
            }
        } else {
            Log.e("FCMService", "LaunchNoti > both icon and image null");
            postNotificationAndPush(context, builder, manager, extra, id);
        }
    }

    /**
     * Loads the icon as a bitmap and posts in either callback, so a failed load still posts, just
     * without a style. When this runs after the big-picture step with no icon, the load fails and
     * the notification goes out with only the large icon.
     */
    public static void loadIconThenPost(final Context context, final PushNotificationData t, final NotificationCompat.Builder notification,
                                         final NotificationManagerCompat manager,
                                         final Bundle bundle, final int id) {
        Glide.with(context).asBitmap().load(t.getIcon())
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> staticRoundedBitmapGlideTarget, boolean b) {
                        Log.e("FCMService", "LaunchNoti > image load failed");
                        postNotification(context, notification, manager, bundle, id);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object o, Target<Bitmap> staticRoundedBitmapGlideTarget,
                                                   DataSource dataSource, boolean b) {
                        Log.e("FCMService", "LaunchNoti > image loaded success");
                        // With isBigText set, the expanded view shows the subtitle as big text,
                        // not the message. Otherwise it shows the loaded icon bitmap as the big
                        // picture.
                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        bigPictureStyle.bigPicture(resource);
                        NotificationCompat.BigTextStyle bigtextStyle = new NotificationCompat.BigTextStyle();
                        bigtextStyle.bigText(t.getSubtitle());
                        if (t.isBigText()) {
                            notification.setStyle(bigtextStyle);
                        } else {
                            notification.setStyle(bigPictureStyle);
                        }
                        postNotification(context, notification, manager, bundle, id);
                        return false;
                    }
                }).submit();
    }

    public static void loadBigPictureThenPost(final Context context, final PushNotificationData t, final NotificationCompat.Builder notification,
                                               final NotificationManagerCompat manager,
                                               final Bundle bundle, final int id) {
        // Both callbacks continue to the icon step, so a failed big-picture load still leads to a
        // post. Returning true marks the result as handled for Glide. The big picture is applied
        // as the large icon, not as a big-picture style.
        Glide.with(context).asBitmap().load(t.getBigPicture())
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object o, Target<Bitmap> staticRoundedBitmapGlideTarget, boolean b) {
                        showIconNotification(context, t, notification, manager, bundle, id);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object o, Target<Bitmap> staticRoundedBitmapGlideTarget,
                                                   DataSource dataSource, boolean b) {
                        notification.setLargeIcon(resource);
                        showIconNotification(context, t, notification, manager, bundle, id);
                        return true;
                    }
                }).submit();
    }

    /**
     * Only messages with a non-empty data map produce a notification. The fields read are "nt"
     * title, "nm" message, "wzrk_bp" big picture, "wzrk_dl" deep link, "ico" icon and "wzrk_st"
     * subtitle.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("FCMService", "From: " + remoteMessage.getFrom());

        Log.e("FCMService", "Message data payload: " + remoteMessage.getData());

        if (remoteMessage.getData().size() > 0) {
            Bundle extras = new Bundle();
            Iterator<Map.Entry<String, String>> iterator = remoteMessage.getData().entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                extras.putString(entry.getKey(), entry.getValue());
            }
            CleverTapAPI.getNotificationInfo(extras);

            final PushNotificationData t = new PushNotificationData();
            t.setTitle(remoteMessage.getData().get("nt"));
            t.setMessage(remoteMessage.getData().get("nm"));
            t.setBigPicture(remoteMessage.getData().get("wzrk_bp"));
            t.setDeepLink(remoteMessage.getData().get("wzrk_dl"));
            t.setIcon(remoteMessage.getData().get("ico"));
            t.setSubtitle(remoteMessage.getData().get("wzrk_st"));
            // "isBigText" turns on only for "yes", ignoring case; when the key is absent the flag
            // is left as PushNotificationData sets it.
            if (remoteMessage.getData().get("isBigText") != null)
                t.setBigText(remoteMessage.getData().get("isBigText").equalsIgnoreCase("yes"));

            // "wzrk_acts" is a JSON array of objects whose "l", "dl", "id" and "ico" keys are all
            // required. A missing key throws and stops parsing, keeping only the earlier items:
            // for three items where the second lacks "ico", one action remains.
            String act = remoteMessage.getData().get("wzrk_acts");
            if (act != null) {
                List<PushAction> pushActions = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(act);
                    for (int i = 0; i < array.length(); i++) {
                        String label = array.getJSONObject(i).getString("l");
                        String dl = array.getJSONObject(i).getString("dl");
                        String id = array.getJSONObject(i).getString("id");
                        String icon = array.getJSONObject(i).getString("ico");

                        pushActions.add(new PushAction(label, dl, id, icon));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("FCMService", "Notification_action:  Size: " + pushActions.size() + " firstcontent: " + (pushActions.isEmpty() ? null : pushActions.get(0)));
                t.setActions(pushActions);
            }
            // The service itself serves as the Context for building and posting; the superclass
            // handler is called only after the notification has been handed off.
            buildLaunchNotification(t, this, extras);
            super.onMessageReceived(remoteMessage);
        }
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e("FCMService", "onNewToken > Token received");

        CleverTapAPI cleverTapAPI = CleverTapAPI.getDefaultInstance(FCMService.this);

        // The new token is passed to CleverTap with the register flag set to true.
        cleverTapAPI.pushFcmRegistrationId(token, true);
    }
}
