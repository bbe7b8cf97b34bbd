// Stand-in for the easemob chat SDK's message: type, direction, sender, receiver, body, attributes and time.
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public Direct direct;
	private final Type mType;
	private String mFrom, mTo;
	private MessageBody mBody;
	private final Map<String, Object> mAttributes = new HashMap<String, Object>();

	private EMMessage(Type type, Direct direct) {
		mType = type;
		this.direct = direct;
	}

	/** An outgoing message from the signed-in user; setReceipt names the receiver. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage m = new EMMessage(type, Direct.SEND);
		m.mFrom = EMChatManager.getInstance().getCurrentUser();
		return m;
	}

	public Type getType() {
		return mType;
	}

	public String getFrom() {
		return mFrom;
	}

	public void setFrom(String from) {
		mFrom = from;
	}

	public String getTo() {
		return mTo;
	}

	public void setReceipt(String to) {
		mTo = to;
	}

	public MessageBody getBody() {
		return mBody;
	}

	public void addBody(MessageBody body) {
		mBody = body;
	}

	public void setAttribute(String key, String value) {
		mAttributes.put(key, value);
	}

	public void setAttribute(String key, boolean value) {
		mAttributes.put(key, value);
	}

	public void setAttribute(String key, int value) {
		mAttributes.put(key, value);
	}

	/** A boolean attribute, or "true"/"false" kept as text; def when absent. */
	public boolean getBooleanAttribute(String key, boolean def) {
		Object v = mAttributes.get(key);
		if (v instanceof Boolean) return (Boolean) v;
		if (v instanceof String) return Boolean.parseBoolean((String) v);
		return def;
	}

}
