/*
 * Stand-in for the maker's tool library, which no registry serves: only the members that this
 * project calls, written from those calls.
 */
package org.solvelin.tools.library.impl;

import java.util.ServiceLoader;

import org.solvelin.tools.library.Library;

/**
 * Finds every Library on the class path and runs its registration.
 */
public class DefaultLibrariesInitializer {

    public void fullInitialize() {
        for (Library library : ServiceLoader.load(Library.class)) {
            library.initialize();
        }
    }
}
