package bolts;

class ThenStep implements Continuation {
    final Task task;
    final Continuation handler;

    ThenStep(Task task, Continuation handler) {
        this.task = task;
        this.handler = handler;
    }

    @Override
    public Object then(Task task) throws Exception {
        return map(task);
    }

    /**
     * A faulted or cancelled task passes its state on without calling the handler; otherwise
     * the handler is mapped.
     */
    public Task map(Task task) {
        if (task.isFaulted()) {
            return Task.forError(task.getError());
        }

        if (task.isCancelled()) {
            return Task.cancelled();
        }

        return task.continueWith(handler);
    }

}
