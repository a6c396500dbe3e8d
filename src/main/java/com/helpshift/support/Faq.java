package com.helpshift.support;

import java.util.List;

/** One help article: its id, title and the search keywords that matched it. */
public final class Faq {
    public final String id;
    public final String title;
    public final List<String> keywords;

    public Faq(String id, String title, List<String> keywords) {
        this.id = id;
        this.title = title;
        this.keywords = keywords;
    }
}
