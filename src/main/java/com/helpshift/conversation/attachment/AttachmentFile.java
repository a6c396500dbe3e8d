package com.helpshift.conversation.attachment;

/** A file picked for attaching: where it is, its name and its size in bytes. */
public final class AttachmentFile {
    public final String filePath;
    public final String fileName;
    public final Long fileSize;

    public AttachmentFile(String filePath, String fileName, Long fileSize) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }
}
