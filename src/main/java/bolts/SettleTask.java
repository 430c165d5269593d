/*
 * Runs a continuation against a task and settles the given completion source with the
 * continuation's return value or its thrown exception.
 */
package bolts;

final class SettleTask implements Runnable {
    final Continuation step;
    final Task task;
    final TaskCompletionSource callback;

    SettleTask(Continuation step, Task task, TaskCompletionSource callback) {
        this.step = step;
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            Object value = step.then(task);
            callback.setResult(value);
        } catch (Exception ex) {
            // An exception thrown by the step faults the completion source instead of escaping
            // run.
            callback.setError(ex);
        }
    }
}
