/*
 * Declares an empty public class in the SDK package, with no members.
 */
package com.c3733.sdk;

public class Constant {

}
