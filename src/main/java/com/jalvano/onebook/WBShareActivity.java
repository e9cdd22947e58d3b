/*
 * An empty class that declares no fields, methods or superclass.
 */
package com.jalvano.onebook;

public class WBShareActivity {

}
