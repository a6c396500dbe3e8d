/*
 * A user-attached image row; isAdminMessage is always false, and only its delivery state can
 * change.
 */
package com.helpshift.conversation.model.message;

/** An image the user attached. */
public class ScreenshotMessage extends VintageListAdapter {
    public UserMessageState state;

    public ScreenshotMessage(String createdAt, long epochTime, UserMessageState state) {
        super(createdAt, epochTime, MessageType.SCREENSHOT, false);
        this.state = state;
    }
}
