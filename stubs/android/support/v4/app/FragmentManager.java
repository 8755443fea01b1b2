package android.support.v4.app;

/**
 * Stand-in for the Android support library's FragmentManager, wrapping the platform's
 * android.app.FragmentManager (the fragments it handles are platform android.app.Fragment).
 */
public class FragmentManager {

    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
