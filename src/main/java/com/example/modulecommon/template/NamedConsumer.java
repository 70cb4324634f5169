package com.example.modulecommon.template;

/**
 * Represents an operation that accepts one argument and returns no result.
 */
public abstract class NamedConsumer<P> extends NamedBase {

    /**
     * Subclasses must pass a name; there is no no-arg constructor.
     */
    public NamedConsumer(String name) {
        super(name);
    }

    /**
     * Performs this operation on the given argument.
     *
     * @param p the function argument
     */
    public abstract void accept(P p);
}
