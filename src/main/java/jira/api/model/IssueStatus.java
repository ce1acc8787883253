/*
 * Statuses for IssueManager.update, matched by constant name ignoring case.
 */
package jira.api.model;

public enum IssueStatus {
	QA
}
