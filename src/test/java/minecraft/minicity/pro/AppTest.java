package minecraft.minicity.pro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.MainApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests: the real MainApplication under Robolectric, a recorder of every event posted
 * on the app's bus, and a wait that runs the main looper while background work finishes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Copy-on-write, because the bus may add events from a background thread while a test
     * iterates.
     */
    protected final List<Object> posted = new CopyOnWriteArrayList<>();

    protected MainApplication app() {
        return (MainApplication) RuntimeEnvironment.getApplication();
    }

    /** Starts recording the events posted on the bus from now on. */
    protected void record() {
        EventBus.getDefault().register(this);
    }

    /**
     * A subscription on Object receives every posted event type.
     */
    @Subscribe
    public void onEvent(Object event) {
        posted.add(event);
    }

    protected <T> List<T> posted(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Object event : posted) {
            if (type.isInstance(event)) {
                found.add(type.cast(event));
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms make the 10 s limit.
        for (int i = 0; i < 500; i++) {
            // The looper runs before each check, so posted main-thread work is seen.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /** Lets the given time pass on the main looper's clock, running what falls due. */
    protected static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The bus is process-wide: each test starts with a fresh one, so no earlier app or screen hears its events. */
    @After
    public void freshBus() throws Exception {
        // Clearing the default instance makes the next getDefault() build a new bus, which drops
        // every registration, this test's own included.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
