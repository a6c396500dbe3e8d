package com.helpshift.media.loader;

/** Loads images and attachments; the service locator hands it out. */
public interface MediaLoader {
}
