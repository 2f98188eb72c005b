/*
 * Runnable that captures one event's arguments when it is created and passes them to
 * EventManager.saveEvent when it runs, for example on TaskExecutor's single thread.
 */
package com.zendarel.uem.crash;

import android.content.Context;

/**
 * Saves one event through the EventManager, off the caller's thread.
 */
public class EventTask implements Runnable {
    private final EventManager manager;
    private final Context context;
    private final String etid;
    private final String etname;

    public EventTask(EventManager manager, Context context, String etid, String etname) {
        this.manager = manager;
        this.context = context;
        this.etid = etid;
        this.etname = etname;
    }

    @Override
    public void run() {
        manager.saveEvent(context, etid, etname);
    }
}
