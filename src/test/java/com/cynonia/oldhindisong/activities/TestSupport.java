/*
 * Holds the helpers every test shares. reset must run before each test: it gives AppData fresh
 * static lists, flags and setup objects, and makes sure the local backend runs with no forced
 * answer and empty records. Network answers come back on server threads and reach the app only
 * through the main looper, so idleUntil alternates advancing Robolectric's paused looper with real
 * sleeps; fragment, tapRow and waitStarted build on it to wait for what the app does
 * asynchronously.
 */
package com.cynonia.oldhindisong.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.cynonia.oldhindisong.abstractClasses.AppData;
import com.cynonia.oldhindisong.dataStructure.CustomAdsDS;
import com.cynonia.oldhindisong.dataStructure.SetUpDS;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

/** What the tests share: the app's state set back, the backend stand-in started, waits and taps. */
public final class TestSupport {

    /** Sets the shared state back to how the app starts, with the backend stand-in serving. */
    public static void reset() {
        // Each field gets a new object instead of being cleared, so lists that an earlier test's
        // activity still holds are left alone while new screens see empty ones.
        AppData.setUp = new SetUpDS();
        AppData.appAds = new CustomAdsDS();
        AppData.PanelList = new ArrayList<>();
        AppData.Playlists = new ArrayList<>();
        AppData.videosList = new ArrayList<>();
        AppData.SearchvideosList = new ArrayList<>();
        AppData.pvideosList = new ArrayList<>();
        AppData.PanelDetail = new ArrayList<>();
        AppData.NewsList = new ArrayList<>();
        // Both flags true means the next songs and playlist screens fetch instead of reusing
        // lists.
        AppData.firsttimeP = true;
        AppData.firsttimeE = true;
        // Row 0 is the first news page; the news screen advances it as pages are appended.
        AppData.row = 0;
        // start() returns at once when the servers already run, so they live across tests and only
        // the records and overrides below are cleared here; a test that stopped the backend gets
        // it back.
        BackendStub.start();
        BackendStub.recorded.clear();
        BackendStub.overHttps.clear();
        BackendStub.forcedStatus = 0;
        BackendStub.forcedBody = null;
    }

    /** Runs the main looper, where the http answers are handled, until done holds (20 s at most). */
    public static void idleUntil(BooleanSupplier done) {
        // A wall-clock deadline, because the answers come from real server threads and not from
        // the looper's virtual time.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advances the looper's clock by 20 ms and runs what falls due, so delayed posts fire
            // too; the 10 ms sleep then gives the server and client threads real time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the fragment, if it is not open, and closes it at once, as leaving the screen does; then lets the answers come (1 s). */
    public static void openAndLeave(AppCompatActivity activity, Fragment fragment) {
        // The fragment is added with no container, so its lifecycle runs without a place in the
        // layout; commitNow makes the add and the remove happen at once, in this order.
        if (!fragment.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        }
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // The full second after removal lets late answers reach a fragment that is already gone,
        // which is what callers check does not throw.
        long end = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    public static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the drawer item at the position that MainActivity's click handler numbers. */
    public static void drawerClick(MainActivity activity, int position) {
        // The true argument makes the drawer run its click listener, as a user tap would, so
        // MainActivity swaps in that screen.
        activity.drawer.setSelectionAtPosition(position, true);
    }

    public static <A extends AppCompatActivity> A start(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <F extends Fragment> F fragment(AppCompatActivity activity, Class<F> type) {
        // Dialogs and screens are added through posted transactions, so the wait comes first; if
        // the fragment never appears, idleUntil fails after 20 s. The loop returns the first match
        // in the manager's order.
        idleUntil(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError();
    }

    /** Waits until the list has its rows laid out, then taps the row. */
    public static void tapRow(RecyclerView list, int position) {
        // RecyclerView creates holders only when it lays out, which happens on the looper; a
        // position outside the adapter never gets a holder, so the wait then times out.
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    public static Intent nextStarted() {
        // Each call takes one recorded intent off the queue, or gives null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static Intent waitStarted() {
        // The one-element array lets the lambda keep the intent it took; calling nextStarted again
        // would take the following one instead.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }
}
