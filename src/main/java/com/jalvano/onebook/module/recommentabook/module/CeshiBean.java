/*
 * An empty class: it declares no fields, methods or constructors.
 */
package com.jalvano.onebook.module.recommentabook.module;

public class CeshiBean {
}
