/*
 * Keeps at most one background playback task per class, keyed by the class's simple name in a
 * HashMap. add stops and replaces any task already stored under the same key and, by default,
 * starts the new one. Each remove variant and removeAll stop a task before dropping it, so a task
 * is stopped whenever it leaves the map. Lookups by class return whatever instance is stored under
 * that name.
 */
package org.garrivel.android.tvlab.framework.video.exomedia.adapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Handler collects background tasks related to video playback process.
 */

public class PlaybackTaskHandler {

    /**
     * Keys are simple names, so two task classes with the same simple name in different packages
     * share one slot.
     */
    private Map<String, PlaybackTask> tasks = new HashMap<>();

    public void add(PlaybackTask pTask, boolean... start) {
        final String taskKey = getTaskKey(pTask);
        final PlaybackTask existingTask = tasks.get(taskKey);
        if (existingTask != null) {
            // If the same instance is added again, it is stopped here and, when starting is
            // requested, started again below.
            existingTask.stop();
        }
        tasks.put(getTaskKey(pTask), pTask);
        // An empty start argument means start; passing false only stores the task.
        if (start.length == 0 || start[0] == true) {
            pTask.start();
        }
    }

    public <T extends PlaybackTask> T get(Class<T> pTaskClass) {
        try {
            return (T)tasks.get(getTaskKey(pTaskClass));
        } catch (ClassCastException e) {
            return null;
        }
    }

    public void remove(PlaybackTask pTask) {
        // Matches by class name, so this stops and removes whichever task of pTask's class is
        // stored, even a different instance.
        final String taskName = pTask.getClass().getSimpleName();
        PlaybackTask task = tasks.get(taskName);
        if (task != null) {
            task.stop();
            tasks.remove(taskName);
        }
    }

    public void remove(Class<? extends PlaybackTask> ... pTaskClasses) {
        for (Class<? extends PlaybackTask> taskClass : pTaskClasses) {
            final String taskKey = getTaskKey(taskClass);
            PlaybackTask task = tasks.get(taskKey);
            if (task != null) {
                task.stop();
                tasks.remove(taskKey);
            }
        }
    }

    public void remove(Class<? extends PlaybackTask> pTaskClass) {
        final String taskKey = getTaskKey(pTaskClass);
        PlaybackTask task = tasks.get(taskKey);
        if (task != null) {
            task.stop();
            tasks.remove(taskKey);
        }
    }

    public void removeAll() {
        for (PlaybackTask task : tasks.values()) {
            task.stop();
        }
        tasks.clear();
    }

    private String getTaskKey(PlaybackTask pTask) {
        return pTask.getClass().getSimpleName();
    }

    private String getTaskKey(Class<? extends PlaybackTask> pTaskClass) {
        return pTaskClass.getSimpleName();
    }

    public boolean hasTask(Class<? extends PlaybackTask> pTaskClass) {
        return tasks.containsKey(getTaskKey(pTaskClass));
    }

    public boolean hasNoTask(Class<? extends PlaybackTask> pTaskClass) {
        return !tasks.containsKey(getTaskKey(pTaskClass));
    }

}
