/*
 * Declares an empty class with no fields or methods.
 */
package com.zennorel.tofoz.Adpater;

public class SliderAdpater {
}
