/*
 * An empty Serializable base type; subclasses inherit serializability.
 */
package com.obvelio.fundo.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
