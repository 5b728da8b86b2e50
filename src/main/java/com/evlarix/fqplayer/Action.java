/*
 * A single operation with no arguments and no result, invoked through run.
 */
package com.evlarix.fqplayer;

public interface Action {
    void run();
}
