/*
 * Runs HTTP commands on a shared background pool and reports each stage to a CommandHandler.
 * execute builds the command, pairs it with its handler and queues runCommand on a worker thread.
 * runCommand posts onHttpStart, chooses an engine by HTTP method and runs it. It then posts one
 * outcome, which is onCanceled, onFailure or onSuccess, and finally onComplete, including when an
 * exception was caught.
 */
package com.calrazo.tv.task;

import com.calrazo.tv.command.Command;
import com.calrazo.tv.command.CommandHandler;
import com.calrazo.tv.command.HttpTagDispatch;
import com.calrazo.tv.command.HttpTagDispatch.HttpTag;
import com.calrazo.tv.http.HttpDeleteEngine;
import com.calrazo.tv.http.HttpEngine;
import com.calrazo.tv.http.HttpEngine.HttpCode;
import com.calrazo.tv.http.HttpGetEngine;
import com.calrazo.tv.http.HttpPostEngine;
import com.calrazo.tv.http.HttpPutEngine;
import com.calrazo.tv.model.CommandPair;
import com.calrazo.tv.model.HttpResult;
import com.calrazo.tv.system.Application;
import com.calrazo.tv.system.ByteArrayBufferPool;
import com.calrazo.tv.system.NetStatusReceiver;
import com.calrazo.tv.utils.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Runs API commands on worker threads; every result, failure or cancel reaches the handler on the
 * main thread through Application.post.
 */
public class HttpDataDownloadPool {
    private static HttpDataDownloadPool instance = null;
    /**
     * There are two worker threads, so at most two commands run at once and later ones wait in the
     * executor's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * The pool is created lazily under the class lock, so concurrent first calls still share one
     * pool.
     */
    public static synchronized HttpDataDownloadPool getInstance() {
        if (instance == null) {
            instance = new HttpDataDownloadPool();
        }
        return instance;
    }

    public void execute(Command command, CommandHandler handler) {
        // build is called on the caller's thread, before the command is queued.
        command.build();
        final CommandPair pair = new CommandPair(command, handler);
        // Records when the command was queued, before it waits for a free worker.
        pair.setTimestamp(System.currentTimeMillis());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runCommand(pair);
            }
        });
    }

    private void runCommand(CommandPair pair) {
        final Command command = pair.getCommand();
        final CommandHandler handler = pair.getHandler();
        final HttpTag tag = (HttpTag) command.getTag();
        // onHttpStart is posted before the network check and the request itself.
        post(new Runnable() {
            @Override
            public void run() {
                handler.onHttpStart(tag);
            }
        });
        try {
            // When the last known network type is 0, the command gets ERROR_NO_CONNECT preset. The
            // engine still runs, and its result code decides the outcome below.
            if (NetStatusReceiver.networkType == 0) {
                command.setHttpCode(HttpCode.ERROR_NO_CONNECT);
            }
            HttpResult result = engineFor(command).execute();
            final HttpCode code = result.getCode();
            // A cancel flag on the command wins even when the response came back OK, so a
            // cancelled command never reaches onSuccess.
            if (command.isCancelled() || code == HttpCode.USER_CANCELLED) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onCanceled(tag);
                    }
                });
            } else if (code != HttpCode.STATUS_OK) {
                // Any code other than STATUS_OK counts as a failure, and the enum name of the code
                // becomes the message.
                failure(handler, tag, code, code.name());
            } else {
                ByteArrayBuffer body = result.getBody();
                // The body is decoded as UTF-8 over its filled length only, not over the whole
                // backing array.
                String text = new String(body.buffer(), 0, body.length(), "UTF-8");
                // The buffer goes back to the shared pool once text holds a decoded copy, so body
                // must not be touched after this line.
                ByteArrayBufferPool.getInstance().release(body);
                // Parsing runs on this worker thread; only the parsed object is handed to the main
                // thread.
                final Object parsed = HttpTagDispatch.parse(tag, text);
                post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onSuccess(tag, parsed);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception, including one thrown by decoding or parsing, becomes an
            // ERROR_SERVICE_ACCESS failure that carries the exception text.
            Logger.error(e.toString(), e);
            failure(handler, tag, HttpCode.ERROR_SERVICE_ACCESS, e.toString());
        }
        // Posted after whichever outcome above, including the exception path, so each onHttpStart
        // is followed by an onComplete.
        post(new Runnable() {
            @Override
            public void run() {
                handler.onComplete(tag);
            }
        });
    }

    /**
     * Matching is exact and case-sensitive, so anything other than POST, PUT or DELETE, lowercase
     * names included, is sent as GET. A null method throws NullPointerException from the switch,
     * and runCommand reports that as a failure.
     */
    private static HttpEngine engineFor(Command command) {
        switch (command.getMethod()) {
        case "POST":
            return new HttpPostEngine(command);
        case "PUT":
            return new HttpPutEngine(command);
        case "DELETE":
            return new HttpDeleteEngine(command);
        default:
            return new HttpGetEngine(command);
        }
    }

    private static void failure(final CommandHandler handler, final HttpTag tag, final HttpCode code, final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                handler.onFailure(tag, code, message);
            }
        });
    }

    private static void post(Runnable runnable) {
        Application.getInstance().post(runnable);
    }
}
