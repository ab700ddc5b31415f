package com.brilabex.sdk.http;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the engine's side of Http's native methods in tests: each answer is read the way the
 * engine reads it and queued for the test.
 */
@Implements(Http.class)
public class EngineHttp {
    static final BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();

    @Implementation
    protected void DataReceived(long callbackData, long responseCallback, Response response) {
        answers.add(new Object[]{callbackData, response.getResponseCode(), new String(response.getContentData())});
    }

    @Implementation
    protected void RequestError(long callbackData, long errorCallback, int errorCode, String uri, String errorMessage) {
        answers.add(new Object[]{callbackData, errorCode, uri});
    }
}
