/*
 * A checked exception without message or cause; only its type tells what failed.
 */
package com.garmetor.wristband2.exceptions;

public class GSensorStartFailedException extends Exception {
}
