/*
 * Builds the about screen through its whole lifecycle and checks that its single text view shows
 * the app's name followed by version 1.0.
 */
package com.elreza.credit.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.elreza.credit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutShowsTheAppsNameAndVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("信用工程 v1.0", ((TextView) about.findViewById(R.id.textView)).getText().toString());
    }
}
