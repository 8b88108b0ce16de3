/*
 * An empty public class with no fields or methods.
 */
package com.welrinia.alive;

public class DataBindingInfo {}
