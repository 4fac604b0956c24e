/*
 * Hooks edits of the keyword field to SelectAddressActivity.startSearch, which runs after every
 * change, typed or set in code; the other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.fenlavex.fenlavex.worker.activity.SelectAddressActivity;

/**
 * Searches again on every edit of the keyword field.
 */
public class AddressTextWatcher implements TextWatcher {

    final SelectAddressActivity activity;

    public AddressTextWatcher(SelectAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The activity reads the keyword itself; an emptied field only shows its toast.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Runs once per edit, so each keystroke starts its own search.
        SelectAddressActivity.startSearch(activity);
    }
}
