package app.promise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PromiseTest {
    private int calls;

    private final Thenable triple = new Thenable() {
        @Override
        public Object then(Promise promise) {
            calls++;
            return (Integer) promise.getResult() * 3;
        }
    };

    @Test
    public void valueIsMapped() {
        Promise promise = Promise.forResult(2).then(triple);
        assertEquals(6, promise.getResult());
        assertFalse(promise.isFaulted());
    }

    @Test
    public void errorIsPassedOnAndThrownErrorFaults() {
        Exception error = new Exception("refused");
        Promise promise = Promise.forError(error).then(triple).thenChain(triple);
        assertSame(error, promise.getError());
        assertEquals(0, calls);

        final IllegalStateException thrown = new IllegalStateException();
        Promise failed = Promise.forResult(1).map(new Thenable() {
            @Override
            public Object then(Promise promise) {
                throw thrown;
            }
        });
        assertTrue(failed.isFaulted());
        assertSame(thrown, failed.getError());
    }

    @Test
    public void cancelIsPassedOn() {
        Promise promise = Promise.cancelled().then(triple).thenChain(triple);
        assertTrue(promise.isCancelled());
        assertFalse(promise.isFaulted());
        assertEquals(0, calls);
    }

    @Test
    public void chainedPromiseIsFollowed() {
        final Promise.Callback later = new Promise.Callback();
        Promise promise = Promise.forResult("a").thenChain(new Thenable() {
            @Override
            public Object then(Promise promise) {
                return later.getPromise();
            }
        }).then(triple);
        assertNull(promise.getResult());

        later.setResult(5);
        assertEquals(15, promise.getResult());
        assertEquals(1, calls);
    }
}
