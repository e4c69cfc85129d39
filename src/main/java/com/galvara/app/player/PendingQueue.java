/*
 * Bare mutable holder for a count, a total length and a deque.
 */
package com.galvara.app.player;

import java.util.ArrayDeque;

public final class PendingQueue {
    public int count;
    public long totalLength;
    public final ArrayDeque items = new ArrayDeque<>();
}
