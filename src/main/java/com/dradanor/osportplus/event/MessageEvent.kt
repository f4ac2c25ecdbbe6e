/*
 * Generic event holder whose message, type and payload are untyped and nullable.
 */
package com.dradanor.osportplus.event

class MessageEvent {
    var message: Any? = null
    var messageType: Any? = null
    var data: Any? = null

    /**
     * Takes messageType first, whereas the three-argument constructor takes message first.
     */
    constructor(messageType: Any, message: Any) {
        this.messageType = messageType
        this.message = message
    }

    constructor(messageType: Any) {
        this.messageType = messageType
    }

    /**
     * Only this constructor accepts null arguments and sets data.
     */
    constructor(message: Any?, messageType: Any?, data: Any?) {
        this.message = message
        this.messageType = messageType
        this.data = data
    }

    override fun toString(): String {
        return "MessageEvent(message=$message, messageType=$messageType, data=$data)"
    }

}
