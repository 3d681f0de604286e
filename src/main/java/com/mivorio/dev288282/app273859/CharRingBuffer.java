/*
 * Fixed-capacity char deque over a power-of-two array, indexed with a mask so positions wrap
 * without division. head marks the oldest char and size the count; both ends accept chars, and
 * when full a new char overwrites the one at the opposite end instead of growing.
 */
package com.mivorio.dev288282.app273859;

import java.util.NoSuchElementException;

/**
 * A simple ring buffer implementation.
 */
public final class CharRingBuffer {
    final char[] buffer;
    int head;
    int size;
    int mask;

    public CharRingBuffer(int bufferSize) {
        // Capacity is at least 4 and otherwise rounded up to the next power of two: 10 becomes 9,
        // smears to 15, then 16; 16 stays 16.
        if (bufferSize < 4) {
            bufferSize = 4;
        } else {
            bufferSize--;
            bufferSize |= bufferSize >>> 1;
            bufferSize |= bufferSize >>> 2;
            bufferSize |= bufferSize >>> 4;
            bufferSize |= bufferSize >>> 8;
            bufferSize |= bufferSize >>> 16;
            bufferSize++;
        }
        buffer = new char[bufferSize];
        mask = buffer.length - 1;
    }

    public final int getRemainingCapacity() {
        return buffer.length - size;
    }

    public final void addFirst(char c) {
        // When full, the slot before head holds the newest char, so it is overwritten and size
        // stays put.
        head = (head - 1) & mask;
        buffer[head] = c;

        if (size != buffer.length) {
            size++;
        }
    }

    public final char removeFirst() {
        if (size == 0) {
            throw new NoSuchElementException();
        } else {
            char result = buffer[head];
            head = (head + 1) & mask;
            size--;

            return result;
        }
    }

    public final char peekFirst() {
        return size == 0 ? 0 : buffer[head];
    }
    
    public final char peekLast() {
        // The newest char sits size minus one slots past head, wrapped by the mask.
        return size == 0 ? 0 : buffer[(head + size - 1) & mask];
    }

    public final boolean addLast(char c) {
        int pos = (head + size) & mask;
        buffer[pos] = c;

        // A full buffer drops its oldest char by moving head past the slot just written.
        if (size == buffer.length) {
            head = (head + 1) & mask;
        } else {
            size++;
        }
        
        return true;
    }
    
    public final boolean startsWith(CharSequence seq) {
        if (size >= seq.length()) {
            int len = seq.length();
            // Compares seq against the last seq.length chars of the content: with content abcde,
            // seq de matches and ab does not.
            int i = head + size - seq.length();
            for (int x = 0; x < len; x++) {
                if (buffer[(i + x) & mask] != seq.charAt(x)) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }
    
    public final boolean startsWith(char[] seq) {
        if (size >= seq.length) {
            int len = seq.length;
            int i = head + size - seq.length;
            for (int x = 0; x < len; x++) {
                if (buffer[(i + x) & mask] != seq[x]) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public final String toString() {
        char[] result = new char[size];
        if (size > 0) {
            // tail is the slot after the newest char; with capacity 8, head 6 and size 4, tail is
            // 2, so slots 6-7 then 0-1 are copied; head 0 with tail 0 means a full buffer already
            // in order.
            int tail = (head + size) & mask;
            if (head < tail) {
                System.arraycopy(buffer, head, result, 0, size);
            } else if (head == 0) {
                System.arraycopy(buffer, 0, result, 0, size);
            } else if (head >= tail) {
                int count = buffer.length - head;
                System.arraycopy(buffer, head, result, 0, count);
                System.arraycopy(buffer, 0, result, count, tail);
            }
        }
        return new String(result);
    }

}
