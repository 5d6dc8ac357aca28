/*
 * Stand-in for the maker's tool library, which no registry serves: only the members that this
 * project calls, written from those calls.
 */
package org.solvelin.tools.folders;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Temporary files, and the folder last used for each kind of file, such as the one a file
 * chooser opens in.
 */
public class FoldersManager {

    private final Map<String, File> lastPaths = new HashMap<>();

    /**
     * @return a file of the temporary folder that does not exist yet, its name starting with the
     * given one
     */
    public File getUniqueTemporaryFile(String name) {
        return new File(System.getProperty("java.io.tmpdir"), name + "-" + UUID.randomUUID());
    }

    public void setLastPath(String key, File folder) {
        this.lastPaths.put(key, folder);
    }

    /**
     * @return the folder last set under the key, or null
     */
    public File getLastPath(String key) {
        return this.lastPaths.get(key);
    }
}
