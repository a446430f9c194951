/*
 * Checked exception whose message is a string resource looked up by id at construction. The id is
 * kept so callers can read it back through getMsgId.
 */
package com.rentatix.rentatix.exceptions;

import android.content.Context;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;

public class RentatixNumberedException extends Exception {
    private static final long serialVersionUID = -6774414211201625722L;

    private static final Logger log = new Logger("NumbExcep");

    private final int msgId;

    public RentatixNumberedException(Context context, int msgId) {
        super(context.getString(msgId));
        this.msgId = msgId;
        context.getString(msgId);
    }

    public RentatixNumberedException(int msgId) {
        // Resolves the message with the DataManager instance as the Context, so callers without a
        // Context of their own can still throw this.
        this(DataManager.getInstance(), msgId);
    }

    public final int getMsgId() {
        return msgId;
    }
}
