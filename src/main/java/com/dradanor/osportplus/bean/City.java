package com.dradanor.osportplus.bean;

/**
 * A weather city; the weather screen keeps a list of them but reads nothing from it.
 */
public class City {
}
