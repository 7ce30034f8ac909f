/*
 * Holds one edit of a member's name as three final values set once in the constructor: the name
 * before, the name after and the member's index in the list; no setter changes them later.
 */
package com.alrarix.models.on_fragment_event_response;

/** A name edited in the group's list, with the member's position there. */
public class MemberNameUpdate {
    private final String previousName;
    private final String editedName;
    private final int memberPosition;

    public MemberNameUpdate(String previousName, String editedName, int memberPosition) {
        this.previousName = previousName;
        this.editedName = editedName;
        this.memberPosition = memberPosition;
    }

    public String getPreviousName() {
        return previousName;
    }

    public String getEditedName() {
        return editedName;
    }

    public int getMemberPosition() {
        return memberPosition;
    }
}
