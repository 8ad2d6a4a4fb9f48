/*
 * An Activity that passes its create, start, stop and destroy callbacks to registered listeners,
 * each one after the matching superclass call. Listeners are called in the order they were added.
 * Adding the same listener twice has no effect. Pause and resume are not passed on.
 */
package com.priretro.cx.child.common.image.crop;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class MonitoredActivity extends Activity {
    /**
     * Holds each listener once, in the order it was added, which is the order every loop below
     * calls them in.
     */
    private final ArrayList<LifecycleListener> listeners = new ArrayList<MonitoredActivity.LifecycleListener>();

    public void addListener(LifecycleListener listener) {
        // contains compares with equals, so a listener equal to one already held is ignored and
        // gets each event only once.
        if(listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
    }

    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    public static interface LifecycleListener {
        public void onCreated(MonitoredActivity activity);

        public void onStarted(MonitoredActivity activity);

        public void onStopped(MonitoredActivity activity);

        public void onDestroyed(MonitoredActivity activity);
    }

    /**
     * Empty bodies let a subclass override only the events it needs.
     */
    public static class NoOpLifecycleListener implements LifecycleListener {
        @Override public void onCreated(MonitoredActivity activity) {}
        @Override public void onStarted(MonitoredActivity activity) {}
        @Override public void onStopped(MonitoredActivity activity) {}
        @Override public void onDestroyed(MonitoredActivity activity) {}
    }

    @Override protected void onCreate(Bundle b) {
        super.onCreate(b);

        // A listener added after this point never gets onCreated for this activity, so it must be
        // added before super.onCreate runs.
        for (LifecycleListener listener : listeners) {
            listener.onCreated(this);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        for (LifecycleListener listener : listeners) {
            listener.onDestroyed(this);
        }
    }

    @Override protected void onStart() {
        super.onStart();
        for (LifecycleListener listener : listeners) {
            listener.onStarted(this);
        }
    }

    @Override protected void onStop() {
        super.onStop();
        for (LifecycleListener listener : listeners) {
            listener.onStopped(this);
        }
    }

    /**
     * Pause and resume only call the superclass, since LifecycleListener has no methods for them.
     */
    @Override protected void onPause() {
        super.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
    }

}
