package com.example.modulecommon.template;

/**
 * Represents a named task that takes no argument and returns no result.
 */
public abstract class NamedTask extends NamedBase {

    /**
     * Unlike Runnable, this cannot be passed to a Thread directly.
     */
    public NamedTask(String name) {
        super(name);
    }

    /**
     * Runs this task.
     */
    public abstract void run();
}
