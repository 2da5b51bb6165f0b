package com.zaldavia.lyt.manager;

import com.zaldavia.lyt.other.AppApplication;

import java.util.concurrent.ExecutorService;

/**
 * Background work of the screens: hands out the app's shared thread pool.
 */
public final class ExecutorManager {

    private ExecutorManager() {
    }

    public static ExecutorService getExecutor() {
        return AppApplication.getExecutor();
    }
}
