package com.pelreren.pelreren.entity;

import java.io.Serializable;
import java.io.File;

/**
 * An image file picked for upload, kept so the compressed copy can be deleted afterwards.
 */
public class Entity_File implements Serializable {

    private File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
