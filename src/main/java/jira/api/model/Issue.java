/*
 * Target type for Gson when search maps results: id, key, and nested fields holding a summary and
 * a status name. Gson fills these by reflection, since the class has no setters.
 */
package jira.api.model;

public class Issue {
	private String id;
	private String key;
	private Fields fields;

	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	public Fields getFields() {
		return fields;
	}

	public static class Fields {
		private String summary;
		private Status status;

		public String getSummary() {
			return summary;
		}

		public Status getStatus() {
			return status;
		}
	}

	public static class Status {
		private String name;

		public String getName() {
			return name;
		}
	}
}
