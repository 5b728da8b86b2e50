/*
 * Declares TvConstants, a final class that has no fields or methods.
 */
package com.calrazo.tv;

public final class TvConstants {

}
