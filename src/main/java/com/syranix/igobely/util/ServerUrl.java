package com.syranix.igobely.util;

/**
 * An empty class that declares no fields, methods or constructors.
 */
public class ServerUrl {
}
