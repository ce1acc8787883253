/*
 * Holds the title and text of one attachment, set only through setters.
 */
package console.mw.monitor.slack;

public class Attachment {
	private String title;
	private String text;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}
}
