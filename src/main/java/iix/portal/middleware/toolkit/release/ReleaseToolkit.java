/*
 * Announces a tagged release: reads its settings from environment variables, finds the Jira issues
 * whose search field equals the prefixed tag, moves each one not already in QA to QA, and posts a
 * Slack message linking the release and listing those issues. Keys and summaries gathered during
 * the status pass are later rendered as the numbered attachment text.
 */
package iix.portal.middleware.toolkit.release;

import com.google.gson.Gson;

import console.mw.monitor.slack.Attachment;
import console.mw.monitor.slack.SlackMessage;
import console.mw.monitor.slack.SlackMonitorListener;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jira.api.IssueManager;
import jira.api.Jira;
import jira.api.JiraPlatform;
import jira.api.model.Issue;
import jira.api.model.IssueStatus;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ReleaseToolkit {
	static {
		BasicConfigurator.configure();
		Logger.getRootLogger().setLevel(Level.INFO);
	}

	public static void main(String[] args) throws Exception {
		// Print the environment with credentials masked
		Map<String, String> env = new HashMap<>(System.getenv());
		// replace only acts when the key exists, so unset credentials are not added to the printed
		// map.
		env.replace("JIRA_PASSWORD", "****");
		env.replace("SLACK_URL", "****");
		System.out.println(env);
		
		String channel = System.getenv("RELEASE_CHANNEL");
		if (channel == null)
			channel = "#wfe-test";
		String project = System.getenv("RELEASE_PROJECT");
		String tag = System.getenv("RELEASE_TAG");
		String tagPrefix = System.getenv("RELEASE_TAG_PREFIX");
		if (tagPrefix == null)
			tagPrefix = "";
		String branch = System.getenv("RELEASE_BRANCH");
		String user = System.getenv("RELEASE_USER");
		if (user == null)
			user = System.getenv("USER");
		String searchBy = System.getenv("SEARCHBY");
		if (searchBy == null)
			searchBy = "Published";

		String release = "https://github.com/example-org/" + project + "/releases/tag/" + tag;
		String jiraBase = System.getenv("JIRA_URL");
		if (jiraBase == null)
			jiraBase = "https://tracker.example";
		String jiraUrl = jiraBase + "/browse/";
		
		Jira jira = JiraPlatform.get().create(jiraBase, System.getenv("JIRA_USER"), System.getenv("JIRA_PASSWORD"));
		IssueManager issueManager = jira.getIssueManager();
		// With SEARCHBY unset, prefix "v" and tag "1.2", the query is "Published=v1.2".
		List<Issue> issues = issueManager.search(searchBy + "=" + tagPrefix + tag);
		
		// Move every released issue to QA and collect its summary for the notification
		Map<String, String> id2Summary = new HashMap<>();
		for (Issue issue : issues) {
			// The status name is compared case-insensitively with QA's string form, so issues
			// already in QA are not updated again.
			if (!IssueStatus.QA.toString().equalsIgnoreCase(issue.getFields().getStatus().getName())) {
				try {
					issueManager.update(issue.getId(), IssueStatus.QA);
				} catch (Exception ex) {
					// A failed transition is only printed; the issue still appears in the
					// notification.
					ex.printStackTrace();
				}
			}
			id2Summary.put(issue.getKey(), issue.getFields().getSummary());
		}

		URL url = new URL(System.getenv("SLACK_URL"));
		SlackMonitorListener listener = new SlackMonitorListener(url, "updated-workflow", "workflow-release");
		SlackMessage message = new SlackMessage();
		message.setChannel(channel);
		message.setUsername("WorkflowBot");
		message.setText("*" + project + "* updated to *<" + release + "|" + tag + ">* ( from branch _" + branch + "_, published by " + user +")");

		Attachment attachment = new Attachment();
		attachment.setTitle("Changes in JIRA:");
		String note = "";
		int index = 1;
		// HashMap order is unspecified, so the numbering need not follow the search order.
		for (String id : id2Summary.keySet()) {
			// Each entry uses Slack's <url|text> link form, showing the key and linking to its
			// browse page.
			note += (index++) + ". <" + jiraUrl + id + "|" + id + "> " + id2Summary.get(id) + "\n";
		}
		attachment.setText(note);
		List<Attachment> attachments = new ArrayList<Attachment>();
		attachments.add(attachment);

		message.setAttachments(attachments);

		try {
			// The JSON message is form-encoded as a "payload" field and posted to the webhook
			// URL's path; send errors are printed, not rethrown.
			listener.run(url.getPath(), "POST", null, "payload=" + URLEncoder.encode(new Gson().toJson(message), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
