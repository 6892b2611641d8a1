package com.gd.gdinfo.exception;

/**
 * Raised when GDInfo is initialized without a context.
 */
public class GDInitException extends Exception {
}
