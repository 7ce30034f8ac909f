package com.alrarix.models.on_fragment_event_response;

import com.alrarix.models.GroupInfoResponse;

/** The member of the group's list that an action is for. */
public class SelectedMember {
    private final GroupInfoResponse.Member selectedMember;

    public SelectedMember(GroupInfoResponse.Member selectedMember) {
        this.selectedMember = selectedMember;
    }

    public GroupInfoResponse.Member getSelectedMember() {
        return selectedMember;
    }
}
