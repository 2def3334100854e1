package com.lormelio.mx.engine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Test listener: records what an engine request answers and reports, on the main thread.
 */
public class Recorder implements MxResponseListener<Object>, ProgressListener
{
    public final List<Object> answers = new ArrayList<Object>();
    public final List<String> progress = new ArrayList<String>();
    public RecoverableError error;

    @Override
    public void handleResponse(final Object response) {
        answers.add(response == null ? "done" : response);
    }

    @Override
    public void handleError(final Exception e) {
        answers.add(e);
    }

    @Override
    public void init(final long total) {
        progress.add("init " + total);
    }

    @Override
    public void update(final String name, final long done) {
        progress.add(name + " " + done);
    }

    @Override
    public void signalError(final RecoverableError e) {
        error = e;
    }

    /**
     * Runs the main looper until the request answers (or reports an error), then returns the
     * answer.
     */
    public Object await() throws InterruptedException {
        for (int i = 0; i < 1000 && answers.isEmpty() && error == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answers.isEmpty() ? null : answers.get(0);
    }
}
