package com.talsanex.start;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start's shadow of Activity (registered in robolectric.properties): Robolectric records
 * finishAffinity like finish, so this notes the call, and Phone closes the screens below it in the
 * task as a phone does.
 */
@Implements(Activity.class)
public class TaskShadow extends ShadowActivity {

    boolean affinityFinished;

    @Implementation
    @Override
    protected void finishAffinity() {
        affinityFinished = true;
        super.finishAffinity();
    }
}
