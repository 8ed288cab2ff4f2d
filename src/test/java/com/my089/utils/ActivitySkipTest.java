/*
 * Checks each way ActivitySkip opens a screen. Each test launches from a bare Robolectric activity
 * and reads back what its shadow recorded: the next started intent, its flags, the
 * intent-for-result with its request code, or the result set on the opener. Every test passes the
 * same one-key bundle, so the extras can be checked to arrive unchanged.
 */
package com.my089.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * How ActivitySkip opens screens: extras, flags, request codes, and results to the opener.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySkipTest {

    /**
     * JUnit builds a fresh instance for each test method, so each test gets its own opener and no
     * recorded start carries over.
     */
    private final Activity from = Robolectric.buildActivity(Activity.class).setup().get();

    private Bundle bundle() {
        Bundle bundle = new Bundle();
        bundle.putString("BundleKey_web_url", "/home/riskReveal");
        return bundle;
    }

    @Test
    public void startCarriesTheBundleAsExtras() {
        ActivitySkip.getInstance().skipTo(from, Activity.class, bundle());
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("/home/riskReveal", started.getStringExtra("BundleKey_web_url"));
    }

    @Test
    public void startFromTheApplicationOpensANewTask() {
        // An application context has no task to start into, so the flag is required. The start is
        // read from the application's shadow because the application, not the opener, started it.
        ActivitySkip.getInstance().startActivity(RuntimeEnvironment.getApplication(), Activity.class);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void backToAnOpenScreenClearsTheOnesAboveAndKeepsIt() {
        ActivitySkip.getInstance().backToActivity(from, Activity.class, bundle());
        int flags = shadowOf(from).getNextStartedActivity().getFlags();
        // Masking keeps only these two flags, so any other flag ActivitySkip adds does not fail
        // the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                flags & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Test
    public void startForResultKeepsTheRequestCode() {
        ActivitySkip.getInstance().skipForResult(from, Activity.class, bundle(), 100);
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        assertEquals("/home/riskReveal", started.intent.getStringExtra("BundleKey_web_url"));
    }

    /**
     * Here nothing is started: the bundle goes back to the opener as its result intent under the
     * given code, and the opener finishes.
     */
    @Test
    public void formsEndingInAResultCodeReturnToTheOpener() {
        ActivitySkip.getInstance().skipActivity(from, Activity.class, bundle(), Activity.RESULT_OK);
        assertEquals(Activity.RESULT_OK, shadowOf(from).getResultCode());
        assertEquals("/home/riskReveal", shadowOf(from).getResultIntent().getStringExtra("BundleKey_web_url"));
        assertTrue(from.isFinishing());
    }
}
