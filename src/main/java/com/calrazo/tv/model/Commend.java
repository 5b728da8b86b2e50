package com.calrazo.tv.model;

/**
 * Result of a parser that no request uses; it carries no fields.
 */
public class Commend {
}
