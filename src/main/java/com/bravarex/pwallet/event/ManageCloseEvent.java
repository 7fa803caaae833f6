/*
 * Empty class holding no data; only its type can tell it apart.
 */
package com.bravarex.pwallet.event;

public class ManageCloseEvent {

}
