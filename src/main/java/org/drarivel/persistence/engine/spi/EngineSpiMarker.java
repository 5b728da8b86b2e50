/*
 * Declares an empty public class in the engine SPI package, with no fields or methods.
 */
package org.drarivel.persistence.engine.spi;

public class EngineSpiMarker {
	
}
