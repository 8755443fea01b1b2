package android.support.v4.app;

import android.app.Fragment;

/**
 * Stand-in for the Android support library's FragmentTransaction, wrapping the platform's
 * android.app.FragmentTransaction.
 */
public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;

    public FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /**
     * Removes the fragments in the container and adds the given one in their place.
     */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /**
     * Schedules the transaction on the main thread; returns its back stack id (-1 when not added).
     */
    public int commit() {
        return transaction.commit();
    }
}
