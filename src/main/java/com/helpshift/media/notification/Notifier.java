package com.helpshift.media.notification;

/** Shows notifications; the service locator hands it out. */
public interface Notifier {
}
