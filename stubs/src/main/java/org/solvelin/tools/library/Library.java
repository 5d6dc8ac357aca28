/*
 * Stand-in for the maker's tool library, which no registry serves: the registration that
 * DefaultLibrariesInitializer runs. Each module lists its Library in
 * META-INF/services/org.solvelin.tools.library.Library.
 */
package org.solvelin.tools.library;

public interface Library {

    /**
     * Registers this module's managers in their locators.
     */
    public void initialize();

    /**
     * Runs after every library is initialized, to join this module's managers to those of others.
     */
    public default void postInitialize() {
    }
}
