/*
 * An empty public class with no fields or methods.
 */
package com.bralarix.graphicaudio;

public class DataBindingTriggerClass {
}
