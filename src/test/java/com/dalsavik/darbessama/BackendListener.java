package com.dalsavik.darbessama;

import backend.Backend;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/** Brings the backend stand-in up before the first test (its ports are bound then) and down after the last. */
public class BackendListener extends RunListener {
    private Backend backend;

    @Override
    public void testRunStarted(Description description) throws Exception {
        backend = Backend.start();
    }

    @Override
    public void testRunFinished(Result result) {
        backend.stop();
    }
}
