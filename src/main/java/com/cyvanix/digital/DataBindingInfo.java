/*
 * Declares an empty public class with no members of its own.
 */
package com.cyvanix.digital;

public class DataBindingInfo {
}
