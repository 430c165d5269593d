package app.promise;

import java.util.ArrayList;
import java.util.List;

/**
 * A result that is settled once: with a value, with an error, or as cancelled. Steps added before
 * it is settled run on the thread that settles it; later ones run at once.
 */
public class Promise {
    private boolean settled;
    private boolean cancelled;
    private Object result;
    private Exception error;
    private List<Runnable> waiting = new ArrayList<Runnable>();

    public static Promise forResult(Object result) {
        Promise promise = new Promise();
        promise.settle(result, null, false);
        return promise;
    }

    public static Promise forError(Exception error) {
        Promise promise = new Promise();
        promise.settle(null, error, false);
        return promise;
    }

    public static Promise cancelled() {
        Promise promise = new Promise();
        promise.settle(null, null, true);
        return promise;
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    public synchronized boolean isFaulted() {
        return error != null;
    }

    public synchronized Exception getError() {
        return error;
    }

    public synchronized Object getResult() {
        return result;
    }

    /**
     * Runs handler on this promise once it is settled; the new promise holds what it returns or
     * throws.
     */
    public Promise map(Thenable handler) {
        Callback callback = new Callback();
        whenSettled(new SettleTask(handler, this, callback));
        return callback.promise;
    }

    /**
     * Like map, but handler returns a promise, and the new promise settles as that one does.
     */
    public Promise chain(Thenable handler) {
        final Promise mapped = map(handler);
        final Promise next = new Promise();
        mapped.whenSettled(new Runnable() {
            @Override
            public void run() {
                if (mapped.error != null || mapped.result == null) {
                    next.settle(null, mapped.error, false);
                } else {
                    next.follow((Promise) mapped.result);
                }
            }
        });
        return next;
    }

    /**
     * Maps the value; a fault or a cancel passes on untouched, without calling handler.
     */
    public Promise then(Thenable handler) {
        return chain(new ThenStep(this, handler));
    }

    /**
     * Chains on the value; a fault or a cancel passes on untouched, without calling handler.
     */
    public Promise thenChain(Thenable handler) {
        return chain(new ChainStep(this, handler));
    }

    private void follow(final Promise source) {
        source.whenSettled(new Runnable() {
            @Override
            public void run() {
                settle(source.getResult(), source.getError(), source.isCancelled());
            }
        });
    }

    private void whenSettled(Runnable step) {
        synchronized (this) {
            if (!settled) {
                waiting.add(step);
                return;
            }
        }
        step.run();
    }

    private void settle(Object result, Exception error, boolean cancelled) {
        List<Runnable> steps;
        synchronized (this) {
            if (settled) {
                throw new IllegalStateException("The promise is already settled.");
            }
            settled = true;
            this.result = result;
            this.error = error;
            this.cancelled = cancelled;
            steps = waiting;
            waiting = null;
        }
        for (Runnable step : steps) {
            step.run();
        }
    }

    /**
     * Settles its promise, from any thread.
     */
    public static class Callback {
        final Promise promise = new Promise();

        public Promise getPromise() {
            return promise;
        }

        public void setResult(Object result) {
            promise.settle(result, null, false);
        }

        public void setError(Exception error) {
            promise.settle(null, error, false);
        }
    }
}
