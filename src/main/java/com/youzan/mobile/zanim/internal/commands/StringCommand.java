/*
 * Command with type 1 that carries a single text payload.
 */
package com.youzan.mobile.zanim.internal.commands;

public class StringCommand extends Command {
	public String text;

	public StringCommand(String text) {
		super(1);
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
