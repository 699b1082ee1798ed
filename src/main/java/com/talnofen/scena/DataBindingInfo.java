/*
 * Empty class with no fields, methods or constructors of its own.
 */
package com.talnofen.scena;

public class DataBindingInfo {}
