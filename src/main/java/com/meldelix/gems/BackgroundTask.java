package com.meldelix.gems;

import android.os.AsyncTask;

/**
 * Work off the UI thread: {@link #runInBackground} runs on a worker thread and {@link #onFinished}
 * gets its result on the UI thread. Subclasses may override either these or AsyncTask's own
 * doInBackground / onPostExecute.
 */
public abstract class BackgroundTask<P, R> extends AsyncTask<P, Void, R> {
    protected R runInBackground(P... params) {
        return null;
    }

    protected void onFinished(R result) {
    }

    @Override
    protected R doInBackground(P... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(R result) {
        onFinished(result);
    }

    public void executeTask(P... params) {
        execute(params);
    }
}
