package com.rentatix.rentatix.channellist;

/** Placeholder for issue 7's class, written in branch sdk7. */
public class RegisterActivity extends android.app.Activity {
}
