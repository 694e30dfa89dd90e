/*
 * Runs background work on AsyncTask and reports the outcome to a TaskCallBack. A subclass does its
 * work in doInBackground and calls fail() to mark an error. onPostExecute, on the main thread,
 * then calls either onFail and onComplete(null) or onSuccess and onComplete(result). Nothing is
 * called if the task was cancelled or no callback is set. The timeout helpers post a delayed check
 * on a Handler and, if the task has not finished by then, cancel it and report a "Timeout" failure
 * instead.
 */
package com.quanotra.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

public abstract class BaseTask<Params, Report, Result> extends AsyncTask<Params, Report, Result> {
    private Context mContext = null;
    protected TaskCallBack<Report, Result> mCallback;
    private Throwable mError = null;
    private boolean mIsFailed = false;
    /**
     * Set only in onPostExecute, which AsyncTask skips for cancelled tasks, so a cancelled task
     * never reports done.
     */
    private boolean mIsDone = false;

    protected BaseTask(Context context) {
        mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }

    public final BaseTask<Params, Report, Result> setCallback(TaskCallBack<Report, Result> callback) {
        mCallback = callback;
        return this;
    }

    @Override
    protected void onProgressUpdate(Report... values) {
        // Only the first value is forwarded; any further values passed to publishProgress are
        // dropped, and an empty call would throw ArrayIndexOutOfBoundsException.
        if (mCallback != null)
            mCallback.onReport(values[0]);
    }

    @Override
    protected final void onPostExecute(Result result) {
        mIsDone = true;
        if (!isCancelled() && mCallback != null) {
            if (mIsFailed) {
                mCallback.onFail(mError);
                mCallback.onComplete(null);

            } else {
                mCallback.onSuccess(result);
                mCallback.onComplete(result);
            }

        }
    }

    /**
     * Resolves the message through mContext, so the task needs a non-null context for this form.
     */
    protected final void fail(int msgResId) {
        fail(mContext.getString(msgResId));
    }

    protected final void fail(String message) {
        fail(new Throwable(message));
    }

    /**
     * Only records the error; background work goes on until doInBackground returns, and its result
     * is then ignored in favour of onFail.
     */
    protected final void fail(Throwable ex) {
        mIsFailed = true;
        mError = ex;
    }

    public boolean isFailed() {
        return mIsFailed;
    }

    public boolean isDone() {
        return mIsDone;
    }

    /**
     * Becomes false as soon as fail() is called, even while doInBackground is still running.
     */
    public boolean isRunning() {
        return !isDone() && !isFailed();
    }

    @SuppressLint("NewApi")
    public void myExcute(Params... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            execute(params);
        }
    }

    /**
     * The Handler binds to the calling thread's Looper, so call this from the main thread; the
     * timeout counts from this call. For example, with timeOut 5000 and a task that needs 8000 ms,
     * at 5 s the task is cancelled and the callback gets onFail("Timeout") and onComplete(null);
     * onPostExecute then never runs. If the task finishes first, isDone() is true and the check
     * does nothing.
     */
    public void excuteWithTimeout(TaskCallBack<Report, Result> callback, long timeOut, Params... params) {
        mCallback = callback;
        myExcute(params);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDone() && !isCancelled()) {
                    cancel(true);
                    callback.onFail(new RuntimeException("Timeout"));
                    callback.onComplete(null);
                }
            }
        }, timeOut);
    }

    /**
     * Applies the same version switch to any AsyncTask, not just BaseTask subclasses.
     */
    static public class ExcutorHelper {
        @SuppressLint("NewApi")
        public static <P> void executeParallel(AsyncTask<P, ?, ?> task, P... params) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } else {
                task.execute(params);
            }
        }
    }

    /**
     * Starts the task with execute(), so it uses the default executor, and reports a timeout to
     * the separate callback, not to the task's own mCallback.
     */
    public static <Params, Result> void excuteWithTimeout(final BaseTask<Params, ?, ?> task,
            final TaskCallBack.SimpleTaskCallback<Result> callback, long timeOut, Params... params) {
        task.execute(params);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!task.isDone() && !task.isCancelled()) {
                    task.cancel(true);
                    callback.onFail(new RuntimeException("Timeout"));
                    callback.onComplete(null);
                }
            }
        }, timeOut);
    }

    /**
     * Runs the given task but reports a timeout to this object's mCallback.
     */
    public void excuteWithTimeout(final BaseTask<Params, ?, ?> task, long timeOut, Params... params) {
        task.execute(params);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!task.isDone() && !task.isCancelled()) {
                    task.cancel(true);
                    mCallback.onFail(new RuntimeException("Timeout"));
                    mCallback.onComplete(null);
                }
            }
        }, timeOut);
    }


    abstract static public class SimpleTask<Params, Result> extends
            BaseTask<Params, Void, Result> {
        protected SimpleTask(Context context) {
            super(context);
        }
    }

    abstract static public class LoadImageTask<Params, Result> extends
            BaseTask<Params, Void, Result> {
        /**
         * The target view, held for subclasses to fill with the loaded image.
         */
        private ImageView mImageView;

        protected LoadImageTask(Context context, ImageView img) {
            super(context);
            setImageView(img);
        }

        public void setImageView(ImageView mImageView) {
            this.mImageView = mImageView;
        }

        public ImageView getImageView() {
            return mImageView;
        }

    }
}
