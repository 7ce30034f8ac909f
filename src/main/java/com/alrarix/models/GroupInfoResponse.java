package com.alrarix.models;

import java.util.ArrayList;
import java.util.List;

/** A family group as the server gives it: its members, the owner among them, and its pending invites. */
public class GroupInfoResponse {

    private List<Member> members = new ArrayList<>();
    private List<InviteMember> invites = new ArrayList<>();

    /** The members, then the invites. */
    public List<Member> getMembers() {
        List<Member> all = new ArrayList<>(members);
        all.addAll(invites);
        return all;
    }

    /** An entry of the group's list: a user with a role (ADMIN, DEPENDENT...), or an empty place (PLACE_HOLDER). */
    public static class Member {
        private String user;
        private String name;
        private String email;
        private String role;

        public Member(String user, String name, String email, String role) {
            this.user = user;
            this.name = name;
            this.email = email;
            this.role = role;
        }

        public String getUser() {
            return user;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmail() {
            return email;
        }

        public String getRole() {
            return role;
        }
    }

    /** An invite not accepted yet: its id is the invited user's when the mail is a registered user's. */
    public static class InviteMember extends Member {
        private String id;
        private boolean registered;

        public InviteMember(String id, String email, boolean registered) {
            super(null, null, email, "PENDING");
            this.id = id;
            this.registered = registered;
        }

        public String getInviteOrUserId() {
            return id;
        }

        public boolean isUserRegistered() {
            return registered;
        }
    }
}
