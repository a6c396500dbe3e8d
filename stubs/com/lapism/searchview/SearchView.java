// Stands in for the lapism SearchView library's SearchView (no registry here serves that library).
package com.lapism.searchview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A search field with a menu button, a query listener and a list of suggestions below it. */
public class SearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface OnMenuClickListener {
        void onMenuClick();
    }

    private static int iconColor = Color.BLACK;
    private static int textColor = Color.BLACK;
    private static int textHighlightColor = Color.GRAY;

    private final EditText editText;
    private final RecyclerView suggestions;
    private OnQueryTextListener onQueryTextListener;
    private OnMenuClickListener onMenuClickListener;
    private RecyclerView.Adapter<?> adapter;
    private boolean showingSuggestions;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);

        ImageButton menu = new ImageButton(context);
        menu.setImageResource(android.R.drawable.ic_menu_revert);
        menu.setBackgroundColor(Color.TRANSPARENT);
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuClickListener != null) {
                    onMenuClickListener.onMenuClick();
                }
            }
        });
        bar.addView(menu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        int inputId = context.getResources().getIdentifier("editText_input", "id", context.getPackageName());
        editText.setId(inputId != 0 ? inputId : View.generateViewId());
        editText.setSingleLine(true);
        editText.setTextColor(textColor);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextChange(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (onQueryTextListener != null) {
                    return onQueryTextListener.onQueryTextSubmit(v.getText().toString());
                }
                return false;
            }
        });
        bar.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        column.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        suggestions = new RecyclerView(context);
        suggestions.setLayoutManager(new LinearLayoutManager(context));
        suggestions.setVisibility(View.GONE);
        column.addView(suggestions, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void onTextChange(CharSequence text) {
        // The SearchAdapter here is not Filterable, so typing filters only adapters that add
        // Filterable themselves, while lapism's SearchAdapter filters its own suggestions.
        if (adapter instanceof android.widget.Filterable) {
            ((android.widget.Filterable) adapter).getFilter().filter(text);
        }
        if (onQueryTextListener != null) {
            onQueryTextListener.onQueryTextChange(text.toString());
        }
    }

    public static int getIconColor() {
        return iconColor;
    }

    public static int getTextColor() {
        return textColor;
    }

    public static int getTextHighlightColor() {
        return textHighlightColor;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        suggestions.setAdapter(adapter);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.onQueryTextListener = listener;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.onMenuClickListener = listener;
    }

    /** Puts the text into the field; the query listener hears it as a change. */
    public void setQuery(CharSequence query) {
        editText.setText(query);
        if (query != null) {
            editText.setSelection(query.length());
        }
    }

    public boolean isShowingSuggestions() {
        return showingSuggestions;
    }

    /** Refilters the adapter with the current text and shows the list below the field. */
    public void showSuggestions() {
        if (adapter instanceof android.widget.Filterable) {
            ((android.widget.Filterable) adapter).getFilter().filter(editText.getText());
        }
        suggestions.setVisibility(View.VISIBLE);
        showingSuggestions = true;
    }

    public void hideSuggestions() {
        suggestions.setVisibility(View.GONE);
        showingSuggestions = false;
    }

    /** Focuses the field and shows the keyboard; the animation flag is accepted for callers. */
    public void open(boolean animate) {
        // The view appears at once whatever the flag, where lapism's SearchView animates its
        // opening when animate is true.
        setVisibility(View.VISIBLE);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
