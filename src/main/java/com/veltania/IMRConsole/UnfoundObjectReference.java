package com.veltania.IMRConsole;

/**
 * Thrown when the IMR no longer has the object that a node stands for.
 */
final class UnfoundObjectReference extends Exception {
    UnfoundObjectReference(String name) {
        // This text is what ErrorDialog shows, e.g. "gamma was not found in the IMR".
        super(name + " was not found in the IMR");
    }
}
