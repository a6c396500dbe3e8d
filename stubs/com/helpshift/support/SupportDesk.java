package com.helpshift.support;

import com.helpshift.conversation.activeconversation.ConversationModel;
import com.helpshift.conversation.activeconversation.message.Message;

import java.util.Collections;
import java.util.List;

/**
 * Plain stand-in for the remote support desk server, which is not part of this build: it serves
 * no help articles, reports no unread messages, accepts every message and filing without sending
 * it anywhere, and never returns new messages, so the code that uses it can run.
 */
public final class SupportDesk {

    private SupportDesk() {
    }

    /** The help articles of a section, in display order. */
    public static List<Faq> getSectionFaqs(String sectionId) {
        return Collections.emptyList();
    }

    /** The web address of a help article, or null when it has none. */
    public static String getFaqUrl(String faqId) {
        return null;
    }

    /** The number of support messages the user has not read yet. */
    public static int getUnreadCount() {
        return 0;
    }

    /** Delivers a message of the conversation. */
    public static void sendMessage(ConversationModel conversation, Message message) {
    }

    /** Files a conversation that has not been filed yet. */
    public static void createPreIssue(ConversationModel conversation, String platform) {
    }

    /** Messages of the conversation that arrived since the last fetch. */
    public static List<Message> fetchMessages(ConversationModel conversation) {
        return Collections.emptyList();
    }
}
