/*
 * Stand-in for the maker's tool library, which no registry serves: only the members that this
 * project calls, written from those calls.
 */
package org.solvelin.tools;

import org.solvelin.tools.bookmarksandhistory.BookmarksAndHistoryManager;
import org.solvelin.tools.folders.FoldersManager;

/**
 * Hands out the tool managers, one of each.
 */
public class ToolsLocator {

    private static final FoldersManager FOLDERS_MANAGER = new FoldersManager();
    private static final BookmarksAndHistoryManager BOOKMARKS_AND_HISTORY_MANAGER = new BookmarksAndHistoryManager();

    private ToolsLocator() {
    }

    public static FoldersManager getFoldersManager() {
        return FOLDERS_MANAGER;
    }

    public static BookmarksAndHistoryManager getBookmarksAndHistoryManager() {
        return BOOKMARKS_AND_HISTORY_MANAGER;
    }
}
