package com.zaltarix.libraries.foundation.classes.streams;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The Class DGFileInputStream.
 */
public class DGFileInputStream extends FileInputStream {

	/**
	 * Instantiates a new dG file input stream.
	 *
	 * @param file
	 *            the file
	 * @throws FileNotFoundException
	 *             the file not found exception
	 */
	public DGFileInputStream(File file) throws FileNotFoundException {
		super(file);
	}

	/**
	 * Instantiates a new dG file input stream.
	 *
	 * @param fd
	 *            the fd
	 */
	public DGFileInputStream(FileDescriptor fd) {
		super(fd);
	}

	/**
	 * Instantiates a new dG file input stream.
	 *
	 * @param path
	 *            the path
	 * @throws FileNotFoundException
	 *             the file not found exception
	 */
	public DGFileInputStream(String path) throws FileNotFoundException {
		super(path);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void reset() throws IOException {
		// This rewinds to byte 0 of the file by moving the shared channel position, and ignores
		// any mark. The next read starts from the beginning.
		this.getChannel().position(0);
	}

}
