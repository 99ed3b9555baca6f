package com.solmelia.ol.queen.image;

class TaskCallable extends BackgroundTask.WorkerTask
{
    final BackgroundTask task;
    
    TaskCallable(final BackgroundTask task) {
        super();
        this.task = task;
    }
    
    /**
     * Marks the task as running before any work, then lowers the thread to background priority.
     */
    @Override
    public Object call() throws Exception {
        this.task.running.set(true);
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        return this.task.runInBackground(this.task.doInBackground(this.params));
    }
}
