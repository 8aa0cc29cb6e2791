/*
 * An EditText that watches its own text and passes each change to its listener. setTextByCode sets
 * the byCode flag around its own setText, so changes made by code are not reported.
 */
package com.sollalix.zhuishushenqi.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/** The search input: tells its listener after each change the user makes, not after setTextByCode. */
public class SearchEditText extends EditText implements TextWatcher {
    public interface AfterUserInputListener {
        void onAfterUserInput(String text);
    }

    private AfterUserInputListener listener;
    /**
     * True only while setTextByCode is running.
     */
    private boolean byCode;

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(this);
    }

    public void setAfterUserInputListener(AfterUserInputListener listener) {
        this.listener = listener;
    }

    public void setTextByCode(String text) {
        // The watcher's afterTextChanged runs synchronously inside setText, so the flag is still
        // true when it checks.
        byCode = true;
        setText(text);
        // Puts the cursor at the end; this moves no text, so no further change is reported.
        setSelection(length());
        byCode = false;
    }

    /**
     * Called for typing and for any setText other than setTextByCode; with no listener set,
     * changes are dropped.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!byCode && listener != null) {
            listener.onAfterUserInput(s.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
