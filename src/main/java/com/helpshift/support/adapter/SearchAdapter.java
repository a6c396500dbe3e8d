/*
 * Lays out FAQ search results as one header row, then one row per FAQ, then one footer row, so the
 * item count is always two more than the FAQ list. getItemViewType picks the row kind from the
 * position, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills FAQ rows
 * with the title and highlights each keyword of three or more characters in the theme highlight
 * color. The footer's send-anyway button is shown and wired only while the search flag is on.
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

public final class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public List<Faq> faqs;
    private View.OnClickListener clickListener;
    private View.OnClickListener sendAnywayListener;

    // Types of items that can be there in the List.
    private static final int TYPE_HEADER = 1;
    /**
     * Row kinds returned by getItemViewType; getItemId also returns these numbers as the ids of
     * the header and footer rows.
     */
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_ITEM = 3;

    public SearchAdapter(List<Faq> faqs, View.OnClickListener clickListener, View.OnClickListener sendAnywayListener) {
        this.faqs = faqs;
        this.clickListener = clickListener;
        this.sendAnywayListener = sendAnywayListener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        switch (type) {
            case TYPE_HEADER: {
                final TextView v = (TextView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hs__search_result_header, parent, false);
                HeaderViewHolder headerViewHolder = new HeaderViewHolder(v);
                return headerViewHolder;
            }
            case TYPE_FOOTER: {
                final LinearLayout v = (LinearLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hs__search_result_footer, parent, false);
                FooterViewHolder footerViewHolder = new FooterViewHolder(v);
                return footerViewHolder;
            }
            default:
            // Any unknown view type falls through to here and is built as an FAQ row.
            case TYPE_ITEM: {
                final TextView v =
                        (TextView) LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.hs_simple_recycler_view_item, parent, false);
                ItemViewHolder itemViewHolder = new ItemViewHolder(v);
                return itemViewHolder;
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows get nothing bound here, so they show whatever their inflated layout holds.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder)holder;
            if (SearchFlags.isEnabled(SearchFlags.Flag.SEARCH_FLAG)) {
                footerViewHolder.footerView.setVisibility(View.VISIBLE);
                // The send-anyway listener is set only in the visible case; a hidden footer keeps
                // whatever listener it already had.
                footerViewHolder.sendAnywayButton.setOnClickListener(sendAnywayListener);
            } else {
                footerViewHolder.footerView.setVisibility(View.GONE);
            }
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
            // Position 0 is the header, so FAQ rows are shifted by one. With 3 FAQs, positions 1
            // to 3 map to faqs 0 to 2, and position 4 is the footer.
            final Faq faq = faqs.get(position - 1);
            final List<String> keywords = faq.keywords;
            final String title = faq.title;

            if (keywords != null && keywords.size() > 0) {
                // Highlight all the matches from the keywords.
                Context context = itemViewHolder.textView.getContext();
                int themeColor =
                        ThemeUtils.getThemeColor(context, R.attr.hs__searchHighlightColor);
                Spannable wordToSpan = new SpannableString(title);

                String textTitle = title;

                // If normalizing the title leaves it unchanged, positions in the lowercased title
                // line up with the original title, so matches can be spanned directly.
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
                            // The search resumes after the end of each match, so overlapping hits
                            // are not marked: key "aaa" in "aaaa" highlights only 0 to 3.
                            firstIndex = TextUtils.indexOf(textTitle, key, firstIndex + key.length());

                        }
                    }
                } else {
                    //we need index array to do index conversion to the actual string due to
                    //some composed character in the original text will broken to a
                    //multiple char string in normalization(for example العملة)
                    int len = textTitle.length();
                    // index[k] holds the position in the original title of the character that
                    // produced normalized character k. A title character that normalizes to two
                    // characters adds its position twice.
                    List<Integer> index = new ArrayList<Integer>();
                    String stext = "";
                    for (int i = 0; i < len; i++) {
                        String stmp = TextNormalizer.normalize(String.valueOf(textTitle.charAt(i)));
                        for(int j=0;j<stmp.length();j++){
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
                            // A match is mapped back using the original position of its first
                            // character and one past that of its last. With index [0,0,1], a match
                            // at normalized 1 to 2 becomes span 0 to 2 of the original title.
                            wordToSpan.setSpan(new BackgroundColorSpan(themeColor), index.get(firstIndex),
                                    index.get(firstIndex + key.length() - 1) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            firstIndex = TextUtils.indexOf(textTitle, key, firstIndex + key.length());

                        }
                    }
                }
                // The span carries all highlights onto the original, un-normalized title, which is
                // what the row displays.
                itemViewHolder.textView.setText(wordToSpan);
            } else {
                itemViewHolder.textView.setText(title);
            }

            // The listener is set on each bind here rather than at creation, and the tag holds the
            // FAQ id of the row now shown.
            itemViewHolder.textView.setOnClickListener(clickListener);
            itemViewHolder.textView.setTag(faq.id);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Only the first position is the header and only the last is the footer. With an empty FAQ
        // list the count is 2, giving a header at 0 and a footer at 1.
        if (position == 0) return TYPE_HEADER;
        if (isFooter(position)) return TYPE_FOOTER;

        return TYPE_ITEM;
    }

    @Override
    public final long getItemId(int position) {
        // Header and footer ids are the fixed numbers 1 and 2; FAQ rows use their FAQ id converted
        // to a long.
        if (position == 0) return TYPE_HEADER;
        if (isFooter(position)) return TYPE_FOOTER;

        final Faq faq = faqs.get(position - 1);
        return Long.valueOf(faq.id);
    }


    @Override
    public final int getItemCount() {
        return faqs.size() + 2;
    }

    private boolean isFooter(int position) {
        return position == getItemCount() - 1;
    }

    protected static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(TextView v) {
            super(v);
        }
    }

    protected static final class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ItemViewHolder(TextView v) {
            super(v);
            this.textView = v;
        }
    }

    protected static final class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout footerView;
        Button sendAnywayButton;

        public FooterViewHolder(LinearLayout v) {
            super(v);
            this.footerView = v;
            // The button is looked up once per holder, so each bind only toggles visibility and
            // sets its listener.
            sendAnywayButton = (Button) footerView.findViewById(R.id.send_anyway_button);
        }
    }
}
