/*
 * Builds and posts Android status-bar notifications for push messages. A caller fills a Builder
 * with the required small icon, title and content, plus optional pictures, texts, sound, flags and
 * pending intents, then calls build to get an immutable instance. That instance's showNotification
 * picks a layout and delegates to one of four show methods. Each show method checks that title and
 * content are non-empty and draws a random id. It then applies the base content, the large icon
 * and info, an optional expanded style, the sound, vibrate and light settings from the flags mask,
 * and the click intents, posts through NotificationManager and returns the id. The static cancel
 * methods remove posted notifications by id, by tag and id, or all at once.
 */
package com.quavivik.pushsdk.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.pushsdk.PushException;
import com.quavivik.pushsdk.model.QuavivikPushMessage;
import com.quavivik.pushsdk.service.PushSdkService;

import java.io.File;
import java.util.Random;

public class NotificationUtils {

    /**
     * Layouts accepted by showNotification. CUSTOM posts nothing and leaves the returned id at 0,
     * and AUTO chooses one of the four concrete layouts based on which optional fields are set.
     */
    public static enum NotificationStyle
    {
        NORMAL,
        BIG_TEXT,
        BIG_IMAGE,
        BIG_TEXT_INBOX,
        CUSTOM,
        AUTO
    }

    /**
     * Gate for attaching the full-screen intent in applyIntents; since it is true, only the null
     * check on the intent decides.
     */
    private final static boolean ENABLED = true;

    private final int smallIcon;

    private final String title;

    private final String content;

    /**
     * Mask read by applyDefaults, with bit 1 for sound, 2 for vibrate and 4 for lights; null turns
     * all three off.
     */
    private final QuavivikPushMessage.PushFlags flags;

    private final String subText;

    private final String contentInfo;

    private final Bitmap largeIcon;

    private final File soundFile;

    private final String bigText;

    private final String summaryText;

    private final Bitmap bigPicture;

    private final String[] inboxLines;

    private final PendingIntent contentIntent;

    private final PendingIntent secondaryIntent;

    private final PendingIntent fullScreenIntent;

    private final boolean fullScreen;

    /**
     * The values extra, mid, mode and type are never displayed; applyIntents copies them into the
     * service intent that handles a click on the content intent.
     */
    private final Parcelable extra;

    private final String mid;

    private final int mode;

    private final int type;

    /**
     * Copies each value from the builder. Object references such as the inbox lines array and the
     * bitmaps are shared, not cloned, so later changes to that array are visible here too.
     */
    private NotificationUtils(Builder builder)
    {
        this.smallIcon = builder.smallIcon;
        this.title = builder.title;
        this.content = builder.content;
        this.flags = builder.flags;
        this.subText = builder.subText;
        this.contentInfo = builder.contentInfo;
        this.largeIcon = builder.largeIcon;
        this.soundFile = builder.soundFile;
        this.bigPicture= builder.bigPicture;
        this.bigText = builder.bigText;
        this.summaryText = builder.summaryText;
        this.inboxLines = builder.inboxLines;
        this.contentIntent = builder.contentIntent;
        this.secondaryIntent = builder.secondaryIntent;
        this.fullScreenIntent = builder.fullScreenIntent;
        this.fullScreen = builder.fullScreen;
        this.extra = builder.extra;
        this.mid = builder.mid;
        this.mode = builder.mode;
        this.type = builder.type;
    }

    /**
     * Posts with BigPictureStyle when bigPicture is non-null, otherwise as a plain notification
     * with the same base content.
     */
    public int showBigPictureNotification(Context context,
                                          int smallIcon,
                                          Bitmap largeIcon,
                                          Bitmap bigPicture,
                                          String title,
                                          String content,
                                          String contentInfo,
                                          QuavivikPushMessage.PushFlags pushFlags,
                                          File soundFile,
                                          PendingIntent pendingIntent,
                                          PendingIntent secPendingIntent) throws PushException
    {
        // The check runs before any system service is touched. PushException must be unchecked,
        // because showNotification neither catches nor declares it, so this exception reaches
        // showNotification's caller.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            throw new PushException("The notify info what title or content is null.");
        }

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        // The same id is used for notify and for the click intent extras, so it must be drawn
        // before applyIntents runs. A repeated id replaces the earlier notification posted with
        // it.
        int notificationId = generateNotificationId();
        this.applyBaseContent(builder, smallIcon, title, content);
        this.applyIconAndInfo(builder, largeIcon, contentInfo);
        if (bigPicture != null) {
            NotificationCompat.BigPictureStyle bps = new NotificationCompat.BigPictureStyle();
            bps.bigPicture(bigPicture);
            builder.setStyle(bps);
        }
        this.applyDefaults(builder, pushFlags, soundFile);
        // The full-screen intent and its flag come from this instance's fields, not from
        // parameters, so every show method uses the values given to the Builder.
        this.applyIntents(context, builder, pendingIntent, secPendingIntent, this.fullScreenIntent, this.fullScreen, notificationId);

        notificationManager.notify(notificationId, builder.build());

        return notificationId;
    }

    /**
     * Uses BigTextStyle only when bigTextTitle is non-empty. bigTextTitle becomes the expanded
     * title, and summary, if non-empty, becomes the summary line under it.
     */
    protected int showBigTextNotification(Context context,
                                          int smallIcon,
                                          Bitmap largeIcon,
                                          String title,
                                          String content,
                                          String bigTextTitle,
                                          String summary,
                                          String contentInfo,
                                          QuavivikPushMessage.PushFlags pushFlags,
                                          File soundFile,
                                          PendingIntent pendingIntent,
                                          PendingIntent secPendingIntent) throws PushException
    {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            throw new PushException("The notify info what title or content is null.");
        }

        int notificationId = generateNotificationId();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        this.applyBaseContent(builder, smallIcon, title, content);
        this.applyIconAndInfo(builder, largeIcon, contentInfo);

        // Without a big title no style is attached, so a summary on its own leaves this looking
        // like a normal notification.
        if (!TextUtils.isEmpty(bigTextTitle)) {
            NotificationCompat.BigTextStyle bts = new NotificationCompat.BigTextStyle();
            bts.setBigContentTitle(bigTextTitle);
            if (!TextUtils.isEmpty(summary)) {
                bts.setSummaryText(summary);
            }
            builder.setStyle(bts);
        }

        this.applyDefaults(builder, pushFlags, soundFile);
        this.applyIntents(context, builder, pendingIntent, secPendingIntent, this.fullScreenIntent, this.fullScreen, notificationId);

        notificationManager.notify(notificationId, builder.build());

        return notificationId;
    }

    /**
     * Shows each string of inboxLines as its own row in an InboxStyle, with bigInboxTitle as the
     * expanded title and summary as an optional bottom line.
     */
    protected int showInboxNotification(Context context,
                                        int smallIcon,
                                        Bitmap largeIcon,
                                        String title,
                                        String content,
                                        String bigInboxTitle,
                                        String[] inboxLines,
                                        String summary,
                                        String contentInfo,
                                        QuavivikPushMessage.PushFlags pushFlags,
                                        File soundFile,
                                        PendingIntent pendingIntent,
                                        PendingIntent secPendingIntent) throws PushException
    {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            throw new PushException("The notify info what title or content is null.");
        }

        int notificationId = generateNotificationId();

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        this.applyBaseContent(builder, smallIcon, title, content);
        this.applyIconAndInfo(builder, largeIcon, contentInfo);

        // inboxLines must be non-null on this path. An empty array attaches no style, so the
        // result looks like a normal notification; showNotification passes bigText here as the
        // inbox title.
        if (inboxLines.length > 0) {
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.setBigContentTitle(bigInboxTitle);
            for (String inboxLine : inboxLines) {
                inboxStyle.addLine(inboxLine);
            }
            if (!TextUtils.isEmpty(summary)) {
                inboxStyle.setSummaryText(summary);
            }
            builder.setStyle(inboxStyle);
        }

        this.applyDefaults(builder, pushFlags, soundFile);
        this.applyIntents(context, builder, pendingIntent, secPendingIntent, this.fullScreenIntent, this.fullScreen, notificationId);

        notificationManager.notify(notificationId, builder.build());

        return notificationId;
    }

    /**
     * Plain layout: base content, large icon, info, defaults and intents, with no expanded style.
     */
    protected int showNormalNotification(Context context,
                                         int smallIcon,
                                         Bitmap largeIcon,
                                         String title,
                                         String content,
                                         String contentInfo,
                                         QuavivikPushMessage.PushFlags pushFlags,
                                         File soundFile,
                                         PendingIntent pendingIntent,
                                         PendingIntent secPendingIntent) throws PushException
    {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            throw new PushException("The notify info what title or content is null.");
        }

        int notificationId = generateNotificationId();

        // Debug log of title, content, flag mask and sound path. It calls pushFlags.getMask(), so
        // pushFlags must be non-null here, or this line throws before anything is posted.
        Log.d("NotificationUtils", "" + title + " | " + content + " | " + pushFlags.getMask() +
                " | " + (soundFile == null ? "no sound" : soundFile.getAbsoluteFile()));

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        this.applyBaseContent(builder, smallIcon, title, content);
        this.applyIconAndInfo(builder, largeIcon, contentInfo);
        this.applyDefaults(builder, pushFlags, soundFile);
        this.applyIntents(context, builder, pendingIntent, secPendingIntent, this.fullScreenIntent, this.fullScreen, notificationId);

        notificationManager.notify(notificationId, builder.build());

        return notificationId;
    }

    /**
     * Returns a value from 0 to 499999 using a fresh Random on each call. Ids are not tracked, so
     * two notifications can draw the same id.
     */
    private int generateNotificationId()
    {
        Random rand = new Random();
        return rand.nextInt(500000);
    }

    /**
     * Removes the notification with this id and no tag, which is how the show methods post.
     * Passing an id they returned therefore dismisses that notification.
     */
    public static void cancelNotification(Context context, int notificationId)
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * Matches on both tag and id. The show methods post without a tag, so their notifications are
     * removed by cancelNotification, not by this method.
     */
    public static void cancelNotificationWithTag(Context context, String notificationTag, int notificationId)
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationTag, notificationId);
    }

    /**
     * Removes every notification this app has posted, whatever its id or tag.
     */
    public static void cancelAllNotifications(Context context)
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Maps a style to the matching show method, passing this instance's fields. The returned id is
     * what cancelNotification needs; CUSTOM returns 0, which generateNotificationId can also
     * produce as a real id.
     */
    public int showNotification(Context context, NotificationStyle notificationStyle)
    {
        int notificationId = 0;

        // smallIcon is used as the small icon resource of the notification
        switch (notificationStyle) {
            case NORMAL:
                notificationId = this.showNormalNotification(context, smallIcon, largeIcon, title, content, contentInfo,
                        flags, soundFile, contentIntent, secondaryIntent);
                break;
            case BIG_TEXT:
                notificationId = this.showBigTextNotification(context, smallIcon, largeIcon, title, content, bigText, summaryText,
                        contentInfo, flags, soundFile, contentIntent, secondaryIntent);
                break;
            case BIG_IMAGE:
                notificationId = this.showBigPictureNotification(context, smallIcon, largeIcon, bigPicture, title, content,
                        contentInfo, flags, soundFile, contentIntent, secondaryIntent);
                break;
            case BIG_TEXT_INBOX:
                // The inbox layout reuses bigText as its expanded title and summaryText as its
                // summary line.
                notificationId = this.showInboxNotification(context, smallIcon, largeIcon, title, content, bigText, inboxLines, summaryText,
                        contentInfo, flags, soundFile, contentIntent, secondaryIntent);
                break;
            case CUSTOM:
                break;
            // AUTO checks in a fixed order and recurses once with a concrete style: non-empty
            // inboxLines first, then bigText and summaryText both non-empty, then a big picture,
            // and NORMAL otherwise. For example, bigText set with an empty summaryText and a
            // bigPicture set gives BIG_IMAGE.
            case AUTO:
                if (inboxLines != null && inboxLines.length > 0) {
                    notificationId = this.showNotification(context, NotificationStyle.BIG_TEXT_INBOX);
                } else if (!TextUtils.isEmpty(bigText) && !TextUtils.isEmpty(summaryText)) {
                    notificationId = this.showNotification(context, NotificationStyle.BIG_TEXT);
                } else if (bigPicture != null) {
                    notificationId = this.showNotification(context, NotificationStyle.BIG_IMAGE);
                } else {
                    notificationId = this.showNotification(context, NotificationStyle.NORMAL);
                }
                break;
        }

        return notificationId;
    }

    /**
     * Throws on an empty title or content even though every show method checks first. It stamps
     * the current time as the notification time and sets auto-cancel, so a tap dismisses the
     * notification.
     */
    private final void applyBaseContent(NotificationCompat.Builder builder, int smallIcon, String title, String content)
            throws PushException
    {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            throw new PushException("The notify info what title or content is null.");
        }

        builder.setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
    }

    /**
     * Both values are optional; a null icon or an empty info string leaves that builder value
     * unset.
     */
    private final void applyIconAndInfo(NotificationCompat.Builder builder, Bitmap largeIcon, String contentInfo)
    {
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }

        if (!TextUtils.isEmpty(contentInfo)) {
            builder.setContentInfo(contentInfo);
        }
    }

    // Mask bits: 1 = sound, 2 = vibrate, 4 = lights
    private final void applyDefaults(NotificationCompat.Builder builder,
                                     QuavivikPushMessage.PushFlags pushFlags,
                                     File soundFile)
    {
        // With a custom sound file, each mask bit is applied by hand and setDefaults is not
        // called. For example, mask 3 with a file gives the file's sound on the notification
        // stream plus the vibrate pattern, and no lights. Without a file, the mask goes straight
        // to setDefaults, whose sound, vibrate and lights constants are 1, 2 and 4, so the same
        // bits select the system defaults. A file with null flags falls to setDefaults(0).
        if (soundFile != null && pushFlags != null) {
            if ((pushFlags.getMask() & 1) == 1) {
                Log.i("NotificationUtils", "setSoundFile:" + soundFile.getAbsolutePath());
                // The notification stream is passed as the audio stream type.
                builder.setSound(Uri.fromFile(soundFile), AudioManager.STREAM_NOTIFICATION);
            }
            if ((pushFlags.getMask() & 2) == 2) {
                // The pattern alternates off and on durations in milliseconds, starting with a
                // wait: 1000 off, 1000 on, 1000 off, 1000 on, 1000 off.
                builder.setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 });
            }
            if ((pushFlags.getMask() & 4) == 4) {
                // Opaque green light, 100 ms on and 100 ms off.
                builder.setLights(0xff00ff00, 100, 100);
            }
        } else {
            if (pushFlags == null) {
                // Null flags means no system sound, vibration or lights.
                builder.setDefaults(0);
            } else {
                builder.setDefaults(pushFlags.getMask());
            }
        }
    }

    // Clicks are routed through PushSdkService, which receives the original pending intent
    private final void applyIntents(Context context,
                                    NotificationCompat.Builder builder,
                                    PendingIntent contentIntent,
                                    PendingIntent secondaryIntent,
                                    PendingIntent fullScreenIntent,
                                    boolean fullScreen,
                                    int notificationId)
    {
        // Only one click target is set. The content intent wins, and the secondary intent is used
        // only when the content intent is null.
        if (contentIntent != null) {
            Intent serviceIntent = new Intent(context, PushSdkService.class);
            serviceIntent.setAction("com.quavivik.pushsdk.server.SHOW_NOTIFY");
            serviceIntent.putExtra("pending", contentIntent);
            serviceIntent.putExtra("extra", this.extra);
            serviceIntent.putExtra("notifictionId", notificationId);
            serviceIntent.putExtra("mode", this.mode);
            serviceIntent.putExtra("mid", this.mid);
            serviceIntent.putExtra("type", this.type);
            // A random request code from 0 to 4999 stops PendingIntent.getService from returning
            // an earlier PendingIntent with the same service and action. Because flags are 0, such
            // a match would keep that earlier PendingIntent's extras, so two notifications that
            // draw the same code would share one.
            builder.setContentIntent(PendingIntent.getService(context, new Random().nextInt(5000), serviceIntent, 0));
        } else if (secondaryIntent != null) {
            Intent serviceIntent = new Intent(context, PushSdkService.class);
            serviceIntent.setAction("com.quavivik.pushsdk.server.SHOW_NOTIFY");
            // The secondary path carries only the wrapped intent and the id; extra, mode, mid and
            // type are not added.
            serviceIntent.putExtra("pending", secondaryIntent);
            serviceIntent.putExtra("notifictionId", notificationId);
            builder.setContentIntent(PendingIntent.getService(context, new Random().nextInt(5000), serviceIntent, 0));
        }
        // fullScreen is passed as the high-priority argument of setFullScreenIntent.
        if (fullScreenIntent != null && ENABLED == true) {
            builder.setFullScreenIntent(fullScreenIntent, fullScreen);
        }
    }

    public int getSmallIcon() {
        return this.smallIcon;
    }

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }

    public QuavivikPushMessage.PushFlags getFlags() {
        return this.flags;
    }

    public String getSubText() {
        return this.subText;
    }

    public String getContentInfo() {
        return this.contentInfo;
    }

    public Bitmap getLargeIcon() {
        return this.largeIcon;
    }

    public File getSoundFile() {
        return this.soundFile;
    }

    public String getBigText() {
        return this.bigText;
    }

    public String getSummaryText() {
        return this.summaryText;
    }

    public Bitmap getBigPicture() {
        return this.bigPicture;
    }

    public String[] getInboxLines() {
        return this.inboxLines;
    }

    public PendingIntent getContentIntent() {
        return this.contentIntent;
    }

    public PendingIntent getSecondaryIntent() {
        return this.secondaryIntent;
    }

    public PendingIntent getFullScreenIntent() {
        return this.fullScreenIntent;
    }

    public boolean isFullScreen() {
        return this.fullScreen;
    }

    /**
     * Shortcut for new Builder with the three required values.
     */
    public static Builder createBuilder(int smallIcon, String title, String content)
    {
        return new Builder(smallIcon, title, content);
    }

    /**
     * Mutable collector for NotificationUtils. Every setter returns this for chaining, and build
     * can be called more than once, each time producing a new instance from the current values.
     */
    public static class Builder {
        private final int smallIcon;

        private final String title;

        private final String content;

        /**
         * Flags start as DEFAULT_ALL, so without setFlags the notification uses the mask that
         * constant carries.
         */
        private QuavivikPushMessage.PushFlags flags = QuavivikPushMessage.PushFlags.DEFAULT_ALL;

        private String subText;

        private String contentInfo;

        private Bitmap largeIcon;

        private File soundFile;

        private String bigText;

        private String summaryText;

        private Bitmap bigPicture;

        private String[] inboxLines;

        private PendingIntent contentIntent;

        private PendingIntent secondaryIntent;

        private PendingIntent fullScreenIntent;

        private boolean fullScreen;

        private Parcelable extra;

        private String mid;

        private int mode;

        private int type;

        /**
         * Title and content are fixed here but not checked until a show method runs, which throws
         * if either is empty.
         */
        public Builder(int smallIcon, String title, String content)
        {
            this.smallIcon = smallIcon;
            this.title = title;
            this.content = content;
        }

        public Builder setSubText(String subText)
        {
            this.subText = subText;
            return this;
        }

        public Builder setFlags(QuavivikPushMessage.PushFlags flags)
        {
            this.flags = flags;
            return this;
        }

        public Builder setContentInfo(String contentInfo)
        {
            this.contentInfo = contentInfo;
            return this;
        }

        public Builder setLargeIcon(Bitmap largeIcon)
        {
            this.largeIcon = largeIcon;
            return this;
        }

        public Builder setSoundFile(File file)
        {
            this.soundFile = file;

            return this;
        }

        /**
         * A null or empty path leaves any earlier sound file in place. Creating the File does not
         * check that it exists.
         */
        public Builder setSoundFilePath(String filepath)
        {
            if (!TextUtils.isEmpty(filepath)) {
                this.soundFile = new File(filepath);
            }

            return this;
        }

        /**
         * AUTO picks BIG_TEXT only when both values are non-empty, and the inbox layout also uses
         * bigText as its title.
         */
        public Builder setBigTextAndSummary(String bigText, String summary)
        {
            this.bigText = bigText;
            this.summaryText = summary;
            return this;
        }

        public Builder setBigPicture(Bitmap bigPicture)
        {
            this.bigPicture = bigPicture;
            return this;
        }

        public Builder setInboxLines(String[] inboxLines)
        {
            this.inboxLines = inboxLines;
            return this;
        }

        public Builder setContentIntent(PendingIntent intent)
        {
            this.contentIntent = intent;
            return this;
        }

        public Builder setSecondaryIntent(PendingIntent secondaryIntent)
        {
            this.secondaryIntent = secondaryIntent;
            return this;
        }

        /**
         * intent may be null, in which case applyIntents attaches no full-screen intent and
         * fullScreen has no effect.
         */
        public Builder setFullScreenIntent(PendingIntent intent, boolean fullScreen)
        {
            this.fullScreenIntent = intent;
            this.fullScreen = fullScreen;

            return this;
        }

        public Builder setExtra(Parcelable extra)
        {
            this.extra = extra;

            return this;
        }

        public Builder setMid(String mid)
        {
            this.mid = mid;

            return this;
        }

        public Builder setMode(int mode)
        {
            this.mode = mode;

            return this;
        }

        public Builder setType(int type)
        {
            this.type = type;
            return this;
        }

        public NotificationUtils build()
        {
            return new NotificationUtils(this);
        }
    }
}
