/*
 * Process-wide pool of ByteArrayBuffer objects held through soft references in a BufferSizeCache
 * capped at 800 KB of total capacity, so idle buffers can be reclaimed by the garbage collector or
 * evicted least-recently-used. acquire takes the best-fitting pooled buffer or allocates one of at
 * least 8 KB; release returns one; both hold lock.
 */
package com.calrazo.tv.system;

import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;

public class ByteArrayBufferPool {
	/**
	 * 800K
	 */
	private final static int MAX_SIZE=800*1024;

	private final static ByteArrayBufferPool INSTANCE = new ByteArrayBufferPool();

	public static final ByteArrayBufferPool getInstance() {
		return INSTANCE;
	}

	private final LruCache<Integer, SoftReference<ByteArrayBuffer>> cache;
	private int nextSequence = 0;

	private Object lock = new Object();

	private ByteArrayBufferPool() {
		this.cache = new BufferSizeCache(this, MAX_SIZE);

	}
	
	
	public final ByteArrayBuffer acquire(int size) {
		if (size < 8 * 1024) {
			size = 8 * 1024;
		}
		synchronized (lock) {
			ByteArrayBuffer buffer = null;

			Integer match = null;

			for (final Map.Entry<Integer, SoftReference<ByteArrayBuffer>> entry : cache.snapshot().entrySet()) {

				final Integer key = entry.getKey();

				final ByteArrayBuffer data = entry.getValue().get();

				if (data == null) {

					cache.remove(key);

					continue;
				}

				final int capacity = data.capacity();

				if (capacity < size) {

					continue;

				}

				// Keeps the smallest capacity that fits: for size 10000 with pooled 16384 and
				// 12288, 12288 wins; cleared references met on the way are removed.
				if (buffer == null || buffer.capacity() - size > capacity - size) {

					match = key;

					buffer = data;

					continue;

				}

			}

			if (match != null) {

				cache.remove(match);

			}

			if (buffer == null) {
				buffer = new ByteArrayBuffer(size);
			} else {
				buffer.clear();
			}
			return buffer;
		}

	}
	
	
	public final void release(ByteArrayBuffer buffer) {

		if (buffer == null) {

			return;
		}

		if (buffer.capacity() > MAX_SIZE) {

			return;
		}
		synchronized (lock) {
			int key = nextSequence++;

			int capacityKeyPart = buffer.capacity() << 10;

			// The key is capacity << 10 | sequence, so capacity 8192 with sequence 5 gives
			// 8388613; once nextSequence passes 1000 every key ends in 0 and a released buffer
			// replaces a pooled one of equal capacity. The MAX_SIZE check keeps the shift within
			// int.
			cache.put((key > 1000 ? 0 : key) | capacityKeyPart, new SoftReference<ByteArrayBuffer>(buffer));
		}

	}
}
