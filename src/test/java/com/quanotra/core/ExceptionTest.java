/*
 * Drives the crash report end to end. The handler receives an exception, and the intent it starts
 * is used to build ExceptionActivity. That screen's Report button must start a send intent
 * carrying the feedback address, a subject with the exception's simple class name and the full
 * trace, and then finish.
 */
package com.quanotra.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.piano.keyboard.piano.tiles.R;
import com.quanotra.core.exception.ExceptionActivity;
import com.quanotra.core.exception.ExceptionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Crash report: the handler opens the report screen, whose Report button mails the trace. */
@RunWith(RobolectricTestRunner.class)
public class ExceptionTest {

    @Test
    public void crashReportMailsTheTrace() {
        Context context = RuntimeEnvironment.getApplication();
        // The app's handler also ends the process after this; here it must not.
        new ExceptionHandler(context, false).uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Intent report = Device.nextStarted();
        assertEquals(ExceptionActivity.class.getName(), report.getComponent().getClassName());
        // Only the simple class name is passed, not the message.
        assertEquals("IllegalStateException", report.getStringExtra(ExceptionActivity.EXCEPTION));

        Activity screen = Robolectric.buildActivity(ExceptionActivity.class, report).setup().get();
        screen.findViewById(R.id.btn_report).performClick();
        Intent mail = Device.nextStarted();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("[Piano Tiles 1.0] Report - IllegalStateException", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Throwable's text form, the class name followed by the message, is expected in the body.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("java.lang.IllegalStateException: boom"));
        // Pressing Report also ends the screen.
        assertTrue(screen.isFinishing());
    }
}
