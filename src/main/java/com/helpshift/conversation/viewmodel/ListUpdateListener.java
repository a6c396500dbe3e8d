/*
 * Callbacks MessageList uses to report inserted, changed, refreshed or updated list content.
 */
package com.helpshift.conversation.viewmodel;

/**
 * Listens for list changes.
 */
interface ListUpdateListener
{
    void onItemsInserted(int start, int count);

    void onItemsChanged(int start, int count);

    void onFullRefresh();

    void onContentChanged();
}
