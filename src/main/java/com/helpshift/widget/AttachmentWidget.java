package com.helpshift.widget;

import com.helpshift.conversation.attachment.AttachmentFile;

/** The attached file, if any, and whether attaching is allowed. */
public class AttachmentWidget extends Widget {
    public AttachmentFile attachment;
    public boolean isEnabled = true;

    public void setAttachment(AttachmentFile attachment) {
        this.attachment = attachment;
        notifyChanged();
    }

    public void setEnabled(boolean enabled) {
        if (isEnabled != enabled) {
            isEnabled = enabled;
            notifyChanged();
        }
    }

    /** Path of the attached file, or null when nothing is attached. */
    public String getFilePath() {
        return attachment != null ? attachment.filePath : null;
    }
}
