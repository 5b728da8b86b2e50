/*
 * Binds a Command to the CommandHandler that processes it, with a timestamp that the caller sets
 * after construction.
 */
package com.calrazo.tv.model;

import com.calrazo.tv.command.Command;
import com.calrazo.tv.command.CommandHandler;

/**
 * 协议-处理器配对
 */
public class CommandPair {
	
	private long timestamp;//时间戳
	private Command command;//协议
	private CommandHandler handler;//处理器

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public Command getCommand() {
		return command;
	}
	
	public CommandHandler getHandler() {
		return handler;
	}

	public CommandPair(Command command, CommandHandler handler) {
		this.command = command;
		this.handler = handler;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Equality looks only at the two commands' keys, so pairs with the same key but different
		// handlers or timestamps count as equal.
		return obj instanceof CommandPair ? 
			((CommandPair) obj).command.getKey().equals(command.getKey()) : false;
	}
}
