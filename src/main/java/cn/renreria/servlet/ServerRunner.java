/*
 * Keeps one static NanoHTTPD instance. run constructs the server class by reflection and hands it
 * to executeInstance, which starts it only if no server has been stored yet, and stop halts the
 * stored server.
 */
package cn.renreria.servlet;

import fi.iki.elonen.NanoHTTPD;
import cn.renreria.util.LogUtils;

import java.io.IOException;
import java.util.logging.Level;

public class ServerRunner
{
	private static NanoHTTPD SERVER = null;

	public static void stop()
	{
		if (SERVER == null)
			return;
		SERVER.stop();
		System.out.println("Server stopped.\n");
	}

	public static void executeInstance(NanoHTTPD server)
	{
		// A second call logs and returns without starting the new server.
		if (SERVER != null)
		{
			LogUtils.d("HTTPServer has start..........");
			return;
		}
		// The false argument to start runs the listener on a non-daemon thread.
		try
		{
			// 设置超时时常为5s
			server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
			// SERVER is set only after start returns normally.
			SERVER = server;
		}
		catch (final IOException ioe)
		{
			System.err.println("Couldn't start server:\n" + ioe);
			// A failed start ends the whole process with status -1.
			System.exit(-1);
		}
		System.out.println("Server started");
	}

	public static <T extends NanoHTTPD> void run(Class<T> serverClass)
	{
		try
		{
			// The class needs an accessible no-argument constructor; any exception while creating
			// it also exits with -1.
			executeInstance(serverClass.newInstance());
		}
		catch (final Exception e)
		{
			System.out.println(Level.SEVERE + " Cound nor create server");
			e.printStackTrace();
			System.exit(-1);
		}
	}
}
