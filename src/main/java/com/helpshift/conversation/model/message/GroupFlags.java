package com.helpshift.conversation.model.message;

/** How a row joins the rows around it: grouped with a neighbour, and last of its group. */
public final class GroupFlags {
    public boolean isLastInGroup;
    public boolean isGrouped;

    public GroupFlags(boolean isLastInGroup, boolean isGrouped) {
        this.isLastInGroup = isLastInGroup;
        this.isGrouped = isGrouped;
    }
}
