/*
 * Abstract base holding a public name, which NamedConsumer, NamedFunction, NamedSupplier and
 * NamedTask pass up through super.
 */
package com.example.modulecommon.template;

public abstract class NamedBase {
    public String name;

    public NamedBase(String name) {
        this.name = name;
    }
}
