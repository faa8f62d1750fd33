package yjlc.photomanager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A lock per key: threads locking the same key wait for each other, other keys do not. A key's
 * lock is dropped once no thread holds or waits for it.
 */
public class KeyedLock<K> {
    private static class Entry {
        final ReentrantLock lock = new ReentrantLock();
        int users;
    }

    private final Map<K, Entry> entries = new HashMap<K, Entry>();

    public void lock(K key) {
        Entry entry;
        synchronized (entries) {
            entry = entries.get(key);
            if (entry == null) {
                entry = new Entry();
                entries.put(key, entry);
            }
            entry.users++;
        }
        entry.lock.lock();
    }

    /** Must be called by the thread that locked key. */
    public void unlock(K key) {
        synchronized (entries) {
            Entry entry = entries.get(key);
            entry.lock.unlock();
            if (--entry.users == 0) {
                entries.remove(key);
            }
        }
    }
}
