package com.evlarix.fqplayer;

import android.text.TextUtils;

import com.calrazo.tv.system.Application;
import com.calrazo.tv.utils.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpServer {

	/**
	 * Created on the first getInstance call; VideoInfo builds its local URLs from this instance's
	 * port.
	 */
	public static HttpServer instance = null;
	private ServerSocket serverSocket;

	/**
	 * Shared by the accept thread and every handler thread, hence volatile; true tells the loops
	 * that read a request or relay a body to stop.
	 */
	volatile boolean running = false;// 停止

	public static HttpServer getInstance() {
		if (instance == null) {
			instance = new HttpServer();
		}
		return instance;
	}

	/**
	 * Closing the socket makes the blocked accept throw, which ends acceptConnections through its
	 * outer catch.
	 */
	public void stopServer() {
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The rebind happens on a new thread, so the port can change and is not yet known when this
	 * returns.
	 */
	public void restartServer() {
		stopServer();
		startServer();
	}

	/**
	 * Returns at once; getPort gives the new port only after the thread has created its socket.
	 */
	public void startServer() {
		running = false;
		new Thread(new Runnable() {

			@Override
			public void run() {
				acceptConnections();
			}
		}).start();
	}

	/**
	 * -1 until acceptConnections has created the first socket.
	 */
	public int getPort() {
		if (serverSocket == null) {
			return -1;
		}
		return serverSocket.getLocalPort();
	}

	final void acceptConnections() {
		try {
			serverSocket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
			System.out.println("httpServer running on port " + serverSocket.getLocalPort());

			// Loops until accept throws, e.g. after stopServer closes the socket.
			while (true) {
				Socket socket = serverSocket.accept();
				// Set on every accept, before the handler starts, so a newly accepted connection
				// ends the read and relay loops of any handler still running.
				running = true;
				System.out.println("New connection accepted " + socket.getInetAddress() + ":" + socket.getPort());
				try {
					HttpRequestHandler worker = new HttpRequestHandler(this, socket);
					new Thread(worker).start();
				} catch (Exception e) {
					Logger.log(getClass().getName(), "thread.start()-71");
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			Logger.log(getClass().getName(), "start()---76");
			e.printStackTrace();
		}
	}

	static class HttpRequestHandler implements Runnable {
		final static String CRLF = "\r\n";
		final HttpServer server;
		/** This request's relay values: realUrl, User-Agent and Range. */
		final HashMap<String, String> headers = new HashMap<String, String>();
		byte[] pool;
		int poolSize = 0;
		HttpURLConnection urlConnection;
		Socket socket;
		BufferedReader br;
		OutputStream output;

		public HttpRequestHandler(HttpServer server, Socket socket) throws IOException {
			this.server = server;
			this.pool = new byte[1048576];
			this.poolSize = 0;
			this.socket = socket;

			output = socket.getOutputStream();
			br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		}

		@Override
		public void run() {
			try {
				processRequest();
			} catch (Exception e) {
				Logger.log(getClass().getName(), "processRequest()-103");
				e.printStackTrace();
				// A request that failed before its own closing, such as a missing cached file,
				// still releases the connection.
				try {
					socket.close();
				} catch (IOException closeFailure) {
				}
			}
		}

		/**
		 * Reads the request text up to a blank line, then either serves a cache-dir file or relays
		 * a remote stream, closing the streams and socket on each path that returns normally.
		 */
		private void processRequest() throws IOException {
			// Clears the flag the accept loop just set, so this handler's own loops can run.
			server.running = false;
			char[] b = new char[40960];
			StringBuffer requestText = new StringBuffer();

			// Ends at end of stream, on a CRLF CRLF in the buffer, or when another connection sets
			// running; a request body is not read here.
			while (!server.running) {
				int c = br.read(b);
				if (c == -1) {
					break;
				}
				requestText.append(b, 0, c);
				if (String.valueOf(b).contains(CRLF + CRLF)) {
					break;
				}
			}
			Logger.log(getClass().getName(), "ok-119");
			String headerStr = requestText.toString();
			Logger.log(getClass().getName(), "headerStr:" + headerStr);

			String[] values = headerStr.split(CRLF);
			// 播放本地文件
			String fileStream = getLocalFileStream(values);
			if (fileStream != null) {
				Logger.log("fileStream", "fileStream =" + fileStream);
				// getLocalFileStream returns the rest of the request line, e.g.
				// "/x/cache/tmpfile.m3u8 HTTP/1.1"; the part before the first space is the path.
				if (fileStream.contains(" ")) {
					fileStream = fileStream.split(" ")[0];
				}
				// Canonical paths are compared, so ".." segments or links that lead out of the
				// cache directory get a 404.
				if (!isInCacheDir(fileStream)) {
					output.write(("HTTP/1.1 404 Not Found" + CRLF + "Content-Length: 0" + CRLF + CRLF).getBytes());
					output.flush();
					if (br != null)
						br.close();
					if (output != null)
						output.close();
					if (socket != null)
						socket.close();
					return;
				}
				// send response line
				output.write(("HTTP/1.1 200 OK" + CRLF).getBytes());
				// The file is sent byte for byte, and the length counts those bytes.
				FileInputStream reader = new FileInputStream(fileStream);
				// The whole file is read into memory first, because its size is needed for
				// Content-Length before the body is sent.
				byte[] buf = new byte[1048576];
				ByteArrayOutputStream fileBytes = new ByteArrayOutputStream();
				int n;
				while ((n = reader.read(buf)) != -1) {
					fileBytes.write(buf, 0, n);
				}
				output.write(("Content-Length: " + fileBytes.size() + CRLF + CRLF).getBytes());
				output.write(fileBytes.toByteArray());
				output.flush();
				if (reader != null) {
					reader.close();
				}

				if (br != null)
					br.close();
				if (output != null)
					output.close();
				if (socket != null)
					socket.close();
				return;
			}
			if (values != null && values.length > 0) {
				for (int i = 0; i < values.length; i++) {
					String value = values[i];
					if (!TextUtils.isEmpty(value)) {
						if (value.contains("realUrl=")) {
							String relay = value.substring(value.indexOf("realUrl=") + "realUrl=".length(), value.lastIndexOf(" "));
							String[] urlAndAgent = relay.split("&useragent=");
							if (urlAndAgent != null && urlAndAgent.length > 1) {
								headers.put("realUrl", urlAndAgent[0]);
								try {
									headers.put("User-Agent", urlAndAgent[1].replace("%20", " "));
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								headers.put("realUrl", relay);
							}
						} else if (value.contains("Range")) {
							// Example: "Range: bytes=0-" stores "bytes=0-", which is passed on to
							// the remote request.
							String range = value.substring(value.indexOf("Range: ") + "Range: ".length());
							headers.put("Range", range);
						}
					}
				}
			}
			Logger.log(getClass().getName(), "ok-146");
			try {
				String realUrl = headers.get("realUrl");
				Logger.log(getClass().getName(), "realUrl>>>>" + realUrl);
				// With no realUrl this is new URL(null), which throws; the catch logs it and
				// finally closes everything.
				urlConnection = (HttpURLConnection) new URL(realUrl).openConnection();

				if (!TextUtils.isEmpty(headers.get("User-Agent"))) {
					urlConnection.addRequestProperty("User-Agent", headers.get("User-Agent"));
					Logger.log(getClass().getName(), "User-Agent>>>" + headers.get("User-Agent"));
				}
				// remove compression
				urlConnection.addRequestProperty("Accept-Encoding", "");
				if (!TextUtils.isEmpty(headers.get("Range"))) {
					urlConnection.addRequestProperty("Range", headers.get("Range"));
				}
				// These settings must come before getInputStream, which connects; the timeouts are
				// 10 s to connect and 20 s per read.
				urlConnection.setInstanceFollowRedirects(true);
				urlConnection.setConnectTimeout(10000);
				urlConnection.setReadTimeout(20000);
				// 获取输入流
				InputStream inputStream = urlConnection.getInputStream();
				// 获得headers
				Map<String, List<String>> headers = urlConnection.getHeaderFields();
				// 获取服务器response字符串形式的header
				StringBuffer responseHeaders = new StringBuffer();
				// The remote status line has a null key and is written bare; other headers become
				// "Name:v1, v2" once the list brackets are stripped, e.g. [a, b] becomes "a, b".
				Set<Map.Entry<String, List<String>>> entrySet = headers.entrySet();
				for (Map.Entry<String, List<String>> entry : entrySet) {
					String headerName = entry.getKey();
					String headerValue = entry.getValue().toString().replace("[", "").replace("]", "");
					if (headerName == null) {
						responseHeaders.append(headerValue + CRLF);
					} else {
						responseHeaders.append(headerName + ":" + headerValue + CRLF);
					}
				}
				Logger.log(getClass().getName(), "ok-183");
				responseHeaders.append(CRLF);// 最后的空行
				output.write(responseHeaders.toString().getBytes(), 0, responseHeaders.toString().length());
				output.flush();
				Logger.log(getClass().getName(), "sending sb\n" + responseHeaders.toString());
				byte[] buf = new byte[1048576];
				int c;
				// Relays reads of up to 1 MiB until the remote stream ends or another connection
				// sets running.
				while (!server.running) {
					c = inputStream.read(buf);
					if (c == -1) {
						break;
					}
					output.write(buf, 0, c);
					output.flush();
				}
				Logger.log(getClass().getName(), "send end");
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log(getClass().getName(), "send error-215");
			} finally {
				if (br != null)
					br.close();
				if (output != null)
					output.close();
				if (urlConnection != null)
					urlConnection.disconnect();
				if (socket != null)
					socket.close();
			}
		}

		/**
		 * The separator after the base path means the cache directory itself and siblings such as
		 * cache2 are refused; any failure while resolving paths returns false.
		 */
		private static boolean isInCacheDir(String path) {
			try {
				File base = Application.getInstance().getApplicationContext().getCacheDir().getCanonicalFile();
				File target = new File(path).getCanonicalFile();
				return target.getPath().startsWith(base.getPath() + File.separator);
			} catch (Exception e) {
				return false;
			}
		}

		// 获取本地文件播放
		String getLocalFileStream(String[] values) {
			// The first line containing fileStream= wins; null when no line does, which selects
			// the relay path.
			if (values != null && values.length > 0) {
				for (int i = 0; i < values.length; i++) {
					String value = values[i];
					if (!TextUtils.isEmpty(value)) {
						if (value.contains("fileStream=")) {
							return value.substring(value.indexOf("fileStream=") + "fileStream=".length());
						}
					}
				}
			}
			return null;
		}
	}
}
