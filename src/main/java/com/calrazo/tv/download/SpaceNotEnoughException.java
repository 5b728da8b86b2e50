package com.calrazo.tv.download;

/**
 * Thrown when the storage has no room left for a download.
 */
public class SpaceNotEnoughException extends RuntimeException {
    /**
     * Unchecked, so methods may throw it without declaring it; callers must catch it explicitly.
     */
    private static final long serialVersionUID = 1L;
}
