package com.example.modulecommon.template;

/**
 * Represents a supplier of results that takes no argument.
 */
public abstract class NamedSupplier<R> extends NamedBase {

    /**
     * Abstract class, not an interface, so instances need an anonymous subclass.
     */
    public NamedSupplier(String name) {
        super(name);
    }

    /**
     * Gets a result.
     *
     * @return the function result
     */
    public abstract R get();
}
