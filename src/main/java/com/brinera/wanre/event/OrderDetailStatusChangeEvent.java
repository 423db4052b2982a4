/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.brinera.wanre.event;

public class OrderDetailStatusChangeEvent {
}
