package com.zaltarix.libraries.foundation.classes.tasks;

/**
 * The platform AsyncTask under this package's name; Status and SERIAL_EXECUTOR are inherited.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
