/*
 * Wraps an issue tracker's REST API under /rest/api/2/ with Basic auth. search runs a JQL query
 * and maps the reply's issues array to Issue objects. update first lists an issue's transitions,
 * then posts the id of the one whose target status matches. Both go through call, which optionally
 * sends JSON and parses the reply as a JSON object.
 */
package jira.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.List;

import jira.api.model.Issue;
import jira.api.model.IssueStatus;

import static java.nio.charset.StandardCharsets.UTF_8;

public class IssueManager {
	private final String url;
	private final String auth;

	IssueManager(String url, String user, String password) {
		// A base url ending in a slash would yield a double slash before rest.
		this.url = url + "/rest/api/2/";
		// The user:password pair is encoded once here and sent on every call.
		auth = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(UTF_8));
	}

	public List<Issue> search(String jql) throws IOException {
		// Encoding the JQL keeps spaces and quotes intact in the query string.
		return List.of(new Gson().fromJson(call("GET", "search?jql=" + URLEncoder.encode(jql, UTF_8), null).get("issues"), Issue[].class));
	}

	public void update(String id, IssueStatus status) throws IOException {
		String path = "issue/" + id + "/transitions";
		for (var transition : call("GET", path, null).getAsJsonArray("transitions")) {
			JsonObject t = transition.getAsJsonObject();
			// Compares names ignoring case, so QA matches a target named qa; the first match wins.
			if (t.getAsJsonObject("to").get("name").getAsString().equalsIgnoreCase(status.name())) {
				call("POST", path, "{\"transition\":{\"id\":\"" + t.get("id").getAsString() + "\"}}");
				return;
			}
		}
		// Reached when the issue offers no transition to the requested status.
		throw new IOException("No transition to " + status + " for issue " + id);
	}

	private JsonObject call(String method, String path, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
		connection.setRequestMethod(method);
		connection.setRequestProperty("Authorization", auth);
		// GET calls pass null, so they send no body and no content type.
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			connection.getOutputStream().write(body.getBytes(UTF_8));
		}
		// An error status throws here
		try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), UTF_8)) {
			return new Gson().fromJson(in, JsonObject.class);
		}
	}
}
