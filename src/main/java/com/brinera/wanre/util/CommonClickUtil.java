/*
 * Declares an empty utility class with no members or behavior.
 */
package com.brinera.wanre.util;

public class CommonClickUtil {}
