package com.lanbedex.dm.framework.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shared background executor for disk and database work off the main thread. */
public class DMExecutors {

    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    private DMExecutors() {
    }

    public static void ioThread(Runnable runnable) {
        IO.execute(runnable);
    }
}
