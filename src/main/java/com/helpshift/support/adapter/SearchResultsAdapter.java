/*
 * Lays out FAQ search results as one row per FAQ followed by a single footer, so the footer sits
 * at position faqs.size() and the count is one more than the list. The footer's content depends on
 * whether the search flag is on and whether there are any FAQs; a count of 1 means none. FAQ rows
 * are filled by bindFaq. It matches keywords of three or more characters on a normalized,
 * lowercased copy of the title and maps hits back to the original title when normalization changes
 * its length.
 */
package com.helpshift.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.support.Faq;
import com.helpshift.support.SearchFlags;
import com.helpshift.support.search.TextNormalizer;
import com.helpshift.util.ThemeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public final class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Item id reported for the footer row.
     */
    private static final int FOOTER_POSITION = 0;

    private final String query;
    public List<Faq> faqs;
    private View.OnClickListener clickListener;
    private View.OnClickListener footerClickListener;

    // Types - There is only one item  and one footer.
    private static final int TYPE_FOOTER = 0;
    private static final int TYPE_ITEM = 1;
    private final int type = TYPE_ITEM;

    public SearchResultsAdapter(String query, List<Faq> faqs, View.OnClickListener clickListener,
                                View.OnClickListener footerClickListener) {
        this.query = query;
        this.faqs = faqs;
        this.clickListener = clickListener;
        this.footerClickListener = footerClickListener;
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        switch (type) {
            case TYPE_FOOTER: {
                final LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hs__search_list_footer, parent, false);
                return new SearchFooterViewHolder(v);
            }
            // Unknown view types fall through and are built as FAQ rows.
            default:
            case TYPE_ITEM: {
                final TextView v =
                        (TextView) LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.hs_simple_recycler_view_item, parent, false);
                return new SearchFaqViewHolder(v);
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder uholder, int position) {

        if (isFooter(position)) {
            SearchFooterViewHolder holder = (SearchFooterViewHolder)uholder;
            // Both strings are loaded on every footer bind, but at most one of them ends up shown.
            Context context = holder.reportIssueButton.getContext();
            String hint =
                    context.getResources().getString(R.string.hs__no_search_results_message);
            String searchFooter =
                    context.getResources().getString(R.string.hs__search_footer);

            if (SearchFlags.isEnabled(SearchFlags.Flag.SEARCH_FLAG)) {
                // A count of 1 means the footer is the only row, so no FAQ matched and the
                // no-results hint replaces the search footer text. The divider is shown only when
                // FAQ rows are present.
                if (getItemCount() == 1) {
                    // The first match of the pattern "query" in the message is replaced by the
                    // search query, in quotes, with a leading space. quoteReplacement keeps any $
                    // or \ in the user's query literal, so the query a$b turns "query" into "a$b".
                    hint = hint.replaceFirst("query", Matcher.quoteReplacement(" \"" + query + "\""));
                    holder.contactUsHint.setText(hint);
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.contactUsHint.setText(searchFooter);
                }

                holder.contactUsView.setVisibility(View.VISIBLE);
                holder.noFaqsView.setVisibility(View.GONE);
                // The report-issue listener is set only while the flag is on.
                holder.reportIssueButton.setOnClickListener(footerClickListener);
            } else {
                // With the flag off, the contact area is hidden and the footer shows the no-FAQs
                // view only when the result list is empty.
                holder.contactUsView.setVisibility(View.GONE);
                if (getItemCount() == 1) {
                    holder.noFaqsView.setVisibility(View.VISIBLE);
                } else {
                    holder.noFaqsView.setVisibility(View.GONE);
                }
            }
        } else {
            SearchFaqViewHolder holder = (SearchFaqViewHolder) uholder;
            // Every position other than the last is an FAQ row, and no header precedes them, so
            // the position is the FAQ index.
            bindFaq(holder, position);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public final long getItemId(int position) {
        if (isFooter(position)) {
            // The footer's id is fixed at 0; FAQ rows use their FAQ id converted to a long.
            return FOOTER_POSITION;
        } else {
            final Faq faq = faqs.get(position);
            return Long.valueOf(faq.id);
        }
    }


    @Override
    public final int getItemCount() {
        return faqs.size() + 1;
    }

    /**
     * Fills an FAQ row, using position as a direct index into faqs. Without keywords the plain
     * title is shown. The tag and listener are reset on each bind, so a recycled row reflects the
     * FAQ it now shows.
     */
    private void bindFaq(SearchFaqViewHolder holder, int position) {
        final Faq faq = faqs.get(position);
        final List<String> keywords = faq.keywords;
        final String title = faq.title;

        if (keywords != null && keywords.size() > 0) {
            // Highlight all the matches from the keywords.
            Context context = holder.textView.getContext();
            int themeColor =
                    ThemeUtils.getThemeColor(context, R.attr.hs__searchHighlightColor);
            Spannable wordToSpan = new SpannableString(title);

            String textTitle = title;

            // An unchanged normalized title means positions in the lowercased title match the
            // original, so spans are set directly.
            if (textTitle.equals(TextNormalizer.normalize(textTitle))) {
                textTitle = textTitle.toLowerCase();

                for (String keyword : keywords) {
                    String key = keyword.toLowerCase();
                    // Matches shorter than three characters are ignored.
                    if (key.length() < 3) {
                        continue;
                    }

                    int firstIndex = TextUtils.indexOf(textTitle, key, 0);
                    while (firstIndex >= 0) {
                        wordToSpan.setSpan(new BackgroundColorSpan(themeColor), firstIndex,
                                firstIndex + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Searching resumes after the end of each match, so overlaps are skipped:
                        // key "aaa" in "aaaa" is highlighted only from 0 to 3.
                        firstIndex = TextUtils.indexOf(textTitle, key, firstIndex + key.length());

                    }
                }
            } else {
                //we need index array to do index conversion to the actual string due to
                //some composed character in the original text will broken to a
                //multiple char string in normalization(for example العملة)
                int len = textTitle.length();
                // index holds, for each normalized character, the position of the original title
                // character it came from. Characters that normalize to several characters repeat
                // that position.
                List<Integer> index = new ArrayList<Integer>();
                String stext = "";
                for (int i = 0; i < len; i++) {
                    String stmp = TextNormalizer.normalize(String.valueOf(textTitle.charAt(i)));
                    for (int j = 0; j < stmp.length(); j++) {
                        stext += stmp.charAt(j);
                        index.add(i);
                    }
                }
                textTitle = stext.toLowerCase();

                for (String keyword : keywords) {
                    String key = keyword.toLowerCase();
                    // Matches shorter than three characters are ignored.
                    if (key.length() < 3) {
                        continue;
                    }

                    int firstIndex = TextUtils.indexOf(textTitle, key, 0);
                    while (firstIndex >= 0) {
                        // The span runs from the origin of the match's first character to one past
                        // the origin of its last. With index [0,0,1], a match covering normalized
                        // 1 to 2 spans original 0 to 2.
                        wordToSpan.setSpan(new BackgroundColorSpan(themeColor), index.get(firstIndex),
                                index.get(firstIndex + key.length() - 1) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        firstIndex = TextUtils.indexOf(textTitle, key, firstIndex + key.length());

                    }
                }
            }
            holder.textView.setText(wordToSpan);
        } else {
            holder.textView.setText(title);
        }

        holder.textView.setOnClickListener(clickListener);
        holder.textView.setTag(faq.id);
    }

    private boolean isFooter(int position) {
        // The footer is always the last position, derived from the current list size.
        return position == getItemCount() - 1;
    }

    private static final class SearchFaqViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public SearchFaqViewHolder(TextView v) {
            super(v);
            this.textView = v;
        }
    }

    private static final class SearchFooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout contactUsView;
        Button reportIssueButton;
        TextView contactUsHint;
        TextView noFaqsView;
        View divider;
        /**
         * Footer views are looked up once per holder; each bind only toggles their visibility and
         * text.
         */
        SearchFooterViewHolder(LinearLayout v) {
            super(v);
            contactUsView = (LinearLayout) v.findViewById(R.id.contact_us_view);
            contactUsHint = (TextView) v.findViewById(R.id.contact_us_hint_text);
            reportIssueButton = (Button) v.findViewById(R.id.report_issue);
            noFaqsView = (TextView) v.findViewById(R.id.no_faqs_view);
            divider = v.findViewById(R.id.search_list_footer_divider);
        }
    }
}
