/*
 * The first four values count as open in ConversationModel.isStatusOpen; the rest stop polling.
 */
package com.helpshift.conversation.states;

/** Lifecycle of a support conversation. */
public enum ConversationStatus {
    NEW,
    IN_PROGRESS,
    RESOLUTION_REQUESTED,
    RESOLUTION_REJECTED,
    RESOLUTION_ACCEPTED,
    COMPLETED_ISSUE_CREATED,
    REJECTED,
    ARCHIVED
}
