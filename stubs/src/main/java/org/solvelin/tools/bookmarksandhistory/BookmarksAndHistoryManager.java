/*
 * Stand-in for the maker's tool library, which no registry serves: only the members that this
 * project calls, written from those calls.
 */
package org.solvelin.tools.bookmarksandhistory;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import org.solvelin.tools.resourcesstorage.ResourcesStorage;

/**
 * Named histories of entries, kept in the primary resources storage.
 */
public class BookmarksAndHistoryManager {

    private ResourcesStorage primaryStorage;

    public void setPrimaryStorage(ResourcesStorage primaryStorage) {
        this.primaryStorage = primaryStorage;
    }

    /**
     * @return the entries of the history, the newest first
     */
    public List<String> getHistory(String name) {
        try {
            return this.primaryStorage.readLines(name);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Puts the entry first in the history; an entry already there moves to the front.
     */
    public void addToHistory(String name, String entry) {
        List<String> history = this.getHistory(name);
        history.remove(entry);
        history.add(0, entry);
        try {
            this.primaryStorage.writeLines(name, history);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
