// Stand-in for AndroidX ComponentActivity: a LifecycleOwner Activity with activity-result launchers.
package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycling;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public class ComponentActivity extends Activity implements LifecycleOwner {
    private static final int FIRST_REQUEST_CODE = 0xA000;

    private final ActivityLifecycle lifecycle = new ActivityLifecycle(this);
    private final Map<Integer, BiConsumer<Integer, Intent>> resultHandlers = new HashMap<>();

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** Each launcher starts its Activity with its own request code; the result goes to the callback. */
    public <I, O> ActivityResultLauncher<I> registerForActivityResult(
            ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        // Request codes count up from FIRST_REQUEST_CODE, and registering is allowed at any
        // lifecycle state. AndroidX's ComponentActivity instead throws when a lifecycle owner
        // registers after it has started.
        int requestCode = FIRST_REQUEST_CODE + resultHandlers.size();
        resultHandlers.put(requestCode,
                (resultCode, data) -> callback.onActivityResult(contract.parseResult(resultCode, data)));
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input) {
                startActivityForResult(contract.createIntent(ComponentActivity.this, input), requestCode);
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BiConsumer<Integer, Intent> handler = resultHandlers.get(requestCode);
        if (handler != null) {
            handler.accept(resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.move(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.move(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.move(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        lifecycle.move(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.move(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.move(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    /** Holds the current state and brings every observer to it, one event at a time. */
    private static final class ActivityLifecycle extends Lifecycle {
        private final LifecycleOwner owner;
        private final Map<LifecycleObserver, Entry> entries = new LinkedHashMap<>();
        private State state = State.INITIALIZED;

        ActivityLifecycle(LifecycleOwner owner) {
            this.owner = owner;
        }

        @Override
        public void addObserver(LifecycleObserver observer) {
            if (!entries.containsKey(observer)) {
                Entry entry = new Entry(observer, state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
                entries.put(observer, entry);
                sync(entry);
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            entries.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }

        void move(Event event) {
            state = event.getTargetState();
            List<Entry> copy = new ArrayList<>(entries.values());
            if (event == Event.ON_PAUSE || event == Event.ON_STOP || event == Event.ON_DESTROY) {
                Collections.reverse(copy);
            }
            for (Entry e : copy) {
                sync(e);
            }
        }

        private void sync(Entry e) {
            while (e.state != state && entries.containsValue(e)) {
                Event event = e.state.compareTo(state) < 0 ? Event.upFrom(e.state) : Event.downFrom(e.state);
                if (event == null) {
                    e.state = state;
                    return;
                }
                e.state = event.getTargetState();
                e.target.onStateChanged(owner, event);
            }
        }

        private static final class Entry {
            final LifecycleEventObserver target;
            State state;

            Entry(LifecycleObserver observer, State state) {
                this.target = Lifecycling.lifecycleEventObserver(observer);
                this.state = state;
            }
        }
    }
}
