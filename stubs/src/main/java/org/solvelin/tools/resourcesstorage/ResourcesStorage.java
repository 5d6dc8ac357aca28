/*
 * Stand-in for the maker's tool library, which no registry serves: only the members that this
 * project calls, written from those calls.
 */
package org.solvelin.tools.resourcesstorage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Named text resources, each kept as a file of one folder.
 */
public class ResourcesStorage {

    private final File folder;

    private ResourcesStorage(File folder) {
        this.folder = folder;
    }

    /**
     * @param folder the folder of the resources; it is made when a resource is first written
     */
    public static ResourcesStorage createFilesResourcesStorage(String folder) {
        return new ResourcesStorage(new File(folder));
    }

    /**
     * @return the lines of the resource, none when it does not exist
     */
    public List<String> readLines(String name) throws IOException {
        File file = new File(this.folder, name);
        if (!file.exists()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
    }

    public void writeLines(String name, List<String> lines) throws IOException {
        Files.createDirectories(this.folder.toPath());
        Files.write(new File(this.folder, name).toPath(), lines, StandardCharsets.UTF_8);
    }
}
