package bolts;

class ChainStep implements Continuation {
    final Task task;
    final Continuation handler;

    ChainStep(Task task, Continuation handler) {
        this.task = task;
        this.handler = handler;
    }

    @Override
    public Object then(Task task) throws Exception {
        return chain(task);
    }

    /**
     * A faulted or cancelled task passes its state on without calling the handler; otherwise
     * the handler is chained.
     */
    public Task chain(Task task) {
        if (task.isFaulted()) {
            return Task.forError(task.getError());
        }

        if (task.isCancelled()) {
            return Task.cancelled();
        }

        return task.continueWithTask(handler);
    }

}
