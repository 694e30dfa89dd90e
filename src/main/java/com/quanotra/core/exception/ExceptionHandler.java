/*
 * Uncaught-exception hook that prints the trace and opens ExceptionActivity with it. When built
 * with kill true, it also ends the process with exit code 10. Failures while launching are printed
 * and swallowed.
 */
package com.quanotra.core.exception;

import android.content.Context;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	Context mContext = null;
	boolean shouldKill = false;

	public ExceptionHandler(Context context, boolean kill) {
		mContext = context;
		this.shouldKill = kill;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		try {
			ExceptionActivity.startActivity(mContext, ex);
			if (shouldKill) {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(10);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
