package app.promise;

class ThenStep implements Thenable {
    final Promise promise;
    final Thenable handler;

    ThenStep(Promise promise, Thenable handler) {
        this.promise = promise;
        this.handler = handler;
    }

    @Override
    public Object then(Promise promise) throws Exception {
        return map(promise);
    }

    /**
     * A faulted or cancelled promise passes its state on without calling the handler; otherwise
     * the handler is mapped.
     */
    public Promise map(Promise promise) {
        if (promise.isFaulted()) {
            return Promise.forError(promise.getError());
        }

        if (promise.isCancelled()) {
            return Promise.cancelled();
        }

        return promise.map(handler);
    }

}
