/*
 * Holds one SQL string and its positional parameter values, plus a weakly held connection that is
 * consulted only when a date is bound without a format. Callers set the SQL, then bind values in
 * the order their placeholders appear, and each bind appends to one shared list that is created on
 * first use. The parameters are read back either as raw objects or each converted to a string.
 * clearBinding empties the list so the same request can be bound again.
 */
package com.zaltarix.libraries.sql.classes.models;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.utils.CastUtils;
import com.zaltarix.libraries.foundation.classes.utils.DateUtils;
import com.zaltarix.libraries.foundation.classes.utils.StreamUtils;
import com.zaltarix.libraries.sql.interfaces.databases.IDatabaseConnection;
import com.zaltarix.libraries.sql.interfaces.models.IRequest;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Request implements IRequest {

    /**
     * Wrapped even when the connection is null, so after construction this field is never null.
     * getConnection returns null if no connection was given or if the referent has been collected.
     */
    private WeakReference<IDatabaseConnection> connectionWeakRef;
    /**
     * Stays null until the first bind or a non-null setParams, so until then getRawParams and
     * getStringParams return null rather than an empty array.
     */
    private List<Object> params;
    private String sql;

    public Request() {
        this(null);
    }

    public Request(IDatabaseConnection connection) {
        this.setConnection(connection);
    }

    public IDatabaseConnection getConnection() {
        return this.connectionWeakRef != null ? this.connectionWeakRef.get() : null;
    }

    public void setConnection(IDatabaseConnection connection) {
        this.connectionWeakRef = new WeakReference<>(connection);
    }

    /**
     * For bind("a"), bind(5L), bind(2.5) this returns {"a", 5L, 2.5}, with the numbers boxed as
     * Long and Double. After clearBinding it returns an empty array.
     */
    public Object[] getRawParams() {
        return this.params != null ? this.params.toArray() : null;
    }

    /**
     * Has the same order and length as getRawParams, with each element passed through
     * CastUtils.ensureString.
     */
    public String[] getStringParams() {
        String[] result = null;
        if (this.params != null) {
            int size = this.params.size();
            result = new String[size];
            for (int i = 0; i < size; i++) {
                result[i] = CastUtils.ensureString(this.params.get(i));
            }
        }
        return result;
    }

    public String getSql() {
        return this.sql;
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach this request.
     * Passing null resets the request to the unbound state.
     */
    public void setParams(List<Object> params) {
        this.params = null;
        if (params != null) {
            this.params = new ArrayList<>(params);
        }
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public void bind(byte[] rawDatas) {
        if (this.params == null) {
            this.params = new ArrayList<>();
        }
        this.params.add(rawDatas);
    }

    public void bind(InputStream inputStream) {
        try {
            // The whole stream is read into a byte array and bound as binary data.
            this.bind(StreamUtils.read(inputStream));
        } catch (IOException e) {
            // On a read error a null is appended, so each later bind keeps its own position.
            LogManager.e(e);
            this.bind((byte[]) null);
        }
    }

    public void bind(String value) {
        if (this.params == null) {
            this.params = new ArrayList<>();
        }
        this.params.add(value);
    }

    public void bind(Date date) {
        // The format comes from the live connection's type factory. Without a live connection the
        // fixed "dd/MM/yyyy" pattern is used.
        this.bind(date, this.getConnection() != null ? this.getConnection().getTypeFactory().getDateFormat() : "dd/MM/yyyy");
    }

    public void bind(Date date, String dateFormat) {
        // The date is bound as formatted text, not as a Date object, so it takes the string path.
        this.bind(DateUtils.format(date, dateFormat));
    }

    public void bind(long value) {
        if (this.params == null) {
            this.params = new ArrayList<>();
        }
        this.params.add(value);
    }

    public void bind(double value) {
        if (this.params == null) {
            this.params = new ArrayList<>();
        }
        this.params.add(value);
    }

    /**
     * Keeps the list object, unlike setParams(null), so afterwards raw params become an empty
     * array instead of null.
     */
    public void clearBinding() {
        if (this.params != null) {
            this.params.clear();
        }
    }

    /*
     *==========================================
     *                   EQUALITY
     *==========================================
     */

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (this.connectionWeakRef == null ? 0 : this.connectionWeakRef.hashCode());
        result = prime * result + (this.params == null ? 0 : this.params.hashCode());
        result = prime * result + (this.sql != null ? this.sql.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }
        final Request other = (Request) obj;
        if (this.connectionWeakRef == null) {
            if (other.connectionWeakRef != null) {
                return false;
            }
        } else if (!this.connectionWeakRef.equals(other.connectionWeakRef)) {
            return false;
        }
        if (this.params == null) {
            if (other.params != null) {
                return false;
            }
        } else if (!this.params.equals(other.params)) {
            return false;
        }
        if (this.sql == null) {
            if (other.sql != null) {
                return false;
            }
        } else if (!this.sql.equals(other.sql)) {
            return false;
        }
        return true;
    }

    /*
    *==========================================
    *                STRING
    *==========================================
    */

    @Override
    public String toString() {
        return String.format("Request [connectionWeakRef=%s, params=%s, sql=%s]", this.connectionWeakRef, this.params, this.sql);
    }
}
