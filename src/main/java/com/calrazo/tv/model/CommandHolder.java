/*
 * Bundles an image type, an HTTP command and a weakly held image callback. Two holders count as
 * equal when their commands' keys are equal, so type and callback play no part in equality.
 */
package com.calrazo.tv.model;

import com.calrazo.tv.command.HttpCommand;
import com.calrazo.tv.command.ImageCallback;

import java.lang.ref.WeakReference;

public class CommandHolder {
    private ImageType type;
    private HttpCommand command;
    /**
     * Weak, so holding a pending command does not keep the callback object reachable; get() may
     * return null once it has been collected.
     */
    private WeakReference<ImageCallback> callbackRef;
    public ImageType getType() {
        return type;
    }
    public HttpCommand getCommand() {
        return command;
    }
    public WeakReference<ImageCallback> getCallbackRef() {
        return callbackRef;
    }
    public CommandHolder(ImageType type, HttpCommand httpCommand, WeakReference<ImageCallback> callbackRef) {
        this.type = type;
        this.command = httpCommand;
        this.callbackRef = callbackRef;
    }
    @Override
    public boolean equals(Object o) {
        if (o instanceof CommandHolder) {
            CommandHolder oh = (CommandHolder) o;
            return oh.command.getKey().equals(this.command.getKey());
        }
        return false;
    };
}
