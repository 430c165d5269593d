package app.promise;

final class SettleTask implements Runnable {
    final Thenable step;
    final Promise promise;
    final Promise.Callback callback;

    SettleTask(Thenable step, Promise promise, Promise.Callback callback) {
        this.step = step;
        this.promise = promise;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Any exception from the step reaches the callback as an error instead of escaping run.
        try {
            Object value = step.then(promise);
            callback.setResult(value);
        } catch (Exception ex) {
            callback.setError(ex);
        }
    }
}
