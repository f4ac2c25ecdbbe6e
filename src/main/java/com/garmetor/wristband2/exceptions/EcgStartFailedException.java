/*
 * A checked exception with no message or cause; its type alone carries the meaning.
 */
package com.garmetor.wristband2.exceptions;

public class EcgStartFailedException extends Exception {
}
