/*
 * Lets at most one request run at a time and can enforce a minimum pause after it reports back
 * before the next one starts. request() checks the two timestamps, records a start and hands a
 * fresh Callback2 to the RequestAction. Only that callback, while it is still current, can clear
 * the start time and record the finish time that gates the following call.
 */
package com.ixtavio.cmn.biz.requeststatistic.throttle;

import android.os.SystemClock;

public final class RequestThrottle {
    // With Integer.MAX_VALUE a started request blocks new ones until it reports back
    private int startIntervalMs;
    private int finishIntervalMs;
    private RequestAction requester;
    /**
     * Both times hold elapsedRealtime() values or -1, and a value of 0 or less means that side
     * does not block.
     */
    private volatile long lastStartTime = -1;
    private volatile long lastFinishTime = -1;
    /**
     * Identifies the callback of the request in flight, so callbacks from older requests compare
     * unequal and change nothing.
     */
    private Callback2 currentCallback;
    private Object lock = new Object();

    public RequestThrottle(RequestAction requester) {
        this(requester, 0);
    }

    /**
     * finish_interval is the minimum number of milliseconds between a finish and the next start;
     * with 0, as the one-argument constructor passes, the next request may start at once.
     */
    public RequestThrottle(RequestAction requester, int finish_interval) {
        this.requester = requester;
        startIntervalMs = Integer.MAX_VALUE;
        finishIntervalMs = finish_interval;
    }


    public final void request() {
        // A lock-free pre-check lets calls made while a request runs return cheaply; the same test
        // is repeated under the lock so that two callers cannot both start.
        if ((lastStartTime <= 0 || startIntervalMs <= (SystemClock.elapsedRealtime() - lastStartTime)) &&
            (lastFinishTime <= 0 || finishIntervalMs <= (SystemClock.elapsedRealtime() - lastFinishTime))) {
            Callback2 callback2;
            synchronized (lock) {
                if ((lastStartTime <= 0 || startIntervalMs <= (SystemClock.elapsedRealtime() - lastStartTime)) &&
                    (lastFinishTime <= 0 || finishIntervalMs <= (SystemClock.elapsedRealtime() - lastFinishTime))) {
                    lastStartTime = SystemClock.elapsedRealtime();
                    lastFinishTime = -1;
                    callback2 = currentCallback = new Callback2() {
                        @Override
                        public final void onSuccess() {
                            if (this == currentCallback) {
                                synchronized (lock) {
                                    if (currentCallback == this) {
                                        lastStartTime = -1;
                                        lastFinishTime = SystemClock.elapsedRealtime();
                                        currentCallback = null;
                                    }
                                }
                            }
                        }

                        @Override
                        public final void onFailure() {
                            if (this == currentCallback) {
                                synchronized (lock) {
                                    if (currentCallback == this) {
                                        lastStartTime = -1;
                                        lastFinishTime = SystemClock.elapsedRealtime();
                                        currentCallback = null;
                                    }
                                }
                            }
                        }
                    };
                } else {
                    return;
                }
            }
            requester.execute(callback2);
        }
    }


    public interface RequestAction {
        void execute(Callback2 callback);
    }


    public interface Callback2 {
        void onSuccess();

        void onFailure();
    }
}
