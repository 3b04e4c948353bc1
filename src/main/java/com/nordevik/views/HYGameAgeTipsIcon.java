/*
 * Declares an empty class with no fields or methods.
 */
package com.nordevik.views;

public class HYGameAgeTipsIcon {
}
