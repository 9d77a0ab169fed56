package kr.co.garberex.arathi.reqhandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Uploads the local file named by the field "filename" as multipart/form-data, in the part
 * "image", with every field (filename among them) as a text part. Endpoint, threading and failure
 * replies are those of HttpPostRequestHandler.
 */
public class HttpPhotoTransferHandler extends HttpPostRequestHandler {

	public HttpPhotoTransferHandler() {
	}

	@Override
	void writeBody(HttpURLConnection connection, Map<String, String> parameters) throws IOException {
		String boundary = "----------" + Long.toHexString(System.currentTimeMillis());
		File photo = new File(parameters.get("filename"));
		
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = connection.getOutputStream();
		for (Map.Entry<String, String> field : parameters.entrySet()) {
			write(out, "--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n"
					+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
					+ field.getValue() + "\r\n");
		}
		write(out, "--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"image\"; filename=\"" + photo.getName() + "\"\r\n"
				+ "Content-Type: image/jpeg\r\n\r\n");
		InputStream in = new FileInputStream(photo);
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1; )
			out.write(buffer, 0, n);
		in.close();
		write(out, "\r\n--" + boundary + "--\r\n");
		out.close();
	}
	
	private void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes(StandardCharsets.UTF_8));
	}
}
