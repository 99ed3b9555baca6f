/*
 * Checks that ProgressRequestBody, given a listener for byte counts, reports a strictly rising
 * series of counts while it writes its multipart body. The last count equals the bytes written,
 * and so does getContentLength.
 */
package com.solmelia.queen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.content.StringBody;
import org.junit.Test;

public class ProgressRequestBodyTest {

	@Test
	public void writingReportsTheBytesSoFarEndingAtTheLength() throws Exception {
		List<Long> progress = new ArrayList<Long>();
		ProgressRequestBody body = new ProgressRequestBody(progress::add);
		StringBuilder text = new StringBuilder();
		// Builds a part of 10,000 characters, so the test can expect more than one progress
		// report.
		for (int i = 0; i < 2000; i++) {
			text.append("gold ");
		}
		body.addPart("note", new StringBody(text.toString()));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		body.writeTo(out);

		assertTrue(progress.size() > 1);
		for (int i = 1; i < progress.size(); i++) {
			assertTrue(progress.get(i) > progress.get(i - 1));
		}
		assertEquals(out.size(), progress.get(progress.size() - 1).longValue());
		assertEquals(body.getContentLength(), out.size());
	}
}
