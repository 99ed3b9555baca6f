/*
 * Wraps a task and, in a finally block, asks the executor to schedule the next one, so the queue
 * keeps moving even when this task throws.
 */
package com.solmelia.ol.queen.image;

class SerialRunnable implements Runnable
{
    final BackgroundTask.SerialExecutor executor;
    private final Runnable task;
    
    SerialRunnable(final BackgroundTask.SerialExecutor executor, final Runnable task) {
        this.executor = executor;
        this.task = task;
    }
    
    @Override
    public void run() {
        try {
            this.task.run();
        }
        finally {
            this.executor.scheduleNext();
        }
    }
}
