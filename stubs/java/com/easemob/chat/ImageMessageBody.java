// Stand-in for the easemob chat SDK's image message body: the local image file.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {
	private final File mFile;

	public ImageMessageBody(File file) {
		mFile = file;
	}

	public String getFileName() {
		return mFile != null ? mFile.getName() : null;
	}
}
