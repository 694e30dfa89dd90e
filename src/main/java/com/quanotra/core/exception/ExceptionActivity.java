/*
 * Crash report screen. A throwable is reduced to its class name and printed stack trace and passed
 * in as intent extras. The screen offers a Report button that puts device details, app name,
 * version and package together with the trace into an email intent, then finishes. An analytics
 * helper is created in onCreate and then started and stopped with the activity's visible lifetime.
 * The static version and email helpers need only a Context.
 */
package com.quanotra.core.exception;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.quanotra.core.utils.AnalyticUtils;
import com.piano.keyboard.piano.tiles.R;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionActivity extends Activity implements View.OnClickListener {
	public static final String EXCEPTION = "EXCEPTION";
	public static final String STACKTRACE = "STACKTRACE";

	private String mExceptionName;

	private String mStackTrace;

	private AnalyticUtils mAnalytics;

	public static void startActivity(Context caller, Throwable ex) {
		startActivity(caller, ex, false);
	}

	/**
	 * The throwable travels as two strings: its simple class name, and the full stack trace
	 * printed into a StringWriter. FLAG_ACTIVITY_NEW_TASK is required by Android when the caller
	 * is not an Activity, such as the context held by a crash handler.
	 */
	public static void startActivity(Context caller, Throwable ex, boolean launcherDoubt) {
		StringWriter stackTrace = new StringWriter();
		ex.printStackTrace(new PrintWriter(stackTrace));

		Intent intent = new Intent(caller, ExceptionActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(EXCEPTION, ex.getClass().getSimpleName());
		intent.putExtra(STACKTRACE, stackTrace.toString());
		caller.startActivity(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// mAnalytics is assigned in onCreate, which Android runs before onStart, so it is set by
		// the time this runs.
		mAnalytics.start(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mAnalytics.stop(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exception);

		mExceptionName = getIntent().getStringExtra(EXCEPTION);
		mStackTrace = getIntent().getStringExtra(STACKTRACE);

		findViewById(R.id.btn_report).setOnClickListener(this);
		mAnalytics = new AnalyticUtils(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_report:
			// The report goes to the address in the feedback_email string resource. The screen
			// finishes as soon as the email intent is handed off, whether or not any app accepted
			// it.
			startEmailIntent(this, getString(R.string.feedback_email), buildTitle(mExceptionName),
					buildReport(mStackTrace));
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The body holds an INFORMATION block with three device lines, then "Application: name
	 * version" and the package line, then three blank lines before the EXCEPTION DETAILS trace.
	 */
	private String buildReport(String stackStrace) {
		return String.format("INFORMATION:\n%s\n%s\n\n\nEXCEPTION DETAILS:\n%s", getDeviceInfo(),
				getAppInfo(this), stackStrace);
	}

	private String buildTitle(String title) {
		String appName = getString(voip.cunit.core.R.string.app_name);
		String appVersion = getAppVersionName(getPackageName(), this);
		// With app name App, version 2.0 and exception IOException, the subject reads "[App 2.0]
		// Report - IOException".
		return String.format("[%s %s] Report - %s", appName, appVersion, title);
	}

	private String getDeviceInfo() {
		StringBuilder b = new StringBuilder();
		b.append("Manufactor: " + Build.MANUFACTURER).append("\n");
		b.append("Model: " + Build.MODEL).append("\n");
		b.append("Android version: " + Build.VERSION.RELEASE).append("\n");
		return b.toString();
	}

	private String getAppInfo(Context context) {
		String name = "Application: " + context.getString(voip.cunit.core.R.string.app_name);
		String appVersion = getAppVersionName(context.getPackageName(), context);
		String appPacking = "Package: " + context.getPackageName();
		return name + " " + appVersion + "\n" + appPacking;
	}

	/**
	 * Looks up the versionName of the context's own package. Any failure in the lookup is
	 * swallowed and the empty string is returned.
	 */
	public static String getAppVersionName(String packageName, Context context) {
		String versionName = "";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {

		}
		return versionName;
	}

	/**
	 * Same lookup as getAppVersionName, but for the integer version code, returning 0 when the
	 * lookup fails.
	 */
	public static int getAppVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

	/**
	 * Catching Throwable means that a missing handler for ACTION_SEND, or any other failure, only
	 * prints a stack trace instead of crashing the report screen. The NEW_TASK flag lets callers
	 * pass a non-Activity context.
	 */
	public static void startEmailIntent(Context context, String email, String subject, String content) {
		try {
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
			emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(emailIntent);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
