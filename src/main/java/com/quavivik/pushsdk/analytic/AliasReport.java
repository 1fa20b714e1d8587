/*
 * Sends one alias report as a background HTTP POST. doInBackground opens a connection to
 * Constants.REPORT_URL with a JSON content type and the SDK user agent, writes the report through
 * write(), logs the response body on success, and calls destroyed() in the finally block to
 * release the connection.
 */
package com.quavivik.pushsdk.analytic;

import com.quavivik.common.util.LogUtils;
import com.quavivik.pushsdk.constant.Constants;
import com.quavivik.pushsdk.model.AliasSetReport;
import com.quavivik.pushsdk.utils.StringUtils;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.client.methods.HttpHead;

/**
 * 统计alias等信息的类
 */
public class AliasReport extends IReport<AliasSetReport, Integer, AliasSetReport> {
    @Override
    protected String createDefaultUrl() {
        LogUtils.i(Constants.REPORT_URL);
        return Constants.REPORT_URL;
    }

    @Override
    protected HttpHead createDefaultHead() {
        HttpHead head = new HttpHead();
        head.setHeader("Content-Type", "application/json");
        head.setHeader("UserAgent", StringUtils.getUserAgent());
        return head;
    }

    @Override
    protected void write(OutputStream out, AliasSetReport info) throws IOException {
        // The body is the report's toString() output sent as is in UTF-8, so the payload format is
        // set entirely by AliasSetReport.
        String jsonString = info.toString();
        byte[] packetData = jsonString.getBytes("UTF-8");
        byte[] unZipData = packetData;
        LogUtils.d("Report Write", new String(unZipData));
        out.write(unZipData);
    }

    @Override
    protected AliasSetReport doInBackground(AliasSetReport... params) {
        AliasSetReport reportInfo = null;
        // With no argument nothing is sent and the task result is null; otherwise only params[0]
        // is reported and any further arguments are ignored.
        if (params != null && params.length > 0) {
            int retryCount = 0;
            reportInfo = params[0];
            // single attempt; the connection is always released afterwards
            if (retryCount < 3 && connect(this.createDefaultUrl(), this.createDefaultHead(), "POST")) {
                try {
                    OutputStream out = mConn.getOutputStream();
                    this.write(out, reportInfo);
                    // Only a 200 status leads to reading and logging the response; the input
                    // report is returned whatever the status, so the task result does not show
                    // success or failure.
                    if (mConn.getResponseCode() == 200) {
                        byte[] respResult = readResponce();
                        LogUtils.i("Responce", new String(respResult, "UTF-8"));
                    } else {
                        retryCount++;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                } finally {
                    destroyed();
                    retryCount++;
                }
            }


        }

        return reportInfo;
    }
}
