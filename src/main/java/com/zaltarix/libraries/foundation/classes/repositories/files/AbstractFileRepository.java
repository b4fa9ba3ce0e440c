/*
 * Adds a backing file to a repository and reloads the contents whenever the file is set: the
 * constructor goes through setFile, which calls the abstract reloadFromDisk, so subclasses must
 * cope with that call during super construction, before their own fields are assigned.
 */
package com.zaltarix.libraries.foundation.classes.repositories.files;

import com.zaltarix.libraries.foundation.classes.repositories.AbstractRepository;

import java.io.File;

public abstract class AbstractFileRepository<F, S, T> extends
        AbstractRepository<F, S, T> {

    private File file;

    public AbstractFileRepository(File file) {
        super();
        this.setFile(file);
    }

    public File getFile() {
        return this.file;
    }

    public void setFile(File file) {
        this.file = file;
        this.reloadFromDisk();
    }

    public abstract void reloadFromDisk();

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // With no listeners and a file whose hash is h, this gives 31 * 31 + h = 961 + h.
        result = prime * result + (this.file == null ? 0 : this.file.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        // super.equals has already rejected null and objects of other classes, so this cast cannot
        // throw.
        AbstractFileRepository<?, ?, ?> other = (AbstractFileRepository<?, ?, ?>) obj;
        if (this.file == null) {
            if (other.file != null) {
                return false;
            }
        } else if (!this.file.equals(other.file)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return String
                .format("AbstractFileRepository [file=%s, #parent=%s]",
                        this.file, super.toString());
    }

}
