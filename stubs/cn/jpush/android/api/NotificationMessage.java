// Stand-in for JPush's NotificationMessage: the notification the user opened.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
}
