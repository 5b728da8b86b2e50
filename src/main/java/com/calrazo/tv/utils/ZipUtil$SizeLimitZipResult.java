/*
 * Declares three result values: OK, TooBig and NotFound.
 */
package com.calrazo.tv.utils;

public enum ZipUtil$SizeLimitZipResult {
   SizeLimitZipResult_OK,
   SizeLimitZipResult_TooBig,
   SizeLimitZipResult_NotFound;
}
