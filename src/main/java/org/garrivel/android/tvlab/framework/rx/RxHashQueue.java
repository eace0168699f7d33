/*
 * Keeps at most one RxTask per simple class name. Adding a task stops and replaces any earlier
 * task with the same key. Every removal path stops a task before dropping it. Finished tasks stay
 * in the map until they are removed or replaced, so hasTask reports presence, not activity.
 */
package org.garrivel.android.tvlab.framework.rx;

import java.util.HashMap;
import java.util.Map;

public class RxHashQueue {

    private Map<String, RxTask> tasks = new HashMap();

    /**
     * Omitting runImmediately or passing true starts the task; passing false leaves it WAITING
     * until something calls start.
     */
    public void add(RxTask task, boolean... runImmediately) {
        String taskKey = getTaskKey(task);
        RxTask oldTask = tasks.get(taskKey);
        // Stopping first keeps the replaced task's pending timer from firing after the new task
        // takes its slot.
        if (oldTask != null)
            oldTask.stop();
        tasks.put(getTaskKey(task), task);
        // start immediately unless explicitly forbidden
        if (runImmediately.length == 0 || runImmediately[0])
            task.start();
    }

    /**
     * Keys are simple names, so classes with the same simple name in different packages share one
     * slot here.
     */
    public <T extends RxTask> T get(Class<T> taskKey) {
        try {
            return (T) tasks.get(getTaskKey(taskKey));
        } catch (ClassCastException t) {
            return null;
        }
    }

    public void remove(RxTask task) {
        String taskKey = task.getClass().getSimpleName();
        RxTask oldTask = tasks.get(taskKey);
        if (oldTask != null) {
            oldTask.stop();
            tasks.remove(taskKey);
        }
    }

    public void remove(Class<? extends RxTask> task) {
        String taskKey = getTaskKey(task);
        RxTask oldTask = tasks.get(taskKey);
        if (oldTask != null) {
            oldTask.stop();
            tasks.remove(taskKey);
        }
    }

    public void remove(Class<? extends RxTask>... taskArray) {
        for (Class<? extends RxTask> task: taskArray) {
            String taskKey = getTaskKey(task);
            RxTask oldTask = tasks.get(taskKey);
            if (oldTask != null) {
                oldTask.stop();
                tasks.remove(taskKey);
            }
        }
    }

    public void removeAll() {
        for (RxTask task: tasks.values())
                task.stop();
        tasks.clear();
    }

    private String getTaskKey(RxTask task) {
        return task.getClass().getSimpleName();
    }

    private String getTaskKey(Class<? extends RxTask> task) {
        return task.getSimpleName();
    }

    public boolean hasTask(Class<? extends RxTask> task) {
        return tasks.containsKey(getTaskKey(task));
    }

    /**
     * A task added with runImmediately false stays WAITING and counts here even though no timer is
     * scheduled for it.
     */
    public boolean hasRunningOrWaitingTask() {
        for (RxTask task: tasks.values())
            if (task.getState() == RxTask.State.WAITING || task.getState() == RxTask.State.RUNNING)
                return true;
        return false;
    }

    public boolean hasNoTask(Class<? extends RxTask> task) {
        return !tasks.containsKey(getTaskKey(task));
    }
}
