/*
 * Reads an input stream as text line by line and joins the lines.
 */
package kr.co.garberex.arathi.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringUtil {
	public static String getStringFromInputStream(InputStream is) throws IOException {
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		String line;

		try {

			br = new BufferedReader(new InputStreamReader(is));
			while ((line = br.readLine()) != null) {
				// readLine strips line terminators, so the lines are concatenated with no
				// separators between them.
				sb.append(line);
			}
			return sb.toString();

		} finally {
			if (br != null) {
				// Closing the reader also closes the stream passed in, even when reading fails.
				br.close();
			}
		}
	}
}
