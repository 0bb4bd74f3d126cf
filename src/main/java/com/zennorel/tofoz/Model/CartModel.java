/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.zennorel.tofoz.Model;

public class CartModel {
}
