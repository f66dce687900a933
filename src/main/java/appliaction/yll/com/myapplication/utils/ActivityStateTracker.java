/*
 * Lazily created singleton keeping one AtomicBoolean running flag per name in a HashMap.
 * getInstance registers a name with a starting value, setChangeState updates it, and isRunning
 * reads it.
 */
package appliaction.yll.com.myapplication.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ActivityStateTracker {

    private static ActivityStateTracker instance = null;
    private final Map<String,AtomicBoolean> mMap = new HashMap<String,AtomicBoolean>();

    private ActivityStateTracker() {}

    /**
     * Each call overwrites the flag for name, so a second getInstance("A", false) resets A even
     * after setChangeState("A", true).
     */
    public static ActivityStateTracker getInstance(String name,boolean defaultVal) {
        if (instance == null) {
            instance = new ActivityStateTracker();
        }
        instance.setDefaultValue(name,defaultVal);
        return instance;
    }

    private void setDefaultValue(String name, boolean defaultVal) {
        mMap.put(name, new AtomicBoolean(defaultVal));
    }

    public boolean isRunning(String name) {
        AtomicBoolean atomicBool = mMap.get(name);
        // Names never registered read as false.
        return mMap.get(name) == null ? false : atomicBool.get();
    }

    public void setChangeState(String className,  boolean value) {
        AtomicBoolean atomicBool = mMap.get(className);
        // An unknown name is added with value as its starting state.
        if (atomicBool == null) {
            setDefaultValue(className, value);
        } else {
            atomicBool.set(value);
            mMap.put(className, atomicBool);
        }
    }
}
