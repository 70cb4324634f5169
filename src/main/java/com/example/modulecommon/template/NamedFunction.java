package com.example.modulecommon.template;

/**
 * Represents a function that accepts one argument and produces a result.
 */
public abstract class NamedFunction<P, R> extends NamedBase {

    /**
     * Like java.util.function.Function but an abstract class, so it cannot be a lambda.
     */
    public NamedFunction(String name) {
        super(name);
    }

    /**
     * Applies this function to the given argument.
     *
     * @param p the function argument
     * @return the function result
     */
    public abstract R apply(P p);
}
