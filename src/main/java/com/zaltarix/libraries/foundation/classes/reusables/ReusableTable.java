package com.zaltarix.libraries.foundation.classes.reusables;

import com.zaltarix.libraries.foundation.interfaces.reusables.IReusableTable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Pools reusable objects, such as recycled views, in one queue per reuse identifier. A limit of
 * zero or less, the default, leaves the queues unbounded.
 */
public class ReusableTable extends HashMap<String, Queue<Object>> implements IReusableTable {

    private static final long serialVersionUID = 1L;

    /** The maximum number of objects kept for one identifier. */
    private int limitByIdentifier;

    public ReusableTable() {
        super();
    }

    /**
     * Returns false, and keeps nothing, when the identifier's queue already holds the limit.
     */
    @Override
    public boolean enqueue(Object object, String identifier) {
        Queue<Object> queue = this.get(identifier);
        if (queue == null) {
            queue = new LinkedList<Object>();
            this.put(identifier, queue);
        }
        if (this.limitByIdentifier > 0 && queue.size() >= this.limitByIdentifier) {
            return false;
        }
        return queue.offer(object);
    }

    /**
     * Returns the oldest object kept for the identifier, or null when there is none.
     */
    @Override
    public Object dequeue(String identifier) {
        Queue<Object> queue = this.get(identifier);
        return queue != null ? queue.poll() : null;
    }

    @Override
    public int getLimitByIdentifier() {
        return this.limitByIdentifier;
    }

    @Override
    public void setLimitByIdentifier(int limitByIdentifier) {
        this.limitByIdentifier = limitByIdentifier;
    }
}
