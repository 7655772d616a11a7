/*
 * Stand-in for Firebase Cloud Messaging (a push server): a message with a notification body, or
 * one with a data payload only.
 */
package com.google.firebase.messaging;

public class RemoteMessage {
    private final Notification notification;

    public RemoteMessage(String body) {
        notification = new Notification(body);
    }

    /** A message with only a data payload: it has no notification part. */
    public RemoteMessage() {
        notification = null;
    }

    public Notification getNotification() {
        return notification;
    }

    @Override
    public String toString() {
        return "RemoteMessage { body = " + (notification == null ? null : notification.getBody()) + " }";
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
