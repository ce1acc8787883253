/*
 * Mutable holder for a message's channel, username, text and attachments. The attachments list is
 * kept by reference as passed, so later changes by the caller show through.
 */
package console.mw.monitor.slack;

import java.util.List;

public class SlackMessage {
	private String channel;
	private String username;
	private String text;
	private List<Attachment> attachments;

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setAttachments(List<Attachment> attachments) {
		this.attachments = attachments;
	}
}
