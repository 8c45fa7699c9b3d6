/*
 * Command with type 0 that carries a host name and a port for a connection.
 */
package com.youzan.mobile.zanim.internal.commands;

public class ConnectCommand extends Command {
	public String host;
	public int port;

	public ConnectCommand(String host, int port) {
		super(0);
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}
}
