package app.promise;

/**
 * A step that runs on a settled promise; what it returns or throws settles the next promise.
 */
public interface Thenable {
    Object then(Promise promise) throws Exception;
}
