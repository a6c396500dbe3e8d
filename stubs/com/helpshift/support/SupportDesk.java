package com.helpshift.support;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.helpshift.conversation.activeconversation.ConversationModel;
import com.helpshift.conversation.activeconversation.message.AdminTextMessage;
import com.helpshift.conversation.activeconversation.message.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the remote support desk server, which is not part of this build. It holds the help
 * sections, their articles and the support team's replies, loaded from a JSON object that maps
 * paths to documents, as the replacement backend's data file does (its support/sections/{id}
 * with a title, support/faqs/{id} with section_id, title and url, and support/replies/{id} with
 * a body and an author). It counts the replies that the user has not fetched yet and keeps the
 * messages that the user sends.
 */
public final class SupportDesk {

    /** The replacement backend's data file, read once when it exists. */
    private static final File DATA_FILE = new File("stubs/soltator/backend/data.json");

    private static final Map<String, JsonObject> sections = new LinkedHashMap<>();
    private static final Map<String, JsonObject> faqs = new LinkedHashMap<>();
    private static final List<Message> unreadReplies = new ArrayList<>();
    private static final List<Message> sent = new ArrayList<>();
    private static boolean loaded;

    private SupportDesk() {
    }

    /** Adds the desk's documents (support/…) of a JSON object that maps paths to documents. */
    public static synchronized void load(Reader json) {
        for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
            String[] path = entry.getKey().split("/");
            if (path.length != 3 || !path[0].equals("support")) {
                continue;
            }
            JsonObject document = entry.getValue().getAsJsonObject();
            if (path[1].equals("sections")) {
                sections.put(path[2], document);
            } else if (path[1].equals("faqs")) {
                faqs.put(path[2], document);
            } else if (path[1].equals("replies")) {
                unreadReplies.add(new AdminTextMessage(path[2], text(document, "body"), text(document, "created_at"),
                        text(document, "author")));
            }
        }
    }

    /** The section, or null when the desk has none with the id. */
    public static synchronized Section getSection(String sectionId) {
        readDataFile();
        JsonObject section = sections.get(sectionId);
        return section == null ? null : new Section(sectionId, text(section, "title"));
    }

    /** The help articles of a section, in display order. */
    public static synchronized List<Faq> getSectionFaqs(String sectionId) {
        readDataFile();
        List<Faq> found = new ArrayList<>();
        for (Map.Entry<String, JsonObject> faq : faqs.entrySet()) {
            if (String.valueOf(sectionId).equals(text(faq.getValue(), "section_id"))) {
                found.add(new Faq(faq.getKey(), text(faq.getValue(), "title"), null));
            }
        }
        return found;
    }

    /** The web address of a help article, or null when it has none. */
    public static synchronized String getFaqUrl(String faqId) {
        readDataFile();
        JsonObject faq = faqs.get(faqId);
        return faq == null ? null : text(faq, "url");
    }

    /** The number of support messages the user has not read yet. */
    public static synchronized int getUnreadCount() {
        readDataFile();
        return unreadReplies.size();
    }

    /** Delivers a message of the conversation: the desk keeps it. */
    public static synchronized void sendMessage(ConversationModel conversation, Message message) {
        sent.add(message);
    }

    /** The messages the user has sent, oldest first. */
    public static synchronized List<Message> getSentMessages() {
        return new ArrayList<>(sent);
    }

    /** Files a conversation that has not been filed yet. */
    public static void createPreIssue(ConversationModel conversation, String platform) {
    }

    /** The replies that arrived since the last fetch; they count as read from then on. */
    public static synchronized List<Message> fetchMessages(ConversationModel conversation) {
        readDataFile();
        List<Message> replies = new ArrayList<>(unreadReplies);
        unreadReplies.clear();
        return replies;
    }

    /** Reads the data file once, when it exists. */
    private static void readDataFile() {
        if (!loaded) {
            loaded = true;
            if (DATA_FILE.isFile()) {
                try (Reader reader = new InputStreamReader(new FileInputStream(DATA_FILE), StandardCharsets.UTF_8)) {
                    load(reader);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static String text(JsonObject document, String field) {
        JsonElement value = document.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
