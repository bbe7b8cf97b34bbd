// Stand-in for the easemob chat SDK's message body (base of the text and image bodies).
package com.easemob.chat;

public abstract class MessageBody {
}
