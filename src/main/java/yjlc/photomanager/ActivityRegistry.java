/*
 * Static map from names to Activity instances, shared by every screen. Putting a name again
 * replaces its entry, and getActivity returns null for a name that was never put or has been
 * removed.
 */
package yjlc.photomanager;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class ActivityRegistry {
    private static Map<String,Activity> activities=new HashMap<String,Activity>();
    public static Activity getActivity(String name){
        return activities.get(name);
    }
    public static void putActivity(Activity activity,String name){
        activities.put(name,activity);
    }
    public static void removeActivity(String name){
        activities.remove(name);
    }
}
