package com.pelreren.pelreren.utils;

/**
 * A Runnable whose work is written in doSomeThing(); callers hand it to a thread, an executor or a Handler.
 */
public abstract class ThreadRun implements Runnable {

    @Override
    public void run() {
        doSomeThing();
    }

    public abstract void doSomeThing();
}
