/*
 * Links the location search screen's text field to its search. The watcher ignores the before and
 * during callbacks and acts only once the text has changed.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.fenlavex.fenlavex.worker.activity.ChatSearchLocationActivity;

/**
 * Starts a new POI search on every edit of the search field.
 */
public class SearchTextWatcher implements TextWatcher {

    final ChatSearchLocationActivity activity;

    public SearchTextWatcher(ChatSearchLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * An empty keyword is skipped by the activity.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Takes no text from s: the activity reads the keyword itself, so each edit triggers one
        // search.
        ChatSearchLocationActivity.performSearch(activity);
    }
}
