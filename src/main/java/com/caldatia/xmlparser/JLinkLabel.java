/*
 * Declares an empty class with no fields or methods.
 */
package com.caldatia.xmlparser;

public class JLinkLabel {
}
