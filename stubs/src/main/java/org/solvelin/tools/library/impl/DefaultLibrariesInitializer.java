/*
 * Stand-in for the maker's tool library, which no registry serves: only the members that this
 * project calls, written from those calls.
 */
package org.solvelin.tools.library.impl;

import java.util.ServiceLoader;

import org.solvelin.tools.library.Library;

/**
 * Finds every Library on the class path and runs its registration, then its post-initialization.
 */
public class DefaultLibrariesInitializer {

    public void fullInitialize() {
        ServiceLoader<Library> libraries = ServiceLoader.load(Library.class);
        for (Library library : libraries) {
            library.initialize();
        }
        for (Library library : libraries) {
            library.postInitialize();
        }
    }
}
