/*
 * Builds a Jira whose getIssueManager returns the single IssueManager made at creation.
 */
package jira.api;

public class JiraPlatform {
	public static JiraPlatform get() {
		return new JiraPlatform();
	}

	public Jira create(String url, String user, String password) {
		IssueManager issueManager = new IssueManager(url, user, password);
		return () -> issueManager;
	}
}
