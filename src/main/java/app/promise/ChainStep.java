package app.promise;

class ChainStep implements Thenable {
    final Promise promise;
    final Thenable handler;

    ChainStep(Promise promise, Thenable handler) {
        this.promise = promise;
        this.handler = handler;
    }

    @Override
    public Object then(Promise promise) throws Exception {
        return chain(promise);
    }

    /**
     * A faulted or cancelled promise passes its state on without calling the handler; otherwise
     * the handler is chained.
     */
    public Promise chain(Promise promise) {
        if (promise.isFaulted()) {
            return Promise.forError(promise.getError());
        }

        if (promise.isCancelled()) {
            return Promise.cancelled();
        }

        return promise.chain(handler);
    }

}
