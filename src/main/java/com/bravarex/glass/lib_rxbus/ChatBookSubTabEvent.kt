/*
 * Event carrying one Int subTab; it is Serializable, with equality by that value.
 */
package com.bravarex.glass.lib_rxbus

import java.io.Serializable

data class ChatBookSubTabEvent(val subTab:Int) : Serializable
