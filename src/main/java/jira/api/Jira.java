/*
 * Gives access to an IssueManager; JiraPlatform implements it with a lambda.
 */
package jira.api;

public interface Jira {
	IssueManager getIssueManager();
}
