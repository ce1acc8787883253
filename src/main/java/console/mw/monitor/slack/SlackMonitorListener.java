/*
 * Sends a body string, with a caller-chosen HTTP method, to a path resolved against a fixed base
 * URL, and drops the reply.
 */
package console.mw.monitor.slack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class SlackMonitorListener {
	private final URL url;

	public SlackMonitorListener(URL url, String name, String event) {
		this.url = url;
	}

	public void run(String path, String method, Map<String, String> headers, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url, path).openConnection();
		connection.setRequestMethod(method);
		connection.setDoOutput(true);
		connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		// An error status throws here
		connection.getInputStream().close();
	}
}
