/*
 * LruCache for ByteArrayBufferPool whose entries weigh their buffer's capacity in bytes; when the
 * soft reference has been cleared, key >> 10 recovers the capacity the pool packed into the key,
 * e.g. (8192 << 10 | 5) >> 10 = 8192.
 */
package com.calrazo.tv.system;

import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 在内容中缓存一定KB的缓存对象
 */
class BufferSizeCache extends LruCache<Integer, SoftReference<ByteArrayBuffer>> {
	final ByteArrayBufferPool owner;
	BufferSizeCache(ByteArrayBufferPool owner, int size) {
		super(size);
		this.owner = owner;
	}
	@Override
	protected int sizeOf(Integer key, SoftReference<ByteArrayBuffer> value) {
		return entrySize(key, value);
	}
	protected int entrySize(Integer key, SoftReference<ByteArrayBuffer> value) {
		final ByteArrayBuffer data = value.get();

		if (data != null) {
			return data.capacity();
		}
		return (key >> 10);
	}
}
