/*
 * Stand-in under the package name the app imports: hands on to greenrobot's EventBus (de.greenrobot:eventbus).
 */
package de.greenrobot1.event;

public class EventBus extends de.greenrobot.event.EventBus {

    private static EventBus sDefault;

    public static synchronized EventBus getDefault() {
        if (sDefault == null) {
            sDefault = new EventBus();
        }
        return sDefault;
    }
}
