/*
 * A SearchView that starts iconified and collapses itself when Back is released, before the input
 * method handles the key.
 */
package com.norrelin.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.SearchView;

public class CustomSearchView extends SearchView {

    public CustomSearchView(Context context) {
        super(context);
        setIconifiedByDefault(true);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            onActionViewCollapsed();
        }

        // The event still goes to the superclass, so the default Back handling runs after the
        // collapse.
        return super.dispatchKeyEventPreIme(event);
    }
}
