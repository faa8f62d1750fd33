/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.solrotec.rzgt.bean;

public class EmptyBean {
}
