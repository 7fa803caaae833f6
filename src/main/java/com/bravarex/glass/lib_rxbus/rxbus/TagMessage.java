/*
 * Pairs a posted event with its tag. matches holds only when the event's resolved class equals the
 * requested type and the two tags are equal, with null equal to null.
 */
package com.bravarex.glass.lib_rxbus.rxbus;

final class TagMessage {
    Object event;
    String tag;

    TagMessage(Object event, String tag) {
        this.event = event;
        this.tag = tag;
    }

    Class getEventClass() {
        return Utils.getRealClass(event);
    }

    boolean matches(final Class eventType, final String tag) {
        return Utils.equalsObjects(getEventClass(), eventType) &&
                Utils.equalsObjects(this.tag, tag);
    }

    @Override
    public String toString() {
        return "event: " + event + ", tag: " + tag;
    }
}
