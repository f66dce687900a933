package appliaction.yll.com.myapplication.ui.helper;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of live activities. BaseActivity pushes itself in onCreate and pops in onDestroy.
 */
public class ActivityStackManager {
    private static ActivityStackManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private ActivityStackManager() {
    }

    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * The activity created last and not yet destroyed, or null when there is none.
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }
}
