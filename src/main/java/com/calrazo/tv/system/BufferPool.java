/*
 * Static pool keeping at most two spare byte arrays: acquire reuses one or allocates 8192 bytes,
 * and release drops the array once two are held.
 */
package com.calrazo.tv.system;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class BufferPool {
	
	private static final BlockingQueue<byte[]> pool =new ArrayBlockingQueue<byte[]>(2);
	
	public static byte[] acquire(){
		byte[] buffers=pool.poll();
		if(buffers==null){
			buffers=new byte[8192]; 
		}
		return buffers;
	}
	
	public static void release(byte[] buffers){
			pool.offer(buffers);
	}

}
