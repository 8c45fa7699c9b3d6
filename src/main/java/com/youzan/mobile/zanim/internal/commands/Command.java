/*
 * Base for commands, carrying an integer type tag that subclasses fix through the constructor.
 */
package com.youzan.mobile.zanim.internal.commands;

public class Command {
	public int type;

	public Command(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		return "Command{" +
				"type=" + type +
				'}';
	}
}
