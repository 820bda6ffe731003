/*
 * Opens one HttpURLConnection with 15-second connect and read timeouts and reads the whole UTF-8
 * body into a StringBuilder. The connection is disconnected in every case.
 */
package com.seltenia.NVPS;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one GET request to the school server and returns the reply's body.
 */
public class CallAPI {
    public StringBuilder Call(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        StringBuilder result = new StringBuilder();
        // For an HTTP error status getInputStream throws, so the caller receives the exception,
        // not an error body.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators, so the lines are joined with no separators
                // between them.
                result.append(line);
            }
        } finally {
            connection.disconnect();
        }
        return result;
    }
}
