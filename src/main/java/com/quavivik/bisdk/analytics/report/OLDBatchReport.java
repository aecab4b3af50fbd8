/*
 * Report that writes a prepared string to the output stream as UTF-8 bytes. It supplies the
 * constructor's URL as the default URL and no default head, and does nothing with the response.
 */
package com.quavivik.bisdk.analytics.report;

import android.content.Context;

import com.quavivik.bisdk.analytics.IReport;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.client.methods.HttpHead;

/**
 * 批量上传数据.
 * 
 */
public class OLDBatchReport extends IReport<String> {
	private final String url;

	public OLDBatchReport(String url) {
		this.url = url;
	}

	@Override
	protected String createDefaultUrl() {
		return url;
	}

	@Override
	protected HttpHead createDefaultHead() {
		return null;
	}

	@Override
	protected void write(Context context, OutputStream out, String info)
			throws IOException {
		// A null info throws NullPointerException here.
		byte[] content=info.getBytes("UTF-8");

		out.write(content);
		out.flush();
	}

	@Override
	protected void onPostExecute(int respCode, byte[] response, String info) {

	}

}
