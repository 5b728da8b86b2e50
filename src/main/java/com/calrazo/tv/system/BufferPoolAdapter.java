package com.calrazo.tv.system;

import com.nostra13.universalimageloader.core.e_2;

/**
 * Hands pooled 8 KB buffers to the image loader and takes them back.
 */
class BufferPoolAdapter implements e_2 {
	final Application application;
	BufferPoolAdapter(Application attachment) {
		this.application = attachment;
	}

	@Override
	public void a(byte[] buffer) {
		BufferPool.release(buffer);
	}

	@Override
	public byte[] a() {
		return BufferPool.acquire();
	}

}
